/*
 * Lays out products in a two-column grid with square pictures sized from the screen width. Each
 * cell shows the discount, name, prices and buy count. The collect checkbox is toggled through
 * CommonUtil.collectProd, and tapping the cell opens the product link. After each toggle the
 * item's is_collect flag is written back, so a recycled cell shows the same state when it is
 * rebound.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.network.bean.ProdInfo;
import com.valsazo.qumeijie.util.BitmapTool;
import com.valsazo.qumeijie.util.CommonUtil;

import java.util.List;

public class ProdGridAdapter extends CommonAdapter<ProdInfo> {

	private int width;

	public ProdGridAdapter(Context context, List<ProdInfo> list) {
		super(context, list, R.layout.view_item_sort_result);
		// Half the screen width after a 5 dp gap. On a 1080 px screen where 5 dp is 15 px, this
		// gives (1080 - 15) / 2 = 532 px, using integer division.
		width = (BitmapTool.getScreenWidthPX(mContext)-BitmapTool.dp2px(mContext, 5.0F))/2;
	}

	@Override
	public void conver(ViewHolder holder, final ProdInfo item, int position) {
		ImageView ivPic = (ImageView)holder.getView(R.id.ivProdGridItemPic);
		// Width and height are both set to width, so every picture is square.
		ivPic.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
		holder.setImageByURL(R.id.ivProdGridItemPic, item.good_header);
		holder.setText(R.id.tvProdGridItemDiscount, item.discount+"折");
		holder.setText(R.id.tvProdGridItemName, item.good_name);
		holder.setText(R.id.tvProdGridItemFinalPrice, "¥"+item.finalPrice);
		holder.setText(R.id.tvProdGridItemReservePrice, item.reservePrice);
		holder.setText(R.id.tvProdGridItemBuyNum, item.buy_num+"");
		final CheckBox cbCollect = (CheckBox)holder.getView(R.id.cbProdGridItemCollect);
		// Only the exact string "y" counts as collected; any other value, including null, leaves
		// the box unchecked.
		cbCollect.setChecked("y".equals(item.is_collect));
		
		cbCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.collectProd(mContext, cbCollect, item.numIid);
				item.is_collect = cbCollect.isChecked() ? "y" : "n";
			}
		});
		
		holder.getView(R.id.rlProdGridItem).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.openGoodsHref(mContext, item.good_href, item.numIid);
			}
		});
	}
}
