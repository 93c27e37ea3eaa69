/*
 * Holds values kept in one private SharedPreferences file. Each value has a key constant and a
 * getter, a setter, or both, all going through getSp and getEdit. getInstance caches one instance
 * and rebuilds it when a different application context is passed. Getters return a fixed default
 * when a key is unset. Each setter opens a fresh Editor and commits only its own key, so every
 * setter call is a separate synchronous write.
 */
package com.alvivio.fangdd.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 这个SharedPreferences存的是登录用户、引导选择和应用设置
 */
public class AppSharePrefManager {
	/**
	 * This is always the application context, because getInstance converts it before constructing;
	 * getSp reads the file through it on each access.
	 */
	protected Context context;

	/**
	 * The cached instance is replaced by getInstance whenever it is null or holds another
	 * application context.
	 */
	public static AppSharePrefManager instance_;

	private AppSharePrefManager(Context appContext) {
		super();
		this.context = appContext;
	}

	public static AppSharePrefManager getInstance(Context appContext) {
		// Converting first lets calls from different activities compare equal, and keeps the
		// cached instance from holding an activity.
		appContext = appContext.getApplicationContext();
		// This is a reference comparison: the same Application object keeps the instance, and any
		// other builds a new one.
		if (instance_ == null || instance_.context != appContext) {
			instance_ = new AppSharePrefManager(appContext);
		}
		return instance_;
	}

	protected String getSpFileName() {
		// Every key below lives in this file, so a different name would start with every value at
		// its default.
		return "fdd_app.xml";
	}

	private static final String SPF_LASTEST_LOGIN_ID = "lastest_login_id";

	/**
	 * 当前登录用户的 useinfo.idd; 0 means nobody is logged in.
	 */
	public Integer getLastest_login_id() {
		// This is 0 when the key is unset, and isLogined reads any value above 0 as logged in.
		return getSp().getInt(SPF_LASTEST_LOGIN_ID, 0);
	}

	public void setLastest_login_id(Integer value) {
		// null is stored as 0, so setLastest_login_id(null) makes isLogined return false.
		getEdit().putInt(SPF_LASTEST_LOGIN_ID, value == null ? 0 : value).commit();
	}

	private static final String SPF_LASTEST_LOGIN_USERNAME = "lastest_login_username";

	public String getLastest_login_username() {
		// Text getters here default to null unless noted otherwise. lastest_jifen defaults to "0",
		// guideareasel and managerevalreq_oper to the empty string, and the phone number to the
		// caller's value.
		return getSp().getString(SPF_LASTEST_LOGIN_USERNAME, null);
	}

	public void setLastest_login_username(String value) {
		getEdit().putString(SPF_LASTEST_LOGIN_USERNAME, value).commit();
	}

	private static final String SPF_LASTEST_LOGIN_LEVEL = "lastest_login_level";

	public int getLastest_login_level() {
		// This is 0 when unset, and the setter also stores null as 0, so both read back the same.
		return getSp().getInt(SPF_LASTEST_LOGIN_LEVEL, 0);
	}

	public void setLastest_login_level(Integer value) {
		getEdit().putInt(SPF_LASTEST_LOGIN_LEVEL, value == null ? 0 : value).commit();
	}

	private static final String SPF_LASTEST_LOGIN_PHONE_NUM = "lastest_login_phone_num";

	public String getLastest_login_phone_num(String defValue) {
		// The caller chooses what comes back when no number was stored.
		return getSp().getString(SPF_LASTEST_LOGIN_PHONE_NUM, defValue);
	}

	public void setLastest_login_phone_num(String value) {
		getEdit().putString(SPF_LASTEST_LOGIN_PHONE_NUM, value).commit();
	}

	private static final String SPF_LASTEST_LOGIN_TOUXIANG_IMAGEURL = "lastest_login_touxiang_imageurl";

	public String getLastest_login_touxiang_imageurl() {
		return getSp().getString(SPF_LASTEST_LOGIN_TOUXIANG_IMAGEURL, null);
	}

	public void setLastest_login_touxiang_imageurl(String value) {
		getEdit().putString(SPF_LASTEST_LOGIN_TOUXIANG_IMAGEURL, value).commit();
	}

	private static final String SPF_LASTEST_LOGIN_CHANNEL = "lastest_login_channel";

	public void setLastest_login_channel(String value) {
		// This is write-only here, because no getter in this class reads lastest_login_channel.
		getEdit().putString(SPF_LASTEST_LOGIN_CHANNEL, value).commit();
	}

	private static final String SPF_USER_REGISTER_TIME = "user_register_time";

	public long getUser_register_time() {
		// This is 0 when unset, and setUser_register_time(null) also stores 0.
		return getSp().getLong(SPF_USER_REGISTER_TIME, 0);
	}

