/*
 * Wraps a Baidu LocationClient and passes every fix it receives on to the listener given at
 * construction. The constructor configures the client once, startLocate registers this object and
 * begins periodic fixes, and stopLocate undoes both steps.
 */
package com.alvivio.fangdd.server;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alvivio.fangdd.util.LogUtils;

public class BDLocateHelper implements BDLocationListener {

    /**
     * MINUTE and SECOND are in milliseconds; only MINUTE is used.
     */
    private static final int MINUTE = 60 * 1000;
    private static final int SECOND = 1000;

    private Context mContext;

    private LocationClient locationClient;

    private String TAG = LogUtils.getTag(getClass());

    /**
     * Receiver of forwarded fixes; if it is null, fixes are dropped after logging.
     */
    public BDLocationListener bDLocationListener;

    public BDLocateHelper(Context mContext, BDLocationListener bDLocationListener) {
        this.mContext = mContext;
        this.bDLocationListener = bDLocationListener;

        initLoc();

    }

    private void initLoc() {
        locationClient = new LocationClient(mContext);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); //设置坐标类型
        option.setProdName("fangdd");
        // 4 * MINUTE gives 240000, the interval between periodic fixes.
        option.setScanSpan(4 * MINUTE);//定位时间间隔
        option.setAddrType("all");//rgc
        locationClient.setLocOption(option);

    }

    protected void debug(String msg) {
        LogUtils.debug(TAG, msg);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        debug("onReceiveLocation");
        if (bDLocationListener != null)
            bDLocationListener.onReceiveLocation(location);
    }

    public void onReceivePoi(BDLocation location) {
        debug("onReceivePoi");
        if (bDLocationListener != null)
            return;
    }

    public void startLocate() {
        debug("startLocate");

        // Does nothing when the client is already started, so repeated calls neither register the
        // listener twice nor restart the client; requestLocation asks for one result right away
        // instead of waiting a full interval.
        if (locationClient != null && !locationClient.isStarted()) {

            locationClient.registerLocationListener(this);

            locationClient.start();

            //调用locationClient实例的requestLocation()方法，百度LBS SDK会立即返回一次定位结果。
            locationClient.requestLocation();
        }
    }

    public void stopLocate() {
        debug("startLocate");
        // Unregisters even when the client is not started, and stops the client only if it is
        // running.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
        }

        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }
}
