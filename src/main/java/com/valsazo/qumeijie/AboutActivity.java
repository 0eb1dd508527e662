/*
 * Shows the about page. onCreate sets the layout, initView binds the shared top bar and the text
 * view, and getData fetches NetConstant.URL_ABOUT with a GET and renders the returned HTML into
 * tvAbout. A progress dialog covers the request and is dismissed in both callbacks.
 */
package com.valsazo.qumeijie;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.util.ProgressDialogUtil;
import com.valsazo.qumeijie.util.T;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class AboutActivity extends BaseTopActivity {

	private TextView tvAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		initView();
		// Must follow initView, because the success callback writes to tvAbout.
		getData();
	}

	public void initView() {
		initTopBar("关于我们");
		
		tvAbout = (TextView) findViewById(R.id.tvAbout);
	}
	
	public void getData(){
		ProgressDialogUtil.showProgressDlg(this, "加载中");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, NetConstant.URL_ABOUT, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtil.dismissProgressDlg();
				// A null body shows empty text instead of passing null to Html.fromHtml.
				tvAbout.setText(responseInfo.result == null ? "" : Html.fromHtml(responseInfo.result));
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError(AboutActivity.this);
			}
		});
	}

}
