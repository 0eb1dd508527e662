/*
 * Fills each view_item_brand row from a BrandInfo: the header image by URL, the discount followed
 * by "折起", the brand name, and the two server-supplied date texts shown unchanged.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.network.bean.BrandInfo;

import java.util.List;

public class BrandListAdapter extends CommonAdapter<BrandInfo>{

	public BrandListAdapter(Context context, List<BrandInfo> data) {
		super(context, data, R.layout.view_item_brand);
	}

	@Override
	public void conver(ViewHolder holder, BrandInfo item, int position) {
		holder.setImageByURL(R.id.ivBrandItemPic, item.header);
		holder.setText(R.id.tvBrandItemDiscount, item.brand_discount+"折起");
		holder.setText(R.id.tvBrandItemName, item.brand_name);
		holder.setText(R.id.tvBrandItemEndDate, item.DateBetween);
		holder.setText(R.id.tvBrandItemToday, item.DateStatus);
	}

}
