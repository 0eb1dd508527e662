/*
 * Lets the user change their nickname. A non-empty entry is posted as an update of the nick_name
 * field to the user-update URL. Only when the server reports success is the nickname written into
 * the saved profile and the screen closed.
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

/**
 * 修改昵称Activity
 */
public class ModifyNickActivity extends BaseTopActivity {
	private EditText ed;
	private Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nick);

		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		initTopBar("修改昵称");
		ed = (EditText) findViewById(R.id.edModifyNick);
		btn = (Button) findViewById(R.id.btnModifyNick);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is passed as typed, with no trimming, so a nickname made only of spaces
				// counts as non-empty.
				modify(ed.getText().toString());
			}
		});
	}

	/**
	 * 修改昵称
	 */
	public void modify(final String nickname) {
		// An empty entry only shows a prompt; no request is sent and the progress dialog is never
		// shown.
		if (TextUtils.isEmpty(nickname)) {
			T.showShort(this, "请输入昵称");
		} else {
			ProgressDialogUtil.showProgressDlg(this, "修改中");
			// 设置参数
			UpdateUserInfoRequest req = new UpdateUserInfoRequest();
			req.user_id = UserInfoManager.getUserId(this) + "";
			req.fieldName = "nick_name";
			req.fieldNameValue = nickname;
			RequestParams params = new RequestParams("utf-8");
			params.addBodyParameter("param", req.toJson());

			new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_UPDATE_USER, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					ProgressDialogUtil.dismissProgressDlg();
					// A non-200 status or an empty body just dismisses the dialog, leaving the
					// screen open so the user can retry.
					if (resp.statusCode == 200 && resp.result != null) {
						BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
						T.showShort(ModifyNickActivity.this, bean.desc);
						// On any other status the server's desc is still shown, but the saved
						// profile keeps the old nickname.
						if (NetConstant.SUCCEED.equals(bean.status)) {
							// 修改成功则更改内存和sp中的数据
							UserInfo u = UserInfoManager.getUserInfo(ModifyNickActivity.this);
							// The captured nickname parameter is stored, not the current text of
							// the field, which may have been edited while the request ran.
							u.nick_name = nickname;
							UserInfoManager.saveUserInfo(ModifyNickActivity.this, u);
							// 关闭activity
							finish();
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A failure keeps the activity open with the entered text intact.
					ProgressDialogUtil.dismissProgressDlg();
					T.showNetworkError(ModifyNickActivity.this);
				}
			});
		}
	}
}
