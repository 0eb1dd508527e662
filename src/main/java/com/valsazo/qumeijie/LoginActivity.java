/*
 * Logs a user in, either with an account and password or through a third-party platform, and saves
 * the returned user through UserInfoManager. The password path checks the form, posts it, and
 * finishes once the server reports success. The third-party path sets loginType, gets an id and a
 * nickname from ShareSDK for WeChat and QQ or from the Alibaba login service for Taobao, and
 * passes them to otherLogin. loginType is state that the click handler, the login request and the
 * response callback all share, and it decides which platform id becomes login_id. ShareSDK results
 * pass through a Handler before otherLogin runs. onActivityResult hands results to the Alibaba
 * callback context so that the Taobao flow can complete.
 */
package com.valsazo.qumeijie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.valsazo.qumeijie.app.QmJConstants;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.UserInfo;
import com.valsazo.qumeijie.network.request.LoginRequest;
import com.valsazo.qumeijie.network.request.OtherLoginRequest;
import com.valsazo.qumeijie.network.response.LoginResponse;
import com.valsazo.qumeijie.util.PreferenceUtils;
import com.valsazo.qumeijie.util.ProgressDialogUtil;
import com.valsazo.qumeijie.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

public class LoginActivity extends Activity implements View.OnClickListener, PlatformActionListener {
	private LinearLayout llBack;
	private Button btnRegist;
	private EditText edAccount;
	private EditText edPwd;
	private Button btnFindPwd;
	private Button btnLogin;
	private Button btnWeChat;
	private Button btnTaobao;
	private Button btnQQ;
	
