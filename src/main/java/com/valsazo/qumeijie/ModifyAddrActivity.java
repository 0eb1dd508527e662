/*
 * Edits the user's consignee address. It checks four text fields, posts them to the
 * modify-consignee endpoint, and after the server confirms, writes the same values into the
 * locally stored UserInfo and closes. The field values are captured as final locals before the
 * request, so the callback stores exactly what was sent even if the fields are edited while the
 * request is in flight. Back and cancel close without sending anything.
 */
package com.valsazo.qumeijie;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.UserInfo;
import com.valsazo.qumeijie.network.request.ModifyConsigneeRequest;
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

public class ModifyAddrActivity extends Activity implements View.OnClickListener {
	private LinearLayout llBack;
	private Button btnCancel;
	private EditText edName;
	private EditText edTel;
	private EditText edCity;
	private EditText edStress;
	private Button btnModify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_addr);
		initView();
	}
	
	public void initView() {
		llBack = (LinearLayout) findViewById(R.id.llModifyAddrBack);
		btnCancel = (Button) findViewById(R.id.btnModifyAddrCancel);
		edName = (EditText) findViewById(R.id.edModifyConsigneeName);
		edTel = (EditText) findViewById(R.id.edModifyConsigneeTel);
		edCity = (EditText) findViewById(R.id.edModifyConsigneeCity);
		edStress = (EditText) findViewById(R.id.edModifyConsigneeStress);
		btnModify = (Button) findViewById(R.id.btnModifyConsignee);
		
		llBack.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnModify.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both controls fall through to the same branch, so back and cancel behave alike.
		case R.id.llModifyAddrBack:
		case R.id.btnModifyAddrCancel:
			ModifyAddrActivity.this.finish();
			break;
		case R.id.btnModifyConsignee:
			modify();
			break;
		default:
			break;
		}
	}
	
	public void modify() {
		// Every field must be non-empty and the phone must be exactly 11 characters long; a
		// 10-digit number, for example, gets the warning toast. Only the length is checked, not
		// the content.
		if (TextUtils.isEmpty(edName.getText())
				|| TextUtils.isEmpty(edTel.getText())
				|| TextUtils.isEmpty(edCity.getText())
				|| TextUtils.isEmpty(edStress.getText())
				|| edTel.getText().length() != 11) {
			T.showShort(ModifyAddrActivity.this, "请正确填写收货地址哦！");
			return;
		}
		ProgressDialogUtil.showProgressDlg(ModifyAddrActivity.this, "修改中");
		// Declared final so the anonymous callback can read them.
		final String name = edName.getText().toString();
		final String tel = edTel.getText().toString();
		final String city = edCity.getText().toString();
		final String stress = edStress.getText().toString();
		ModifyConsigneeRequest req = new ModifyConsigneeRequest();
		req.user_id = UserInfoManager.getUserId(ModifyAddrActivity.this) + "";
		req.consignee_name = name;
		req.consignee_tel = tel;
		req.consignee_address_city = city;
		req.consignee_address_stress = stress;
		// Uses a UTF-8 charset so names and addresses with non-ASCII text are encoded as UTF-8.
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("param", req.toJson());
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, NetConstant.URL_MODIFY_CONSIGNEE,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						ProgressDialogUtil.dismissProgressDlg();
						if (resp.statusCode == 200 && resp.result != null) {
							BaseResponse bean = new Gson().fromJson(
									resp.result, BaseResponse.class);
							// Shows the server's desc for every parsed reply, whether it succeeded
							// or not.
							T.showShort(ModifyAddrActivity.this, bean.desc);
							if (NetConstant.SUCCEED.equals(bean.status)) {
								// The local copy changes only after the server reports success.
								// Only the four consignee fields are overwritten, and every other
								// stored field is saved back unchanged.
								UserInfo info = UserInfoManager.getUserInfo(ModifyAddrActivity.this);
								info.consignee_name = name;
								info.consignee_tel = tel;
								info.consignee_address_city = city;
								info.consignee_address_stress = stress;
								UserInfoManager.saveUserInfo(ModifyAddrActivity.this, info);
								// Closes only on success; on a server-reported failure the form
								// stays open with its input, so the user can retry.
								ModifyAddrActivity.this.finish();
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure the form also stays as it is, and no local data
						// changes.
						ProgressDialogUtil.dismissProgressDlg();
						T.showNetworkError(ModifyAddrActivity.this);
					}
				});
	}
}
