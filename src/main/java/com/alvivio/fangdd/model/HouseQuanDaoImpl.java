/*
 * Reads posts from the house_quan table with hand-built SQL and maps each result row to a QuanUtil
 * for display. Two methods select the posts for one newcode, joined with useinfo for the author,
 * and two select one user's posts, joined with houseinfo for the building. getQuanUtil fetches a
 * single post with its body text. Every query method lazily creates the shared houseQuanDao, runs
 * queryRaw with a DataType array that matches the SELECT column order, closes the results in a
 * finally block, and prints any SQLException instead of throwing it.
 */
package com.alvivio.fangdd.model;

import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.modelutil.QuanUtil;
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

/**
 * The standard CRUD calls for HouseQuan with Integer ids come from BaseDaoImpl; the methods below
 * add the joined and paged reads.
 */
public class HouseQuanDaoImpl extends BaseDaoImpl<HouseQuan, Integer> implements HouseQuanDao {
	/**
	 * Second DAO over the same table, null until the first query method runs; it is then created
	 * from connectionSource and reused by every later call.
	 */
	Dao<HouseQuan, Integer> houseQuanDao;

	/**
	 * Gives no connection source, but the query methods hand this.connectionSource to DaoManager,
	 * so one has to be set before any of them runs.
	 */
	public HouseQuanDaoImpl(Class<HouseQuan> dataClass) throws SQLException {
		super(dataClass);
		
	}

	public HouseQuanDaoImpl(ConnectionSource connectionSource,
			Class<HouseQuan> dataClass) throws SQLException {
		super(connectionSource, dataClass);
		
	}

