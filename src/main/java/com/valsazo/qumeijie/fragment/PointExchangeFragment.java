/*
 * Loads the list of exchangeable gifts once, when the view is created, and shows it in a list
 * whose pull-to-refresh is turned off. getData posts a JSON request for page 1 of up to 100 items.
 * The asynchronous callback hands a successful result to updateView, which replaces the list
 * adapter.
 */
package com.valsazo.qumeijie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.adapter.PointExchangeListAdapter;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.ExchangeGiftInfo;
import com.valsazo.qumeijie.network.request.ExchangeProdsRequest;
import com.valsazo.qumeijie.network.response.ExchangeProdsResponse;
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

public class PointExchangeFragment extends Fragment {
	private PullToRefreshListView lv;
	private int pageNo = 1;
	private int pageSize = 100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_point_exchange,
				container, false);
		initView(root);
		getData();
		return root;
	}

	private void initView(View root) {
		lv = (PullToRefreshListView) root.findViewById(R.id.lvPointExchange);
		// With refreshing disabled, the only load is the one onCreateView starts, so new data
		// appears only when the view is recreated.
		lv.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	public void getData() {
		ExchangeProdsRequest req = new ExchangeProdsRequest();
		req.page = pageNo + "";
		req.limitNum = pageSize + "";
		RequestParams params = new RequestParams();
		// The whole request travels as one JSON string in the form field named param.
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_EXCHANGE_PRODS,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						// A result is shown only when the HTTP status is 200, the body is present
						// and the decoded status equals SUCCEED. Any other outcome, and any
						// failure, leaves the list as it was.
						if (resp.statusCode == 200 && resp.result != null) {
							ExchangeProdsResponse bean = new Gson().fromJson(
									resp.result, ExchangeProdsResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								updateView(bean.data);
							}
						}
					}
				});
	}

	protected void updateView(List<ExchangeGiftInfo> data) {
		// The response can arrive after the fragment has left its activity; with no activity there
		// is no context for the adapter, so the data is dropped.
		if (getActivity() != null) {
			lv.setAdapter(new PointExchangeListAdapter(getActivity(), data));
		}
	}
}
