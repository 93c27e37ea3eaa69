/*
 * Implements the EvalResponse DAO on ORMLite's BaseDaoImpl and adds getEvalResponse_forGuwen. That
 * method builds one raw SQL join of eval_response, eval_request and useinfo and runs it through a
 * lazily created second DAO. It then maps each row into an EvalResponse that carries display
 * fields. The constructors only pass their arguments on to BaseDaoImpl, and the cached
 * evalResponseDao field is the only state the calls share.
 */
package com.alvivio.fangdd.model;

import android.util.Log;

import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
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

public class EvalResponseDaoImpl extends BaseDaoImpl<EvalResponse, Integer> implements
		EvalResponseDao {

	/**
	 * Created from the inherited connectionSource on the first query and reused after that.
	 */
	Dao<EvalResponse, Integer> evalResponseDao;

	public EvalResponseDaoImpl(Class<EvalResponse> dataClass)
			throws SQLException {
		super(dataClass);

	}

	public EvalResponseDaoImpl(ConnectionSource connectionSource,
			Class<EvalResponse> dataClass) throws SQLException {
		super(connectionSource, dataClass);

	}

	public EvalResponseDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<EvalResponse> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);

	}

	@Override
	public List<EvalResponse> getEvalResponse_forGuwen(Integer userind,Integer pagenum,Long create_time,QUERY_DIRECT query_direct,String respstate) {

		// Selects twelve columns, and their order fixes the indexes read below: 0 reqid, 1 respid,
		// 2 name, 3 userimage, 4 focus_desc, 5 intent_huxing, 6 price_seg, 7 createdate, 8
		// dasang_state, 9 loupanname, 10 replydate, 11 userid.
		StringBuilder sb = new StringBuilder(
				" select a.reqid ,a.id as respid,c.name,c.userimage, b.focus_desc,b.intent_huxing,b.price_seg  ,a.createdate,a.dasang_state,b.loupanname,a.replydate,a.userid  from  eval_response a inner join eval_request b on a.reqid=b.id  inner join  ");
		// Joins on b.userid, so name and image describe the request's owner, not the responder.
		sb.append(" useinfo c on b.userid=c.idd ");
		sb.append("  where  a.userid=" + userind);
		
		// create_time works as a paging cursor: UP keeps rows older than it and DOWN keeps rows
		// newer than it, while any other direction adds no time bound. For example, create_time
		// 5000 with UP and pagenum 10 returns the ten newest responses created before 5000.
		if(query_direct ==QUERY_DIRECT.UP){
			sb.append(" and  a.createdate<" + create_time);
		}else if(query_direct ==QUERY_DIRECT.DOWN){
			sb.append(" and a.createdate>" + create_time);
		}
		
		// Only the exact strings Y and N filter by state; null or any other value returns
		// responses in every state.
		if(respstate !=null && respstate.equals("Y")){
			sb.append("  and a.state='Y'");
		}
		else if(respstate !=null && respstate.equals("N")){
			sb.append("  and  a.state='N'");
		}
		
		// Results are always newest first, so a DOWN page holds the newest pagenum rows after the
		// cursor, not the ones just after it.
		sb.append("  order by a.createdate  desc  LIMIT " + pagenum);
		Log.e("getEvalResponse_forGuwen sql:", sb.toString());

		List<EvalResponse> reqArr = new ArrayList<EvalResponse>();

		try {
			if (evalResponseDao == null) {

				evalResponseDao = DaoManager.createDao(connectionSource,
						EvalResponse.class);

			}

			GenericRawResults<Object[]> rawResults = null;
			try {
				// The DataType array must match the select list one to one, because it sets the
				// Java type of each column and the casts below depend on it.
				rawResults = evalResponseDao
						.queryRaw(
								sb.toString(),
								new DataType[] { DataType.INTEGER, DataType.INTEGER,
										DataType.STRING, DataType.STRING,
										DataType.STRING, DataType.STRING,
										DataType.STRING, DataType.LONG,
										DataType.STRING, DataType.STRING,
										DataType.LONG, DataType.INTEGER });

				for (Object[] resultArray : rawResults) {

					EvalResponse resp = new EvalResponse();

					resp.setReqid((Integer) resultArray[0]);
					resp.setId((Integer) resultArray[1]);
					// Index 11 is a.userid, which equals the userind argument because of the where
					// clause.
					resp.setUserid((Integer) resultArray[11]);

					resp.setUsername((String) resultArray[2]);
					resp.setUserimage_url((String) resultArray[3]);
					resp.setPeitao((String) resultArray[4]);
					resp.setHuxing((String) resultArray[5]);

					resp.setPrice_seg((String) resultArray[6]);
					resp.setCreatedate((Long) resultArray[7]);
					resp.setDasang_state((String) resultArray[8]);
					resp.setLoupanname((String) resultArray[9]);
					// replydate stays null when the column is null.
					if ((Long) resultArray[10] != null) {
						resp.setReplydate((Long) resultArray[10]);
					}

					// A row with a null createdate gets neither createdate_str nor promptstr.
					if ((Long) resultArray[7] != null) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis((Long) resultArray[7]);
						resp.setCreatedate_str((DateFormatHelp.DATETIME_FORMAT
								.format(cal.getTime())));
						resp.setPromptstr(StringUtils
								.calcRelativTime((Long) resultArray[7]));
					}
					reqArr.add(resp);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
			// On a failed query callers get null rather than an empty list, so they must check for
			// it.
			return null;
		}
		// The list is empty when no row matches.
		return reqArr;

	}

}
