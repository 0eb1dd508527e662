/*
 * Binds each CategoryParentBean into a view_item_category_parent cell: the goods_type_header image
 * loaded by URL, plus the goods_type_name and remark texts shown as given.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.network.bean.CategoryParentBean;

import java.util.List;

public class CategoryParentGridAdapter extends CommonAdapter<CategoryParentBean> {

	public CategoryParentGridAdapter(Context context, List<CategoryParentBean> data) {
		super(context, data, R.layout.view_item_category_parent);
	}

	@Override
	public void conver(ViewHolder holder, CategoryParentBean item, int position) {
		holder.setImageByURL(R.id.civCategoryParentItemPic, item.goods_type_header);
		holder.setText(R.id.tvCategoryParentItemName, item.goods_type_name);
		holder.setText(R.id.tvCategoryParentItemRemark, item.remark);
	}

}
