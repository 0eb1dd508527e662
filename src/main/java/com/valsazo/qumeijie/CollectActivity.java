/*
 * Loads the signed-in user's collected goods in one request and shows them in a list whose rows
 * swipe left. onCreate calls getCollectGoods only after initView has found slv, because the
 * success callback sets the adapter on it.
 */
package com.valsazo.qumeijie;

import android.os.Bundle;

import com.valsazo.qumeijie.adapter.CollectListAdapter;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.request.MyCollectRequest;
import com.valsazo.qumeijie.network.response.ProdListResponse;
import com.valsazo.qumeijie.util.ProgressDialogUtil;
import com.valsazo.qumeijie.util.T;
import com.valsazo.qumeijie.widget.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class CollectActivity extends BaseTopActivity{
	
	private SwipeListView slv;
	/**
	 * pageNo and pageSize are sent as strings; with 1 and 100, a single request covers up to the
	 * first 100 items.
	 */
	private int pageNo = 1;
	private int pageSize = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		initView();
		getCollectGoods();
		
	}
	
	private void initView() {
		initTopBar("我的收藏");
		
		slv = (SwipeListView) findViewById(R.id.slvCollect);
		slv.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
	}

	
	public void getCollectGoods(){
		ProgressDialogUtil.showProgressDlg(this, "加载中");
		MyCollectRequest req = new MyCollectRequest();
		// The user id comes from stored login info rather than an intent extra.
		req.user_id = UserInfoManager.getUserId(this);
		req.page = pageNo + "";
		req.limitNum = pageSize + "";
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", req.toJson());
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetConstant.URL_MY_COLLECT, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				if(resp.statusCode == 200 && resp.result != null){
					Gson gson = new Gson();
					ProdListResponse bean = gson.fromJson(resp.result, ProdListResponse.class);
					// A non-success status leaves the list without an adapter, and no message is
					// shown.
					if(NetConstant.SUCCEED.equals(bean.status)){
						slv.setAdapter(new CollectListAdapter(CollectActivity.this, bean.data));
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError(CollectActivity.this);
			}
		});
		
	}
	
}
