/*
 * Finds activities near a point with one raw SQL statement. The statement computes each row's
 * distance from the caller's coordinates using the mapy and mapx columns, and joins the current
 * user's participation rows. Result rows are mapped by position into Activities objects.
 * getNearlyActivities returns null.
 */
package com.alvivio.fangdd.model;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.util.StringUtils;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActivitiesDaoImpl extends BaseDaoImpl<Activities, Integer>
		implements ActivitiesDao {

	/**
	 * Reassigned to a freshly created DAO on every call to getBatchNearlyActivities.
	 */
	Dao<Activities, Integer> activityDao;

	public ActivitiesDaoImpl(Class<Activities> dataClass) throws SQLException {
		super(dataClass);
	}

	public ActivitiesDaoImpl(ConnectionSource connectionSource,
			Class<Activities> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public ActivitiesDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<Activities> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	@Override
	public List<Activities> getNearlyActivities(LatLng latlng) {
		return null;
	}

	@Override
	public List<Activities> getBatchNearlyActivities(int batchNum,
			LatLng curlatlng, Integer update_juli, QUERY_DIRECT direct,
			int userid) {
		// The distance is the haversine formula with an Earth radius of 6378.138 km. Multiplying
		// by 1000 gives metres, rounded to whole numbers. mapy is used as latitude and mapx as
		// longitude, so two points 0.01° of latitude apart give about 1113 m.
		StringBuilder sb = new StringBuilder(
				"SELECT t.id,t.title,t.content,");
		// 计算当前位置与活动之间的距离
		sb.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude
				+ "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude
				+ "*PI()/180)");
		sb.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude
				+ "*PI()/180-t.mapx*PI()/180)/2),2)))*1000)  juli,");
		sb.append("t.imagePath, ");
		// 当前用户是否参与及参与时间
		sb.append(" (case when a.usercode='"+ String.valueOf(userid)+"' then 'Y' else 'N' END) AS isSteped, ");
		// Both CASE expressions test a.usercode, which is null when the LEFT JOIN finds no row.
		// Activities the user has not joined therefore get 'N' and a null stepTime.
		sb.append(" (case when a.usercode='"+ String.valueOf(userid)+"' then a.stepTime else null end) as stepTime  ");
		// The joined subquery keeps only this user's stepactivities rows, so other participants do
		// not multiply each activity row.
		sb.append(" FROM activities t ");
		// 关联表
		sb.append(" LEFT  JOIN (select * from  stepactivities where usercode='" + String.valueOf(userid)
				+ "' ) a on  t.id=a.activity_id  ");
		
		// where 关系
		sb.append(" where (ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude
				+ "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude
				+ "*PI()/180)");
		// The distance is repeated in the WHERE clause, and the > comparison is strict. With
		// update_juli 500, an activity at exactly 500 m is excluded.
		sb.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude
				+ "*PI()/180-t.mapx*PI()/180)/2),2)))*1000)) > " + update_juli);

		// Sorts nearest first and caps the result at batchNum rows.
		sb.append("  ORDER BY  juli asc LIMIT " + String.valueOf(batchNum));

		Log.e("jimmy:sql", sb.toString());
		List<Activities> activityArr = new ArrayList<Activities>();
		try {
			activityDao = DaoManager.createDao(connectionSource,
					Activities.class);

			GenericRawResults<Object[]> rawResults = null;
			try {
				// The DataType array must follow the seven selected columns in order: id, title,
				// content, juli, imagePath, isSteped, stepTime.
				rawResults = activityDao.queryRaw(sb.toString(),

				new DataType[] { DataType.INTEGER, DataType.STRING,
						DataType.STRING, DataType.INTEGER, DataType.STRING,
						DataType.STRING, DataType.LONG });

				for (Object[] resultArray : rawResults) {

					Activities gailan = new Activities();
					gailan.setId((Integer) resultArray[0]);
					gailan.setTitle((String) resultArray[1]);
					gailan.setContent((String) resultArray[2]);
					gailan.setJuli((Integer) resultArray[3]);
					gailan.setImagePath((String) resultArray[4]);
					// The CASE always yields 'Y' or 'N', so this string is never null.
					if(((String) resultArray[5]).equals("Y")){
						gailan.setIsSteped(true);
					}else{
						gailan.setIsSteped(false);
					}
					
					gailan.setStep_time_long((Long)resultArray[6]);
					// Only activities the user joined have a stepTime. Only those get the
					// relative-time text with "前" appended.
					if(((Long)resultArray[6])!=null){
						gailan.setStep_time(StringUtils
								.calcRelativTime((Long)resultArray[6])	+ "前");
					}
					
					
					activityArr.add(gailan);
				}
			} finally {
				// Closing in finally releases the result cursor even if mapping a row throws.
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
			// On a SQL failure the caller receives null, not an empty list.
			return null;
		}

		return activityArr;
	}

}