	/**
	 * Holds the platform of the last third-party button pressed. A later click overwrites it, and
	 * otherLogin reads it both when it builds the request and when it handles the reply.
	 */
	private String loginType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		// 带有 regist 标记时直接跳转到注册界面
		if (getIntent().getBooleanExtra("regist", false)) {
			startActivity(new Intent(LoginActivity.this, RegistActivity.class));
		}
	}
	
	private void initView() {
		llBack = (LinearLayout) findViewById(R.id.llLoginBack);
		btnRegist = (Button) findViewById(R.id.btnLoginRegist);
		edAccount = (EditText) findViewById(R.id.edLoginAccount);
		edPwd = (EditText) findViewById(R.id.edLoginPwd);
		btnFindPwd = (Button) findViewById(R.id.btnLoginFindPwd);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnWeChat = (Button) findViewById(R.id.btnLoginWeChat);
		btnTaobao = (Button) findViewById(R.id.btnLoginTaobao);
		btnQQ = (Button) findViewById(R.id.btnLoginQQ);

		llBack.setOnClickListener(this);
		btnRegist.setOnClickListener(this);
		btnFindPwd.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnWeChat.setOnClickListener(this);
		btnTaobao.setOnClickListener(this);
		btnQQ.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llLoginBack:
			LoginActivity.this.finish();
			break;
		case R.id.btnLoginRegist:
			startActivity(new Intent(LoginActivity.this, RegistActivity.class));
			break;
		case R.id.btnLoginFindPwd:
			startActivity(new Intent(LoginActivity.this,
					FindPwdActivity.class));
			break;
		case R.id.btnLogin:// 登录
			login();
			break;
		case R.id.btnLoginWeChat:
			loginType = QmJConstants.LOGIN_WECHAT;
			authorize(ShareSDK.getPlatform(LoginActivity.this, Wechat.NAME));
			break;
		case R.id.btnLoginTaobao:
			loginType = QmJConstants.LOGIN_TAOBAO;
			authTaobao();
			break;
		case R.id.btnLoginQQ:
			loginType = QmJConstants.LOGIN_QQ;
			authorize(ShareSDK.getPlatform(LoginActivity.this, QQ.NAME));
			break;
		}
	}

	/**
	 * 登录
	 */
	public void login() {
		if (TextUtils.isEmpty(edAccount.getText())
				|| TextUtils.isEmpty(edPwd.getText())) {
			T.showShort(LoginActivity.this, "请填写完整");
		} else {
			// Runs only when both fields are filled in; a 5-character password, for example, is
			// rejected here before any request is made.
			if (edPwd.getText().length() < 6) {
				T.showShort(LoginActivity.this, "请输入6-30位数字或字母");
				return;
			}
			ProgressDialogUtil.showProgressDlg(LoginActivity.this, "登录中");
			LoginRequest req = new LoginRequest();
			req.login_id = edAccount.getText().toString();
			req.password = edPwd.getText().toString();
			RequestParams params = new RequestParams();
			// The whole request goes as one JSON string in the "param" form field, the same
			// convention every request in these screens uses.
			params.addBodyParameter("param", req.toJson());
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, NetConstant.URL_LOGIN,
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> resp) {
							ProgressDialogUtil.dismissProgressDlg();
							// A non-200 status or an empty body only dismisses the dialog, with no
							// message, and the screen stays open.
							if (resp.statusCode == 200 && resp.result != null) {
								LoginResponse bean = new Gson().fromJson(
										resp.result, LoginResponse.class);
								// The server's desc is shown whatever the status, so failure
								// reasons come from the server text.
								T.showShort(LoginActivity.this, bean.desc);
								if (NetConstant.SUCCEED.equals(bean.status)
										&& bean.data != null) {
									// Copies the returned login_id into user_tel before saving.
									// This means a password login is never sent to the
									// phone-binding screen that the third-party path uses.
									bean.data.user_tel = bean.data.login_id;
									UserInfoManager.saveUserInfo(
											LoginActivity.this, bean.data);
									LoginActivity.this.finish();
								}
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							ProgressDialogUtil.dismissProgressDlg();
							T.showNetworkError(LoginActivity.this);
						}
					});
		}
	}

	/**
	 * ShareSDK 授权
	 * 
	 * @param plat
	 */
	public void authorize(Platform plat) {
		// The listener must be set before authorize() so that onComplete, onError and onCancel
		// reach this activity. Cancel and error are ignored, and since no progress dialog is open
		// yet, nothing is left to dismiss.
		plat.setPlatformActionListener(this);
		plat.authorize();
	}
	@Override
	public void onCancel(Platform plat, int action) {
	}
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// Only authorization or user-info results with a valid platform session go on; any other
		// action is dropped.
		if (action == Platform.ACTION_AUTHORIZING
				|| action == Platform.ACTION_USER_INFOR) {// 获取用户资料
			if (plat.isValid()) {
				PlatformDb db = plat.getDb();
				String userId = db.getUserId();
				String nickName = db.getUserName();
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("id", userId);
				bundle.putString("name", nickName);
				msg.setData(bundle);
				// The id and name travel in a Bundle through the handler, so otherLogin runs on
				// the thread that owns the handler rather than inside the SDK callback.
				handler.sendMessage(msg);
			}
		}
	}
	@Override
	public void onError(Platform plat, int action, Throwable throwable) {}

	/**
	 * Created in a field initializer during construction of the activity, so it is bound to the
	 * main looper and handleMessage can show dialogs and toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			String id = data.getString("id");
			String name = data.getString("name");
			otherLogin(id, name);
		};
	};

	/**
	 * 淘宝授权
	 */
	public void authTaobao() {
		LoginService loginService = AlibabaSDK.getService(LoginService.class);
		loginService.showLogin(LoginActivity.this, new LoginCallback() {

			@Override
			public void onSuccess(Session session) {
				// The "taobao_auth" preference records whether the most recent Taobao
				// authorization succeeded: true on success, false on failure or cancel.
				PreferenceUtils.setPrefBoolean(LoginActivity.this,
						"taobao_auth", true);
				String id = session.getUser().id;
				String name = session.getUser().nick;
				otherLogin(id, name);
			}

			@Override
			public void onFailure(int code, String message) {
				PreferenceUtils.setPrefBoolean(LoginActivity.this,
						"taobao_auth", false);
				T.showShort(LoginActivity.this, "授权取消:" + message);
			}
		});
	}

	/**
	 * 三方帐号登录
	 * @param id id号
	 * @param name 昵称
	 */
	public void otherLogin(String id, String name) {
		ProgressDialogUtil.showProgressDlg(LoginActivity.this, "登录中");
		OtherLoginRequest req = new OtherLoginRequest();
		req.login_id = id;
		req.nick_name = name;
		req.type = loginType;
		Log.i("QMJ", req.toJson());
		// The request body is encoded with a UTF-8 charset, so nicknames with non-ASCII characters
		// are encoded as UTF-8.
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, NetConstant.URL_OTHER_LOGIN,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						ProgressDialogUtil.dismissProgressDlg();
						if (resp.statusCode == 200 && resp.result != null) {
							LoginResponse bean = new Gson().fromJson(
									resp.result, LoginResponse.class);
							T.showShort(LoginActivity.this, bean.desc);
							if (NetConstant.SUCCEED.equals(bean.status)
									&& bean.data != null) {
								UserInfo u = bean.data;
								// The server returns a separate id for each platform, and the one
								// that matches loginType becomes login_id; a QQ login, for
								// example, copies qq_id. If loginType matches none of the three,
								// login_id stays as returned.
								if(QmJConstants.LOGIN_QQ.equals(loginType)) {
									u.login_id = u.qq_id;
								} else if(QmJConstants.LOGIN_TAOBAO.equals(loginType)) {
									u.login_id = u.taobao_id;
								} else if(QmJConstants.LOGIN_WECHAT.equals(loginType)) {
									u.login_id = u.weixin_id;
								}
								// 未绑定手机号，先去绑定
								if(TextUtils.isEmpty(u.user_tel)) {
									// The unsaved user goes to the binding screen as an extra, so
									// that screen is responsible for persisting it. A user who
									// already has a phone number is saved here directly.
									Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
									intent.putExtra("user", u);
									startActivity(intent);
								} else {
									UserInfoManager.saveUserInfo(
											LoginActivity.this, u);
								}
								// Finishes in both branches, so after a successful response the
								// login screen is never shown again.
								LoginActivity.this.finish();
							}
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.dismissProgressDlg();
						T.showNetworkError(LoginActivity.this);
					}
				});
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Does not call super. It passes every result to the Alibaba CallbackContext, which is how
		// showLogin's LoginCallback is delivered.
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}
}
