/*
 * Shows a paged product list from the worth-buy endpoint in a pull-to-refresh list, sending type
 * "1" in each request. It uses the same layout and view ids as WorthyHotFragment. The first page
 * loads when the view is created. Each response that parses as a success goes to updatePordList,
 * which either rebuilds the adapter or appends to it, then moves pageNo forward. Pulling down
 * restarts at page 1, and pulling up asks for the page after the last one shown.
 */
package com.valsazo.qumeijie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.adapter.HomeProdListAdapter;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.ProdInfo;
import com.valsazo.qumeijie.network.request.WorthBuyListRequest;
import com.valsazo.qumeijie.network.response.ProdListResponse;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class WorthyNewestFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private HomeProdListAdapter prodAdapter;
	private PullToRefreshListView lv;
	/**
	 * 1-based page for the next request. It changes only in updatePordList and the pull-down
	 * handler, so errors never skip a page.
	 */
	private int pageNo;
	private int pageSize = 10;
	private Button btnTop;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_worthy_newest, container,false);
		initView(root);
		return root;
	}
	
	
	private void initView(View root) {
		lv = (PullToRefreshListView) root.findViewById(R.id.lvWorthyNewest);
		btnTop = (Button) root.findViewById(R.id.btnHomeTop);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(this);
		
		// Scrolls the inner ListView, not the pull-to-refresh wrapper, back to its first row.
		btnTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListView list = lv.getRefreshableView();
				list.smoothScrollToPosition(0);
			}
		});
		
		pageNo = 1;
		getPordList();
	}


	public void getPordList() {
		WorthBuyListRequest req = new WorthBuyListRequest();
		// Wrapped in String.valueOf so the request field is always text, whatever type getUserId
		// returns.
		req.user_id = String.valueOf(UserInfoManager.getUserId(getActivity()));
		req.user_sex = UserInfoManager.getUserSex(getActivity());
		req.type = "1";
		req.page = String.valueOf(pageNo);
		req.limitNum = String.valueOf(pageSize);
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, NetConstant.URL_WORTH_BUY, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Must run on every outcome, or the pull indicator keeps spinning.
						lv.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						lv.onRefreshComplete();
						// Non-200 responses and empty bodies are dropped without touching pageNo.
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
		// Skips the update when the fragment is no longer attached, because the adapter needs an
		// activity context.
		if (getActivity() != null) {
			if (pageNo == 1 || prodAdapter == null) {
				prodAdapter = new HomeProdListAdapter(getActivity(), data);
				lv.setAdapter(prodAdapter);
			}
			// Later pages are appended to the adapter's existing list and redrawn. Example: with
			// pageNo at 3, the ten new items follow the twenty already shown, and pageNo becomes
			// 4.
			if (pageNo > 1) {
				prodAdapter.getmData().addAll(data);
				prodAdapter.notifyDataSetChanged();
			}
			
			pageNo++;
		}
		

	}



	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset before the request so the response replaces the whole list instead of being
		// appended.
		pageNo = 1;
		getPordList();
	}



	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getPordList();
	}
}
