/*
 * Changes the password after local checks: all three fields must be filled, the old password must
 * equal the locally stored one, the new one must be at least six characters, and both new entries
 * must match. It then posts login_id with the new and old passwords to the modify-password URL. On
 * success it stores the new password in the saved profile and closes.
 */
package com.valsazo.qumeijie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.UserInfo;
import com.valsazo.qumeijie.network.request.ModifyPwdRequest;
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
 * 修改密码Activity
 */
public class ModifyPwdActivity extends BaseTopActivity {
	// 输入框
	private EditText edOldPwd, edNewPwd1, edNewPwd2;
	// 确定按钮
	private Button btnModify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);

		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		initTopBar("修改密码");
		edOldPwd = (EditText) findViewById(R.id.edModifyPwdOld);
		edNewPwd1 = (EditText) findViewById(R.id.edModifyPwdNew1);
		edNewPwd2 = (EditText) findViewById(R.id.edModifyPwdNew2);
		btnModify = (Button) findViewById(R.id.btnModifyPwd);

		btnModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modify();
			}
		});
	}

	/**
	 * 修改密码
	 */
	public void modify() {
		// 判断输入框是否有空
		if (TextUtils.isEmpty(edOldPwd.getText()) || TextUtils.isEmpty(edNewPwd1.getText())
				|| TextUtils.isEmpty(edNewPwd2.getText())) {
			// TextUtils.isEmpty takes the CharSequence directly, so nothing needs converting to
			// String for this check.
			T.showShort(this, "请填写完整");
		} else {
			// 判断原密码输入是否正确
			if (!edOldPwd.getText().toString().equals(UserInfoManager.getUserPwd(this))) {
				T.showShort(this, "原密码错误");
				// 判断新密码长度
			} else if (edNewPwd1.getText().length() < 6) {
				T.showShort(this, "密码长度小于6位");
				// 判断新密码输入是否一致
			} else if (!edNewPwd1.getText().toString().equals(edNewPwd2.getText().toString())) {
				T.showShort(this, "新密码输入不一致");
			} else {
				// 校验通过

				ProgressDialogUtil.showProgressDlg(this, "修改中");

				// 设置模型
				ModifyPwdRequest req = new ModifyPwdRequest();
				UserInfo u = UserInfoManager.getUserInfo(this);
				// The login id comes from the saved profile rather than from any input on this
				// screen.
				req.login_id = u.login_id;
				req.password = edNewPwd1.getText().toString();
				req.old_password = edOldPwd.getText().toString();

				// 设置请求参数
				RequestParams params = new RequestParams();
				params.addBodyParameter("param", req.toJson());

				// 发起请求
				new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_MODIFY_PWD, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						ProgressDialogUtil.dismissProgressDlg();
						if (resp.statusCode == 200 && resp.result != null) {
							BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
							T.showShort(ModifyPwdActivity.this, bean.desc);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								UserInfo user = UserInfoManager.getUserInfo(ModifyPwdActivity.this);
								// The new password is read again from the field when the response
								// arrives, not captured when the request was sent.
								user.password = edNewPwd1.getText().toString();
								UserInfoManager.saveUserInfo(ModifyPwdActivity.this, user);
								// The activity closes only on success; any other status leaves the
								// fields in place after the message.
								finish();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtil.dismissProgressDlg();
						T.showNetworkError(ModifyPwdActivity.this);
					}
				});
			}
		}

	}

}
