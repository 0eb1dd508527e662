/*
 * Topic detail screen: it shows the TopicInfo passed as the Serializable extra topic, with its
 * header image and introduction, above a paged product list inside a pull-to-refresh scroll view.
 * Pulling down resets pageNo to 1 and reloads; pulling up asks for the next page. Each successful
 * reply replaces or extends the adapter, resizes the list through Utility and advances pageNo.
 * initData must run before initView, because initView reads topic and starts the first load.
 */
package com.valsazo.qumeijie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsazo.qumeijie.adapter.HomeProdListAdapter;
import com.valsazo.qumeijie.manager.ImageLoadManager;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.ProdInfo;
import com.valsazo.qumeijie.network.bean.TopicInfo;
import com.valsazo.qumeijie.network.request.TopicProdsRequest;
import com.valsazo.qumeijie.network.response.ProdListResponse;
import com.valsazo.qumeijie.util.Utility;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class TopicActivity extends BaseTopActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private PullToRefreshScrollView sv;
	private ListView lv;
	private ImageView ivPic;
	private TextView tvDesc;
	private TopicInfo topic;
	/**
	 * pageNo is the next page to request, starting at 1; pageSize is the number of rows asked for
	 * per page.
	 */
	private int pageNo, pageSize = 10;
	private HomeProdListAdapter prodAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		
		initData();
		initView();
	}

	public void initData() {
		// topic must be present, because initView uses it with no null check.
		topic = (TopicInfo) getIntent().getSerializableExtra("topic");
		pageNo = 1;
	}
	
	public void initView() {
		initTopBar(topic.project_name);
		btnTopRight1.setVisibility(View.VISIBLE);
		
		sv = (PullToRefreshScrollView) findViewById(R.id.svTopicDetail);
		lv = (ListView) findViewById(R.id.lvTopicProd);
		ivPic = (ImageView) findViewById(R.id.ivTopicDetailPic);
		tvDesc = (TextView) findViewById(R.id.tvTopicDetailDesc);
		
		// BOTH turns on pull-down and pull-up, which call the two refresh callbacks below.
		sv.setMode(PullToRefreshBase.Mode.BOTH);
		sv.setOnRefreshListener(this);
		
		ImageLoadManager.getInstance(this).displayImage(topic.header, ivPic);
		tvDesc.setText(topic.introduction);
		
		getProdList();
	}
	
	public void getProdList() {
		TopicProdsRequest req = new TopicProdsRequest();
		req.id = topic.id + "";
		req.user_id = UserInfoManager.getUserId(this);
		req.user_sex = UserInfoManager.getUserSex(this);
		req.page = pageNo + "";
		req.limitNum = pageSize + "";
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_TOPIC_GOODS_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// The refresh indicator is stopped on every outcome, so the scroll view is never
				// left refreshing.
				sv.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				sv.onRefreshComplete();
				if (resp.statusCode == 200 && resp.result != null) {
					ProdListResponse bean = new Gson().fromJson(resp.result, ProdListResponse.class);
					if (NetConstant.SUCCEED.equals(bean.status)) {
						updatePordList(bean.data);
					}
				}
			}
		});
	}

	protected void updatePordList(List<ProdInfo> data) {
		// Page 1, or a missing adapter, builds a fresh adapter, and later pages are appended. For
		// example, after pages 1 and 2 of 10 rows each the list holds 20 rows and pageNo is 3.
		if (pageNo == 1 || prodAdapter == null) {
			prodAdapter = new HomeProdListAdapter(this, data);
			lv.setAdapter(prodAdapter);
		}
		if (pageNo > 1) {
			prodAdapter.getmData().addAll(data);
			prodAdapter.notifyDataSetChanged();
		}
		Utility.setListViewHeightBasedOnChildren(lv);
		// pageNo advances after every SUCCEED reply, including one that carries no rows.
		pageNo++;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Resetting pageNo to 1 makes updatePordList rebuild the adapter instead of appending to
		// it.
		pageNo = 1;
		getProdList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Uses the current pageNo, which has already moved past the last page loaded.
		getProdList();
	}

}
