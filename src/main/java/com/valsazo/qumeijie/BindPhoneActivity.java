/*
 * Lets the user attach a phone number to the account passed in the "user" extra. One button asks
 * the server to text a verification code to the typed number. The other posts the number, code and
 * optional share code, and on success saves the updated user locally and closes. Requesting a code
 * disables the code button and starts a background thread that decrements waitTime once a second
 * and posts to mHandler, which repaints the button on the main thread and re-enables it at zero.
 * waitTime and isStarted are shared by that thread, the network callbacks and the lifecycle
 * methods, hence volatile.
 */
package com.valsazo.qumeijie;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.UserInfo;
import com.valsazo.qumeijie.network.request.BindPhoneRequest;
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

public class BindPhoneActivity extends BaseTopActivity implements View.OnClickListener{

	private EditText edPhone, edVCode, edShareCode;
	private Button btnVCode, btnBind;
		
	/**
	 * Deserialized from the launching intent; bindPhone reads its id and, on success, writes the
	 * new number into it before saving.
	 */
	private UserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		initView();
	}
	
	public void initView(){
		initTopBar("绑定手机号");
		
		edPhone = (EditText) findViewById(R.id.edBindPhone);
		edVCode = (EditText) findViewById(R.id.edBindVCode);
		edShareCode = (EditText) findViewById(R.id.edBindShareCode);
		btnVCode = (Button) findViewById(R.id.btnBindVCode);
		btnBind = (Button) findViewById(R.id.btnBind);
		
		btnVCode.setOnClickListener(this);
		btnBind.setOnClickListener(this);
		
		// bindPhone reads userInfo.id, so the launching intent must supply this extra.
		userInfo = (UserInfo) getIntent().getSerializableExtra("user");
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Sets isStarted so a countdown thread started afterwards keeps looping; refreshVCodeBtn
		// overwrites waitTime again before any thread starts.
		waitTime = 60;
		isStarted = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Zeroing waitTime and clearing isStarted ends the countdown loop within one sleep; its
		// final message then restores the label and re-enables the button.
		waitTime = 0;
		isStarted = false;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBindVCode:
			getVCode();
			break;
		case R.id.btnBind:
			// The phone is read at click time and passed in, so the success callback stores
			// exactly the number that was sent.
			bindPhone(edPhone.getText().toString());
			break;

		default:
			break;
		}
	}

	
	
	public void getVCode(){
		// Only emptiness is checked; any non-empty text is sent as login_id.
		if(TextUtils.isEmpty(edPhone.getText())){
			T.showShort(this, "请正确输入手机号码");
			return;
		}
		// The countdown starts before the request is sent, so the button stays locked while the
		// call is in flight.
		refreshVCodeBtn();
		ProgressDialogUtil.showProgressDlg(this, "");
		VCodeRequest req = new VCodeRequest();
		req.login_id = edPhone.getText().toString();
		req.type = "3";
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", req.toJson());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetConstant.URL_GET_VCODE, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				// Anything other than HTTP 200 with a body is dropped silently once the dialog is
				// closed.
				if(resp.statusCode == 200 && resp.result != null){
					Gson gson = new Gson();
					VCodeResponse bean = gson.fromJson(resp.result, VCodeResponse.class);
					if(NetConstant.SUCCEED.equals(bean.status)){
						T.showShort(BindPhoneActivity.this, "验证码已下发到您手机");
					}else{
						// On a server refusal, zeroing waitTime stops the countdown at its next
						// tick, which re-enables the button for a retry.
						waitTime = 0;
						T.showShort(BindPhoneActivity.this, bean.desc);
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError(BindPhoneActivity.this);
			}
		});
		
	}
	
	
	public void bindPhone(final String phone){
		if(TextUtils.isEmpty(phone)){
			T.showShort(this, "请正确输入手机号码");
			return;
		}
		if(TextUtils.isEmpty(edVCode.getText())){
			T.showShort(this, "请填写验证码");
			return;
		}
		ProgressDialogUtil.showProgressDlg(this, "修改中");

		BindPhoneRequest req = new BindPhoneRequest();
		req.user_id = userInfo.id;
		req.user_tel = phone;
		// The share code is optional and is sent as typed, even when empty.
		req.share_id = edShareCode.getText().toString();
		req.code = edVCode.getText().toString();
		
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetConstant.URL_BIND_PHONE, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				if(resp.statusCode == 200 && resp.result != null){
					Gson gson = new Gson();
					BaseResponse bean = gson.fromJson(resp.result, BaseResponse.class);
					// The server's desc is shown whether or not the bind succeeded.
					T.showShort(BindPhoneActivity.this, bean.desc);
					if(NetConstant.SUCCEED.equals(bean.status)){
						// The local copy is updated and persisted only on success, so a failed
						// bind leaves the stored user unchanged.
						userInfo.user_tel = phone;
						UserInfoManager.saveUserInfo(BindPhoneActivity.this, userInfo);
						finish();
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError(BindPhoneActivity.this);
			}
		});
		
		
	}
	
	
	private static final int HANDLER_COUNTDOWN = 0x100;
	/**
	 * Seconds left before another code may be requested; set on the UI thread and decremented by
	 * CountDownRunnable.
	 */
	private volatile int waitTime;
	/**
	 * Gate for the countdown loop, true between onStart and onStop.
	 */
	private volatile boolean isStarted;
	
	private void refreshVCodeBtn(){
		btnVCode.setEnabled(false);
		waitTime = 60;
		// Starting from 60, one tick per second shows 59s, 58s and so on, and the button is
		// re-enabled after about 60 seconds when waitTime reaches 0.
		new Thread(new CountDownRunnable()).start();
		btnVCode.setText(waitTime + "s");
	}
	
	private class CountDownRunnable implements Runnable{
		@Override
		public void run() {
			// Both fields are rechecked every second, so either reaching zero or onStop ends the
			// thread.
			while(waitTime > 0 && isStarted){
				try {
					Thread.sleep(1000);
					waitTime--;
					// Views may only be touched on the main thread, so each tick is handed to
					// mHandler instead of updating the button here.
					mHandler.sendEmptyMessage(HANDLER_COUNTDOWN);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_COUNTDOWN:
				// Any value at or below zero, including -1 after an outside reset, restores the
				// label and re-enables the button.
				if(waitTime > 0){
					btnVCode.setText(waitTime + "s");
				}else{
					btnVCode.setText("获取验证码");
					btnVCode.setEnabled(true);
				}
				break;
			}
		};
	};
	
}