	public void setUser_register_time(Long value) {
		getEdit().putLong(SPF_USER_REGISTER_TIME, value == null ? 0 : value).commit();
	}

	private static final String SPF_USER_ROLENAME = "user_rolename";

	/**
	 * null or "" 普通用户, "顾问", "管理员".
	 */
	public String getUser_rolename() {
		return getSp().getString(SPF_USER_ROLENAME, null);
	}

	public void setUser_rolename(String value) {
		getEdit().putString(SPF_USER_ROLENAME, value).commit();
	}

	private static final String SPF_LASTEST_PEOPLE_DESC = "lastest_people_desc";

	public String getLastest_people_desc() {
		return getSp().getString(SPF_LASTEST_PEOPLE_DESC, null);
	}

	public void setLastest_people_desc(String value) {
		getEdit().putString(SPF_LASTEST_PEOPLE_DESC, value).commit();
	}

	private static final String SPF_LASTEST_SEX = "lastest_sex";

	public String getLastest_sex() {
		return getSp().getString(SPF_LASTEST_SEX, null);
	}

	public void setLastest_sex(String value) {
		getEdit().putString(SPF_LASTEST_SEX, value).commit();
	}

	private static final String SPF_LASTEST_ADDRESS = "lastest_address";

	public String getLastest_address() {
		return getSp().getString(SPF_LASTEST_ADDRESS, null);
	}

	public void setLastest_address(String value) {
		getEdit().putString(SPF_LASTEST_ADDRESS, value).commit();
	}

	private static final String SPF_LASTEST_QQ = "lastest_qq";

	public String getLastest_qq() {
		return getSp().getString(SPF_LASTEST_QQ, null);
	}

	public void setLastest_qq(String value) {
		getEdit().putString(SPF_LASTEST_QQ, value).commit();
	}

	private static final String SPF_LASTEST_EMAIL = "lastest_email";

	public String getLastest_email() {
		return getSp().getString(SPF_LASTEST_EMAIL, null);
	}

	public void setLastest_email(String value) {
		getEdit().putString(SPF_LASTEST_EMAIL, value).commit();
	}

	private static final String SPF_LASTEST_JIFEN = "lastest_jifen";

	/**
	 * 积分 as text, shown as is; nothing in the app writes it yet.
	 */
	public String getLastest_jifen() {
		// The result is always a string, and it is the text "0" when unset.
		return getSp().getString(SPF_LASTEST_JIFEN, "0");
	}

	private static final String SPF_GUIDEAREASEL = "guideareasel";

	public String getGuideAreaSel() {
		// This is the empty string rather than null when unset, so callers need no null check.
		return getSp().getString(SPF_GUIDEAREASEL, "");
	}

	public void setGuideAreaSel(String value) {
		getEdit().putString(SPF_GUIDEAREASEL, value).commit();
	}

	private static final String SPF_GUIDEHUXINGSEL = "guidehuxingsel";

	/**
	 * This setter and the next two have no matching getter in this class.
	 */
	public void setGuideHuxingSel(String value) {
		getEdit().putString(SPF_GUIDEHUXINGSEL, value).commit();
	}

	private static final String SPF_GUIDEPRICESEL = "guidepricesel";

	public void setGuidePriceSel(String value) {
		getEdit().putString(SPF_GUIDEPRICESEL, value).commit();
	}

	private static final String SPF_GUIDESUPPORTSEL = "guidesupportsel";

	public void setGuideSupportSel(String value) {
		getEdit().putString(SPF_GUIDESUPPORTSEL, value).commit();
	}

	private static final String SPF_VERSIONNAME = "versionname";

	/**
	 * Version name saved when the first-run guide ends.
	 */
	public String getVersionName() {
		return getSp().getString(SPF_VERSIONNAME, null);
	}

	public void setVersionName(String value) {
		getEdit().putString(SPF_VERSIONNAME, value).commit();
	}

	private static final String SPF_ISICON = "isicon";

	/**
	 * True when the avatar is the local file at NativeIconPath.
	 */
	public boolean getIsIcon() {
		// This is false when unset, so with no stored flag the local icon path is not used.
		return getSp().getBoolean(SPF_ISICON, false);
	}

	public void setIsIcon(boolean value) {
		getEdit().putBoolean(SPF_ISICON, value).commit();
	}

	private static final String SPF_NATIVEICONPATH = "nativeiconpath";

	public String getNativeIconPath() {
		return getSp().getString(SPF_NATIVEICONPATH, null);
	}

	public void setNativeIconPath(String value) {
		getEdit().putString(SPF_NATIVEICONPATH, value).commit();
	}

	private static final String SPF_WEBICONPATH = "webiconpath";

	public String getWebIconPath() {
		return getSp().getString(SPF_WEBICONPATH, null);
	}

