/*
 * Stacks a row of equal-width tab labels above a ViewPager of fragments. createView rebuilds both
 * from scratch each time. Clicking a tab selects its page, and a page change marks the matching
 * tab as selected.
 */
package com.valsazo.qumeijie.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsazo.qumeijie.R;

/**
 * 顶部标签 + ViewPager
 */
public class MyTabView extends LinearLayout {
	private List<TextView> tabs = new ArrayList<TextView>();
	private ViewPager vp;

	public MyTabView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MyTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * @param titles 每项一个键(标签文字), 值不为空时作为图标
	 */
	public void createView(List<Map<String, Integer>> titles, final List<Fragment> fragments, FragmentManager fm) {
		removeAllViews();
		tabs.clear();
		LinearLayout llTab = new LinearLayout(getContext());
		llTab.setOrientation(HORIZONTAL);
		addView(llTab, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < titles.size(); i++) {
			// Every entry of map i becomes a tab for page i. selectTab indexes tabs by page
			// number, so tabs line up with pages only when each map holds one entry.
			for (Map.Entry<String, Integer> e : titles.get(i).entrySet()) {
				final int index = i;
				// Inflating with llTab as parent but not attaching it lets the layout resolve its
				// params; they are replaced by the weighted params below.
				TextView tv = (TextView) inflater.inflate(R.layout.view_tab_item, llTab, false);
				tv.setText(e.getKey());
				if (e.getValue() != null) {
					// The value is a drawable resource id shown above the text.
					tv.setCompoundDrawablesWithIntrinsicBounds(0, e.getValue(), 0, 0);
				}
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// vp is assigned later in this method, before any click can arrive.
						vp.setCurrentItem(index);
					}
				});
				llTab.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				tabs.add(tv);
			}
		}
		vp = new ViewPager(getContext());
		// FragmentPagerAdapter adds its fragments into the container with this id, so the pager
		// needs one.
		vp.setId(R.id.vpTab);
		// Height 0 with weight 1 lets the pager fill the space left below the tab row.
		addView(vp, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		vp.setAdapter(new FragmentPagerAdapter(fm) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The first tab is marked at once, because no page-change callback fires for the initial
		// page.
		selectTab(0);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setSelected(i == position);
		}
	}
}
