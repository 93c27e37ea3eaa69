/*
 * Service that keeps a BDLocateHelper running between onStart and onDestroy. It saves each fix
 * that carries an address into LocateSharePrefManager, then sends ACTION_RECEIVE_LOCATION as a
 * local broadcast. The broadcast carries no data, so receivers read the saved values from the
 * shared preferences. Subclasses change what happens after a success by overriding
 * onReceiveLocationSuccess.
 */
package com.alvivio.fangdd.server;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.alvivio.fangdd.manager.LocateSharePrefManager;

public class LocateServiceCore extends BaseService {

	public static final String ACTION_RECEIVE_LOCATION = "LocateService.ReceiveLocation";

	public static Intent getIntent(Context context) {
		return new Intent(context, LocateServiceCore.class);
	}

	private BDLocateHelper locateHelper;

	private void saveToXml(BDLocation mLocation) {
		double longitude = mLocation.getLongitude();
		double latitude = mLocation.getLatitude();
		String addrStr = mLocation.getAddrStr();
		String cityName = mLocation.getCity();

		LocateSharePrefManager mLocateSharePrefManager = getLocateSpManager();

		mLocateSharePrefManager.setAddr(addrStr);
		mLocateSharePrefManager.setCityName(cityName);
		mLocateSharePrefManager.setLatitude(latitude);
		mLocateSharePrefManager.setLongitude(longitude);

	}

	protected LocateSharePrefManager getLocateSpManager() {
		return LocateSharePrefManager.getInstance(this);
	}

	/**
	 * A fix counts only when its address string is non-empty; one with coordinates but no address
	 * is logged and dropped.
	 */
	public boolean isLocationSuccess(BDLocation location) {
		return !TextUtils.isEmpty(location.getAddrStr());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locateHelper = new BDLocateHelper(this, new MyLocationListenner());
	}

	@Override
	public void onDestroy() {
		locateHelper.stopLocate();
		super.onDestroy();
	}

	protected void onReceiveLocationSuccess(BDLocation mLocation) {
		debug("onReceiveLocationSuccess");
		saveToXml(mLocation);
		sendBroadcastReceiveLocation();// 发送广播
	}

	/**
	 * Runs for every start request; startLocate ignores calls while the client is already running,
	 * so extra starts add no second listener.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		locateHelper.startLocate();// 开启
	}

	protected void sendBroadcastReceiveLocation() {
		Intent mIntent = new Intent();
		mIntent.setAction(ACTION_RECEIVE_LOCATION);
		// Sent through LocalBroadcastManager, so only receivers registered in this process get it.
		getLocalBroadcastManager().sendBroadcast(mIntent);
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				if (isLocationSuccess(location)) {
					onReceiveLocationSuccess(location);
				} else {
					debug("收到定位信息，可是没定位到具体位置");
				}
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
