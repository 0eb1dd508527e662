/*
 * First onboarding step: the user picks a sex, which is stored through UserInfoManager, and then
 * GuideActivity2 opens.
 */
package com.valsazo.qumeijie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valsazo.qumeijie.manager.UserInfoManager;

public class GuideActivity1 extends AbstractTemplateActivity implements View.OnClickListener{

	private Button btnBoy;			//男孩
	private Button btnGirl;			//女孩
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_activity1);
		initView();
	}
	
	public void initView() {
		btnBoy = (Button) findViewById(R.id.btnGuideBoy);
		btnGirl = (Button) findViewById(R.id.btnGuideGirl);
		btnBoy.setOnClickListener(this);
		btnGirl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//男孩
		case R.id.btnGuideBoy:
			UserInfoManager.setUserSex(GuideActivity1.this, "男");
			break;
		//女孩
		case R.id.btnGuideGirl:
			UserInfoManager.setUserSex(GuideActivity1.this, "女");
			break;
		default:
			break;
		}
		// Runs after the switch for any clicked view, including the default case where nothing is
		// saved. This activity is not finished here, so it stays below GuideActivity2.
		startActivity(new Intent(GuideActivity1.this, GuideActivity2.class));
	}
}
