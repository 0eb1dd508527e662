/*
 * Base for dialogs whose content view is inflated once, in the constructor. onCreate runs on the
 * first show: it drops the title bar, sets that view, lets the subclass wire it up through
 * initDlgView and then applies any size given in dp.
 */
package com.valsazo.qumeijie.widget.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 对话框基类: 子类在initDlgView中初始化dlgView(第一次显示时调用)
 */
public abstract class CommonDialog extends Dialog {
	protected Context context;
	protected View dlgView;
	private int width, height;

	public CommonDialog(Context context, int layoutId) {
		this(context, layoutId, 0, 0);
	}

	/**
	 * @param width 宽度, 正数为dp, 也可为MATCH_PARENT/WRAP_CONTENT; 0为默认
	 * @param height 高度, 同上
	 */
	public CommonDialog(Context context, int layoutId, int width, int height) {
		super(context);
		this.context = context;
		this.width = width;
		this.height = height;
		dlgView = LayoutInflater.from(context).inflate(layoutId, null);
	}

	public abstract void initDlgView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform accepts window features only
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(dlgView);
		initDlgView();
		// When both sizes are 0 the window keeps its default size; otherwise a 0 side becomes
		// WRAP_CONTENT in toPx.
		if (width != 0 || height != 0) {
			getWindow().setLayout(toPx(width), toPx(height));
		}
	}

	private int toPx(int size) {
		if (size <= 0) {// MATCH_PARENT / WRAP_CONTENT
			return size == 0 ? android.view.ViewGroup.LayoutParams.WRAP_CONTENT : size;
		}
		// Rounds dp to px: 101 dp at density 1.5 gives 151.5 + 0.5, which truncates to 152.
		return (int) (size * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 在屏幕底部显示 */
	public void showAtBottom() {
		getWindow().setGravity(Gravity.BOTTOM);
		show();
	}

	public void setWindowAnimation(int style) {
		getWindow().setWindowAnimations(style);
	}
}
