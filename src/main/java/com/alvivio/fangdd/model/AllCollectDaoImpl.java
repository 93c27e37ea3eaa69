/*
 * Stores and reads a user's collected documents in the all_collect table, where each row holds
 * userid, doctype, docid and a createtime. Each query method first creates the shared
 * allCollectDao from the inherited connectionSource if it is still null, then runs raw SQL through
 * it with docid bound as a parameter. insertOrUpdate and cancelCollect change rows, and
 * findCollectRecord and findCollectNum test for and count them. findCategory and
 * getSingleCategoryList build the grouped and paged lists for the collection screen, newest
 * createtime first. A SQLException is caught in each method and turned into false, 0 or an empty
 * list.
 */
package com.alvivio.fangdd.model;

import android.util.Log;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.modelutil.CollectCategoryUtil;
import com.alvivio.fangdd.modelutil.MainInfoUtil;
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
 * @类名称： AllCollectDaoImpl
 * @类功能描述： 得到所有收藏DAO 实现类
 */
public class AllCollectDaoImpl extends BaseDaoImpl<AllCollect, Long> implements AllCollectDao {

	/**
	 * Dao for AllCollect, obtained from DaoManager by whichever method runs first and reused after
	 * that; it is null until then.
	 */
	Dao<AllCollect, Long> allCollectDao;

	/**
	 * The constructors only pass through to BaseDaoImpl; the query methods rely on the inherited
	 * connectionSource when they build allCollectDao.
	 */
	public AllCollectDaoImpl(Class<AllCollect> dataClass) throws SQLException {
		super(dataClass);
	}

