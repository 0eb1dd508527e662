/*
 * Shows each redeemable gift's picture, name and needed score, and checks the user's stored score
 * before allowing an exchange. If the gift costs more than user_score, a message is shown instead.
 * Otherwise ExchangeActivity opens with the gift passed as the "data" extra.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valsazo.qumeijie.ExchangeActivity;
import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.bean.ExchangeGiftInfo;
import com.valsazo.qumeijie.util.T;

import java.util.List;

public class PointExchangeListAdapter extends CommonAdapter<ExchangeGiftInfo> {

	public PointExchangeListAdapter(Context context, List<ExchangeGiftInfo> list) {
		super(context, list, R.layout.view_item_point_exchange);
	}

	@Override
	public void conver(ViewHolder holder, final ExchangeGiftInfo item, int position) {
		holder.setImageByURL(R.id.ivGiftItemPic, item.header);
		holder.setText(R.id.tvGiftItemName, item.name);
		holder.setText(R.id.tvGiftItemScore, item.need_score+"");
		
		holder.getView(R.id.btnGiftItemExchange).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Equal scores pass the check, so a gift needing 100 points is allowed when
				// user_score is exactly 100.
				if (item.need_score > UserInfoManager.getUserInfo(mContext).user_score) {
					T.showShort(mContext, "亲，积分还不够哦");
				} else {
					Intent it = new Intent(mContext, ExchangeActivity.class);
					it.putExtra("data", item);
					mContext.startActivity(it);
				}
			}
		});
	}

	

}
