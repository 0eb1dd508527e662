/*
 * Second onboarding step: all three age buttons lead to MainActivity, and no age choice is stored.
 */
package com.valsazo.qumeijie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valsazo.qumeijie.manager.ActivityManager;

public class GuideActivity2 extends AbstractTemplateActivity implements View.OnClickListener{

	private Button btnAge1;
	private Button btnAge2;
	private Button btnAge3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_activity2);
		initView();
	}
	
	public void initView() {
		btnAge1 = (Button) findViewById(R.id.btnGuideAge1);
		btnAge2 = (Button) findViewById(R.id.btnGuideAge2);
		btnAge3 = (Button) findViewById(R.id.btnGuideAge3);
		btnAge1.setOnClickListener(this);
		btnAge2.setOnClickListener(this);
		btnAge3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The switch has only a default case, so which button was pressed has no effect.
		switch (v.getId()) {
		default:
			break;
		}
		//任一年龄按钮都进入主页并关闭引导页
		startActivity(new Intent(GuideActivity2.this, MainActivity.class));
		// MainActivity is started before the clear call, so its intent is already issued when
		// clearAllActivity(null) runs.
		ActivityManager.getInstance().clearAllActivity(null);
	}
}
