/*
 * Converts dp to pixels, reads the screen width, and writes a bitmap to a fixed JPEG file in the
 * app cache.
 */
package com.valsazo.qumeijie.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapTool {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel. For example, 11dp at density 1.5 gives 16.5 +
		// 0.5 = 17px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidthPX(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 把拍照得到的Bitmap存为缓存目录下的JPEG文件
	 */
	public static File Bitmap2File(Context context, Bitmap bitmap) {
		// The name is fixed, so each call overwrites the previous file.
		File file = new File(context.getCacheDir(), "avatar.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			// On a write error the trace is printed and the same File object is still returned.
			e.printStackTrace();
		}
		return file;
	}
}
