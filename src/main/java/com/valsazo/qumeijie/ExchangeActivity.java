/*
 * Shows one gift from the points catalogue and submits a request to redeem it. The gift comes in
 * as a serializable intent extra. onStart fills the views from that gift and from the stored user
 * profile each time the screen becomes visible, so edits made in the address screen appear on
 * return. Gifts whose type is "虚拟" use the phone-entry section and all others use the consignee
 * section. On a successful server reply the gift's cost is subtracted from the stored score and
 * the screen closes.
 */
package com.valsazo.qumeijie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsazo.qumeijie.manager.ImageLoadManager;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.ExchangeGiftInfo;
import com.valsazo.qumeijie.network.bean.UserInfo;
import com.valsazo.qumeijie.network.request.ExchangeRequest;
import com.valsazo.qumeijie.network.response.BaseResponse;
import com.valsazo.qumeijie.util.ProgressDialogUtil;
import com.valsazo.qumeijie.util.T;
import com.valsazo.qumeijie.widget.window.EditAddrWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class ExchangeActivity extends BaseTopActivity implements View.OnClickListener{

	private ImageView ivPic;		//礼品图片
	private TextView tvNeedPoint;	//礼品需要积分
	private TextView tvGoodsName;	//商品名
	private LinearLayout llVirtualGood;		//虚拟商品
	private LinearLayout llRealGood;		//实物商品
	private EditText edTel;					//手机(虚)
	private TextView tvConsigneeAddr;		//收货地址(实)
	private TextView tvConsigneeName;		//收货人姓名(实)
	private TextView tvConsigneeTel;		//收货人电话(实)
	private Button btnAddr;					//修改地址
	private TextView tvUserPoint;			//用户剩余积分
	private EditText edMsg;					//留言
	private Button btnCancel;				//取消
	private Button btnOK;					//确定
	
	/**
	 * Read once from the "data" extra; onStart, onWindowFocusChanged and exchange all dereference
	 * it, so the caller must supply it.
	 */
	private ExchangeGiftInfo giftInfo;		//礼品信息

	/**
	 * Stays true once the address prompt has been shown, so later focus changes never open it
	 * again while this activity lives.
	 */
	private boolean isShowWindow = false;	//是否已显示填写地址窗口
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
		initData();
		initView();
	}
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		// Runs in onCreate, before onStart, which is the first method to read giftInfo.
		giftInfo = (ExchangeGiftInfo) getIntent().getSerializableExtra("data");
	}
	
	private void initView() {
		initTopBar("积分兑换");
		ivPic = (ImageView) findViewById(R.id.ivExchangePic);
		tvNeedPoint = (TextView) findViewById(R.id.tvExchangeNeedPoint);
		tvGoodsName = (TextView) findViewById(R.id.tvExchangeProdName);
		llVirtualGood = (LinearLayout) findViewById(R.id.llExchangeVirtualGood);
		edTel = (EditText) findViewById(R.id.edExchangeTel);
		llRealGood = (LinearLayout) findViewById(R.id.llExchangeRealGood);
		tvConsigneeAddr = (TextView) findViewById(R.id.tvExchangeConsigneeAddr);
		tvConsigneeName = (TextView) findViewById(R.id.tvExchangeConsigneeName);
		tvConsigneeTel = (TextView) findViewById(R.id.tvExchangeConsigneeTel);
		btnAddr = (Button) findViewById(R.id.btnExchangeAddr);
		tvUserPoint = (TextView) findViewById(R.id.tvExchangeUserPoint);
		edMsg = (EditText) findViewById(R.id.edExchangeMsg);
		btnCancel = (Button) findViewById(R.id.btnExchangeCancel);
		btnOK = (Button) findViewById(R.id.btnExchangeOK);
		btnAddr.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnOK.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloaded on every start rather than kept in a field, so a consignee address changed in
		// ModifyAddrActivity shows when the user comes back.
		UserInfo userInfo = UserInfoManager.getUserInfo(ExchangeActivity.this);
		ImageLoadManager.getInstance(ExchangeActivity.this).displayImage(giftInfo.header, ivPic);
		tvNeedPoint.setText(giftInfo.need_score + "积分");
		tvGoodsName.setText(giftInfo.name);
		// Shows the balance that would remain after redeeming, not the current one: a user with
		// 500 points viewing a 300-point gift sees 200.
		tvUserPoint.setText(userInfo.user_score - giftInfo.need_score + "");
		// Only the exact string "虚拟" counts as virtual; any other type value, including null,
		// takes the physical-goods branch.
		if("虚拟".equals(giftInfo.type)) {
			llVirtualGood.setVisibility(View.VISIBLE);
			llRealGood.setVisibility(View.GONE);
			// edTel is filled only in this branch.
			edTel.setText(userInfo.user_tel);
		} else {
			llRealGood.setVisibility(View.VISIBLE);
			llVirtualGood.setVisibility(View.GONE);
			// City and street parts are joined with no separator between them.
			tvConsigneeAddr.setText(userInfo.consignee_address_city+userInfo.consignee_address_stress);
			tvConsigneeName.setText(userInfo.consignee_name);
			tvConsigneeTel.setText(userInfo.consignee_tel);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// onWindowFocusChanged fires every time the window regains focus, so the flag limits the
		// prompt to one showing.
		if(!isShowWindow) {
			UserInfo userInfo = UserInfoManager.getUserInfo(ExchangeActivity.this);
			// The prompt is shown only for physical gifts, and only the street part of the stored
			// address is checked; the city part is ignored.
			if(TextUtils.isEmpty(userInfo.consignee_address_stress) && !"虚拟".equals(giftInfo.type)) {
				EditAddrWindow menuWindow = new EditAddrWindow(ExchangeActivity.this);
				menuWindow.show();
				isShowWindow = true;
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnExchangeAddr:
			// The address screen opens on top; when it closes, onStart runs again and refreshes
			// the consignee fields.
			startActivity(new Intent(ExchangeActivity.this, ModifyAddrActivity.class));
			break;
		case R.id.btnExchangeCancel:
			finish();
			break;
		case R.id.btnExchangeOK:
			exchange();
			break;

		default:
			break;
		}
	}

	/**
	 * 兑换
	 */
	public void exchange() {
		// The 11-character phone check applies only to virtual gifts; for physical gifts the
		// hidden phone field is not validated.
		if("虚拟".equals(giftInfo.type) &&
		(TextUtils.isEmpty(edTel.getText()) || edTel.getText().toString().length() != 11)) {
			T.showShort(ExchangeActivity.this, "请正确填写手机号");
			return ;
		}
		ProgressDialogUtil.showProgressDlg(ExchangeActivity.this, "兑换中");
		ExchangeRequest req = new ExchangeRequest();
		req.user_id = UserInfoManager.getUserId(ExchangeActivity.this);
		req.good_id = giftInfo.id+"";
		// accept_tel is always read from edTel, even for physical gifts, where the field is
		// hidden.
		req.accept_tel = edTel.getText().toString();
		req.remark = edMsg.getText().toString();
		RequestParams params = new RequestParams();
		// The whole request is serialised to JSON and sent as a single form field named "param".
		params.addBodyParameter("param", req.toJson());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConstant.URL_EXCHANGE, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtil.dismissProgressDlg();
				// On a non-200 status or a null body the dialog is dismissed and nothing else
				// happens.
				if(responseInfo.statusCode == 200 && responseInfo.result != null) {
					BaseResponse bean = new Gson().fromJson(responseInfo.result, BaseResponse.class);
					if(NetConstant.SUCCEED.equals(bean.status)) {
						UserInfo userInfo = UserInfoManager.getUserInfo(ExchangeActivity.this);
						// The deduction is applied to the locally saved profile without
						// refetching: 500 points minus a 300-point gift saves 200.
						userInfo.user_score -= giftInfo.need_score;
						UserInfoManager.saveUserInfo(ExchangeActivity.this, userInfo);
						T.show(ExchangeActivity.this, "您己兑换成功，请查看积分规则中的兑换流程和QQ群号，进入QQ群联系客服选择礼品", 7500);
						finish();
					} else {
						// On a failed status the server's desc text is shown and the screen stays
						// open.
						T.showShort(ExchangeActivity.this, bean.desc);
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError(ExchangeActivity.this);
			}
		});
	}
}
