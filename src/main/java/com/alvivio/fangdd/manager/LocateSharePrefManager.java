/*
 * Keeps the device's current location (address, city name, latitude and longitude) in a private
 * SharedPreferences file, reached through one cached instance tied to the application context.
 * Each getter and setter opens the preferences again through getSp and getEdit. Every setter
 * writes synchronously with commit.
 */
package com.alvivio.fangdd.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 这个SharedPreferences存的是当前位置信息
 */
public class LocateSharePrefManager {
	protected Context context;

	/**
	 * Cached instance, replaced whenever getInstance receives a different application context.
	 */
	public static LocateSharePrefManager instance_;

	private LocateSharePrefManager(Context appContext) {
		super();
		this.context = appContext;
	}

	public static LocateSharePrefManager getInstance(Context appContext) {
		// Any Activity or Service context passed in maps to the same application context, so
		// callers share one instance; a null argument throws NullPointerException here.
		appContext = appContext.getApplicationContext();
		// Reference comparison, so a new manager is built on first use or when the application
		// context object differs.
		if (instance_ == null || instance_.context != appContext) {
			instance_ = new LocateSharePrefManager(appContext);
		}
		return instance_;
	}

	protected String getSpFileName() {
		return "fdd_location.xml";
	}

	private static final String SPF_ADDRESS = "address";

	public String getAddr() {
		// Returns null if no address was ever stored.
		return getSp().getString(SPF_ADDRESS, null);
	}

	public void setAddr(String addr) {
		getEdit().putString(SPF_ADDRESS, addr).commit();
	}

	private static final String SPF_CITY_NAME = "city_name";

	public String getCityName() {
		String city_name = getSp().getString(SPF_CITY_NAME, "");
		// A missing or empty value yields a fixed default city instead of an empty string.
		if (TextUtils.isEmpty(city_name))
			city_name = "苏州";
		return city_name;
	}

	public void setCityName(String cityName) {
		getEdit().putString(SPF_CITY_NAME, cityName).commit();
	}

	private static final String SPF_LATITUDE = "latitude";

	/***
	 * 取得纬度
	 * 
	 * @return
	 */
	public float getLatitude() {
		// Returns 0 when unset, which cannot be told apart from a stored zero.
		return getSp().getFloat(SPF_LATITUDE, 0);
	}

	/***
	 * 设置纬度
	 * 
	 * @param latitude
	 */
	public void setLatitude(double latitude) {
		// Narrowing to float keeps about seven significant digits, so finer decimals of the
		// coordinate are rounded.
		getEdit().putFloat(SPF_LATITUDE, (float) latitude).commit();
	}

	/**
	 * The key string is used as written; changing it would orphan values already stored.
	 */
	private static final String SPF_LONGITUDE = "longtitude";

	/***
	 * 取的经度
	 * 
	 * @return
	 */
	public float getLongitude() {
		return getSp().getFloat(SPF_LONGITUDE, 0);
	}

	/***
	 * 设置经度
	 * 
	 * @param longtitude
	 */
	public void setLongitude(double longtitude) {
		getEdit().putFloat(SPF_LONGITUDE, (float) longtitude).commit();
	}

	protected SharedPreferences getSp() {
		return context.getSharedPreferences(getSpFileName(),
				Context.MODE_PRIVATE);
	}

	protected SharedPreferences.Editor getEdit() {
		return getSp().edit();
	}

}
