/*
 * Shows a product list for one of five sources, chosen by the from field, sorted by clicks, sales,
 * publish time or price. A click on a sort control updates the selected states, sets orderField
 * and orderType, and calls getData. getData dispatches on from to one of five request methods,
 * each of which posts the shared sort and paging fields as JSON and passes a successful result to
 * updateView. updateView shows the products in a grid or a list according to viewType. The public
 * fields from, id, key and viewType are read at request time, so they must be set before getData
 * runs.
 */
package com.valsazo.qumeijie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.adapter.HomeProdListAdapter;
import com.valsazo.qumeijie.adapter.ProdGridAdapter;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.ProdInfo;
import com.valsazo.qumeijie.network.request.BrandGoodsRequest;
import com.valsazo.qumeijie.network.request.GuessLikeProdsRequest;
import com.valsazo.qumeijie.network.request.SearchProdRequest;
import com.valsazo.qumeijie.network.response.ProdListResponse;
import com.valsazo.qumeijie.widget.MyGridView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class SortFragment extends Fragment implements View.OnClickListener {
	/**
	 * Source codes for from; each selects a request method and endpoint in getData.
	 */
	public static final int FROM_BRAND = 256;
	public static final int FROM_HOT = 257;
	public static final int FROM_LIKE = 258;
	public static final int FROM_CATEGORY = 259;
	public static final int FROM_SEARCH = 260;

	public TextView tvLike;
	public TextView tvSale;
	public TextView tvNewest;
	private CheckBox cbPrice;
	// gridview & listview
	private ScrollView svResult;
	/**
	 * The grid sits inside svResult, so the grid is shown or hidden through the scroll view's
	 * visibility.
	 */
	private MyGridView gvResult;
	private ListView lvResult;

	/**
	 * Set to 1 in initView and not changed afterwards, so every request asks for the first page
	 * only.
	 */
	private int pageNo;
	// grid or list
	public int viewType = 0;
	/**
	 * Values sent as order_by_fieldName, in the order the controls use them: index 0 for the like
	 * tab, 1 for sales, 2 for newest and 3 for price.
	 */
	private String[] fieldName = { "click_num", "buy_num", "pub_time",
			"finalPrice" };
	/**
	 * Starts as click_num descending, matching the like tab that initView marks selected.
	 */
	private String orderField = fieldName[0]; // default
	private String orderType = "desc"; // desc or asc
	/**
	 * Each request asks for up to 100 products; with pageNo fixed at 1, anything beyond that is
	 * not loaded.
	 */
	private int pageSize = 100;
	/**
	 * id feeds the brand, guess-like and category requests; key feeds only the search request.
	 */
	public String id;
	public String key;
	public int from = FROM_BRAND;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.layout_sort, container, false);
		// getData is not called here. The first load has to be started after this view exists,
		// because updateView uses the views that initView binds.
		initView(root);
		return root;
	}

	private void initView(View root) {
		tvLike = (TextView) root.findViewById(R.id.tvSortLike);
		tvSale = (TextView) root.findViewById(R.id.tvSortSale);
		tvNewest = (TextView) root.findViewById(R.id.tvSortNewest);
		cbPrice = (CheckBox) root.findViewById(R.id.cbSortPrice);
		svResult = (ScrollView) root.findViewById(R.id.svSortResult);
		gvResult = (MyGridView) root.findViewById(R.id.gvSortResult);
		lvResult = (ListView) root.findViewById(R.id.lvSortResult);

		// Marks the like tab as the initial sort, consistent with the default orderField and
		// orderType.
		tvLike.setSelected(true);
		tvLike.setOnClickListener(this);
		tvSale.setOnClickListener(this);
		tvNewest.setOnClickListener(this);
		cbPrice.setOnClickListener(this);
		pageNo = 1;
	}

	public void getData() {
		// A from value outside the five constants matches no request method, so nothing is sent.
		switch (from) {
		case FROM_BRAND:
			getBrandGoods();
			break;
		case FROM_HOT:
			getHotProdList();
			break;
		case FROM_LIKE:
			getGuessLikeProds();
			break;
		case FROM_CATEGORY:
			getCategoryProdList();
			break;
		case FROM_SEARCH:
			getSearchResult();
		default:
			break;
		}
	}

	private void getBrandGoods() {
		BrandGoodsRequest req = new BrandGoodsRequest();
		req.id = id;
		// User id and sex come from UserInfoManager through the activity, so the fragment must be
		// attached when a request is built.
		req.user_id = UserInfoManager.getUserId(getActivity());
		req.user_sex = UserInfoManager.getUserSex(getActivity());
		req.order_by_fieldName = orderField;
		req.order_by_type = orderType;
		req.page = pageNo + "";
		req.limitNum = pageSize + "";

		// These requests set utf-8 explicitly as the parameter charset, unlike the point
		// fragments, which use the default.
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_BRAND_GOODS,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						if (resp.statusCode == 200 && resp.result != null) {
							ProdListResponse bean = new Gson().fromJson(
									resp.result, ProdListResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								updateView(bean.data);
							}
						}
					}
				});
	}

	private void getHotProdList() {
		// Reuses the brand request type without setting id, so the hot list depends only on the
		// user and sort fields.
		BrandGoodsRequest req = new BrandGoodsRequest();
		req.user_id = UserInfoManager.getUserId(getActivity());
		req.user_sex = UserInfoManager.getUserSex(getActivity());
		req.order_by_fieldName = orderField;
		req.order_by_type = orderType;
		req.page = pageNo + "";
		req.limitNum = pageSize + "";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_HOT_PROD_LIST,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						if (resp.statusCode == 200 && resp.result != null) {
							ProdListResponse bean = new Gson().fromJson(
									resp.result, ProdListResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								updateView(bean.data);
							}
						}
					}
				});
	}

	private void getGuessLikeProds() {
		GuessLikeProdsRequest req = new GuessLikeProdsRequest();
		// For this request id is sent as parents_id.
		req.parents_id = id;
		req.user_id = UserInfoManager.getUserId(getActivity());
		req.user_sex = UserInfoManager.getUserSex(getActivity());
		req.order_by_fieldName = orderField;
		req.order_by_type = orderType;
		req.page = pageNo + "";
		req.limitNum = pageSize + "";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_GUESS_LIKE_PRODS,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						if (resp.statusCode == 200 && resp.result != null) {
							ProdListResponse bean = new Gson().fromJson(
									resp.result, ProdListResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								updateView(bean.data);
							}
						}
					}
				});
	}

	private void getCategoryProdList() {
		// Builds the same request as getGuessLikeProds; the two differ only in the endpoint.
		GuessLikeProdsRequest req = new GuessLikeProdsRequest();
		req.parents_id = id;
		req.user_id = UserInfoManager.getUserId(getActivity());
		req.user_sex = UserInfoManager.getUserSex(getActivity());
		req.order_by_fieldName = orderField;
		req.order_by_type = orderType;
		req.page = pageNo + "";
		req.limitNum = pageSize + "";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_CATEGORY_PRODS,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						if (resp.statusCode == 200 && resp.result != null) {
							ProdListResponse bean = new Gson().fromJson(
									resp.result, ProdListResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								updateView(bean.data);
							}
						}
					}
				});
	}
	
	private void getSearchResult() {
		SearchProdRequest req = new SearchProdRequest();
		// Search sends key rather than id.
		req.key = key;
		req.user_id = UserInfoManager.getUserId(getActivity());
		req.user_sex = UserInfoManager.getUserSex(getActivity());
		req.order_by_fieldName = orderField;
		req.order_by_type = orderType;
		req.page = pageNo + "";
		req.limitNum = pageSize + "";

		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_SEARCH_PRODS,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						if (resp.statusCode == 200 && resp.result != null) {
							ProdListResponse bean = new Gson().fromJson(
									resp.result, ProdListResponse.class);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								updateView(bean.data);
							}
						}
					}
				});
	}

	/**
	 * Every call replaces the adapter, so results are never appended. Responses are not tied to
	 * the click that sent them, so when the sort changes quickly the last response to arrive sets
	 * the list.
	 */
	private void updateView(List<ProdInfo> data) {
		if (getActivity() != null) {
			// viewType 0 shows the grid and hides the list, and 1 does the reverse. Any other
			// value leaves both views as they are and discards the data.
			switch (viewType) {
			case 0: // grid
				svResult.setVisibility(View.VISIBLE);
				lvResult.setVisibility(View.GONE);
				gvResult.setAdapter(new ProdGridAdapter(getActivity(), data));
				break;
			case 1: // list
				svResult.setVisibility(View.GONE);
				lvResult.setVisibility(View.VISIBLE);
				lvResult.setAdapter(new HomeProdListAdapter(getActivity(), data));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch selects one control, clears the other three, sets the sort and reloads; the
		// three text tabs always sort descending.
		switch (v.getId()) {
		case R.id.tvSortLike:
			tvLike.setSelected(true);
			tvSale.setSelected(false);
			tvNewest.setSelected(false);
			cbPrice.setSelected(false);

			orderField = fieldName[0];
			orderType = "desc";
			getData();
			break;
		case R.id.tvSortSale:
			tvSale.setSelected(true);
			tvLike.setSelected(false);
			tvNewest.setSelected(false);
			cbPrice.setSelected(false);

			orderField = fieldName[1];
			orderType = "desc";
			getData();
			break;
		case R.id.tvSortNewest:
			tvNewest.setSelected(true);
			tvLike.setSelected(false);
			tvSale.setSelected(false);
			cbPrice.setSelected(false);

			orderField = fieldName[2];
			orderType = "desc";
			getData();
			break;
		case R.id.cbSortPrice:
			cbPrice.setSelected(true);
			tvLike.setSelected(false);
			tvSale.setSelected(false);
			tvNewest.setSelected(false);

			// A CheckBox toggles its checked state before its click listener runs. So the first
			// tap on price gives checked and ascending order, and the next tap gives descending.
			// Selected state is set separately from checked state.
			orderField = fieldName[3];
			orderType = cbPrice.isChecked() ? "asc" : "desc";
			getData();
			break;
		default:
			break;
		}
	}
}
