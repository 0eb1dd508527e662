/*
 * Lists collected products and lets each row open the product or remove it from the collection.
 * Each bind fills the image, texts and today marker, then sets two click listeners that capture
 * that row's item. Delete shows a progress dialog and posts the product's numIid and the user id
 * to URL_COLLECT_PROD. The item is removed from the adapter's data only when the server reports
 * success.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;
import android.view.View;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.ProdInfo;
import com.valsazo.qumeijie.network.request.CollectProdRequest;
import com.valsazo.qumeijie.network.response.BaseResponse;
import com.valsazo.qumeijie.util.CommonUtil;
import com.valsazo.qumeijie.util.ProgressDialogUtil;
import com.valsazo.qumeijie.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class CollectListAdapter extends CommonAdapter<ProdInfo>{

	public CollectListAdapter(Context context, List<ProdInfo> data) {
		super(context, data, R.layout.view_item_collect);
	}

	@Override
	public void conver(final ViewHolder holder, final ProdInfo item, int position) {
		holder.setImageByURL(R.id.ivCollectItemPic, item.good_header);
		// The marker shows only when is_today equals "y"; null or any other value hides it.
		holder.getView(R.id.ivCollectItemToday).setVisibility("y".equals(item.is_today)?View.VISIBLE:View.GONE);
		holder.setText(R.id.tvCollectItemName, item.good_name);
		// Prices and buy count are numbers turned into text by concatenation.
		holder.setText(R.id.tvCollectItemFinalPrice, item.finalPrice+"");
		holder.setText(R.id.tvCollectItemReservePrice, item.reservePrice+"");
		holder.setText(R.id.tvCollectItemBuyNum, item.buy_num+"");
		holder.getView(R.id.llCollectItemDetail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.openGoodsHref(mContext, item.good_href, item.numIid);
			}
		});
		holder.getView(R.id.btnCollectItemDel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed in both callbacks; a non-200 status or an empty body
				// leaves the row in place with no message.
				ProgressDialogUtil.showProgressDlg(mContext, "删除中");
				
				CollectProdRequest req = new CollectProdRequest();
				req.numIid = item.numIid;
				req.user_id = UserInfoManager.getUserId(mContext)+"";
				
				RequestParams params = new RequestParams();
				params.addBodyParameter("param", req.toJson());
				
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, NetConstant.URL_COLLECT_PROD, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						ProgressDialogUtil.dismissProgressDlg();
						if (resp.statusCode == 200 && resp.result != null) {
							BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
							T.showShort(mContext, bean.desc);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								// Removes this exact item object from the backing list, then
								// refreshes so the row disappears.
								getmData().remove(item);
								notifyDataSetChanged();
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.dismissProgressDlg();
						T.showNetworkError(mContext);
					}
				});
			}
		});
	}

}
