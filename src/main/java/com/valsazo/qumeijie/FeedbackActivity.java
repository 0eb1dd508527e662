/*
 * Collects feedback text and posts it, with the stored user id, to the feedback endpoint. The
 * request is serialized to JSON and sent as a single form field named "param" through xUtils
 * HttpUtils, with a progress dialog shown while the call runs. The server's desc is shown as a
 * toast, and the page closes only when the status equals NetConstant.SUCCEED.
 */
package com.valsazo.qumeijie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.request.FeedbackRequest;
import com.valsazo.qumeijie.network.response.BaseResponse;
import com.valsazo.qumeijie.util.ProgressDialogUtil;
import com.valsazo.qumeijie.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 意见反馈Activity
 */
public class FeedbackActivity extends BaseTopActivity {
	private EditText ed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		initTopBar("意见反馈");
		ed = (EditText) findViewById(R.id.edFeedback);
		findViewById(R.id.btnFeedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit(ed.getText().toString());
			}
		});
	}

	/**
	 * 提交意见反馈
	 */
	public void submit(String content) {
		// Null or empty text stops here with a prompt and sends no request; text made only of
		// spaces is not empty and is sent.
		if (TextUtils.isEmpty(content)) {
			T.showShort(this, "请输入反馈内容");
			return;
		}
		ProgressDialogUtil.showProgressDlg(this, "提交中");
		FeedbackRequest req = new FeedbackRequest();
		req.content = content;
		// With no stored user, this is the id of the empty UserInfo that
		// UserInfoManager.getUserInfo returns.
		req.user_id = UserInfoManager.getUserId(this);
		// The form body is encoded as UTF-8 so non-ASCII feedback text is sent intact.
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());

		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_FEEDBACK, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				// The dialog is dismissed first on both paths, so no reply leaves it showing.
				ProgressDialogUtil.dismissProgressDlg();
				// A non-200 code or a null body ends with no toast and leaves the page open for
				// another try.
				if (resp.statusCode == 200 && resp.result != null) {
					BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
					T.showShort(FeedbackActivity.this, bean.desc);
					// Any other status keeps the typed text in place after its desc has been
					// shown.
					if (NetConstant.SUCCEED.equals(bean.status)) {
						finish();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError(FeedbackActivity.this);
			}
		});
	}
}
