/*
 * Builds the home screen: a rolling banner, a grid of recommended activities and a paged product
 * list, all inside one pull-to-refresh scroll view. getData resets the product page to 1 and fires
 * three independent requests, and their callbacks fill their own widgets in whatever order the
 * replies return. Pulling down repeats getData, while pulling up requests only the next product
 * page. pageNo is shared between getProdList, which sends it, and updatePordList, which advances
 * it after each successful page, so after every applied page it names the next page to fetch.
 */
package com.valsazo.qumeijie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.WebLoadActivity;
import com.valsazo.qumeijie.adapter.HomeProdListAdapter;
import com.valsazo.qumeijie.adapter.HomeRecommGridAdapter;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.HomeRecommInfo;
import com.valsazo.qumeijie.network.bean.ProdInfo;
import com.valsazo.qumeijie.network.request.ProdListRequest;
import com.valsazo.qumeijie.network.response.BannerListResponse;
import com.valsazo.qumeijie.network.response.HomeActiveResponse;
import com.valsazo.qumeijie.network.response.ProdListResponse;
import com.valsazo.qumeijie.util.Utility;
import com.valsazo.qumeijie.widget.BannerViewPager;
import com.valsazo.qumeijie.widget.MyGridView;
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

public class HomeFragment extends BaseSearchFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private PullToRefreshScrollView svMainContent;
	private BannerViewPager banner;// 轮播图
	private MyGridView gv;// 推荐活动
	private TextView tvTip;// 产品列表标题
	private ListView lv;// 产品列表
	private Button btnMainTop;// 跳转到顶部
	private HomeProdListAdapter prodAdapter;
	/**
	 * Next product page to request; getData sets it to 1 and only updatePordList increments it.
	 */
	private int pageNo;
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_home, container, false);
		initView(root);
		getData();
		return root;
	}

	public void initView(View root) {
		initTopBar(root);
		banner = (BannerViewPager) root.findViewById(R.id.bannerHome);
		gv = (MyGridView) root.findViewById(R.id.gvHome);
		tvTip = (TextView) root.findViewById(R.id.tvHomeTip);
		lv = (ListView) root.findViewById(R.id.lvHome);
		svMainContent = (PullToRefreshScrollView) root.findViewById(R.id.svHome);
		btnMainTop = (Button) root.findViewById(R.id.btnHomeTop);

		btnMainTop.setOnClickListener(this);
		gv.setOnItemClickListener(this);
		// BOTH enables pull-down for a full reload and pull-up for the next page, as the two
		// refresh callbacks at the end show.
		svMainContent.setMode(PullToRefreshBase.Mode.BOTH);
		svMainContent.setOnRefreshListener(this);
	}

	public void getData() {
		// Reset before getProdList so that a pull-down reload starts the product list from page 1
		// again.
		pageNo = 1;
		getBannerList();
		getActiveList();
		getProdList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnHomeTop:// 滚动到顶部
				// fullScroll acts on the inner ScrollView returned by getRefreshableView, not on
				// the pull-to-refresh wrapper.
				svMainContent.getRefreshableView().fullScroll(
						ScrollView.FOCUS_UP);
				break;
		}
	}

	/**
	 * 获取首页轮播图
	 */
	public void getBannerList() {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, NetConstant.URL_BANNER_LIST,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						// A null body or a non-success status leaves the banner unchanged; on
						// success the banner views are rebuilt from the list and rolling starts.
						if (resp.result != null) {
							BannerListResponse bean = new Gson().fromJson(
									resp.result, BannerListResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								banner.createView(bean.data);
								banner.startRoll();
							}
						}
					}
				});
	}

	/**
	 * 获取首页热门活动
	 */
	public void getActiveList() {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, NetConstant.URL_HOME_ACTIVE_LIST,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						// getActivity() is checked because the grid adapter needs a context and
						// the reply may come after the fragment is detached.
						if (resp.result != null && getActivity() != null) {
							HomeActiveResponse bean = new Gson().fromJson(
									resp.result, HomeActiveResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								gv.setAdapter(new HomeRecommGridAdapter(
										getActivity(), bean.data));
							}
						}
					}
				});
	}

	/**
	 * 获取产品列表
	 */
	public void getProdList() {
		ProdListRequest req = new ProdListRequest();
		req.page = String.valueOf(pageNo);
		req.limitNum = String.valueOf(pageSize);
		req.user_id = String.valueOf(UserInfoManager.getUserId(getActivity()));
		req.user_sex = UserInfoManager.getUserSex(getActivity());
		// The utf-8 argument sets the charset used to encode the body parameters.
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, NetConstant.URL_INDEX_PROD_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// The refresh indicator is closed on failure as well as on success, so a
						// failed pull does not leave it spinning.
						svMainContent.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						svMainContent.onRefreshComplete();
						if (resp.statusCode == 200 && resp.result != null) {
							ProdListResponse bean = new Gson().fromJson(
									resp.result, ProdListResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								updatePordList(bean.data);
							}
						}
					}
				});
	}

	protected void updatePordList(List<ProdInfo> data) {
		if (getActivity() != null) {
			// Page 1, or a missing adapter, replaces the adapter with the returned list, and later
			// pages append to the adapter's list. Example: after getData pageNo is 1, so the first
			// reply builds a new adapter and pageNo becomes 2. A pull-up then sends page 2, and
			// its reply is appended and moves pageNo to 3.
			if (pageNo == 1 || prodAdapter == null) {
				prodAdapter = new HomeProdListAdapter(getActivity(), data);
				lv.setAdapter(prodAdapter);
			}
			if (pageNo > 1) {
				prodAdapter.getmData().addAll(data);
				prodAdapter.notifyDataSetChanged();
			}
			// Runs on both the replace and append paths; pageNo advances only here, after a page
			// has been applied.
			Utility.setListViewHeightBasedOnChildren(lv);
			pageNo++;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Banner rolling stops while the fragment is paused and restarts in onResume.
		banner.stopRoll();
	}

	@Override
	public void onResume() {
		super.onResume();
		banner.startRoll();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == gv) {// 首页活动
			HomeRecommInfo item = (HomeRecommInfo) parent
					.getItemAtPosition(position);
			// Only items whose is_jump is "y" open their href in WebLoadActivity; taps on other
			// items do nothing.
			if ("y".equals(item.is_jump)) {// 判断并执行跳转
				Intent intent = new Intent(getActivity(), WebLoadActivity.class);
				intent.putExtra("url", item.href);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up leaves pageNo as it is, so it fetches the page after the last one applied.
		getProdList();
	}
}
