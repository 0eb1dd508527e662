/*
 * Shows one category. A grid of its subcategories is fetched from the server, and below it the
 * embedded SortFragment lists goods, both keyed by the parent id from the intent. Tapping a
 * subcategory opens CategoryDetailActivity with that child's id and name, and the top button
 * scrolls the outer ScrollView back to the start. The grid request and the fragment's load run
 * side by side, and the grid adapter is set only when its response arrives.
 */
package com.valsazo.qumeijie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;

import com.valsazo.qumeijie.adapter.CategoryChildGridAdapter;
import com.valsazo.qumeijie.fragment.SortFragment;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.CategoryChildBean;
import com.valsazo.qumeijie.network.request.ChildCategoryRequest;
import com.valsazo.qumeijie.network.response.ChildCategoryResponse;
import com.valsazo.qumeijie.util.ProgressDialogUtil;
import com.valsazo.qumeijie.util.T;
import com.valsazo.qumeijie.widget.MyGridView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class CategoryChildActivity extends BaseTopActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private ScrollView sv;
	private MyGridView gvCategory;
	private Button btnTop;
	private SortFragment fragment;
	
	private String parentId; // 分类ID
	private String title; // 分类标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_child);
		initData();
		initView();
	}
	
	public void initData(){
		parentId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
	}
	
	
	private void initView() {
		initTopBar(title);
		btnTopRight1.setVisibility(View.GONE);
		btnTopSearch.setVisibility(View.VISIBLE);
		
		gvCategory = (MyGridView) findViewById(R.id.gvCategoryChild);
		sv = (ScrollView) findViewById(R.id.svCategoryChild);
		btnTop = (Button) findViewById(R.id.btnHomeTop);
		
		btnTop.setOnClickListener(this);
		gvCategory.setOnItemClickListener(this);
		
		fragment = (SortFragment) getSupportFragmentManager().findFragmentById(R.id.fCategoryChild);
		// The subcategory request is asynchronous, so the fragment setup below does not wait for
		// it.
		getCategoryList();
		fragment.from = SortFragment.FROM_LIKE;
		fragment.id = parentId;
		fragment.getData();
		
	}

	
	
	public void getCategoryList(){
		ProgressDialogUtil.showProgressDlg(this, "加载中");
		
		ChildCategoryRequest req = new ChildCategoryRequest();
		req.parents_id = parentId;
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", req.toJson());
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetConstant.URL_CHILD_CATEGORY, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError(CategoryChildActivity.this);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				if(resp.statusCode == 200 && resp.result != null){
					Gson gson = new Gson();
					ChildCategoryResponse bean = gson.fromJson(resp.result, ChildCategoryResponse.class);
					// On a non-success status the grid keeps its previous adapter, which on first
					// load means it stays empty, and no message is shown.
					if(NetConstant.SUCCEED.equals(bean.status)){
						gvCategory.setAdapter(new CategoryChildGridAdapter(CategoryChildActivity.this, bean.data));
					}
				}
			}
			
			
		});
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHomeTop:
			// FOCUS_UP scrolls the whole page to its top, bringing the grid back into view.
			sv.fullScroll(ScrollView.FOCUS_UP);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items come from the CategoryChildGridAdapter set in getCategoryList, so each one is a
		// CategoryChildBean.
		CategoryChildBean item = (CategoryChildBean) parent.getItemAtPosition(position);
		Intent it = new Intent(this, CategoryDetailActivity.class);
		// The child's id and name become the id and title extras that CategoryDetailActivity
		// reads.
		it.putExtra("id", item.id);
		it.putExtra("title", item.goods_type_name);
		startActivity(it);
		
	}
	
	
}
