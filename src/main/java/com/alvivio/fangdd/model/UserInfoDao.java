/*
 * Declares the user DAO: login check, raw update, password change, lookups by key, phone or IMEI,
 * and nearby or followed user lists built from a Baidu LatLng position, in full or paged form.
 * Only the signatures are declared here.
 */
package com.alvivio.fangdd.model;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.alvivio.fangdd.modelutil.NearlyManUtil;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface UserInfoDao extends Dao<UserInfo, Integer> {
	public boolean verifyUserLogin(String username,String passwd);
	public Integer updateUserInfo(String updatesql);
	public List<UserInfo> getNearlyUserInfo(Integer userCode);
	/**
	 * Overload resolution picks this method for an int key and the String version below for a
	 * phone number.
	 */
	public UserInfo getUserInfo(int key);
	public List<NearlyManUtil> getFocusMans(LatLng ll,Context context);
	public List<NearlyManUtil> getNearlyMans(LatLng ll,Context context);
	/**
	 * Paged version of the nearby list, using batchNum and startIndex.
	 */
	public List<NearlyManUtil> getBatchNearlyMans(LatLng ll,int batchNum,Integer startIndex,Context context);
	public List<NearlyManUtil> getBatchFocusMans(LatLng ll,int batchNum,Integer startIndex,Context context);
	public boolean updatePasswd(String phNumber,String encrypt_passwd);
	
	public List<UserInfo> getNextBudleUserInfo_Nearly(Integer start,Integer offset,Integer userCode);
	
	public String getTouxiangUrl(Integer userCode);
	
	public UserInfo getUserInfo_byImei(String imei);
	
	public boolean hasExist(String imei);
	
	public UserInfo getUserInfo(String  phone);
}
