/*
 * Loads the "url" extra in a WebView with JavaScript on, and titles the top bar with the "title"
 * extra or an empty string when that extra is missing.
 */
package com.valsazo.qumeijie;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页Activity：extra "url"为地址，"title"为标题（可无）
 */
public class WebLoadActivity extends BaseTopActivity {
	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_load);

		String title = getIntent().getStringExtra("title");
		initTopBar(title == null ? "" : title);
		wv = (WebView) findViewById(R.id.wvWebLoad);
		wv.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(getIntent().getStringExtra("url"));
	}
}
