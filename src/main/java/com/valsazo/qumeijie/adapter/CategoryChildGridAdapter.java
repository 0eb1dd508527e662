/*
 * Binds each CategoryChildBean into a view_item_category_child cell by loading its
 * goods_type_header image from a URL and showing its goods_type_name.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.network.bean.CategoryChildBean;

import java.util.List;

public class CategoryChildGridAdapter extends CommonAdapter<CategoryChildBean> {

	public CategoryChildGridAdapter(Context context, List<CategoryChildBean> data) {
		super(context, data, R.layout.view_item_category_child);
	}

	@Override
	public void conver(ViewHolder holder, CategoryChildBean item, int position) {
		holder.setImageByURL(R.id.civCategoryChildItemPic, item.goods_type_header);
		holder.setText(R.id.tvCategoryChildItemName, item.goods_type_name);
	}

}
