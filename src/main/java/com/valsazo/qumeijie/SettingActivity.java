/*
 * Settings screen: it turns JPush delivery on and off, stores a voice flag in preferences, opens
 * feedback and clears the image caches. The checkbox states are read from JPush and from
 * preferences on creation, and each tap writes the new state back.
 */
package com.valsazo.qumeijie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valsazo.qumeijie.manager.ImageLoadManager;
import com.valsazo.qumeijie.util.PreferenceUtils;
import com.valsazo.qumeijie.util.T;

public class SettingActivity extends BaseTopActivity implements View.OnClickListener {

	private CheckBox cbPush, cbVoice;
	private LinearLayout llFeedback, llClear;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		initView();
	}
	
	private void initView() {
		initTopBar("设置");
		cbPush = (CheckBox) findViewById(R.id.cbSettingPush);
		cbVoice = (CheckBox) findViewById(R.id.cbSettingVoice);
		llFeedback = (LinearLayout) findViewById(R.id.llSettingFeedback);
		llClear = (LinearLayout) findViewById(R.id.llSettingClear);
		
		cbPush.setOnClickListener(this);
		cbVoice.setOnClickListener(this);
		llFeedback.setOnClickListener(this);
		llClear.setOnClickListener(this);
		
		// The push box mirrors JPush's own stopped state, not a saved preference.
		cbPush.setChecked(!JPushInterface.isPushStopped(this));
		cbVoice.setChecked(PreferenceUtils.getPrefBoolean(this, "voice", false));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbSettingPush:
			// The tap flips JPush from its current state rather than from the box's checked value,
			// so box and push state match only while nothing else stops or resumes push.
			if (JPushInterface.isPushStopped(this)) {
				JPushInterface.resumePush(this);
			} else {
				JPushInterface.stopPush(this);
			} 
			break;
		case R.id.cbSettingVoice:
			// Saved under voice; the default of false applies until the first tap.
			PreferenceUtils.setPrefBoolean(this, "voice", cbVoice.isChecked());
			break;
		case R.id.llSettingFeedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.llSettingClear:
			ImageLoadManager.getInstance(this); // 确保 ImageLoader 已初始化
			// Both the memory and disk caches of the shared ImageLoader are cleared before the
			// message is shown.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			T.showShort(this, "清除缓存成功！");
			break;

		default:
			break;
		}
	}
}
