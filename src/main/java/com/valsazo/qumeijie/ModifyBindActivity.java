/*
 * Shows three check boxes for whether the saved user profile has a QQ, WeChat or Taobao id, and
 * lets the user add or remove each of those bindings. Tapping a box removes a binding by posting
 * an empty value for its field, or adds one by first getting a user id from a third party:
 * ShareSDK for QQ and WeChat, the Alibaba login service for Taobao. The tag field records which
 * box started a ShareSDK authorization, so the main-thread handler knows which field to submit.
 * After every outcome the boxes are rebuilt from the saved profile by updateView, so a box stays
 * changed only when the server confirmed the change and the local copy was saved.
 */
package com.valsazo.qumeijie;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.UserInfo;
import com.valsazo.qumeijie.network.request.UpdateUserInfoRequest;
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

import java.util.HashMap;

/**
 * 修改绑定Activity
 */
public class ModifyBindActivity extends BaseTopActivity implements View.OnClickListener, PlatformActionListener {
	// 选择框
	private CheckBox cbQQ, cbWX, cbTB;
	// 功能标识 1-QQ  2-微信 3-淘宝
	private int tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_bind);

		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		initTopBar("绑定设置");
		cbQQ = (CheckBox) findViewById(R.id.cbBindQQ);
		cbWX = (CheckBox) findViewById(R.id.cbBindWX);
		cbTB = (CheckBox) findViewById(R.id.cbBindTB);
		
		updateView();
	}
	
	/**
	 * 更新视图
	 */
	public void updateView(){
		// Box states come only from the stored profile: a null or empty id means unbound. This
		// method is called after every request, cancel or error to undo the toggle the check box
		// applied to itself.
		UserInfo userInfo = UserInfoManager.getUserInfo(this);
		// 更新视图
		cbQQ.setChecked(!TextUtils.isEmpty(userInfo.qq_id));
		cbWX.setChecked(!TextUtils.isEmpty(userInfo.weixin_id));
		cbTB.setChecked(!TextUtils.isEmpty(userInfo.taobao_id));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 添加事件
		cbQQ.setOnClickListener(this);
		cbWX.setOnClickListener(this);
		cbTB.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The check box has already toggled itself by the time onClick runs, so the choice to bind
		// or unbind is made from the saved id and not from the box's new state.
		UserInfo userInfo = UserInfoManager.getUserInfo(this);
		Platform platform;
		switch (v.getId()) {
		case R.id.cbBindQQ: // qq
			// The field tag outlives this call: the handler reads it when the asynchronous
			// ShareSDK result arrives, to pick the field name.
			tag = 1;
			if (TextUtils.isEmpty(userInfo.qq_id)) {
				// qq id为空则添加绑定
				platform = ShareSDK.getPlatform(ModifyBindActivity.this, QQ.NAME);
				platform.setPlatformActionListener(ModifyBindActivity.this);
				// authorize returns at once; the outcome comes back later through this activity's
				// onComplete, onCancel or onError.
				platform.authorize();
			} else
				// 否则删除绑定
				modifyUserInfo(1, "qq_id", "");
			break;

		case R.id.cbBindWX: // 微信
			tag = 2;
			if (TextUtils.isEmpty(userInfo.weixin_id)) {
				// 微信 id为空则添加绑定
				platform = ShareSDK.getPlatform(ModifyBindActivity.this, Wechat.NAME);
				platform.setPlatformActionListener(ModifyBindActivity.this);
				platform.authorize();
			} else
				// 否则删除绑定
				modifyUserInfo(2, "weixin_id", "");
			break;

		case R.id.cbBindTB: // 淘宝
			tag = 3;
			if (TextUtils.isEmpty(userInfo.taobao_id)) {
				// 淘宝 id为空则添加绑定
				authTaobao();
			} else
				// 否则删除绑定
				modifyUserInfo(3, "taobao_id", "");
			break;

		default:
			break;
		}
	}

	/**
	 * 授权淘宝
	 */
	public void authTaobao() {
		LoginService loginService = AlibabaSDK.getService(LoginService.class);
		loginService.showLogin(this, new LoginCallback() {
			@Override
			public void onSuccess(Session session) {
				// 添加绑定的帐号
				modifyUserInfo(3, "taobao_id", session.getUser().id);
			}

			@Override
			public void onFailure(int i, String s) {
				// 添加失败则更新视图
				updateView();
			}
		});
	}

	/**
	 * 修改个人信息
	 * 
	 * @param tag
	 *            标示当前修改的是哪个框
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public void modifyUserInfo(final int tag, final String key, final String value) {
		ProgressDialogUtil.showProgressDlg(this, "修改中");
		// 设置参数
		UpdateUserInfoRequest req = new UpdateUserInfoRequest();
		// The numeric user id is turned into a string by concatenation.
		req.user_id = UserInfoManager.getUserId(this) + "";
		req.fieldName = key;
		req.fieldNameValue = value;
		RequestParams params = new RequestParams("utf-8");
		// The whole request is serialized to JSON and sent as a single "param" body field.
		params.addBodyParameter("param", req.toJson());

		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_UPDATE_USER, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				// A non-200 status or an empty body shows no message, but still falls through to
				// updateView, which resets the box.
				if (resp.statusCode == 200 && resp.result != null) {
					BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
					T.showShort(ModifyBindActivity.this, bean.desc);
					// Only a SUCCEED status changes local data. For example, unbinding WeChat sets
					// weixin_id to "" and unchecks cbWX.
					if (NetConstant.SUCCEED.equals(bean.status)) {
						// 修改成功则更改内存和sp中的数据
						UserInfo userInfo = UserInfoManager.getUserInfo(ModifyBindActivity.this);
						// This tag is the method parameter, which shadows the field, so each
						// request updates the field it was started for.
						switch (tag) {
						case 1:// qq
							userInfo.qq_id = value;
							cbQQ.setChecked(!TextUtils.isEmpty(userInfo.qq_id));
							break;
						case 2:// 微信
							userInfo.weixin_id = value;
							cbWX.setChecked(!TextUtils.isEmpty(userInfo.weixin_id));
							break;
						case 3:// 淘宝
							userInfo.taobao_id = value;
							cbTB.setChecked(!TextUtils.isEmpty(userInfo.taobao_id));
							break;
						default:
							break;
						}
						// The profile is persisted before updateView rereads it, so the box and
						// the saved state agree.
						UserInfoManager.saveUserInfo(ModifyBindActivity.this, userInfo);
					}
				}
				// 选择框与保存的绑定一致, 未修改成功则恢复
				updateView();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError(ModifyBindActivity.this);
				// A network failure leaves the profile untouched, and updateView undoes the click.
				updateView();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is passed to the Alibaba SDK's CallbackContext; nothing else here
		// handles it.
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}

	// 第三方回调不在主线程, 在主线程中恢复选择框
	private Runnable restoreView = new Runnable() {
		@Override
		public void run() {
			updateView();
		}
	};

	@Override
	public void onCancel(Platform platform, int action) {
		// A cancelled authorization changes nothing, so only the boxes are restored.
		runOnUiThread(restoreView);
	}

	// 第三方授权完成后在主线程中提交绑定
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This handler is created in a field initializer on the thread that builds the
			// activity, so the network request starts there even when onComplete runs on another
			// thread.
			Bundle b = msg.getData();
			// Only tags 1 and 2 are handled, because the Taobao binding never goes through
			// ShareSDK.
			if (tag == 1) {
				modifyUserInfo(1, "qq_id", b.getString("id"));
			} else if (tag == 2) {
				modifyUserInfo(2, "weixin_id", b.getString("id"));
			}
		};
	};

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// The authorized platform user id is passed to the handler under the "id" key.
		Message msg = new Message();
		Bundle b = new Bundle();
		// 获取用户ID
		b.putString("id", platform.getDb().getUserId());
		msg.setData(b);
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// An authorization error is handled like a cancel: no request is made, and the boxes are
		// reset.
		runOnUiThread(restoreView);
	}
}
