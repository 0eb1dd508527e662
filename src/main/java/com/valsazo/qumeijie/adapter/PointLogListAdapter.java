/*
 * Fills each row of a points history list with one entry's operation type, creation time and
 * value, and adds no click handling.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.network.bean.PointLogInfo;

import java.util.List;

public class PointLogListAdapter extends CommonAdapter<PointLogInfo> {

	public PointLogListAdapter(Context context, List<PointLogInfo> list) {
		super(context, list, R.layout.view_item_point_log);
	}

	@Override
	public void conver(ViewHolder holder, PointLogInfo item, int position) {
		holder.setText(R.id.tvPointLogItemType, item.operate_type);
		holder.setText(R.id.tvPointLogItemDate, item.create_time);
		// operate_value is shown as it comes, with no formatting.
		holder.setText(R.id.tvPointLogItemValue, item.operate_value);
	}
}
