/*
 * Displays the consignee address stored for the user and offers an edit button. Views are bound
 * once in onCreate but filled in onStart from UserInfoManager, so coming back from
 * ModifyAddrActivity shows the edited values without recreating this activity. Back finishes the
 * screen, and edit opens ModifyAddrActivity.
 */
package com.valsazo.qumeijie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.bean.UserInfo;

public class AddrDetailActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout llBack;
	private Button btnEdit;
	
	private TextView tvName;
	private TextView tvTel;
	private TextView tvCity;
	private TextView tvStress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addr_detail);
		
		initView();
	}
	
	private void initView(){
		llBack = (LinearLayout)findViewById(R.id.llAddrDetailBack);
		btnEdit = (Button)findViewById(R.id.btnAddrDetailEdit);
		tvName = (TextView)findViewById(R.id.tvConsigneeName);
		tvTel = (TextView)findViewById(R.id.tvConsigneeTel);
		tvCity = (TextView)findViewById(R.id.tvConsigneeCity);
		tvStress = (TextView)findViewById(R.id.tvConsigneeStress);
		
		llBack.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
	}

	/**
	 * Refilled on every start rather than once in onCreate, so the fields always mirror the latest
	 * stored user info.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// info is used without a null check, so getUserInfo must return an object here.
		UserInfo info = UserInfoManager.getUserInfo(this);
		tvName.setText(info.consignee_name);
		tvTel.setText(info.consignee_tel);
		tvCity.setText(info.consignee_address_city);
		tvStress.setText(info.consignee_address_stress);
	}

	@Override
	public void onClick(View v) {
		// Views other than the two wired in initView fall through to default and are ignored.
		switch (v.getId()) {
		case R.id.llAddrDetailBack:
			finish();
			break;
		case R.id.btnAddrDetailEdit:
			startActivity(new Intent(this, ModifyAddrActivity.class));
			break;

		default:
			break;
		}
	}
}