	public HouseQuanDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<HouseQuan> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
		
	}



	@Override
	public List<QuanUtil> getNearlyQuan(int batchNum,String newcode) {
		// The nine selected columns map to indexes 0 to 8 in the DataType array below, so adding
		// or reordering a column means changing both in step.
		StringBuilder sb=new StringBuilder("SELECT a.id, a.newcode,a.title_main,a.title_sub,a.createtime,a.createtime_long, b.idd,b.name,b.userimage");
		sb.append(" FROM  house_quan a INNER JOIN useinfo b  on a.userid=b.idd");
		sb.append(" where a.newcode=?");
		// Newest first by createtime_long; batchNum is written straight into LIMIT, so a batchNum
		// of 10 yields at most ten posts and 0 yields none.
		sb.append(" order by a.createtime_long desc LIMIT  "+String.valueOf(batchNum));
		
		List<QuanUtil> retarr=new ArrayList<QuanUtil>();
		try {
			if(houseQuanDao==null){
				houseQuanDao=DaoManager.createDao(this.connectionSource, HouseQuan.class);
			}
			
			// Declared outside the inner try so the finally block can close it even when iteration
			// stops partway.
			GenericRawResults<Object[]> rawResults=null;
			try {
				rawResults = this.houseQuanDao.queryRaw(sb.toString(),
						new DataType[] { DataType.INTEGER, DataType.STRING,
								DataType.STRING,DataType.STRING, DataType.STRING,
								DataType.LONG,  //5
								DataType.INTEGER,DataType.STRING, DataType.STRING
							}, newcode);
				QuanUtil newQuan;
				for (Object[] resultArray : rawResults) {
					newQuan=new QuanUtil();
					newQuan.setQuan_id((Integer)resultArray[0]);
					newQuan.setNewcode((String)resultArray[1]);
					newQuan.setTitle_main((String)resultArray[2]);
					newQuan.setTitle_sub((String)resultArray[3]);
					// Column 4, the createtime string, is fetched but not used; the displayed text
					// is calcRelativTime's result for the long at index 5, with 前 appended.
					newQuan.setCreatetime(StringUtils.calcRelativTime((Long)resultArray[5])+"前");
					newQuan.setCreatetime_long((Long)resultArray[5]);
					newQuan.setUserid((Integer)resultArray[6]);
					newQuan.setUsername((String)resultArray[7]);
					newQuan.setUser_image_url((String)resultArray[8]);
					// The query selects no such column, so the value is always set to zero.
					newQuan.setUpdate_num(0);
					retarr.add(newQuan);
				}
				
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			// The error is only printed, and the caller gets the list as it stands: empty when
			// creating the DAO or running the query fails, which looks the same as a newcode with
			// no posts.
			e.printStackTrace();
		}
		
		return retarr;
	}

	@Override
	public List<QuanUtil> getNextBatchQuan(int batchNum, String newcode,long update_time, QUERY_DIRECT direct) {
		StringBuilder sb=new StringBuilder("SELECT a.id, a.newcode,a.title_main,a.title_sub,a.createtime,a.createtime_long, b.idd,b.name,b.userimage");
		sb.append(" FROM  house_quan a INNER JOIN useinfo b  on a.userid=b.idd");
		sb.append(" where a.newcode=?");
		// UP keeps posts strictly older than update_time and DOWN keeps posts strictly newer; any
		// other direction, including null, adds no time filter and behaves like getNearlyQuan.
		// With update_time 1000, UP returns up to batchNum posts timed below 1000, newest first.
		if(direct==QUERY_DIRECT.UP){
			sb.append(" and a.createtime_long<"+String.valueOf(update_time));
		}else if(direct==QUERY_DIRECT.DOWN){
			sb.append(" and a.createtime_long>"+String.valueOf(update_time));
		}
		// DOWN still sorts newest first, so when more than batchNum posts are newer than
		// update_time, the batch holds the newest of them, not the ones just after update_time.
		sb.append(" order by a.createtime_long desc LIMIT  "+String.valueOf(batchNum));

		List<QuanUtil> retarr=new ArrayList<QuanUtil>();
		try {
			if(houseQuanDao==null){
				houseQuanDao=DaoManager.createDao(this.connectionSource, HouseQuan.class);
			}
			
			GenericRawResults<Object[]> rawResults=null;
			try {
				rawResults = this.houseQuanDao.queryRaw(sb.toString(),
						new DataType[] { DataType.INTEGER, DataType.STRING,
								DataType.STRING,DataType.STRING, DataType.STRING,
								DataType.LONG,  //5
								DataType.INTEGER,DataType.STRING, DataType.STRING
							}, newcode);
				QuanUtil newQuan;
				for (Object[] resultArray : rawResults) {
					newQuan=new QuanUtil();
					newQuan.setQuan_id((Integer)resultArray[0]);
					newQuan.setNewcode((String)resultArray[1]);
					newQuan.setTitle_main((String)resultArray[2]);
					newQuan.setTitle_sub((String)resultArray[3]);
					newQuan.setCreatetime(StringUtils.calcRelativTime((Long)resultArray[5])+"前");
					newQuan.setCreatetime_long((Long)resultArray[5]);
					newQuan.setUserid((Integer)resultArray[6]);
					newQuan.setUsername((String)resultArray[7]);
					newQuan.setUser_image_url((String)resultArray[8]);
					newQuan.setUpdate_num(0);
					retarr.add(newQuan);
				}
				
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return retarr;
	}


	@Override
	public QuanUtil getQuanUtil(Integer quan_id) {
		StringBuilder sb=new StringBuilder("SELECT a.id, a.newcode,a.title_main,a.title_sub,a.createtime,a.createtime_long, b.idd,b.name,b.userimage,a.body_text ");
		sb.append(" FROM  house_quan a INNER JOIN useinfo b  on a.userid=b.idd");
		// quan_id is concatenated as text, so a null id produces a.id=null, which matches no row,
		// and the method returns null.
		sb.append(" where a.id="+quan_id);
		
		try {
			if(houseQuanDao==null){
				houseQuanDao=DaoManager.createDao(this.connectionSource, HouseQuan.class);
			}
			
			GenericRawResults<Object[]> rawResults=null;
			try {
				rawResults = this.houseQuanDao.queryRaw(sb.toString(),
						new DataType[] { DataType.INTEGER, DataType.STRING,
								DataType.STRING,DataType.STRING, DataType.STRING,
								DataType.LONG,  //5
								DataType.INTEGER,DataType.STRING, DataType.STRING,DataType.STRING
							});
				QuanUtil newQuan;
				// only the first row is used
				for (Object[] resultArray : rawResults) {
					newQuan=new QuanUtil();
					newQuan.setQuan_id((Integer)resultArray[0]);
					newQuan.setNewcode((String)resultArray[1]);
					newQuan.setTitle_main((String)resultArray[2]);
					newQuan.setTitle_sub((String)resultArray[3]);
					newQuan.setCreatetime(StringUtils.calcRelativTime((Long)resultArray[5])+"前");
					newQuan.setCreatetime_long((Long)resultArray[5]);
					newQuan.setUserid((Integer)resultArray[6]);
					newQuan.setUsername((String)resultArray[7]);
					newQuan.setUser_image_url((String)resultArray[8]);
					newQuan.setBody_text((String)resultArray[9]);
					newQuan.setUpdate_num(0);
					// Returning from inside the loop still runs the finally block, so the results
					// are closed before the caller receives the post.
					return newQuan;
				}
				
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached when no post has this id or a SQLException was printed, so callers must handle
		// null.
		return null;
	}

	@Override
	public List<QuanUtil> getNearlyQuan_byUserid(int batchNum, int userid) {
		// Different shape from the newcode queries: seven columns, with the time at index 3,
		// reply_num at 4, and the building title and picture from houseinfo in place of author
		// data.
		StringBuilder sb=new StringBuilder("SELECT a.id, a.newcode,a.title_main,a.createtime_long,a.reply_num,b.title,b.picAddress  ");
		// Inner join on newcode, so a post whose newcode has no houseinfo row is left out of the
		// user's list.
		sb.append(" FROM  house_quan a INNER JOIN houseinfo b  on a.newcode=b.newcode");
		// The int id is written in quotes as a string literal; userid 42, for example, gives
		// a.userid='42'.
		sb.append(" where a.userid='"+String.valueOf(userid)+"'");
		sb.append(" order by a.createtime_long desc LIMIT  "+String.valueOf(batchNum));
		
		List<QuanUtil> retarr=new ArrayList<QuanUtil>();
		try {
			if(houseQuanDao==null){
				houseQuanDao=DaoManager.createDao(this.connectionSource, HouseQuan.class);
			}
			
			GenericRawResults<Object[]> rawResults=null;
			try {
				rawResults = this.houseQuanDao.queryRaw(sb.toString(),
						new DataType[] { DataType.INTEGER, DataType.STRING,
								DataType.STRING,DataType.LONG, 
								DataType.INTEGER,DataType.STRING, DataType.STRING
							});
				QuanUtil newQuan;
				for (Object[] resultArray : rawResults) {
					newQuan=new QuanUtil();
					newQuan.setQuan_id((Integer)resultArray[0]);
					newQuan.setNewcode((String)resultArray[1]);
					newQuan.setTitle_main((String)resultArray[2]);
					newQuan.setCreatetime(StringUtils.calcRelativTime((Long)resultArray[3])+"前");
					newQuan.setCreatetime_long((Long)resultArray[3]);
					newQuan.setReply_num((Integer)resultArray[4]);
					newQuan.setLoupan_name((String)resultArray[5]);
					newQuan.setLoupan_gailan_imageurl((String)resultArray[6]);
					// Unlike the newcode queries, update_num is left unset.
					retarr.add(newQuan);
				}
				
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return retarr;
	}

	@Override
	public List<QuanUtil> getNextBatchQuan_byUserid(int batchNum, int userid,
			long update_time, QUERY_DIRECT direct) {
		StringBuilder sb=new StringBuilder("SELECT a.id, a.newcode,a.title_main,a.createtime_long,a.reply_num,b.title,b.picAddress  ");
		sb.append(" FROM  house_quan a INNER JOIN houseinfo b  on a.newcode=b.newcode");
		sb.append(" where a.userid='"+String.valueOf(userid)+"'");
		// Same rule as getNextBatchQuan: UP keeps posts strictly older than update_time, DOWN
		// strictly newer, and any other direction adds no time filter.
		if(direct==QUERY_DIRECT.UP){
			sb.append(" and a.createtime_long<"+String.valueOf(update_time));
		}else if(direct==QUERY_DIRECT.DOWN){
			sb.append(" and a.createtime_long>"+String.valueOf(update_time));
		}
		sb.append(" order by a.createtime_long desc LIMIT  "+String.valueOf(batchNum));

		List<QuanUtil> retarr=new ArrayList<QuanUtil>();
		try {
			if(houseQuanDao==null){
				houseQuanDao=DaoManager.createDao(this.connectionSource, HouseQuan.class);
			}
			
			GenericRawResults<Object[]> rawResults=null;
			try {
				rawResults = this.houseQuanDao.queryRaw(sb.toString(),
						new DataType[] { DataType.INTEGER, DataType.STRING,
								DataType.STRING,DataType.LONG, 
								DataType.INTEGER,DataType.STRING, DataType.STRING
							});
				QuanUtil newQuan;
				for (Object[] resultArray : rawResults) {
					newQuan=new QuanUtil();
					newQuan.setQuan_id((Integer)resultArray[0]);
					newQuan.setNewcode((String)resultArray[1]);
					newQuan.setTitle_main((String)resultArray[2]);
					newQuan.setCreatetime(StringUtils.calcRelativTime((Long)resultArray[3])+"前");
					newQuan.setCreatetime_long((Long)resultArray[3]);
					newQuan.setReply_num((Integer)resultArray[4]);
					newQuan.setLoupan_name((String)resultArray[5]);
					newQuan.setLoupan_gailan_imageurl((String)resultArray[6]);
					retarr.add(newQuan);
				}
				
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return retarr;
	}

}
