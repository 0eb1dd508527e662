/*
 * Base class for screens with the common top bar. It forwards onPause and onResume to
 * JPushInterface for every subclass. initTopBar, which a subclass calls after setContentView,
 * binds the bar's back, home and search controls. The layout must contain all four ids, otherwise
 * findViewById returns null and setText or setOnClickListener throws.
 */
package com.valsazo.qumeijie;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

public class BaseTopActivity extends FragmentActivity{
	
	protected LinearLayout llTopBack;
	protected TextView tvTopTitle;
	protected Button btnTopRight1,btnTopSearch;

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this); // 极光推送-暂停
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this); // 极光推送-继续
	}

	/**
	 * 初始化通用的topbar
	 * @param title 标题
	 */
	protected void initTopBar(String title){
		llTopBack = (LinearLayout) findViewById(R.id.llTopBack);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		btnTopRight1 = (Button) findViewById(R.id.btnTopRight1);
		btnTopSearch = (Button) findViewById(R.id.btnTopSearch);
		
		tvTopTitle.setText(title);
		
		llTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnTopRight1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens MainActivity with the boolean extra home set to true and finishes this
				// screen, so it is not left behind the main screen.
				Intent it = new Intent(BaseTopActivity.this,MainActivity.class);
				it.putExtra("home", true);
				startActivity(it);
				finish();
			}
		});
		
		btnTopSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens SearchActivity without finishing this screen, so pressing back returns
				// here.
				startActivity(new Intent(BaseTopActivity.this, SearchActivity.class));
			}
		});
	}
}
