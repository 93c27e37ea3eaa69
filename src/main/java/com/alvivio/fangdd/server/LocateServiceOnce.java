/*
 * Stops itself after the first fix that is saved and broadcast; onDestroy then stops locating.
 */
package com.alvivio.fangdd.server;

import com.baidu.location.BDLocation;

public class LocateServiceOnce extends LocateServiceCore {

	@Override
	protected void onReceiveLocationSuccess(BDLocation mLocation) {
		super.onReceiveLocationSuccess(mLocation);
		stopSelf();
	}


}
