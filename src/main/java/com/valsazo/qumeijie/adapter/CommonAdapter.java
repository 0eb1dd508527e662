/*
 * Base list adapter that owns the item list and inflates a row from one layout only when no
 * recycled view is offered. Each row gets a ViewHolder stored in its tag, and subclasses fill that
 * holder in conver.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Adapter：每行由layoutId生成一次，通过ViewHolder复用，子类在conver中填充数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	private List<T> mData;
	private int layoutId;

	public CommonAdapter(Context context, List<T> data, int layoutId) {
		this.mContext = context;
		// A null list becomes an empty one so getCount cannot throw. A given list is kept by
		// reference, so changes to it appear after notifyDataSetChanged.
		this.mData = data == null ? new ArrayList<T>() : data;
		this.layoutId = layoutId;
	}

	/**
	 * Returns the very list the adapter reads, so callers can add or clear items in place.
	 */
	public List<T> getmData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow an item that moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder, so only new rows pay for inflation and
		// lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
			holder = new ViewHolder(mContext, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		conver(holder, getItem(position), position);
		return convertView;
	}

	public abstract void conver(ViewHolder holder, T item, int position);
}
