/*
 * Shows one page of the current user's point exchange log in a list whose pull-to-refresh is
 * turned off. onCreateView inflates the layout, binds the list, then posts a single request. The
 * response callback parses the JSON reply with Gson and, on a success status, installs a new
 * adapter over the returned entries.
 */
package com.valsazo.qumeijie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.adapter.ExchangeLogListAdapter;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.ExchangeLogInfo;
import com.valsazo.qumeijie.network.request.PointLogsRequest;
import com.valsazo.qumeijie.network.response.ExchangeLogResponse;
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

public class ExchangeLogFragment extends Fragment {
	/**
	 * Page number and page size sent with the request; nothing changes them, so each load asks for
	 * page 1 with at most 100 entries.
	 */
	private int pageNo = 1;
	private int pageSize = 100;
	private PullToRefreshListView lv;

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
		// DISABLED mode means no pull gesture triggers a reload, so the list is filled once per
		// view creation.
		lv.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	public void getData() {
		PointLogsRequest req = new PointLogsRequest();
		req.user_id = UserInfoManager.getUserId(getActivity());
		req.page = String.valueOf(pageNo);
		req.limitNum = String.valueOf(pageSize);
		RequestParams params = new RequestParams();
		// The request object is serialized to JSON and sent as a single form field named param.
		params.addBodyParameter("param", req.toJson());

		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, NetConstant.URL_EXCHANGE_LOGS, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						// Non-200 replies, null bodies and non-success statuses leave the list as
						// it was, and onFailure does nothing.
						if (resp.statusCode == 200 && resp.result != null) {
							ExchangeLogResponse bean = new Gson().fromJson(
									resp.result, ExchangeLogResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								updateView(bean.data);
							}
						}
					}
				});
	}

	protected void updateView(List<ExchangeLogInfo> data) {
		// The reply can arrive after the fragment is detached, when getActivity() is null; the
		// adapter needs a context, so nothing is built then.
		if (getActivity() != null) {
			ExchangeLogListAdapter adapter = new ExchangeLogListAdapter(
					getActivity(), data);
			lv.setAdapter(adapter);
		}
	}
}
