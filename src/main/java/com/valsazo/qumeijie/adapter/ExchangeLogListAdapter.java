/*
 * Binds each ExchangeLogInfo to a view_item_exchange_log row showing the image, name, points
 * needed, type, time, status and reply.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.network.bean.ExchangeLogInfo;

import java.util.List;

public class ExchangeLogListAdapter extends CommonAdapter<ExchangeLogInfo>{

	public ExchangeLogListAdapter(Context context, List<ExchangeLogInfo> data) {
		super(context, data, R.layout.view_item_exchange_log);
	}
	
	@Override
	public void conver(ViewHolder holder, ExchangeLogInfo item, int position) {
		holder.setImageByURL(R.id.ivExcLogItemPic, item.good_header);
		holder.setText(R.id.tvExcLogItemName, item.good_name);
		holder.setText(R.id.tvExcLogItemPoint, item.good_need_score+"");
		holder.setText(R.id.tvExcLogItemType, item.good_type+"兑换");
		holder.setText(R.id.tvExcLogItemDate, item.create_time);
		holder.setText(R.id.tvExcLogItemStatus, item.status);
		// For a "实物" item that has a courier id, the type line is overwritten with the courier
		// name and id on two lines; otherwise it keeps the type followed by "兑换".
		if("实物".equals(item.good_type) && !TextUtils.isEmpty(item.courier_id)){
			holder.setText(R.id.tvExcLogItemType, item.courier_name+":\n"+item.courier_id);
		}
		holder.setText(R.id.tvExcLogItemReply, item.reply);
	}

}
