/*
 * Binds ProdInfo items into home product rows with prices, a today marker and a collect checkbox.
 * Tapping the row body opens the product through CommonUtil.openGoodsHref.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.network.bean.ProdInfo;
import com.valsazo.qumeijie.util.CommonUtil;

import java.util.List;

public class HomeProdListAdapter extends CommonAdapter<ProdInfo>{

	public HomeProdListAdapter(Context context, List<ProdInfo> data) {
		super(context, data, R.layout.view_item_home_prod);
	}

	@Override
	public void conver(ViewHolder holder, final ProdInfo item, int position) {
		holder.setImageByURL(R.id.ivPordItemPic, item.good_header);
		holder.getView(R.id.ivProdItemToday).setVisibility("y".equals(item.is_today)?View.VISIBLE:View.GONE);
		holder.setText(R.id.tvProdItemName, item.good_name);
		holder.setText(R.id.tvProdItemFinalPrice, item.finalPrice+"");
		holder.setText(R.id.tvProdItemReservePrice, item.reservePrice+"");
		holder.setText(R.id.tvProdItemBuyNum, item.buy_num+"");
		final CheckBox cbCollect = (CheckBox) holder.getView(R.id.cbProdItemCollect);
		// The checked state comes from item.is_collect on every bind, so a reused row never shows
		// another product's state.
		cbCollect.setChecked("y".equals(item.is_collect));
		cbCollect.setOnClickListener(new View.OnClickListener() {//点击收藏
			@Override
			public void onClick(View v) {
				CommonUtil.collectProd(mContext, cbCollect, item.numIid);
				// Reads the checkbox after collectProd returns and stores "y" or "n" in the item,
				// so a later rebind restores that state.
				item.is_collect = cbCollect.isChecked() ? "y" : "n";
			}
		});
		holder.getView(R.id.llProdItemContent).setOnClickListener(new View.OnClickListener() {//点击进入商品详情
			@Override
			public void onClick(View v) {
				CommonUtil.openGoodsHref(mContext, item.good_href, item.numIid);
			}
		});
	}

}
