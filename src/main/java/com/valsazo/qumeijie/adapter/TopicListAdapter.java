/*
 * Binds each topic to a row showing its picture loaded from the header URL, its project name and
 * its introduction, with no click handling of its own.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.network.bean.TopicInfo;

import java.util.List;

public class TopicListAdapter extends CommonAdapter<TopicInfo> {

	public TopicListAdapter(Context context, List<TopicInfo> list) {
		super(context, list, R.layout.view_item_topic);
	}

	@Override
	public void conver(ViewHolder holder, TopicInfo item, int position) {
		holder.setImageByURL(R.id.ivTopicItemPic, item.header);
		holder.setText(R.id.tvTopicItemName, item.project_name);
		holder.setText(R.id.tvTopicItemDesc, item.introduction);
	}
}
