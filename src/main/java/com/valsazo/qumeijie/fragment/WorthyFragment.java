/*
 * Builds a tab view with three titled tabs, each showing one child fragment for the newest,
 * fashion and hot lists. The top bar is set up by initTopBar from BaseSearchFragment.
 */
package com.valsazo.qumeijie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.widget.MyTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorthyFragment extends BaseSearchFragment {

	private MyTabView tabWorthy;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_worthy, container, false);
		initView(root);
		return root;
	}

	private void initView(View root) {
		initTopBar(root);
		
		tabWorthy = (MyTabView) root.findViewById(R.id.tabWorthy);
		
		// Each title is a map with one key and a null value. Titles and fragments are matched by
		// index, so their order must agree.
		List<Map<String, Integer>> titles = new ArrayList<Map<String, Integer>>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("最新推荐", null);
		titles.add(map);
		map = new HashMap<String, Integer>();
		map.put("时尚搭配", null);
		titles.add(map);
		map = new HashMap<String, Integer>();
		map.put("爆款排行", null);
		titles.add(map);

		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new WorthyNewestFragment());
		fragments.add(new WorthyFashionFragment());
		fragments.add(new WorthyHotFragment());
		
		// The child fragment manager is used because the tab fragments are nested inside this
		// fragment.
		tabWorthy.createView(titles, fragments, this.getChildFragmentManager());
	}
}
