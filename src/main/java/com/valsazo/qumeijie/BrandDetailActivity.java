/*
 * Shows the goods of one brand. The brand id, name and end date come from the launching intent,
 * and the date fills a label. The layout's SortFragment is switched to brand mode and told to
 * load. initData must run before initView, which passes brandId and endDate on.
 */
package com.valsazo.qumeijie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsazo.qumeijie.fragment.SortFragment;

public class BrandDetailActivity extends BaseTopActivity {
	
	private SortFragment fragment;
	
	private TextView tvEndDate;
	
	private String brandId;
	private String endDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_detail);
		initData();
		initView();
	}
	
	public void initData(){
		Intent data = getIntent();
		brandId = data.getStringExtra("brandId");
		endDate = data.getStringExtra("endDate");
	}
	
	
	private void initView() {
		initTopBar(getIntent().getStringExtra("brandName"));
		btnTopRight1.setVisibility(View.VISIBLE);
		tvEndDate = (TextView) findViewById(R.id.tvBrandDetailEndDate);
		tvEndDate.setText(endDate);
		
		fragment = (SortFragment) getSupportFragmentManager().findFragmentById(R.id.fBrandDetail);
		fragment.tvNewest.setVisibility(View.GONE);
		fragment.from = SortFragment.FROM_BRAND;
		fragment.id = brandId;
		// getData is called last so the request sees from and id already set.
		fragment.getData();
		
	}
	
}
