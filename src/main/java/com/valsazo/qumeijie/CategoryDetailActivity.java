/*
 * Lists the goods of one category. It reads the id and title extras set by CategoryChildActivity,
 * titles the bar, and drives the layout's SortFragment in category mode. viewType, from and id are
 * all set before getData so the first load uses them.
 */
package com.valsazo.qumeijie;

import android.os.Bundle;
import android.view.View;

import com.valsazo.qumeijie.fragment.SortFragment;

public class CategoryDetailActivity extends BaseTopActivity {
	
	private SortFragment fragment;
	
	private String parentId; // 分类ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_detail);
		initData();
		initView();
	}
	
	public void initData(){
		parentId = getIntent().getStringExtra("id");
	}
	
	
	private void initView() {
		initTopBar(getIntent().getStringExtra("title"));
		btnTopRight1.setVisibility(View.GONE);
		btnTopSearch.setVisibility(View.VISIBLE);
	
		fragment = (SortFragment) getSupportFragmentManager().findFragmentById(R.id.fCategoryDetail);
		fragment.viewType = 1;
		fragment.from = SortFragment.FROM_CATEGORY;
		fragment.id = parentId;
		fragment.getData();
	}
	
}
