/*
 * Wraps a BroadcastReceiver that listens for the ACT_HOME action. startWatch registers the
 * receiver on the context held by the watcher, and stopWatch unregisters it, so these two calls
 * must come in pairs. sendReturnHome is static and broadcasts that action from any context.
 */
package com.valsazo.qumeijie.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MainUIWatcher {
	private IntentFilter filter;
	private MainUIRefreshReceiver receiver;
	private Context context;
	public static final String ACT_HOME = "com.valsazo.qumeijie.receiver.MainUIWatcher.home";

	public MainUIWatcher(Context context) {
		this.context = context;
		receiver = new MainUIRefreshReceiver(context);
		filter = new IntentFilter();
		filter.addAction(ACT_HOME);
	}

	public void startWatch() {
		if (null != receiver) {
			// Registers with the filter built in the constructor, and that filter matches only
			// ACT_HOME.
			context.registerReceiver(receiver, filter);
		}
	}

	public void stopWatch() {
		if (null != receiver) {
			// Android throws if this receiver is not registered at this point, so call this only
			// after startWatch.
			context.unregisterReceiver(receiver);
		}
	}

	private class MainUIRefreshReceiver extends BroadcastReceiver {
		private Context context;

		public MainUIRefreshReceiver(Context context) {
			this.context = context;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * 刷新主页ui
	 */
	public static void sendReturnHome(Context context) {
		// An implicit intent that carries only the ACT_HOME action, which the filter of each
		// started watcher matches.
		Intent intent = new Intent(ACT_HOME);
		context.sendBroadcast(intent);
	}

}
