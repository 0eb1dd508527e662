/*
 * Binds each message to a row showing its content and creation time, with a delete button per row.
 * Tapping delete posts the message id and the current user id to the delete endpoint while a
 * progress dialog is open, and the dialog closes on both failure and success. The message is
 * removed locally and the list redrawn only when the server status equals NetConstant.SUCCEED, so
 * a rejected delete leaves the row in place.
 */
package com.valsazo.qumeijie.adapter;

import android.content.Context;
import android.view.View;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.MsgInfo;
import com.valsazo.qumeijie.network.request.DelMsgRequest;
import com.valsazo.qumeijie.network.response.BaseResponse;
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

public class MsgListAdapter extends CommonAdapter<MsgInfo> {

	public MsgListAdapter(Context context, List<MsgInfo> list) {
		super(context, list, R.layout.view_item_msg);
	}

	@Override
	public void conver(ViewHolder holder, final MsgInfo item, int position) {
		holder.setText(R.id.tvMsgItemContent, item.content);
		holder.setText(R.id.tvMsgItemDate, item.create_time);
		// The listener is replaced on every bind, so a recycled row's button acts on the item
		// currently bound to it.
		holder.getView(R.id.btnMsgItemDel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delMsg(item);
			}
		});
	}

	public void delMsg(final MsgInfo item) {

		ProgressDialogUtil.showProgressDlg(mContext, "删除中");
        DelMsgRequest req = new DelMsgRequest();
        // The numeric id is turned into text for the request, so an id of 42 is sent as "42".
        req.id = item.id + "";
        req.user_id = UserInfoManager.getUserId(mContext);
        RequestParams params = new RequestParams();
        // The whole request travels as one JSON body parameter named param.
        params.addBodyParameter("param", req.toJson());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_DEL_MSG, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ProgressDialogUtil.dismissProgressDlg();
                        T.showNetworkError(mContext);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                    	ProgressDialogUtil.dismissProgressDlg();
                        // A non-200 code or a null body is ignored once the dialog has closed.
                        if (info.statusCode == 200 && info.result != null) {
                            BaseResponse bean = new Gson().fromJson(info.result,
                                    BaseResponse.class);

                            // The server's desc text is shown whether or not the delete succeeded.
                            T.showShort(mContext, bean.desc);
                            if (NetConstant.SUCCEED.equals(bean.status)) {
                            	// remove(Object) matches by equals; if nothing matches, the list
                            	// is unchanged but the redraw still runs.
                            	getmData().remove(item);
                            	notifyDataSetChanged();
                            }
                        }
                    }
                });
	
	}

}
