/*
 * createView turns each Banner into a centre-cropped ImageView page and installs a new adapter
 * over that page list. startRoll starts a loop on a Handler that advances one page every three
 * seconds, wrapping from the last page to the first, until stopRoll removes it.
 */
package com.valsazo.qumeijie.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsazo.qumeijie.WebLoadActivity;
import com.valsazo.qumeijie.manager.ImageLoadManager;
import com.valsazo.qumeijie.network.bean.Banner;

/**
 * 首页轮播图
 */
public class BannerViewPager extends ViewPager {
	private static final long ROLL_DELAY = 3000;
	private List<ImageView> pages = new ArrayList<ImageView>();
	/**
	 * The Handler is created with the view, so it posts to the looper of the thread that built the
	 * view.
	 */
	private Handler handler = new Handler();
	private Runnable roll = new Runnable() {
		@Override
		public void run() {
			// With 0 or 1 pages nothing moves, but the runnable keeps rescheduling itself. With
			// three pages, index 2 goes to (2 + 1) % 3 = 0.
			if (pages.size() > 1) {
				setCurrentItem((getCurrentItem() + 1) % pages.size());
			}
			handler.postDelayed(this, ROLL_DELAY);
		}
	};

	public BannerViewPager(Context context) {
		super(context);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void createView(List<Banner> banners) {
		// Pages from an earlier call are dropped, and a null list leaves the pager empty.
		pages.clear();
		if (banners != null) {
			for (final Banner banner : banners) {
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoadManager.getInstance(getContext()).displayImage(banner.header, iv);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only a banner whose is_jump is "y" opens its href in WebLoadActivity. No
						// title extra is passed, so that page shows an empty title.
						if ("y".equals(banner.is_jump)) {// 判断并执行跳转
							Intent intent = new Intent(getContext(), WebLoadActivity.class);
							intent.putExtra("url", banner.href);
							getContext().startActivity(intent);
						}
					}
				});
				pages.add(iv);
			}
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is one view built in advance, so it is attached here and detached in
				// destroyItem rather than recreated. isViewFromObject compares views by identity.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/** 开始轮播, 没有数据时也可调用 */
	public void startRoll() {
		// Removing first keeps repeated calls from running several loops at once.
		handler.removeCallbacks(roll);
		handler.postDelayed(roll, ROLL_DELAY);
	}

	public void stopRoll() {
		handler.removeCallbacks(roll);
	}
}
