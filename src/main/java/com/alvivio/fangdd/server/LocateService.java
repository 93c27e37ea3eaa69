/*
 * Adds two static helpers: one registers ACTION_RECEIVE_LOCATION on a given filter and returns it,
 * the other builds an explicit start intent.
 */
package com.alvivio.fangdd.server;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class LocateService extends LocateServiceOnce {

	public static IntentFilter addAction(IntentFilter filter) {
		filter.addAction(ACTION_RECEIVE_LOCATION);
		return filter;
	}

	public static Intent getIntent(Context context) {
		return new Intent(context, LocateService.class);
	}

}