	public void setWebIconPath(String value) {
		getEdit().putString(SPF_WEBICONPATH, value).commit();
	}

	private static final String SPF_ISLOADFROMNET = "isloadfromnet";

	/**
	 * Whether the profile screen loads the user from the server.
	 */
	public boolean getIsLoadFromNet() {
		// This defaults to true, so the server load happens until something stores false.
		return getSp().getBoolean(SPF_ISLOADFROMNET, true);
	}

	public void setIsLoadFromNet(boolean value) {
		getEdit().putBoolean(SPF_ISLOADFROMNET, value).commit();
	}

	private static final String SPF_GPS_POSITION = "gps_position";

	public int getGPS_Position() {
		// This reads gps_position, a different key from app_setting_gps, which setApp_setting_GPS
		// writes. The two values never mix.
		return getSp().getInt(SPF_GPS_POSITION, 0);
	}

	public void setGPS_Position(int value) {
		getEdit().putInt(SPF_GPS_POSITION, value).commit();
	}

	private static final String SPF_FONT_POSITION = "font_position";

	public int getFont_Position() {
		// This reads font_position, a different key from app_setting_fontsize, which
		// setApp_setting_FontSize writes.
		return getSp().getInt(SPF_FONT_POSITION, 0);
	}

	public void setFont_Position(int value) {
		getEdit().putInt(SPF_FONT_POSITION, value).commit();
	}

	private static final String SPF_APP_SETTING_GPS = "app_setting_gps";

	public void setApp_setting_GPS(int value) {
		// This writes app_setting_gps, so getGPS_Position does not see the value.
		getEdit().putInt(SPF_APP_SETTING_GPS, value).commit();
	}

	private static final String SPF_APP_SETTING_FONTSIZE = "app_setting_fontsize";

	public void setApp_setting_FontSize(int value) {
		getEdit().putInt(SPF_APP_SETTING_FONTSIZE, value).commit();
	}

	private static final String SPF_APP_SETTING_NOTITY_1 = "app_setting_notity_1";

	public boolean getApp_setting_Notity_1() {
		// All three notification flags default to true, so they start enabled.
		return getSp().getBoolean(SPF_APP_SETTING_NOTITY_1, true);
	}

	public void setApp_setting_Notity_1(boolean value) {
		getEdit().putBoolean(SPF_APP_SETTING_NOTITY_1, value).commit();
	}

	private static final String SPF_APP_SETTING_NOTITY_2 = "app_setting_notity_2";

	public boolean getApp_setting_Notity_2() {
		return getSp().getBoolean(SPF_APP_SETTING_NOTITY_2, true);
	}

	public void setApp_setting_Notity_2(boolean value) {
		getEdit().putBoolean(SPF_APP_SETTING_NOTITY_2, value).commit();
	}

	private static final String SPF_APP_SETTING_NOTITY_3 = "app_setting_notity_3";

	public boolean getApp_setting_Notity_3() {
		return getSp().getBoolean(SPF_APP_SETTING_NOTITY_3, true);
	}

	public void setApp_setting_Notity_3(boolean value) {
		getEdit().putBoolean(SPF_APP_SETTING_NOTITY_3, value).commit();
	}

	private static final String SPF_MANAGEREVALREQ_OPER = "managerevalreq_oper";

	/**
	 * The manager's last decision on an evaluation request: "PASS", "NG" or "".
	 */
	public String getManagerEvalReq_oper() {
		// This is the empty string when unset.
		return getSp().getString(SPF_MANAGEREVALREQ_OPER, "");
	}

	public void setManagerEvalReq_oper(String value) {
		getEdit().putString(SPF_MANAGEREVALREQ_OPER, value).commit();
	}

	private static final String SPF_LASTEST_LOGIN_TIME = "lastest_login_time";

	/**
	 * Stores now as the time of the last login.
	 */
	public void setLastest_login_time() {
		// The time is in epoch milliseconds from the device clock, and no getter in this class
		// reads it back.
		getEdit().putLong(SPF_LASTEST_LOGIN_TIME, System.currentTimeMillis()).commit();
	}

	public boolean isLogined() {
		// An unset id reads 0 and gives false, a stored id of 12 gives true, and a negative id
		// gives false.
		return getLastest_login_id() > 0;
	}

	protected SharedPreferences getSp() {
		// The file is looked up on every call, and the framework returns its cached object per
		// file name. MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(getSpFileName(),
				Context.MODE_PRIVATE);
	}

	protected SharedPreferences.Editor getEdit() {
		// Each call returns a fresh Editor, so each setter's put and commit touch only its own
		// key. commit writes to disk on the calling thread, and every setter ignores its boolean
		// result.
		return getSp().edit();
	}

}
