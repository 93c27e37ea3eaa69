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
	 * radius limits the search around the location. It is a boxed Integer, so callers may pass
	 * null.
	 */
	public List<HouseInfo> getNearlyHouseInfo(LatLng location,Integer radius) ;

	public List<HouseInfo> getNearlyHouseInfo_includeStep_Logined(LatLng location,Integer radius) ;

	public List<HouseGailan> getNearlyHouseInfo_withScope(LatLng location,Integer scope) ;

	/**
	 * Paged query. QUERY_DIRECT gives the paging direction relative to pageIndex, and pageSize
	 * caps the rows returned.
	 */
	public List<HouseGailan> getNearlyHouseInfo_batch_logined(
			int pageSize, LatLng location, Integer radius,
			QUERY_DIRECT QUERY_DIRECT, int pageIndex
	) ;





	public List<HouseGailan> getNearlyHouseInfo_by_userid(final LatLng location,final int userId) ;

	/**
	 * Results are ordered by distance, ascending. features and layouts narrow the match.
	 */
	public List<HouseGailan> getHouseInfo_byDefineCondJuliAsc(final LatLng location,final int pageIndex,final int pageSize,final Integer scope, final List<String> features, final List<String> layouts);

	public List<HouseGailan> getHouseInfo_byNearlyJuliAsc(final LatLng location,final int pageSize,final int pageIndex);

	/**
	 * Results are ordered by evaluation time, newest first, within scope of the location.
	 */
	public List<HouseGailan> getHouseInfo_byEvalTimeDesc(final LatLng location,final int pageSize,final int pageIndex,final Integer scope);




	/**
	 * Single house by its primary key, newCode.
	 */
	public HouseInfo getHouseInfoBynewcode(String newCode);

	public List<MainInfoUtil> getFullMainInfo(String latitude, String longitude, String propertyType, String district);

	public List<HouseGailan> getAllLoupanGailans_by_city_district(String city,String district);
	public List<HouseGailan> getAllLoupanGailans_by_city(String city);
	public List<String> getAllLoupanNames_by_city(String city);

	/**
	 * largestOrder is the paging cursor passed in by the caller.
	 */
	public List<HouseGailan> getBatchHouseInfo_by_multiCondition(LatLng location,int pageSize, int largestOrder,String high, String area, String roomType,String user_cont,Integer sort);

	public List<HouseGailan> getBatchHouseInfo_by_multiNewGuide(final LatLng location,final int batchsize,final int pageIndex,final PriceTotalScope priceScope,final List<HUXING> layouts,final List<String> states,final Integer sort, final String district);

	/**
	 * Takes the same filters as getBatchHouseInfo_by_multiNewGuide but returns counts in a
	 * FindHouseResponseUtil instead of rows.
	 */
	public FindHouseResponseUtil getHouseCountUtil_by_multiNewGuide(LatLng location,int pageSize,PriceTotalScope priceScope,List<HUXING> layouts,List<String> states,String district);

	/**
	 * Cursor paging: largestOrder marks the position and direct chooses which side of it to read.
	 */
	public List<HouseGailan> getBatchHouseInfo_by_userid(
			LatLng location,
			int pageSize,
			int largestOrder,
			long userId,
			QUERY_DIRECT direct);


}
