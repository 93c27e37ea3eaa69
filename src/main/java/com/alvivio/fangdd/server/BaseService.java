/*
 * Base for services that adds tagged logging, a local broadcast manager and helpers to run work on
 * the thread that called onCreate. runOnUiThreadSafety either runs a task at once or posts it
 * through the shared handler by way of AndroidUtils.postSafety.
 */
package com.alvivio.fangdd.server;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.alvivio.fangdd.util.AndroidUtils;
import com.alvivio.fangdd.util.LogUtils;

public abstract class BaseService extends Service {

	/**
	 * Static, so one handler is shared by every subclass instance; new Handler() binds to the
	 * looper of the thread that first loads this class.
	 */
	private static Handler hanlder = new Handler();

	private final String TAG = getClass().getSimpleName();

	private Thread mUiThread;

	protected void debug(String msg) {
		LogUtils.debug(TAG, msg);
	}

	protected void error(String msg) {
		LogUtils.error(TAG, msg);
	}

	protected Service getContext() {
		return getService();
	}

	protected LocalBroadcastManager getLocalBroadcastManager() {
		return LocalBroadcastManager.getInstance(this);
	}

	protected Service getService() {
		return this;
	}

	@Override
	public void onCreate() {
		debug("onCreate");
		super.onCreate();
		this.mUiThread = Thread.currentThread();
	}

	@Override
	public void onDestroy() {
		debug("onDestroy");
		super.onDestroy();

	}

	@Override
	public void onLowMemory() {
		debug("onLowMemory");
		super.onLowMemory();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		debug("onStart");
		debug("intent=" + intent);
		debug("startId=" + startId);
		super.onStart(intent, startId);

	}

	protected void postSafety(Runnable mRunnable) {
		AndroidUtils.postSafety(hanlder, mRunnable);
	}

	public void runOnUiThreadSafety(Runnable action) {
		try {
			// Before onCreate, mUiThread is null, so every call is posted. On the onCreate thread
			// the action runs inline, and its exceptions are printed, not thrown.
			if (Thread.currentThread() != this.mUiThread) {
				postSafety(action);
			} else {
				action.run();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void toShowToast(final String text) {
		postSafety(new Runnable() {

			public void run() {
				AndroidUtils.showMsg(getService(), text);
			}
		});
	}
}
