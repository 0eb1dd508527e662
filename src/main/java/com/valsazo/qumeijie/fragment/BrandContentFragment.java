/*
 * Shows one brand category as a pull-to-refresh list loaded page by page. type has to be set
 * before the view is created, because the first request sends it. Pulling down resets to page 1
 * and rebuilds the adapter; pulling up requests the next page, whose results updatePordList
 * appends. pageNo advances only after a successful response has been applied, so a failed request
 * asks for the same page again next time. Tapping a row opens BrandDetailActivity with the brand's
 * id, end date and name.
 */
package com.valsazo.qumeijie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valsazo.qumeijie.BrandDetailActivity;
import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.adapter.BrandListAdapter;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.BrandInfo;
import com.valsazo.qumeijie.network.request.BrandListRequest;
import com.valsazo.qumeijie.network.response.BrandListResponse;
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

public class BrandContentFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv;

	/**
	 * Number of the next page to request. It starts at 1 and is advanced in updatePordList after
	 * each page is shown.
	 */
	private int pageNo;
	private int pageSize = 10;

	private BrandListAdapter adapter;

	/**
	 * Category label sent with every request; BrandFragment sets it to the tab's label.
	 */
	public String type;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_brand_content, container, false);
        initView(root);
        return root;
    }
	
	private void initView(View root) {
		lv = (PullToRefreshListView)root.findViewById(R.id.lvBrandContent);
		// BOTH enables the pull-down and pull-up gestures, which arrive at the two
		// OnRefreshListener2 callbacks below.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(this);

		pageNo = 1;
		getBrandList();
	}

	public void getBrandList() {
		BrandListRequest req = new BrandListRequest();
		req.type = type;
		req.page = pageNo + "";
		req.limitNum = pageSize + "";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_BRAND_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// The refresh indicator is ended on failure too, so the list leaves its refreshing
				// state either way.
				lv.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				lv.onRefreshComplete();
				if (info.statusCode == 200 && info.result != null) {
					BrandListResponse bean = new Gson().fromJson(info.result, BrandListResponse.class);
					if (NetConstant.SUCCEED.equals(bean.status)) {

						updatePordList(bean.data);
					}
				}
			}
		});
	}

	protected void updatePordList(List<BrandInfo> data) {
	    // A reply can arrive after the fragment is detached, when getActivity() returns null; the
	    // data is then dropped and pageNo stays as it was.
	    if (getActivity() != null) {
    		// Page 1 always builds a new adapter around the returned list, replacing whatever was
    		// shown before.
    		if (pageNo == 1 || adapter == null) {
    			adapter = new BrandListAdapter(getActivity(), data);
    			lv.setAdapter(adapter);
    		}
    		// Later pages are appended to the existing adapter's list, so after two pages of 10
    		// items the list holds 20 rows.
    		if (pageNo > 1){
    			adapter.getmData().addAll(data);
    			adapter.notifyDataSetChanged();
    		}
    		
    		pageNo++;
	    }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is looked up by the row id passed to onItemClick, not by position.
		BrandInfo item = adapter.getItem((int) id);
		Intent it = new Intent(getActivity(), BrandDetailActivity.class);
		it.putExtra("brandId", item.id);
		it.putExtra("endDate", item.DateBetween);
		it.putExtra("brandName", item.brand_name);
		startActivity(it);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Setting pageNo back to 1 makes updatePordList build a new adapter instead of appending.
		pageNo = 1;
		getBrandList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getBrandList();
	}
}
