/*
 * Builds the brand screen from the shared top bar and a MyTabView with seven fixed category tabs.
 * For each label it adds a title map and a BrandContentFragment whose type is that same label, so
 * each tab loads brands of its own category. Titles and fragments are added in the same index
 * order. getChildFragmentManager is passed so the tab fragments are nested inside this one.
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

public class BrandFragment extends BaseSearchFragment {
    
    private MyTabView tab;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_brand, container, false);
        initView(root);
        return root;
    }
	
	private void initView(View root) {
        initTopBar(root);
        tab =  (MyTabView) root
                .findViewById(R.id.tabBrand);
        String[] tags = new String[]{"精选", "女装", "美妆", "家电", "鞋包", "男装", "其他"};
        List<Map<String, Integer>> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (int i=0; i<tags.length; i++) {
        	Map<String, Integer> map = new HashMap<>();
			// Each map holds one key, the tab label, with a null value.
			map.put(tags[i], null);
			titles.add(map);

			BrandContentFragment f = new BrandContentFragment();
			f.type = tags[i];
			fragments.add(f);
        }
        
        
        tab.createView(titles, fragments, getChildFragmentManager());
    }
}
