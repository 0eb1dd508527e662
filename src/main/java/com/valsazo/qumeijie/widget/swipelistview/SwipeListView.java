/*
 * Slides a row's front view left to uncover the buttons behind it, keeping at most one row open.
 * Both touch callbacks run one state machine: DOWN picks the touched row and closes any other open
 * row, MOVE decides on and drags a horizontal swipe, and UP snaps the row open or shut. openFront
 * survives between gestures, while the other touch fields reset on each DOWN.
 */
package com.valsazo.qumeijie.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valsazo.qumeijie.R;

/**
 * 左滑显示删除按钮的ListView: 行中id为llSwipeFront的前面部分向左滑开, 露出其后面的按钮;
 * 点击别处或向右滑回则关闭
 */
public class SwipeListView extends ListView {
	public static final int SWIPE_MODE_LEFT = 3;
	/**
	 * Stays 0, so no swipe can start, until setSwipeMode sets SWIPE_MODE_LEFT.
	 */
	private int swipeMode;
	private int touchSlop;
	private float downX, downY;
	private long downTime = -1;
	private boolean swiping, consume;
	private View front; // 本次触摸的行的前面部分
	private View openFront; // 已滑开的行的前面部分

	public SwipeListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handleTouch(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return handleTouch(ev) || super.onTouchEvent(ev);
	}

	/** @return true时由本View消费该事件 */
	private boolean handleTouch(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A DOWN that no child takes arrives at the intercept and then at onTouchEvent;
			// repeating the first answer keeps the state from being reset a second time.
			if (ev.getDownTime() == downTime) {// 同一个DOWN已处理过
				return consume;
			}
			downTime = ev.getDownTime();
			downX = x;
			downY = y;
			swiping = false;
			consume = false;
			int pos = pointToPosition((int) x, (int) y);
			View row = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
			front = row == null ? null : row.findViewById(R.id.llSwipeFront);
			if (front != null) {
				front.setClickable(true);// 关闭时前面部分接收点击, 不会点到后面的按钮
			}
			if (openFront != null && openFront != front) {// 点击别处: 关闭
				openFront.setTranslationX(0);
				openFront = null;
				// Consuming makes the intercept take the whole gesture, so the tap that closes a
				// row reaches no child.
				consume = true;
			} else if (openFront != null && x >= row.getRight() - getBackWidth(front)) {// 点击露出的按钮
				front = null;
			}
			return consume;
		case MotionEvent.ACTION_MOVE:
			if (consume) {
				return true;
			}
			float dx = x - downX;
			// Only a row that is already open may be dragged right, and only to close it.
			if (!swiping && front != null && swipeMode == SWIPE_MODE_LEFT && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(y - downY) && (dx < 0 || front == openFront)) {
				swiping = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (swiping) {
				int width = getBackWidth(front);
				float start = front == openFront ? -width : 0;
				// With a 200 px back, a closed row at dx -150 sits at -150 and at dx -300 clamps
				// to -200; an open row at dx +50 sits at -150.
				front.setTranslationX(Math.max(-width, Math.min(0, start + dx)));
			}
			return swiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				int width = getBackWidth(front);
				// Half-way rule with width 200: a translation of -120 snaps open to -200, and -80
				// snaps shut to 0.
				openFront = front.getTranslationX() < -width / 2 ? front : null;
				front.setTranslationX(openFront != null ? -width : 0);
				swiping = false;
				return true;
			}
			if (openFront != null && !consume) {// 点击了已滑开的行: 关闭, 点在按钮上时按钮照常响应
				boolean onFront = front == openFront;
				openFront.setTranslationX(0);
				openFront = null;
				// Returning true on a tap of the open front turns its child's UP into a CANCEL, so
				// closing the row does not also click it.
				return onFront;
			}
			return consume;
		}
		return false;
	}

	/** 后面部分中第一个可点击View(删除按钮)的宽度, 没有时80dp */
	private int getBackWidth(View front) {
		// front's parent must be a ViewGroup. Siblings are searched in order, front is skipped,
		// and a clickable view of width 0 is passed over. At density 2 the fallback is 160 px.
		ViewGroup parent = (ViewGroup) front.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View btn = parent.getChildAt(i) == front ? null : findClickable(parent.getChildAt(i));
			if (btn != null && btn.getWidth() > 0) {
				return btn.getWidth();
			}
		}
		return (int) (80 * getResources().getDisplayMetrics().density);
	}

	private static View findClickable(View v) {
		if (v.isClickable()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = findClickable(((ViewGroup) v).getChildAt(i));
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}
}
