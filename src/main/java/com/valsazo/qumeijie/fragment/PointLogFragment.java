/*
 * Loads the point log for the user id that UserInfoManager returns, once, when the view is
 * created, and shows it in a non-refreshing list. It reuses the gift exchange layout and its list
 * id. It follows the same path of request, callback and updateView: a JSON request for page 1 of
 * up to 100 entries is posted asynchronously, and a successful result replaces the list adapter.
 */
package com.valsazo.qumeijie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.adapter.PointLogListAdapter;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.PointLogInfo;
import com.valsazo.qumeijie.network.request.PointLogsRequest;
import com.valsazo.qumeijie.network.response.PointLogsResponse;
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

public class PointLogFragment extends Fragment {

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
		lv.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	public void getData() {
		PointLogsRequest req = new PointLogsRequest();
		// The user id is read through the activity, so getData needs an attached activity; it runs
		// from onCreateView, where one is present.
		req.user_id = UserInfoManager.getUserId(getActivity());
		req.page = pageNo + "";
		req.limitNum = pageSize + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_POINT_LOGS,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						// Only a 200 response with a body whose decoded status equals SUCCEED
						// reaches updateView; failures are ignored and the list stays empty or
						// unchanged.
						if (resp.statusCode == 200 && resp.result != null) {
							PointLogsResponse bean = new Gson().fromJson(
									resp.result, PointLogsResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								updateView(bean.data);
							}
						}
					}

				});
	}

	protected void updateView(List<PointLogInfo> data) {
		// Skips the adapter when the fragment was detached before the response came back.
		if (getActivity() != null) {
			lv.setAdapter(new PointLogListAdapter(getActivity(), data));
		}
	}
}
