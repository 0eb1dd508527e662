/*
 * Resets a forgotten password with two server calls: one asks for a verification code for the
 * entered phone number, the other posts the number, code and new password. Requesting a code
 * starts a background thread that lowers waitTime once per second and posts a message to mHandler.
 * The handler updates the button label on the main thread and re-enables the button when the count
 * reaches zero. waitTime and isStarted are volatile because both threads read and write them.
 * onStop clears both so the thread's loop ends.
 */
package com.valsazo.qumeijie;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.request.ResetPwdRequest;
import com.valsazo.qumeijie.network.request.VCodeRequest;
import com.valsazo.qumeijie.network.response.BaseResponse;
import com.valsazo.qumeijie.network.response.VCodeResponse;
import com.valsazo.qumeijie.util.ProgressDialogUtil;
import com.valsazo.qumeijie.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class FindPwdActivity extends BaseTopActivity implements View.OnClickListener{
	
	private static final int HANDLER_COUNTDOWN = 0x100;
	
	private EditText edAccount;				//手机号
	private EditText edVCode;				//验证码
	private Button btnVCode;				//获取验证码
	private EditText edPwd1;				//密码
	private EditText edPwd2;				//确认密码
	private Button btnOK;					//确认
	
	/**
	 * Seconds left before another code may be requested. The UI thread sets it to 60 or clears it
	 * to 0 (failed reply, onStop), and the countdown thread decrements it.
	 */
	private volatile int waitTime;			//验证码还需要等待的时间
	/**
	 * Loop condition for the countdown thread; onStart sets it true, so a thread started while the
	 * screen is visible keeps running.
	 */
	private volatile boolean isStarted;		//是否处于倒计时状态
	//定义handler主要是用于倒计时的计算统计
	private Handler mHandler = new Handler () {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case HANDLER_COUNTDOWN:
				// If a failed reply or onStop zeroes waitTime during a sleep, the thread still
				// decrements once (to -1) and sends one last message, so this else branch still
				// restores and re-enables the button.
				if(waitTime > 0) {
					btnVCode.setText(waitTime + "s");
				} else {	//倒计时结束
					btnVCode.setText("获取验证码");
					btnVCode.setEnabled(true);
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		initView();
	}
	
	private void initView() {
		initTopBar("找回密码");
		btnTopRight1.setVisibility(View.GONE);
		btnTopSearch.setVisibility(View.GONE);
		edAccount = (EditText) findViewById(R.id.edFindPwdAccount);
		edVCode = (EditText) findViewById(R.id.edFindPwdVCode);
		btnVCode = (Button) findViewById(R.id.btnFindPwdVCode);
		edPwd1 = (EditText) findViewById(R.id.edFindPwd1);
		edPwd2 = (EditText) findViewById(R.id.edFindPwd2);
		btnOK = (Button) findViewById(R.id.btnFindPwdOK);
		btnVCode.setOnClickListener(this);
		btnOK.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only resets the counters; no countdown thread is started here.
		waitTime = 60;
		isStarted = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Zeroing both ends the countdown thread after at most one more tick.
		waitTime = 0;
		isStarted = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFindPwdVCode:
			getVCode();
			break;
		case R.id.btnFindPwdOK:
			resetPwd();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	public void getVCode() {
		// Only emptiness is checked here, not the number's length.
		if(TextUtils.isEmpty(edAccount.getText())) {
			T.showShort(FindPwdActivity.this, "请正确输入手机号码");
			return;
		}
		// The countdown starts before the request is sent. A failed status zeroes waitTime to end
		// it early, while a network failure leaves it running for the full 60 seconds.
		refreshVCodeBtn();
		ProgressDialogUtil.showProgressDlg(FindPwdActivity.this, "");
		VCodeRequest req = new VCodeRequest();
		req.login_id = edAccount.getText().toString();
		req.type = "2";
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_GET_VCODE, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtil.dismissProgressDlg();
				if(responseInfo.statusCode == 200 && responseInfo.result != null) {
					VCodeResponse bean = new Gson().fromJson(responseInfo.result, VCodeResponse.class);
					if(NetConstant.SUCCEED.equals(bean.status)) {
						T.showShort(FindPwdActivity.this, "验证码已下发到您手机");
					} else {
						waitTime = 0;
						T.showShort(FindPwdActivity.this, bean.desc);
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError(FindPwdActivity.this);
			}
		});
	}
	
	/**
	 * 重置密码
	 */
	public void resetPwd() {
		if(TextUtils.isEmpty(edAccount.getText()) ||
		   TextUtils.isEmpty(edVCode.getText()) ||
		   TextUtils.isEmpty(edPwd1.getText())) {
			T.showShort(FindPwdActivity.this, "请填写完整");
			return;
		}
		// Only the six-character minimum is checked here.
		if(edPwd1.getText().length() < 6) {
			T.showShort(FindPwdActivity.this, "请输入6-30位数字或字母");
			return;
		}
		// An empty edPwd2 is caught here too, since edPwd1 is already known to be non-empty.
		if(!edPwd1.getText().toString().equals(edPwd2.getText().toString())) {
			T.showShort(FindPwdActivity.this, "两次输入密码不一致，请重新输入");
			return;
		}
		ProgressDialogUtil.showProgressDlg(FindPwdActivity.this, "重置中");
		ResetPwdRequest req = new ResetPwdRequest();
		req.login_id = edAccount.getText().toString();
		req.password = edPwd1.getText().toString();
		req.code = edVCode.getText().toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_RESET_PWD, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtil.dismissProgressDlg();
				if(responseInfo.statusCode == 200 && responseInfo.result != null) {
					BaseResponse bean = new Gson().fromJson(responseInfo.result, BaseResponse.class);
					// The server's desc text is shown for both success and failure; the activity
					// closes only on success.
					T.showShort(FindPwdActivity.this, bean.desc);
					if(NetConstant.SUCCEED.equals(bean.status)) {
						finish();
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError(FindPwdActivity.this);
			}
		});
	}
	
	/**
	 * 开启线程 刷新验证码计时
	 */
	private void refreshVCodeBtn() {
		// The button is disabled before the thread starts, so it cannot be tapped again during the
		// countdown.
		btnVCode.setEnabled(false);
		waitTime = 60;
		Thread countDownThread = new Thread(new CountDownRunnable());
		countDownThread.start();
		// The label is set at once because the first handler message arrives only after a
		// one-second sleep, so the user sees "60s" and then "59s".
		btnVCode.setText(waitTime + "s");
	}
	
	
	//获取验证码按钮倒计时
	private class CountDownRunnable implements Runnable {
		
		@Override
		public void run() {
			// waitTime and isStarted are checked only between sleeps, so a stop request takes
			// effect after the current tick.
			while(waitTime > 0 && isStarted) {	//Activity停止后结束倒计时
				try {
					Thread.sleep(1000);
					waitTime--;
					mHandler.sendEmptyMessage(HANDLER_COUNTDOWN);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
