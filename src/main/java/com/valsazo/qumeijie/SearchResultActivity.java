/*
 * Shows search results by setting up the SortFragment declared in the layout with the key extra,
 * viewType 1 and FROM_SEARCH. These are all written onto the fragment before getData is called.
 */
package com.valsazo.qumeijie;

import android.os.Bundle;

import com.valsazo.qumeijie.fragment.SortFragment;

public class SearchResultActivity extends BaseTopActivity {

	private SortFragment fragment;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);

		initView();
	}

	private void initView() {
		initTopBar("搜索结果");
		fragment = (SortFragment) getSupportFragmentManager().findFragmentById(R.id.fSearchResult);
		key = getIntent().getStringExtra("key");
		fragment.key = key;
		fragment.viewType = 1;
		fragment.from = SortFragment.FROM_SEARCH;
		fragment.getData();
	}
}
