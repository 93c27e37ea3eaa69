/*
 * Reads an activity's talks with raw SQL. It offers a distinct-user count, the newest batch of
 * talks, and batches before or after a timestamp. The talk queries inner-join useinfo on userCode
 * = idd, so talks without a matching useinfo row are dropped. Each row is mapped by position into
 * ActivityTalk, with a relative-time string. SQL errors are printed and give 0 or the rows
 * collected so far, rather than propagating.
 */
package com.alvivio.fangdd.model;

import android.util.Log;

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

public class ActivityTalkDaoImpl extends BaseDaoImpl<ActivityTalk, Integer>
		implements ActivityTalkDao {

	/**
	 * Created lazily by whichever method runs first, then reused by all three queries.
	 */
	Dao<ActivityTalk, Integer> activityTalkDao;

	public ActivityTalkDaoImpl(Class<ActivityTalk> dataClass)
			throws SQLException {
		super(dataClass);
	}

	public ActivityTalkDaoImpl(ConnectionSource connectionSource,
			Class<ActivityTalk> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public ActivityTalkDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<ActivityTalk> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	@Override
	public Integer getUserNumByActivity(Integer activity_id) {

		// Stays 0 if the query fails.
		Integer num = 0;
		GenericRawResults<String[]> rawResults = null;
		try {
			if (activityTalkDao == null)
				activityTalkDao = DaoManager.createDao(connectionSource,
						ActivityTalk.class);
			String sql = "select count(distinct userCode)  from activity_talk where aid="
					+ activity_id;
			rawResults = activityTalkDao.queryRaw(sql);
			// COUNT always returns one row, and its first cell holds the count as a string. Three
			// talks from two users give "2".
			num = Integer.valueOf(rawResults.getResults().get(0)[0]);

		} catch (SQLException e1) {
			e1.printStackTrace();
		}finally{
			if (rawResults!=null){
				// close can throw on its own, hence the nested try inside finally.
				try {
					rawResults.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return num;

	}

	@Override
	public List<ActivityTalk> getOntActivityTalks(Integer activity_id,
			int batchNum) {
		StringBuilder sb = new StringBuilder(
				"SELECT t.id,t.userCode,t.talkTime,t.talkContent,t.aid ");
		sb.append(",a.name,a.userimage ");
		sb.append(" FROM  activity_talk t ");
		sb.append(" inner join  useinfo a  on t.userCode=a.idd");
		// A null activity_id produces "t.aid=null". That comparison is never true in SQL, so the
		// list comes back empty.
		sb.append(" where t.aid=" + activity_id);
		// Descending order with LIMIT selects the newest batchNum talks.
		sb.append("  ORDER BY t.talkTime desc LIMIT "
				+ String.valueOf(batchNum));

		Log.e("nearly loupan sql:", sb.toString());
		List<ActivityTalk> actTalkArr = new ArrayList<ActivityTalk>();
		try {
			if (activityTalkDao == null)
				activityTalkDao = DaoManager.createDao(connectionSource,
						ActivityTalk.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				// The DataType order must match the seven selected columns, with talkTime read as
				// LONG.
				rawResults = activityTalkDao.queryRaw(sb.toString(),

				new DataType[] { DataType.INTEGER, DataType.STRING,
						DataType.LONG, DataType.STRING, DataType.INTEGER,
						DataType.STRING, DataType.STRING });

				for (Object[] resultArray : rawResults) {

					ActivityTalk newTalk = new ActivityTalk();
					newTalk.setId((Integer) resultArray[0]);
					newTalk.setUserCode((String) resultArray[1]);
					newTalk.setTalkTime((Long) resultArray[2]);
					// 添加字符型用于显示
					newTalk.setTalkTime_str(StringUtils.calcRelativTime(
							(Long) resultArray[2]));
					newTalk.setTalkContent((String) resultArray[3]);
					newTalk.setAid((Integer) resultArray[4]);
					newTalk.setUsername((String) resultArray[5]);
					newTalk.setUserimage_url((String) resultArray[6]);

					// Inserting at index 0 reverses the newest-first rows, so the list ends up
					// oldest first. Times 30, 20, 10 arrive and the list holds 10, 20, 30.
					actTalkArr.add(0, newTalk);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			// A failure partway through keeps the talks already added.
			e1.printStackTrace();
		}

		return actTalkArr;
	}
	@Override
	public List<ActivityTalk> getBatchActivityTalks(Integer activity_id,
			int batchNum, String update_time, QUERY_DIRECT direct) {
		StringBuilder sb = new StringBuilder(
				"SELECT t.id,t.userCode,t.talkTime,t.talkContent,t.aid ");
		sb.append(",a.name,a.userimage ");
		sb.append(" FROM  activity_talk t ");
		sb.append(" inner join  useinfo a  on t.userCode=a.idd");
		sb.append(" where t.aid=" + activity_id);
		// When direct is neither UP nor DOWN, no time filter, ORDER BY or LIMIT is added. Every
		// joined talk of the activity is then returned, in unspecified order.
		String[] queryArgs = new String[0];
		if (direct == QUERY_DIRECT.UP) {
			// UP fetches talks newer than update_time in ascending order, that is, the batchNum
			// talks closest after it. update_time is bound as a parameter, not concatenated.
			sb.append(" and t.talkTime>?");
			queryArgs = new String[] { update_time };
			sb.append("  ORDER BY t.talkTime asc LIMIT "
					+ String.valueOf(batchNum));
		} else if (direct == QUERY_DIRECT.DOWN) {
			// DOWN fetches talks older than update_time in descending order, so LIMIT keeps the
			// ones just before it.
			sb.append(" and t.talkTime<?");
			queryArgs = new String[] { update_time };
			sb.append("  ORDER BY t.talkTime desc LIMIT "
					+ String.valueOf(batchNum));
		}

		Log.e("getBatchActivityTalks sql:", sb.toString());
		List<ActivityTalk> actTalkArr = new ArrayList<ActivityTalk>();
		try {
			if (activityTalkDao == null)
				activityTalkDao = DaoManager.createDao(connectionSource,
						ActivityTalk.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = activityTalkDao.queryRaw(sb.toString(),

				new DataType[] { DataType.INTEGER, DataType.STRING,
						DataType.LONG, DataType.STRING, DataType.INTEGER,
						DataType.STRING, DataType.STRING }, queryArgs);

				for (Object[] resultArray : rawResults) {

					ActivityTalk newTalk = new ActivityTalk();
					newTalk.setId((Integer) resultArray[0]);
					newTalk.setUserCode((String) resultArray[1]);
					newTalk.setTalkTime((Long) resultArray[2]);
					// 添加字符型用于显示
					newTalk.setTalkTime_str(StringUtils.calcRelativTime((Long) resultArray[2]));
					newTalk.setTalkContent((String) resultArray[3]);
					newTalk.setAid((Integer) resultArray[4]);
					newTalk.setUsername((String) resultArray[5]);
					newTalk.setUserimage_url((String) resultArray[6]);

					// Reversing DOWN rows makes both directions return ascending talkTime. DOWN
					// from 100 reads 90, 80 and yields 80, 90.
					if (direct == QUERY_DIRECT.DOWN) {
						actTalkArr.add(0, newTalk);
					}else{
						actTalkArr.add( newTalk);
					}
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		return actTalkArr;

	}

}
