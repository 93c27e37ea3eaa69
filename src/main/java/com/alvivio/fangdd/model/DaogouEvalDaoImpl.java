/*
 * Reads the evaluations of house_daogou entries owned by one user through raw SQL joins with
 * daogou_eval and useinfo, giving a good/bad tally and newest-first pages with the evaluator's
 * name and image. Each method builds its SQL, gets a DaogouEval DAO from DaoManager with the
 * inherited connectionSource, runs queryRaw with a DataType array matching the selected columns in
 * order, and maps the rows. A SQLException is printed and swallowed, giving null from getEvalCount
 * and an empty or partly filled list from the others.
 */
package com.alvivio.fangdd.model;

import android.util.Log;

import com.alvivio.fangdd.modelutil.DaogouEval_CountUtil;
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

public class DaogouEvalDaoImpl extends BaseDaoImpl<DaogouEval, Integer>
		implements DaogouEvalDao {

	Dao<DaogouEval, Integer> daogouEvalDao;

	public DaogouEvalDaoImpl(Class<DaogouEval> dataClass) throws SQLException {
		super(dataClass);
	}

	public DaogouEvalDaoImpl(ConnectionSource connectionSource,
			Class<DaogouEval> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public DaogouEvalDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<DaogouEval> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * Tallies evaluations over every house_daogou row whose usercode is daogou_usercode: each
	 * 'good' adds 1 to goodnum, each 'bad' to badnum, other values to neither, so good, good, bad,
	 * neutral gives 2 and 1. Without GROUP BY the aggregate yields one row even when nothing
	 * matches, and SQL SUM over no rows is NULL, so both counts are then null rather than 0.
	 */
	@Override
	public DaogouEval_CountUtil getEvalCount(Integer daogou_usercode) {

		StringBuilder sb = new StringBuilder(
				"select sum(case b.eval when 'good' then 1 else 0 end) as goodnum, ");
		sb.append(" sum(case b.eval when 'bad' then 1 else 0 end) as badnum ");
		sb.append(" from house_daogou a inner join daogou_eval b on a.id=b.daogou_id ");
		sb.append(" where a.usercode=" + daogou_usercode);

		try {
			daogouEvalDao = DaoManager.createDao(connectionSource,
					DaogouEval.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = daogouEvalDao.queryRaw(sb.toString(),
						new DataType[] { DataType.INTEGER, DataType.INTEGER });
				// only the first row is used
				for (Object[] resultArray : rawResults) {
					DaogouEval_CountUtil util = new DaogouEval_CountUtil();
					util.setGoodCount((Integer) resultArray[0]);
					util.setBadCount((Integer) resultArray[1]);
					// Returning inside the loop still runs the finally block, so the results are
					// closed.
					return util;
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Reached when the query threw a SQLException or produced no row.
		return null;
	}

	/**
	 * Returns the batchNum newest evaluations newest first; unlike the talk queries nothing is
	 * reversed. A null daogou_usercode is concatenated as null and matches no row.
	 */
	@Override
	public List<DaogouEval> getLastDaogouEval(Integer daogou_usercode,
			 int batchNum) {

		StringBuilder sb = new StringBuilder(
				"select c.name,c.userimage,b.eval,b.evaldesc,b.evaltime,b.usercode from  house_daogou a inner join ");
		sb.append(" daogou_eval  b  on a.id=b.daogou_id ");
		sb.append(" inner join useinfo c on b.usercode=c.idd ");
		sb.append(" where a.usercode=" + daogou_usercode);
		
		sb.append(" order by b.evaltime desc LIMIT  "
				+ String.valueOf(batchNum));

		Log.e("getLastDaogouEval sql:", sb.toString());

		List<DaogouEval> evalArr = new ArrayList<DaogouEval>();
		try {
			daogouEvalDao = DaoManager.createDao(connectionSource,
					DaogouEval.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = daogouEvalDao.queryRaw(sb.toString(),
						new DataType[] { DataType.STRING, DataType.STRING,
								DataType.STRING, DataType.STRING,
								DataType.LONG, DataType.INTEGER });
				for (Object[] resultArray : rawResults) {
					DaogouEval newEval = new DaogouEval();
					newEval.setUsername((String) resultArray[0]);
					newEval.setUserimage_url((String) resultArray[1]);
					newEval.setEval((String) resultArray[2]);
					newEval.setEvaldesc((String) resultArray[3]);
					newEval.setEvaltime((Long) resultArray[4]);
					newEval.setEvaltime_str(StringUtils
							.calcRelativTime((Long) resultArray[4]));
					newEval.setUsercode((Integer) resultArray[5]);

					evalArr.add(newEval);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return evalArr;
	}

	/**
	 * Pages evaluations around update_time with an optional rating filter. eval must not be null
	 * since equals is called on it; only "good" or "bad" add a filter, so the quoted text spliced
	 * into the SQL is one of those two, and any other value returns both kinds.
	 */
	@Override
	public List<DaogouEval> getBatchDaogouEval(Integer daogou_usercode,
			int batchNum, String update_time, QUERY_DIRECT direct, String eval) {
		StringBuilder sb = new StringBuilder(
				"select c.name,c.userimage,b.eval,b.evaldesc,b.evaltime,b.usercode from house_daogou a inner join ");
		sb.append(" daogou_eval  b  on a.id=b.daogou_id ");
		sb.append(" inner join useinfo c on b.usercode=c.idd ");
		sb.append(" where a.usercode=" + daogou_usercode);

		if (eval.equals("good")) {
			sb.append(" and b.eval='" + eval + "'");
		} else if (eval.equals("bad")) {
			sb.append(" and b.eval='" + eval + "'");
		}

		List<String> args = new ArrayList<String>();
		// UP fetches evaluations older than update_time and DOWN newer ones; another direct value
		// adds no time filter and leaves args empty.
		if (direct == QUERY_DIRECT.UP) {
			sb.append(" and b.evaltime<?");
			args.add(update_time);
		} else if (direct == QUERY_DIRECT.DOWN) {
			sb.append(" and b.evaltime>?");
			args.add(update_time);
		}

		// Both directions sort newest first, so DOWN returns the newest batchNum rows after
		// update_time: update_time 100, times 110, 120, 130 and batchNum 2 give 130, 120.
		sb.append(" order by b.evaltime desc LIMIT  "
				+ String.valueOf(batchNum));

		Log.e("getLastDaogouEval sql:", sb.toString());

		List<DaogouEval> evalArr = new ArrayList<DaogouEval>();
		try {
			daogouEvalDao = DaoManager.createDao(connectionSource,
					DaogouEval.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = daogouEvalDao.queryRaw(sb.toString(),
						new DataType[] { DataType.STRING, DataType.STRING,
								DataType.STRING, DataType.STRING,
								DataType.LONG, DataType.INTEGER },
						args.toArray(new String[args.size()]));
				for (Object[] resultArray : rawResults) {
					DaogouEval newEval = new DaogouEval();
					newEval.setUsername((String) resultArray[0]);
					newEval.setUserimage_url((String) resultArray[1]);
					newEval.setEval((String) resultArray[2]);
					newEval.setEvaldesc((String) resultArray[3]);
					newEval.setEvaltime((Long) resultArray[4]);
					newEval.setEvaltime_str(StringUtils
							.calcRelativTime((Long) resultArray[4]));
					newEval.setUsercode((Integer) resultArray[5]);

					evalArr.add(newEval);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return evalArr;
	}

}
