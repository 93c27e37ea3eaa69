/*
 * Declares the ORMLite DAO for Activities, keyed by Integer id, with queries for activities near a
 * Baidu map LatLng.
 */
package com.alvivio.fangdd.model;

import com.baidu.mapapi.model.LatLng;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface ActivitiesDao extends Dao<Activities, Integer> {
	public List<Activities> getNearlyActivities(LatLng curlatlng);
	
	public List<Activities> getBatchNearlyActivities(int batchNum,
			LatLng curlatlng, Integer update_juli, QUERY_DIRECT direct,int userid);
}
