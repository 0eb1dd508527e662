/*
 * Shows the current user's messages. On creation it sends one paged request to the message
 * endpoint and binds the returned list to a left-swipe list view inside a scroll view.
 * Pull-to-refresh is disabled and the page values never change, so that single request is the only
 * load. The "all read" button is hidden and unhandled; only back does anything.
 */
package com.valsazo.qumeijie;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valsazo.qumeijie.adapter.MsgListAdapter;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.request.MessageRequest;
import com.valsazo.qumeijie.network.response.MessageResponse;
import com.valsazo.qumeijie.util.ProgressDialogUtil;
import com.valsazo.qumeijie.util.T;
import com.valsazo.qumeijie.util.Utility;
import com.valsazo.qumeijie.widget.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class MessageActivity extends Activity implements View.OnClickListener {
	private LinearLayout llBack;
	private Button btnAllRead;
	private PullToRefreshScrollView sv;
	private SwipeListView slv;
	/**
	 * Nothing here changes these, so at most the first 100 messages are ever requested.
	 */
	private int pageNo = 1;
	private int pageSize = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initView();
		getData();
	}
	
	private void initView() {
		llBack = (LinearLayout) findViewById(R.id.llMsgBack);
		btnAllRead = (Button) findViewById(R.id.btnMsgAllRead);
		// Hidden, yet its listener is still registered; onClick has no case for it, so a tap would
		// fall through to default.
		btnAllRead.setVisibility(View.GONE);
		sv = (PullToRefreshScrollView) findViewById(R.id.svMsg);
		slv = (SwipeListView) findViewById(R.id.slvMsg);
		// Refresh is turned off, so getData only ever runs from onCreate.
		sv.setMode(PullToRefreshBase.Mode.DISABLED);
		slv.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		
		llBack.setOnClickListener(this);
		btnAllRead.setOnClickListener(this);
	}
	
	/**
	 * 获取消息
	 */
	public void getData() {
		ProgressDialogUtil.showProgressDlg(MessageActivity.this, "加载中");
		MessageRequest req = new MessageRequest();
		req.user_id = UserInfoManager.getUserId(MessageActivity.this);
		// Sent as strings, for example page "1" and limitNum "100".
		req.page = pageNo + "";
		req.limitNum = pageSize + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", req.toJson());
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, NetConstant.URL_MY_MESSAGE,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.dismissProgressDlg();
						T.showNetworkError(MessageActivity.this);
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						ProgressDialogUtil.dismissProgressDlg();
						if (resp.statusCode == 200 && resp.result != null) {
							MessageResponse bean = new Gson().fromJson(
									resp.result, MessageResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								// Each successful reply sets a new adapter with bean.data. A reply
								// whose status is not success leaves the list empty, and no
								// message is shown.
								slv.setAdapter(new MsgListAdapter(MessageActivity.this, bean.data));
								// Called after setAdapter so it applies to the list the new
								// adapter has just filled; the list sits inside the scroll view.
								Utility.setListViewHeightBasedOnChildren(slv);
							}
						}
					}
				});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llMsgBack:
			MessageActivity.this.finish();
			break;

		default:
			break;
		}
	}
}
