/*
 * Wraps one CommonAdapter row and caches its child views by id, so repeated conver calls on a
 * recycled row skip findViewById.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsazo.qumeijie.manager.ImageLoadManager;

/**
 * CommonAdapter的行缓存，按id缓存查找过的子View
 */
public class ViewHolder {
	private Context context;
	private View convertView;
	private SparseArray<View> views = new SparseArray<View>();

	public ViewHolder(Context context, View convertView) {
		this.context = context;
		this.convertView = convertView;
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			// A missing id stores null, which SparseArray reads back as absent, so that id is
			// looked up again on the next call.
			views.put(viewId, view);
		}
		return view;
	}

	public void setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
	}

	public void setImageByURL(int viewId, String url) {
		// The id must refer to an ImageView; ImageLoadManager loads the image from the URL into
		// it.
		ImageLoadManager.getInstance(context).displayImage(url, (ImageView) getView(viewId));
	}
}