	public AllCollectDaoImpl(ConnectionSource connectionSource, Class<AllCollect> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public AllCollectDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<AllCollect> tableConfig)
			throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * 插入或更新收藏记录（已存在时更新创建时间）
	 */
	@Override
	public boolean insertOrUpdate(Integer userid, Integer doctype, String docid) {
		GenericRawResults<String[]> rawResults = null;
		try {
			if (allCollectDao == null) {
				allCollectDao = DaoManager.createDao(connectionSource, AllCollect.class);
			}
			try {

				// 判断是否有 此记录
				String sql = "select id  from all_collect where userid='" + userid + "' and doctype=" + doctype
						+ " and docid=?";
				Log.e("insertOrUpdate sql:", sql);
				// docid is bound to the ? placeholder, while userid and doctype are written into
				// the SQL text.
				rawResults = allCollectDao.queryRaw(sql, docid);
				List<String[]> results = rawResults.getResults();
				// No matching row, so a new record is created and stamped with the current time in
				// milliseconds.
				if (results.size() == 0) {// 插入
					Log.e("insertOrUpdate sql:", "插入");
					AllCollect allCollect = new AllCollect();
					allCollect.setUserid(userid);// 收藏人
					allCollect.setDoctype(doctype);// 类型
					allCollect.setDocid(docid);// docid
					allCollect.setCreatetime(Calendar.getInstance().getTimeInMillis());//创建时间
					allCollectDao.createOrUpdate(allCollect);
				} else {
					Log.e("insertOrUpdate sql:", "更新");
					// For an existing row only createtime is refreshed, which moves the item to
					// the top of lists ordered by createtime desc, so collecting the same document
					// again does not add a second row here.
					allCollectDao.updateRaw("update all_collect set createtime="
							+ String.valueOf(Calendar.getInstance().getTimeInMillis()) 
							+ " where userid="	+ userid + " and doctype=" + doctype + " and docid=?", docid);
				}
			} finally {
				// Closes the raw result cursor whether or not the insert or update threw.
				if (rawResults != null) {
					rawResults.close();
				}
			}
			// True only means no SQLException was raised; it does not say whether a row was
			// inserted or updated.
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 取消收藏
	 */
	@Override
	public boolean cancelCollect(Integer userid, Integer doctype, String docid) {
		try {
			if (allCollectDao == null) {
				allCollectDao = DaoManager.createDao(connectionSource, AllCollect.class);
			}

			// 删除此记录
			String sql = "delete from all_collect  where userid='" + userid + "' and doctype=" + doctype
					+ " and docid=?";
			// Deletes every row that matches all three keys; the affected count is ignored, so
			// true is returned even when nothing matched.
			allCollectDao.executeRaw(sql, docid);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 判断是否有此收藏记录
	@Override
	public boolean findCollectRecord(Integer userid, Integer doctype, String docid) {
		try {
			GenericRawResults<String[]> rawResults = null;
			if (allCollectDao == null) {
				allCollectDao = DaoManager.createDao(connectionSource, AllCollect.class);
			}
			try {

				// 判断是否有 此记录
				String sql = "select id from all_collect where userid=" + userid + " and doctype=" + doctype
						+ " and docid=?";

				Log.e("findStepRecord sql:", sql);
				rawResults = allCollectDao.queryRaw(sql, docid);
				List<String[]> results = rawResults.getResults();
				// Any matching id counts as collected; an empty result gives false, and so does a
				// SQLException.
				if (results.size() == 0) {
					return false;
				} else {
					return true;
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 查找收藏数量
	@Override
	public int findCollectNum(Integer doctype, String docid) {
		try {
			GenericRawResults<String[]> rawResults = null;
			if (allCollectDao == null) {
				allCollectDao = DaoManager.createDao(connectionSource, AllCollect.class);
			}
			try {
				// count(*) without GROUP BY yields exactly one row, so get(0) and its first column
				// hold the total as text, which Integer.valueOf parses; for example "3" returns 3.
				String sql = "select count(*) from all_collect  where  doctype=" + doctype + " and docid=?";
				rawResults = allCollectDao.queryRaw(sql, docid);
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

	/**
	 * 查询会员(userid)的收藏分类 (用于 我的-收藏界面)
	 * 
	 * @return 分类列表
	 */
	@Override
	public List<CollectCategoryUtil> findCategory(Integer userid) {
		StringBuilder sb = new StringBuilder();
		// Maps doctype codes 1 to 5 to fixed display labels and any other code to a catch-all
		// label, then counts rows per doctype; doctypes the user has not collected produce no row.
		sb.append("SELECT (case doctype when 1 then '标准评测' when 2 then '个性评测' when 3 then '看房日记' "
				+ "when 4 then '专题' when 5 then '顾问'   else '其它' END) as doctypestr, ");
		sb.append("  doctype,count(*) FROM all_collect  ");
		sb.append(" where userid=" + userid + " GROUP BY doctype  ");
		List<CollectCategoryUtil> reqArr = new ArrayList<CollectCategoryUtil>();
		try {
			if (allCollectDao == null) {
				allCollectDao = DaoManager.createDao(connectionSource, AllCollect.class);
			}
			GenericRawResults<Object[]> rawResults = null;
			try {
				// The three DataTypes convert the label, doctype and count columns, in select
				// order, to String, Integer and Integer so the casts below succeed.
				rawResults = allCollectDao.queryRaw(sb.toString(), new DataType[] { DataType.STRING, DataType.INTEGER,
						DataType.INTEGER });
				for (Object[] resultArray : rawResults) {
					CollectCategoryUtil req = new CollectCategoryUtil();
					req.setCategory((String) resultArray[0]);
					req.setDoctype((Integer) resultArray[1]);
					req.setNum((Integer) resultArray[2]);
					reqArr.add(req);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return reqArr;
	}

	/**
	 * 根据分类得到收藏 列表
	 */

	@Override
	public List<MainInfoUtil> getSingleCategoryList(Integer userid, Integer doctype, Integer startIndex, Integer pageNum) {
		StringBuilder sb = new StringBuilder();
		// The @rownum session variable numbers the inner rows 1, 2, 3 and so on in their
		// createtime desc order, and the paging below works on that numbering.
		sb.append("SELECT @rownum:=@rownum+1 as rownum,y.* from ( ");
		// Every branch must select the same eight columns in the same order (type, title,
		// impression, picaddress, author, mydate, id, commentnum), because they are read by position below.
		if (doctype == Constants.DOCTYPE_NORMAL_EVAL) {// 标准评测

			sb.append(" select 'stand_eval' as type,  b.title,a.impression,b.picaddress, '看房去' as author , a.evaluation_time_long as mydate,a.newcode as id "
					+ ",(select count(*) from all_talk t where t.doctype=1 and t.docid=a.newcode) as commentnum "
					+ "   from  all_collect x inner join "
					+ "  evaluation_professional a on x.docid=a.newcode  ");
			sb.append(" inner join houseinfo b on  a.newcode=b.newcode  where  x.doctype=1  and x.userid=" + userid);
			sb.append(" order by x.createtime desc ");
		} else if (doctype == Constants.DOCTYPE_PERSON_EVAL) {// 个性评测

			sb.append(" select 'person_eval' as type,a.loupanname as title ,CONCAT('关注:',a.focus_desc,';户型:',a.intent_huxing) as impression,   ");
			sb.append("  '' as picaddress, b.name as author,a.createdate as mydate, a.id as id "
					+ ",(select count(*) from all_talk t where t.doctype=2 and t.docid=a.id) as commentnum   from all_collect x"
					+ " inner join eval_request a on x.docid=a.id "
					+ "" + " inner join useinfo b on a.userid=b.idd ");
			sb.append("  where  x.doctype=2  and x.userid=" + userid);
			sb.append(" order by x.createtime desc ");
		} else if (doctype == Constants.DOCTYPE_KANFANG_DIARY) {// 看房日记

			sb.append(" select 'diary' as type,a.title, a.totaldesc as impression, a.peitu_img as  picaddress,b.name as author ,a.createdate as mydate, a.id as id "
					+ ",(select count(*) from all_talk t where t.doctype=3 and t.docid=a.id) as commentnum   from "
					+ " all_collect x inner join  kanfang_diary a  "
					+ "on x.docid=a.id  " + "inner join useinfo b on  a.userid=b.idd  ");
			sb.append("  where  x.doctype=3  and x.userid=" + userid);
			sb.append(" order by x.createtime desc ");
		} else if (doctype == 4) {// 专题

			sb.append(" select 'subject' as type, a.title, a.impression,a.imgurl as picaddress,'看房去' as author, a.subject_time_long  as mydate, a.id "
					+ ",(select count(*) from all_talk t where t.doctype=4 and t.docid=a.id) as commentnum  from all_collect x inner join "
					+ " subject_report a ");
			sb.append(" on x.docid=a.id  ");
			sb.append("  where  x.doctype=4  and x.userid=" + userid);
			sb.append(" order by x.createtime desc ");
		} else if (doctype == Constants.DOCTYPE_GUWEN) {// 顾问
			// Here commentnum counts daogou_eval rows joined to house_daogou entries whose
			// usercode is the advisor's idd, not all_talk rows as in the other branches.
			sb.append(" select 'prof' as type,a.name as title ,a.skilldesc as impression,a.userimage as picaddress, '看房去推荐' as author, a.registerdate as mydate, idd as id "
					+ ",(select count(*) from house_daogou d inner join daogou_eval e on d.id=e.daogou_id where d.usercode=a.idd) as commentnum"
					+ "   from all_collect x inner join  useinfo a ");
			sb.append("  on x.docid=a.idd  ");
			sb.append("  where  x.doctype=5  and x.userid=" + userid);
			sb.append(" order by x.createtime desc ");
		}
		String real_sql;
		// Offsets under 1000 page with LIMIT offset,count; for example startIndex=20 and
		// pageNum=10 return rownums 21 to 30.
		if (startIndex < 1000) {
			real_sql = "select * from (  " + sb.toString()
					+ " ) y,(select @rownum:=0) m  ) x "
					+ "order by x.rownum  limit " + startIndex + " ," + pageNum;
		} else {
			// Large offsets filter on rownum > startIndex. For example, startIndex=1200 and
			// pageNum=20 return rownums 1201 to 1220.
			real_sql = "select * from (  " + sb.toString()
					+ " ) y,(select @rownum:=0) m  ) x where x.rownum>" + startIndex
					+ " order by x.rownum  limit " + pageNum;
		}
		Log.e("jimmy:sql", real_sql);
		// If doctype matches no branch, only the rownum prefix has been appended, so the query
		// raises a SQLException and this empty list is returned.
		List<MainInfoUtil> reqArr = new ArrayList<MainInfoUtil>();
		try {
			if (allCollectDao == null) {
				allCollectDao = DaoManager.createDao(connectionSource, AllCollect.class);
			}
			GenericRawResults<Object[]> rawResults = null;
			try {
				// One DataType per column: rownum first, then the eight branch columns in order,
				// with mydate read as LONG and commentnum as INTEGER.
				rawResults = allCollectDao
						.queryRaw(real_sql, new DataType[] { DataType.INTEGER, DataType.STRING, DataType.STRING,
								DataType.STRING, DataType.STRING, DataType.STRING, DataType.LONG,	DataType.STRING, DataType.INTEGER });
				for (Object[] resultArray : rawResults) {
					MainInfoUtil info = new MainInfoUtil();
					// resultArray 的格式
					// rownum=[0];type=[1];title=[2];impression=[3];
					// picaddress=[4];author=[5];mydate=[6];id=[7];commentnum=[8]
					info.setKind((String) resultArray[1]);// 信息类型
					info.setTitle((String) resultArray[2]);// 标题
					info.setSummary((String) resultArray[3]);// 摘要
					info.setPeitu_img((String) resultArray[4]);// 配图
					info.setAuthor((String) resultArray[5]); //来源
					// mydate can be null, and then createdatestr stays unset; otherwise it becomes
					// a relative time from calcRelativTime with a suffix appended.
					if((Long) resultArray[6] != null) {
						info.setCreatedatestr(StringUtils.calcRelativTime((Long) resultArray[6]) + "前");// 创建日期
					}
					info.setId((String) resultArray[7]);// 文档id
					info.setCommentnum((Integer) resultArray[8]);// 评论数
					reqArr.add(info);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return reqArr;
		
	}

}
