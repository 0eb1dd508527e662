/*
 * Draws the image clipped to a centred circle whose diameter is the smaller side of the view.
 */
package com.valsazo.qumeijie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片(头像)
 */
public class CircleImageView extends ImageView {
	private Path path = new Path();
	{ setScaleType(ScaleType.CENTER_CROP); } // 任意比例的图片都铺满圆形

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// Example: a 200x100 view gets a circle of radius 50 centred at (100, 50).
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Saving and restoring around super keeps the clip from affecting later drawing.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
