package com.alvivio.fangdd.model;

import com.baidu.mapapi.model.LatLng;
import com.alvivio.fangdd.modelutil.FindHouseResponseUtil;
import com.alvivio.fangdd.modelutil.HUXING;
import com.alvivio.fangdd.modelutil.HouseGailan;
import com.alvivio.fangdd.modelutil.MainInfoUtil;
import com.alvivio.fangdd.modelutil.PriceTotalScope;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.j256.ormlite.dao.Dao;

import java.util.List;

/**
 * DAO for HouseInfo keyed by newCode. The extra queries return either full rows or HouseGailan
 * summaries built around a LatLng location.
 */
public interface HouseInfoDao extends Dao<HouseInfo, String> {

	/**
	 * Houses that were commented on most recently, relative to the given location.
	 */
	public List<HouseGailan> getLastestEvalHouseInfo(LatLng location) ;// 获取最帖近评论的楼盘


	public List<HouseInfo> getNearlyHouseInfo_noLogin(LatLng location) ;

	/**
	 * userid is the user whose stepped developments are marked. It is a boxed Integer, so callers
	 * may pass null.
	 */
	public List<HouseInfo> getNearlyHouseInfo(LatLng location,Integer userid) ;

	public List<HouseInfo> getNearlyHouseInfo_includeStep_Logined(LatLng location,Integer userid) ;

	public List<HouseGailan> getNearlyHouseInfo_withScope(LatLng location,Integer scope) ;

	/**
	 * Paged query. juli is the largest distance of the previous batch, and batchNum caps the rows
	 * returned.
	 */
	public List<HouseGailan> getNearlyHouseInfo_batch_logined(
			int batchNum, LatLng location, Integer juli,
			QUERY_DIRECT direct, int userid
	) ;





	public List<HouseGailan> getNearlyHouseInfo_by_userid(final LatLng location,final int userId) ;

	/**
	 * Results are ordered by distance, ascending. defectList and excludeAreaList narrow the match.
	 */
	public List<HouseGailan> getHouseInfo_byDefineCondJuliAsc(final LatLng location,final int userid,final int batchNum,final Integer startIndex, final List<String> defectList, final List<String> excludeAreaList);

	public List<HouseGailan> getHouseInfo_byNearlyJuliAsc(final LatLng location,final int userid,final int displayNum);

	/**
	 * Results are ordered by evaluation time, newest first.
	 */
	public List<HouseGailan> getHouseInfo_byEvalTimeDesc(final LatLng location,final int userid,final int batchNum,final Integer startIndex);




	/**
	 * Single house by its primary key, newCode.
	 */
	public HouseInfo getHouseInfoBynewcode(String newCode);

	public List<MainInfoUtil> getFullMainInfo(String area, String huxing, String price, String peitao);

	public List<HouseGailan> getAllLoupanGailans_by_city_district(String city,String district);
	public List<HouseGailan> getAllLoupanGailans_by_city(String city);
	public List<String> getAllLoupanNames_by_city(String city);

	/**
	 * startIndex is the paging offset passed in by the caller.
	 */
	public List<HouseGailan> getBatchHouseInfo_by_multiCondition(LatLng location,int userid, int batchNum,String area, String buildType, String priceRange,String sortType,Integer startIndex);

	public List<HouseGailan> getBatchHouseInfo_by_multiNewGuide(final LatLng location,final int userid,final int batchNum,final PriceTotalScope priceScope,final List<HUXING> huxingList,final List<String> focusAreaList,final Integer startIndex, final String find_loupan_name);

	/**
	 * Takes the same filters as getBatchHouseInfo_by_multiNewGuide but returns counts in a
	 * FindHouseResponseUtil instead of rows.
	 */
	public FindHouseResponseUtil getHouseCountUtil_by_multiNewGuide(LatLng location,int userid,PriceTotalScope priceScope,List<HUXING> huxingList,List<String> focusAreaList,String find_loupan_name);

	/**
	 * Cursor paging: update_time marks the position and direct chooses which side of it to read.
	 */
	public List<HouseGailan> getBatchHouseInfo_by_userid(
			LatLng location,
			int userid,
			int batchNum,
			long update_time,
			QUERY_DIRECT direct);


}
