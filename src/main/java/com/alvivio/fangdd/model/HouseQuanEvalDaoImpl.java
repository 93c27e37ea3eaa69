/*
 * Reads the replies to one post from house_quan_evaluation, joined with useinfo for each replier's
 * name and image, and maps every row to a QuanReplyUtil. Both methods build SQL text, lazily
 * create the shared houseQuanEvalDao from connectionSource, read four columns in a fixed order and
 * close the results in a finally block. Unlike the house_quan queries, a SQLException makes them
 * return null instead of a list.
 */
package com.alvivio.fangdd.model;

import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.modelutil.QuanReplyUtil;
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

public class HouseQuanEvalDaoImpl extends BaseDaoImpl<HouseQuanEval, Integer>  implements HouseQuanEvalDao  {
	/**
	 * Created on first use by either method from connectionSource and reused afterwards.
	 */
	Dao<HouseQuanEval, Integer> houseQuanEvalDao;

	public HouseQuanEvalDaoImpl(Class<HouseQuanEval> dataClass)
			throws SQLException {
		super(dataClass);
		
	}

	public HouseQuanEvalDaoImpl(ConnectionSource connectionSource,
			Class<HouseQuanEval> dataClass) throws SQLException {
		super(connectionSource, dataClass);
		
	}

	public HouseQuanEvalDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<HouseQuanEval> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
		
	}

	@Override
	public List<QuanReplyUtil> getNearlyQuanReplyUtil(int batchNum,Integer quan_id) {
		StringBuilder sb=new StringBuilder("SELECT a.createtime_long,a.reply_text,b.name,b.userimage ");
		sb.append(" FROM  house_quan_evaluation a INNER JOIN useinfo b  on a.userid=b.idd");
		// quan_id is appended as text; a null id gives a.quan_id=null, which matches no reply, so
		// the result is an empty list.
		sb.append(" where a.quan_id="+quan_id);
		sb.append(" order by a.createtime_long  desc LIMIT  "+String.valueOf(batchNum));
		
		List<QuanReplyUtil> retarr=new ArrayList<QuanReplyUtil>();
		try {
			if(houseQuanEvalDao==null){
				houseQuanEvalDao=DaoManager.createDao(this.connectionSource, HouseQuanEval.class);
			}
			
			GenericRawResults<Object[]> rawResults=null;
			try {
				// The four DataTypes follow the SELECT order: the long time at index 0, then the
				// reply text, user name and user image as strings.
				rawResults = this.houseQuanEvalDao.queryRaw(sb.toString(),
						new DataType[] { 
								DataType.LONG, DataType.STRING,DataType.STRING, DataType.STRING
							});
				QuanReplyUtil newQuan_eval;
				for (Object[] resultArray : rawResults) {
					newQuan_eval=new QuanReplyUtil();
					// The long at index 0 feeds both fields: relative text with 前 appended for
					// display, and the raw value for paging.
					newQuan_eval.setCreatetime(StringUtils.calcRelativTime((Long)resultArray[0])+"前");
					newQuan_eval.setCreatetime_long((Long)resultArray[0]);
					newQuan_eval.setReplytxt((String)resultArray[1]);
					newQuan_eval.setUsername((String)resultArray[2]);
					newQuan_eval.setTouxiang((String)resultArray[3]);
					retarr.add(newQuan_eval);
				}
				
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// Returns null, not an empty list, so callers must tell a failed query apart from a
			// post with no replies.
			return null;
		}
		
		return retarr;
	}

	@Override
	public List<QuanReplyUtil> getNextQuanReplyUtil(int batchNum,
			Integer quan_id, long update_time, QUERY_DIRECT direct) {
		StringBuilder sb=new StringBuilder("SELECT a.createtime_long,a.reply_text,b.name,b.userimage ");
		sb.append(" FROM  house_quan_evaluation a INNER JOIN useinfo b  on a.userid=b.idd");
		sb.append(" where a.quan_id="+quan_id);
		// UP keeps replies strictly older than update_time, DOWN strictly newer, and anything else
		// adds no filter; with update_time 1000 and batchNum 5, UP returns the five newest replies
		// timed below 1000.
		if(direct==QUERY_DIRECT.UP){
			sb.append(" and a.createtime_long<"+String.valueOf(update_time));
		}else if(direct==QUERY_DIRECT.DOWN){
			sb.append(" and a.createtime_long>"+String.valueOf(update_time));
		}
		sb.append(" order by a.createtime_long  desc LIMIT  "+String.valueOf(batchNum));

		
		List<QuanReplyUtil> retarr=new ArrayList<QuanReplyUtil>();
		try {
			if(houseQuanEvalDao==null){
				houseQuanEvalDao=DaoManager.createDao(this.connectionSource, HouseQuanEval.class);
			}
			
			GenericRawResults<Object[]> rawResults=null;
			try {
				rawResults = this.houseQuanEvalDao.queryRaw(sb.toString(),
						new DataType[] { 
								DataType.LONG, DataType.STRING,DataType.STRING, DataType.STRING
							});
				QuanReplyUtil newQuan_eval;
				for (Object[] resultArray : rawResults) {
					newQuan_eval=new QuanReplyUtil();
					newQuan_eval.setCreatetime(StringUtils.calcRelativTime((Long)resultArray[0])+"前");
					newQuan_eval.setCreatetime_long((Long)resultArray[0]);
					newQuan_eval.setReplytxt((String)resultArray[1]);
					newQuan_eval.setUsername((String)resultArray[2]);
					newQuan_eval.setTouxiang((String)resultArray[3]);
					retarr.add(newQuan_eval);
				}
				
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// Same null-on-failure contract as getNearlyQuanReplyUtil.
			return null;
		}
		
		return retarr;
	}

}
