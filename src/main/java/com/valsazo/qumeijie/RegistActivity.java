/*
 * Registration screen: the user enters a phone account, asks for a verification code, then submits
 * account, code, password and an optional share code. Both requests post one JSON form field named
 * param and parse the reply with Gson, checking status against NetConstant.SUCCEED. Asking for a
 * code disables the code button and starts a background thread that lowers waitTime once a second
 * and posts to mHandler. mHandler redraws the button on the main thread and re-enables it at zero.
 * waitTime and isStarted are volatile because that thread, the HTTP callbacks and the lifecycle
 * methods all share them.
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
import com.valsazo.qumeijie.network.request.RegistRequest;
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

public class RegistActivity extends BaseTopActivity implements View.OnClickListener {

	/** 倒计时更新Button文本的Handler标记 */
	private static final int HANDLER_COUNTDOWN = 0x100;
	private EditText edAccount, edVCode, edPwd, edShareCode;
	private Button btnVCode, btnRegist;
	/** 验证码倒数计时, 单位秒 */
	private volatile int waitTime;
	/** 页面是否处于前台, 倒计时线程据此决定是否继续 */
	private volatile boolean isStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		
		initView();
	}

	private void initView() {
		initTopBar("注册");
		// The right-side and search buttons of the inherited top bar are hidden on this screen.
		btnTopRight1.setVisibility(View.GONE);
		btnTopSearch.setVisibility(View.GONE);
		
		edAccount = (EditText) findViewById(R.id.edRegistAccount);
		edVCode = (EditText) findViewById(R.id.edRegistVCode);
		btnVCode = (Button) findViewById(R.id.btnRegistVCode);
		edPwd = (EditText) findViewById(R.id.edRegistPwd);
		edShareCode = (EditText) findViewById(R.id.edRegistShareCode);
		btnRegist = (Button) findViewById(R.id.btnRegist);
		
		btnVCode.setOnClickListener(this);
		btnRegist.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Marks the page as visible and resets the start value; the countdown loop checks
		// isStarted on every pass, so it must be true before a thread is started.
		waitTime = 60;
		isStarted = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Zeroing waitTime and clearing isStarted both end the countdown loop within one sleep, so
		// no thread keeps posting to mHandler while the page is hidden.
		waitTime = 0;
		isStarted = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegistVCode:
			getVCode();
			break;
		case R.id.btnRegist:
			register();
			break;
		default:
			break;
		}
	}

	public void getVCode() {
		// Only emptiness is checked; any non-empty text is sent as login_id.
		if (TextUtils.isEmpty(edAccount.getText())) {
			T.showShort(this, "请正确输入手机号码");
		} else {
			// The countdown starts before the request is sent, so the button is already disabled
			// while the request is in flight.
			refreshVCodeBtn();
			ProgressDialogUtil.showProgressDlg(this, "");
			VCodeRequest req = new VCodeRequest();
			req.login_id = edAccount.getText().toString();
			req.type = "1";
			
			RequestParams params = new RequestParams();
			// The whole request object travels as one JSON string in the form field param.
			params.addBodyParameter("param", req.toJson());
			new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_GET_VCODE, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					ProgressDialogUtil.dismissProgressDlg();
					T.showNetworkError(RegistActivity.this);
				}

				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					ProgressDialogUtil.dismissProgressDlg();
					// A non-200 reply or a null body only dismisses the dialog.
					if (resp.statusCode == 200 && resp.result != null) {
						VCodeResponse bean = new Gson().fromJson(resp.result, VCodeResponse.class);
						if (NetConstant.SUCCEED.equals(bean.status)) {
							T.showShort(RegistActivity.this, "验证码已下发到您手机" );
						} else {
							// Ends the countdown early: the thread, mid-sleep, lowers 0 to -1 and
							// posts once more, and the handler sees a value not above 0, restores
							// the label and re-enables the button.
							waitTime = 0;
							T.showShort(RegistActivity.this, bean.desc);
						}
					}
				}
			});
		}
	}
	
	public void register() {
		// Account, code and password are required; an empty share code is sent as an empty string.
		if (TextUtils.isEmpty(edAccount.getText()) || TextUtils.isEmpty(edVCode.getText())
				|| TextUtils.isEmpty(edPwd.getText())) {
			T.showShort(this, "请填写完整");
		} else if (edPwd.getText().length() < 6) {
			T.showShort(this, "请输入6-30位数字或字母");
		} else {
			ProgressDialogUtil.showProgressDlg(this, "注册中");
			RegistRequest req = new RegistRequest();
			req.login_id = edAccount.getText().toString();
			req.password = edPwd.getText().toString();
			req.share_id = edShareCode.getText().toString();
			req.code = edVCode.getText().toString();
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("param", req.toJson());
			new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_REGISTER, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					ProgressDialogUtil.dismissProgressDlg();
					T.showNetworkError(RegistActivity.this);
				}

				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					ProgressDialogUtil.dismissProgressDlg();
					if (resp.statusCode == 200 && resp.result != null) {
						BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
						// The server's desc is shown whatever the status; only a SUCCEED status
						// closes the screen.
						T.showShort(RegistActivity.this, bean.desc);
						if (NetConstant.SUCCEED.equals(bean.status)) {
							finish();
						}
					}
				}
			});
		}
	}

	/**
	 * 刷新验证码按钮,重新计时，并设置按钮状态
	 */
	private void refreshVCodeBtn() {
		// Disabling the button first keeps a second tap from starting another countdown thread
		// while one is running.
		btnVCode.setEnabled(false);
		waitTime = 60;
		new Thread(new CountDownRunnable()).start();
		// The first label is set here directly; the thread's first post comes one second later,
		// when the button shows 59s.
		btnVCode.setText(waitTime + "s");
	}
	
	/**
	 * Runs on a plain background thread and never touches views; each tick goes through mHandler.
	 */
	private class CountDownRunnable implements Runnable {
		
		@Override
		public void run() {
			// Stops when waitTime reaches 0, which takes 60 ticks from a fresh start, or when
			// onStop clears isStarted.
			while (waitTime > 0 && isStarted) {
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
	
	/**
	 * Created as a field while the activity is built on the main thread, so its messages are
	 * handled on that thread, where the button may be changed.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			/** 倒计时中 */
			case HANDLER_COUNTDOWN:
				// A positive value shows the seconds left; 0 or below restores the label and
				// enables the button, which ends the cycle begun in refreshVCodeBtn.
				if (waitTime > 0) {
					btnVCode.setText(waitTime + "s");
				} else {
					btnVCode.setText("获取验证码" );
					btnVCode.setEnabled(true);
				}
				break;
				
			default:
				break;
			}
		}
	};
}
