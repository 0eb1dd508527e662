/*
 * Hosts the points shop: a back button, a rules link that opens a web page, the user's point
 * total, and a three-tab view. The tabs hold the exchange, point-log and exchange-history
 * fragments. The point total is read from the saved profile each time the activity starts.
 */
package com.valsazo.qumeijie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsazo.qumeijie.fragment.ExchangeLogFragment;
import com.valsazo.qumeijie.fragment.PointExchangeFragment;
import com.valsazo.qumeijie.fragment.PointLogFragment;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.widget.MyTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分商城Activity
 */
public class PointShopActivity extends FragmentActivity implements View.OnClickListener {
	// 返回按钮
	private Button btnBack;
	// 积分值 tab标签
	public TextView tvMyPoint;
	private MyTabView tabView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_shop);

		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// tvMyPoint is public, while the other views are private.
		btnBack = (Button) findViewById(R.id.btnShopBack);
		tvMyPoint = (TextView) findViewById(R.id.tvShopMyPoint);
		tabView = (MyTabView) findViewById(R.id.tabShop);

		// 添加事件
		btnBack.setOnClickListener(this);
		findViewById(R.id.btnShopRule).setOnClickListener(this);

		// 存放标题集合
		List<Map<String, Integer>> titles = new ArrayList<Map<String, Integer>>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		// Each title map holds one key, the tab label, with a null value. The titles are listed in
		// the same order as the fragments below: exchange, log, history.
		map.put("积分兑换", null);
		titles.add(map);
		map = new HashMap<String, Integer>();
		map.put("积分记录", null);
		titles.add(map);
		map = new HashMap<String, Integer>();
		map.put("兑换历史", null);
		titles.add(map);

		// 存放fragment集合
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new PointExchangeFragment());
		fragments.add(new PointLogFragment());
		fragments.add(new ExchangeLogFragment());

		// 创建tab
		tabView.createView(titles, fragments, getSupportFragmentManager());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The total is reloaded in onStart rather than onCreate, so it is refreshed whenever the
		// activity becomes visible again. The number is turned into text by concatenation.
		tvMyPoint.setText(UserInfoManager.getUserInfo(this).user_score + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnShopBack: // 返回
			finish();
			break;

		case R.id.btnShopRule: // 积分规则
			Intent it = new Intent(this, WebLoadActivity.class);
			it.putExtra("title", "积分规则");
			// The rules page is the help URL with the query id=2, shown in WebLoadActivity under
			// the given title.
			it.putExtra("url", NetConstant.URL_HELP + "?id=2");
			startActivity(it);
			break;

		default:
			break;
		}
	}

}
