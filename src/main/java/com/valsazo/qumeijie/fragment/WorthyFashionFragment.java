/*
 * Shows fashion topics in a list that loads ten at a time. A pull-down refreshes from page 1, and
 * a pull-up loads the next page. getTopicList posts the current pageNo, and its callback ends the
 * refresh indicator; updateTopicList then installs a new adapter or appends to the existing one,
 * and advances pageNo. Tapping a topic opens TopicActivity with that topic, and the top button
 * scrolls the list back to its start.
 */
package com.valsazo.qumeijie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.TopicActivity;
import com.valsazo.qumeijie.adapter.TopicListAdapter;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.TopicInfo;
import com.valsazo.qumeijie.network.request.FashionTopicListRequest;
import com.valsazo.qumeijie.network.response.FashionTopicListResponse;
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

public class WorthyFashionFragment extends Fragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv;
	private Button btnTop;

	private int pageNo;
	private int pageSize = 10;
	private TopicListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_worthy_fashion,
				container, false);
		initView(root);
		return root;
	}

	private void initView(View root) {
		lv = (PullToRefreshListView) root.findViewById(R.id.lvWorthyFashion);
		btnTop = (Button) root.findViewById(R.id.btnHomeTop);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh through the listener set below.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnItemClickListener(this);
		lv.setOnRefreshListener(this);
		btnTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lv.getRefreshableView().smoothScrollToPosition(0);
			}
		});
		// The first load happens here, so the list fills as soon as the view is created.
		pageNo = 1;
		getTopicList();
	}

	public void getTopicList() {
		FashionTopicListRequest req = new FashionTopicListRequest();
		req.page = pageNo + "";
		req.limitNum = pageSize + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				NetConstant.URL_FASHION_TOPIC_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						// The refresh indicator is cleared on failure as well as on success.
						// pageNo is not advanced on failure, so the next pull-up asks for the same
						// page.
						lv.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						lv.onRefreshComplete();
						if (resp.statusCode == 200 && resp.result != null) {
							FashionTopicListResponse bean = new Gson()
									.fromJson(resp.result,
											FashionTopicListResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								updateTopicList(bean.data);
							}
						}
					}
				});
	}

	protected void updateTopicList(List<TopicInfo> data) {
		if (getActivity() != null) {
			// Page 1 replaces the adapter, so a pull-down discards earlier pages. pageNo advances
			// only after a successful load: loading page 1 leaves it at 2, and the next pull-up
			// requests page 2 and appends its items to the adapter's list.
			if (pageNo == 1 || adapter == null) {
				adapter = new TopicListAdapter(getActivity(), data);
				lv.setAdapter(adapter);
			}
			if (pageNo > 1) {
				adapter.getmData().addAll(data);
				adapter.notifyDataSetChanged();
			}
			pageNo++;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(getActivity(), TopicActivity.class);
		// The topic is looked up by the row id rather than position and passed as the extra named
		// topic.
		it.putExtra("topic", adapter.getItem((int) id));
		startActivity(it);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes updateTopicList build a fresh adapter instead of appending.
		pageNo = 1;
		getTopicList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getTopicList();
	}
}
