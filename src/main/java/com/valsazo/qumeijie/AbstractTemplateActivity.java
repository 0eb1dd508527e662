/*
 * Registers every subclass instance with ActivityManager from creation to destruction, so
 * ActivityManager.clearAllActivity can finish them all at once.
 */
package com.valsazo.qumeijie;

import android.app.Activity;
import android.os.Bundle;

import com.valsazo.qumeijie.manager.ActivityManager;

/**
 * 引导页的基类：存活期间登记在ActivityManager中
 */
public abstract class AbstractTemplateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy keeps a destroyed Activity out of the shared list.
		ActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
