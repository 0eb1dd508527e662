/*
 * Resolves a picked image Uri to a filesystem path string, returning null when none can be found.
 */
package com.valsazo.qumeijie.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtil {

	/**
	 * 选中图片的文件路径：file:直接取，content:查MediaStore的DATA列；取不到返回null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			// A file: Uri carries the path directly.
			return uri.getPath();
		}
		if ("content".equals(uri.getScheme())) {
			// The MediaStore DATA column is queried. An empty cursor, like any scheme other than
			// file or content, gives null. finally closes the cursor even on the early return.
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(0);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}
}
