/*
 * A full-width dialog whose camera and album buttons start an activity for result from the host
 * Activity. Every button, cancel included, closes it.
 */
package com.valsazo.qumeijie.widget.window;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.valsazo.qumeijie.R;

/**
 * 修改头像窗口: 拍照(请求码1)或从相册选择(请求码2), 结果由Activity的onActivityResult处理
 */
public class ModifyAvatarWindow extends CommonDialog implements View.OnClickListener {

	/**
	 * Taking an Activity is what makes the later casts of context hold. The window fills the width
	 * and wraps its content in height.
	 */
	public ModifyAvatarWindow(Activity activity) {
		super(activity, R.layout.window_modify_avatar, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setWindowAnimation(R.style.anim_slide_bottom);
	}

	@Override
	public void initDlgView() {
		dlgView.findViewById(R.id.btnAvatarCamera).setOnClickListener(this);
		dlgView.findViewById(R.id.btnAvatarAlbum).setOnClickListener(this);
		dlgView.findViewById(R.id.btnAvatarCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAvatarCamera:// 拍照
			((Activity) context).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
			break;
		case R.id.btnAvatarAlbum:// 从相册选择
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			((Activity) context).startActivityForResult(intent, 2);
			break;
		}
		// Runs for every button, so cancel, which matches no case, only closes the dialog.
		dismiss();
	}
}
