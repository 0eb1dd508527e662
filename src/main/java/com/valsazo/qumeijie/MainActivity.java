/*
 * Hosts five bottom tabs. Entry i of TAB_IDS, TAGS and FRAGMENTS describes the same tab, so the
 * three arrays must keep the same length and order. A tab change hides every other tab's fragment
 * and shows the chosen one. The chosen fragment is created by class name and added under its tag
 * only the first time, and it keeps its state while hidden.
 */
package com.valsazo.qumeijie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.valsazo.qumeijie.fragment.BrandFragment;
import com.valsazo.qumeijie.fragment.CategoryFragment;
import com.valsazo.qumeijie.fragment.HomeFragment;
import com.valsazo.qumeijie.fragment.PersonalFragment;
import com.valsazo.qumeijie.fragment.WorthyFragment;

/**
 * 主页：底部五个tab，切换时显示/隐藏fragment（第一次显示时才添加）
 */
public class MainActivity extends BaseTopActivity implements RadioGroup.OnCheckedChangeListener {
	private static final int[] TAB_IDS = { R.id.rbMainHome, R.id.rbMainWorthy, R.id.rbMainBrand, R.id.rbMainCategory, R.id.rbMainPersonal };
	// tag即BaseSearchFragment显示的标题
	private static final String[] TAGS = { "首页", "值得买", "品牌", "分类", "我的" };
	private static final Class<?>[] FRAGMENTS = { HomeFragment.class, WorthyFragment.class, BrandFragment.class, CategoryFragment.class, PersonalFragment.class };

	private RadioGroup rgTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		rgTab = (RadioGroup) findViewById(R.id.rgMainTab);
		rgTab.check(R.id.rbMainHome);
		// 先选中再设监听，首页只添加一次
		rgTab.setOnCheckedChangeListener(this);
		onCheckedChanged(rgTab, R.id.rbMainHome);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this intent instead of the launching one.
		setIntent(intent);
		// An intent with home=true returns to the first tab. If that tab is already checked,
		// RadioGroup reports no change and nothing else happens.
		if (intent.getBooleanExtra("home", false)) {
			rgTab.check(R.id.rbMainHome);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAB_IDS.length; i++) {
			// Lookup is by tag, so fragments the FragmentManager already holds are reused instead
			// of added again.
			Fragment f = fm.findFragmentByTag(TAGS[i]);
			if (TAB_IDS[i] != checkedId) {
				if (f != null) {
					ft.hide(f);
				}
			} else if (f == null) {
				// Example: the first time the brand tab (index 2) is chosen, no TAGS[2] fragment
				// exists, so a BrandFragment is created and added; later selections only show it.
				ft.add(R.id.flMainContent, Fragment.instantiate(this, FRAGMENTS[i].getName()), TAGS[i]);
			} else {
				ft.show(f);
			}
		}
		// All hide, show and add steps take effect together in this one commit.
		ft.commit();
	}
}
