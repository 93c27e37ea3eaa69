/*
 * Reads the comments stored in all_talk for one document, identified by doctype and docid.
 * getTalkByBatch joins each comment with its author's name and image from useinfo, numbers the
 * rows newest first with the MySQL @rownum variable, and returns one page as AllTalk objects with
 * relative and formatted times. getTalkNum counts the comments. Both share the allTalkDao field
 * and return an empty list or 0 when a SQLException occurs.
 */
package com.alvivio.fangdd.model;

import android.util.Log;

import com.alvivio.fangdd.util.DateFormatHelp;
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
import java.util.Calendar;
import java.util.List;

/**
 * 
 * @类名称： AllTalkDaoImpl
 * @类功能描述： 得到所有评论DAO 实现类
 */
public class AllTalkDaoImpl extends BaseDaoImpl<AllTalk, Long> implements AllTalkDao {

	/**
	 * Dao used for raw queries; getTalkByBatch replaces it on every call, while getTalkNum creates
	 * it only when it is still null.
	 */
	Dao<AllTalk, Long> allTalkDao;

	public AllTalkDaoImpl(Class<AllTalk> dataClass) throws SQLException {
		super(dataClass);
	}

	public AllTalkDaoImpl(ConnectionSource connectionSource, Class<AllTalk> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public AllTalkDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<AllTalk> tableConfig)
			throws SQLException {
		super(connectionSource, tableConfig);
	}
	/**
	 * Offsets under 1000 use LIMIT startIndex,batchNum, and larger ones keep rows whose rownum is
	 * greater than startIndex; for example startIndex=0 and batchNum=10 return the ten newest
	 * comments.
	 */
	@Override 
	public List<AllTalk> getTalkByBatch( Integer docType,String docId, Integer startIndex,
			int batchNum) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT @rownum:=@rownum+1 as rownum,y.* from (");

		sb.append("select  a.id,a.userid,a.docid,a.doctype ");
		sb.append(",a.createtime,a.contentdesc,a.levdesc,b.name,b.userimage ");
		sb.append(" FROM all_talk a inner join  useinfo b  on a.userid=b.idd  ");
		sb.append(" where a.doctype="+docType+ " and a.docid=?");
		sb.append(" order by a.createtime desc ");
		String real_sql;
		String[] sqlArgs;
		if (startIndex < 1000) {
			real_sql = "select * from (  " + sb.toString()
					+ " ) y,(select @rownum:=0) m  ) x "
					+ "order by x.rownum  limit " + startIndex + " ," + String.valueOf(batchNum);
			// Both branches bind only docId, for the single ? in the inner query.
			sqlArgs = new String[] { docId };
		} else {
			real_sql = "select * from (  " + sb.toString()
					+ " ) y,(select @rownum:=0) m  ) x where x.rownum>" + startIndex + " order by x.rownum  limit "
					+ String.valueOf(batchNum);
			sqlArgs = new String[] { docId };
		}
		Log.e("jimmy:sql", real_sql);
		List<AllTalk> talkarr = new ArrayList<AllTalk>();
		try {
			allTalkDao = DaoManager.createDao(connectionSource, AllTalk.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				// Column types follow the select order with rownum first, and id and createtime
				// come back as Long for the casts below.
				rawResults = allTalkDao.queryRaw(real_sql,
						new DataType[] { DataType.INTEGER, DataType.LONG, DataType.INTEGER,DataType.STRING,
								DataType.INTEGER, DataType.LONG, DataType.STRING, DataType.STRING,DataType.STRING,DataType.STRING },
						sqlArgs);
				for (Object[] resultArray : rawResults) {
					AllTalk reqVo = new AllTalk();
				    // [0]rownum    [1]id 
					// [2]userid  [3]docid [4]doctype
					//[5]createtime  [6]contentdesc  [7]levdesc
					// [8]name [9]userimage
					reqVo.setId((Long) resultArray[1]);
					reqVo.setUserid((Integer) resultArray[2]);
					reqVo.setDocid((String) resultArray[3]);
					reqVo.setDoctype((Integer) resultArray[4]);
					reqVo.setCreatetime((Long) resultArray[5]);
					reqVo.setContentdesc((String) resultArray[6]);
					reqVo.setLevdesc((String) resultArray[7]);
					reqVo.setUsername((String) resultArray[8]);
					reqVo.setUserimage_url((String) resultArray[9]);
					// A null createtime leaves both time strings unset; otherwise the millisecond
					// value gives a relative time and a DATETIME_FORMAT string.
					if((Long) resultArray[5] != null) {
						reqVo.setCreatetime_rel(StringUtils.calcRelativTime((Long) resultArray[5]) + "前");
						Calendar d = Calendar.getInstance();
						d.setTimeInMillis((Long) resultArray[5]);
						
						reqVo.setCreatetime_str(DateFormatHelp.DATETIME_FORMAT.format(d.getTime()));

					}
					talkarr.add(reqVo);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return talkarr;
	}

	@Override
	public Integer getTalkNum(Integer doctype, String docid) {
		try {
			GenericRawResults<String[]> rawResults = null;
			if (allTalkDao == null) {
				allTalkDao = DaoManager.createDao(connectionSource, AllTalk.class);
			}
			try {
				String sql = "select count(*) from all_talk  where  doctype=" + doctype + " and docid=?";
				rawResults = allTalkDao.queryRaw(sql, docid);
				// count(*) returns a single row whose first column is the count as text.
				String[] resultArray = rawResults.getResults().get(0);
				return Integer.valueOf(resultArray[0]);
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

}
