/*
 * Binds each HomeRecommInfo into a view_item_home_recomm cell, loading its header image by URL and
 * showing its title.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.network.bean.HomeRecommInfo;

import java.util.List;

public class HomeRecommGridAdapter extends CommonAdapter<HomeRecommInfo>{

	public HomeRecommGridAdapter(Context context, List<HomeRecommInfo> data) {
		super(context, data, R.layout.view_item_home_recomm);
	}

	@Override
	public void conver(ViewHolder holder, HomeRecommInfo item, int position) {
		holder.setImageByURL(R.id.ivHomeActiveItemPic, item.header);
		holder.setText(R.id.tvHomeActiveItemTitle, item.title);
	}

}
