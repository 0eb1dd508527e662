/*
 * Search entry screen: it loads hot keywords into a flow layout once when created and reloads the
 * user's search history every time it starts. Hot keywords, history rows and typed text all lead
 * to search(), which rejects empty keys and passes the key on as the extra "key". Every request
 * posts one JSON form field named param and is decoded with Gson. Hot keys and history both use
 * HotKeyResponse, so the history adapter holds HotKeyResponse.HotKey items. Clearing history asks
 * the server first and empties the adapter's list only after a SUCCEED status.
 */
package com.valsazo.qumeijie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valsazo.qumeijie.adapter.SearchLogListAdapter;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.request.ClearSearchLogRequest;
import com.valsazo.qumeijie.network.request.HotKeyRequest;
import com.valsazo.qumeijie.network.request.SearchLogRequest;
import com.valsazo.qumeijie.network.response.BaseResponse;
import com.valsazo.qumeijie.network.response.HotKeyResponse;
import com.valsazo.qumeijie.util.BitmapTool;
import com.valsazo.qumeijie.util.ProgressDialogUtil;
import com.valsazo.qumeijie.util.T;
import com.valsazo.qumeijie.widget.XCFlowLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private LinearLayout llBack;
	private EditText edKey;
	private Button btnSearch, btnClear;
	private XCFlowLayout flHot;
	private ListView lvLog;
	private SearchLogListAdapter logAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		initView();

		// Hot keys load once per creation; the history is loaded in onStart instead, so it is
		// fetched again each time the screen comes back.
		getHotKey();
	}

	private void initView() {
		llBack = (LinearLayout) findViewById(R.id.llSearchBack);
		edKey = (EditText) findViewById(R.id.edSearchKey);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		flHot = (XCFlowLayout) findViewById(R.id.flSearchHot);
		lvLog = (ListView) findViewById(R.id.lvSearchLog);
		btnClear = (Button) findViewById(R.id.btnSearchLogClear);

		llBack.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		lvLog.setOnItemClickListener(this);
	}

	public void getHotKey() {
		HotKeyRequest req = new HotKeyRequest();
		// The keyword set requested depends on the stored user sex.
		req.sex = UserInfoManager.getUserSex(this);
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_HOT_KEY, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// Only a failed hot-key load reports a network error; a failed history load does
				// nothing.
				T.showNetworkError(SearchActivity.this);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				if (resp.statusCode == 200 && resp.result != null) {
					HotKeyResponse bean = new Gson().fromJson(resp.result, HotKeyResponse.class);
					if (NetConstant.SUCCEED.equals(bean.status)) {
						updateHotKeyView(bean.data);
					}
				}
			}
		});
	}

	public void updateHotKeyView(List<HotKeyResponse.HotKey> data) {
		// Null or empty data returns before flHot is made visible, so no empty hot area is shown.
		if (data == null || data.size() <= 0) {
			return;
		}
		// One params object is shared by every button: the width wraps the text, the height is
		// 30dp converted to pixels, and the left and top margins are 20 raw pixels.
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BitmapTool.dp2px(this, 30));
		lp.leftMargin = 20;
		lp.topMargin = 20;
		for (int i = 0; i < data.size(); i++) {
			// Each button is inflated from btn_gray with no parent, so its size and margins come
			// only from lp.
			Button btn = (Button) LayoutInflater.from(this).inflate(R.layout.btn_gray, null);
			btn.setText(data.get(i).search_key);
			// Each listener captures its own keyword, so a tap searches exactly the text shown on
			// that button.
			btn.setOnClickListener(new OnHotClickListener(data.get(i).search_key) );
			flHot.addView(btn, lp);
		}
		flHot.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 获取搜索日志
	 */
	public void getSearchLog() {
		SearchLogRequest req = new SearchLogRequest();
		req.user_id = UserInfoManager.getUserId(this);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_SEARCH_LOG, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				if (resp.statusCode == 200 && resp.result != null) {
					HotKeyResponse bean = new Gson().fromJson(resp.result, HotKeyResponse.class);
					// The adapter and clear button are set only for a non-empty list; an empty or
					// failed reply leaves any earlier list and button as they were.
					if (NetConstant.SUCCEED.equals(bean.status) && bean.data != null && bean.data.size() > 0) {
						// A new adapter replaces the old one on every successful reload.
						logAdapter = new SearchLogListAdapter(SearchActivity.this, bean.data);
						lvLog.setAdapter(logAdapter);
						btnClear.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		getSearchLog();
	}
	
	private class OnHotClickListener implements View.OnClickListener {

		private String hotKey;

		public OnHotClickListener(String hotKey) {
			super();
			this.hotKey = hotKey;
		}

		@Override
		public void onClick(View v) {
			search(hotKey);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llSearchBack:
			finish();
			break;
		case R.id.btnSearch:
			search(edKey.getText().toString());
			break;
		case R.id.btnSearchLogClear:
			clearLog();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds because getSearchLog hands the HotKeyResponse data to the adapter.
		HotKeyResponse.HotKey item = (HotKeyResponse.HotKey) parent.getItemAtPosition(position);
		search(item.search_key);
	}

	/**
	 * 进入搜索结果列表
	 * 
	 * @param key
	 *            搜索关键词
	 */
	public void search(String key) {
		// Null or empty keys stop here; whitespace-only text passes, since only the length is
		// tested.
		if (TextUtils.isEmpty(key)) {
			T.showShort(this, "关键词为空");
		} else {
			Intent it = new Intent(this, SearchResultActivity.class);
			// SearchResultActivity reads this same extra name to get the keyword.
			it.putExtra("key", key);
			startActivity(it);
		}
	}

	/**
	 * 清空搜索日志
	 */
	public void clearLog() {
		ProgressDialogUtil.showProgressDlg(this, "");
		ClearSearchLogRequest req = new ClearSearchLogRequest();
		req.user_id = UserInfoManager.getUserId(this);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_CLEAR_SEARCH_LOG, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				if (resp.statusCode == 200 && resp.result != null) {
					BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
					// The server's desc is shown whatever the status.
					T.showShort(SearchActivity.this, bean.desc);
					if (NetConstant.SUCCEED.equals(bean.status)) {
						// The list is emptied in place and the adapter is notified, so the rows
						// clear without another request; the clear button stays visible.
						logAdapter.getmData().clear();
						logAdapter.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError(SearchActivity.this);
			}
		});
	}
}
