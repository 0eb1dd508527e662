/*
 * Process-wide list of live Activities, filled and emptied by the AbstractTemplateActivity
 * lifecycle, that can finish all of them except one.
 */
package com.valsazo.qumeijie.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录AbstractTemplateActivity的页面（引导页），以便一起关闭
 */
public class ActivityManager {
	private static ActivityManager instance;
	private List<Activity> activities = new ArrayList<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有登记的Activity，except不为null时保留它
	 */
	public void clearAllActivity(Activity except) {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			// Entries are compared by identity, so a null except finishes every entry.
			if (activity != except) {
				// Removing through the iterator avoids a ConcurrentModificationException. The
				// later removeActivity call from onDestroy then finds nothing to remove.
				it.remove();
				activity.finish();
			}
		}
	}
}
