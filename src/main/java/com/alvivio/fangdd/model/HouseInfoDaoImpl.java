/*
 * Serves house listings, counts and a mixed home feed from the backing tables through ORMLite.
 * Apart from the id lookup and two methods that only return null, each method builds a MySQL
 * statement as text and runs it with queryRaw. Each call passes a DataType array whose order must
 * match the SELECT column order, then copies every row into HouseInfo, HouseGailan, MainInfoUtil
 * or a FindHouseResponseUtil. Most queries turn the caller's LatLng and each house's mapy/mapx
 * into a rounded haversine distance in metres, and they drop houses whose isDisabled is not 'N'.
 * Paged queries wrap a sorted subquery in a MySQL user-variable row counter and cut one page from
 * it. On SQLException the trace is printed, list methods return whatever list they hold (empty if
 * the query never started), and the count method returns null.
 */
package com.alvivio.fangdd.model;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.modelutil.FindHouseResponseUtil;
import com.alvivio.fangdd.modelutil.HUXING;
import com.alvivio.fangdd.modelutil.HouseGailan;
import com.alvivio.fangdd.modelutil.MainInfoUtil;
import com.alvivio.fangdd.modelutil.PriceTotalScope;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.util.StringUtils;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseInfoDaoImpl extends BaseDaoImpl<HouseInfo, String> implements HouseInfoDao{
	
	/**
	 * Shared DAO handle. Each raw-query method assigns it again from DaoManager.createDao on this
	 * object's connectionSource right before querying, so no method relies on a value left by an
	 * earlier call.
	 */
	Dao<HouseInfo, String> houseInfoDao;

	/**
	 * Builds the DAO bound to a connection source. Every raw query below reads
	 * this.connectionSource, so this is the constructor those methods can run with straight away.
	 */
	public HouseInfoDaoImpl(ConnectionSource connectionSource,
			Class<HouseInfo> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	/**
	 * Leaves the connection source unset. The query methods read this.connectionSource directly,
	 * so an instance built here needs one set before any of them is called.
	 */
	public HouseInfoDaoImpl(Class<HouseInfo> dataClass) throws SQLException {
		super(dataClass);
	}

	//分页语句的条件参数
	private static String[] pagingArgs(List<String> condArgs, Integer startIndex) {
		// Turns the condition arguments into the String[] that queryRaw binds to the '?'
		// placeholders, keeping their list order. Paging numbers are written into the SQL text
		// itself, so only condition values end up in the array. An empty list gives an empty
		// array, which suits queries with no placeholders.
		List<String> args=new ArrayList<String>(condArgs);
		return args.toArray(new String[args.size()]);
	}
	
	@Override
	public HouseInfo queryForId(String newcode) throws SQLException { //根据newcode查询
		// Plain primary-key lookup through BaseDaoImpl, with newcode as the id. It returns null
		// when no row has that key.
		return super.queryForId(newcode);
	}
	@Override
	public HouseInfo getHouseInfoBynewcode(String newcode) { //根据newcode查询
		// Wraps queryForId so callers need no try/catch. The result is null both when the house
		// does not exist and when the query fails, and callers cannot tell the two cases apart.
		HouseInfo house=null;
		try {
			house= queryForId(newcode);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return house;
	}	
	
	@Override
	public List<HouseGailan> getLastestEvalHouseInfo(LatLng curlatlng) { //获取最新通过专业评测的楼盘
		// The distance column is the haversine formula with Earth radius 6378.138 km, where mapy
		// is read as latitude and mapx as longitude, both in degrees and converted to radians by
		// *PI()/180. It is then multiplied by 1000 and rounded to whole metres. Example: a house
		// 0.01 degree north of the caller on the same longitude gives 6378.138*0.01*PI()/180 ≈
		// 1.1132 km, so juli = 1113.
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT t.newCode,t.title,");
		sb.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude + "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude + "*PI()/180)");
		sb.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude + "*PI()/180-t.mapx*PI()/180)/2),2)))*1000) AS juli,t.picAddress,");
        sb.append("t.stepCount,t.profesion_score,t.shareCount,t.collectCount,t.commentCount,a.impression,a.evaluation_time   ");
        // The inner join keeps only houses that have a professional evaluation row. Ordering by
        // evaluation_time desc with LIMIT 5 returns the five newest evaluation rows, so a house
        // with several evaluations can appear more than once.
        sb.append(" FROM  evaluation_professional a  inner join  houseinfo t  on a.newcode=t.newcode where    t.isDisabled='N'   ORDER BY a.evaluation_time desc  LIMIT  5");
        
        Log.e("lastest loupan sql:",sb.toString());
		List<HouseGailan> houseArr = new ArrayList<HouseGailan>();
		try {
			// The DAO is created here inside the try, so a failure to build it lands in the same
			// SQLException handler as the query and the method still returns the empty list.
			houseInfoDao = DaoManager.createDao(this.connectionSource,
					HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				// The eleven DataTypes match the eleven selected columns in order: juli comes
				// third as INTEGER, profesion_score sixth as FLOAT, and impression and
				// evaluation_time last as STRING. Adding or moving a column in the SQL means
				// changing this array and the index reads below together.
				rawResults = houseInfoDao
						.queryRaw(
								sb.toString(),
								new DataType[] { DataType.STRING, DataType.STRING,DataType.INTEGER,
										DataType.STRING, DataType.INTEGER, DataType.FLOAT,DataType.INTEGER, DataType.INTEGER, DataType.INTEGER, DataType.STRING ,DataType.STRING} );
				for (Object[] resultArray : rawResults) {
					HouseGailan newHouse=new HouseGailan();
					newHouse.setNewCode((String) resultArray[0]);
					newHouse.setTitle((String) resultArray[1]);
					newHouse.setJuli((Integer) resultArray[2]); //距离
					newHouse.setGailan_image_url((String) resultArray[3]);
				    newHouse.setChecknum((Integer) resultArray[4]);
					// The score is shown as text with the unit appended, so a profesion_score of
					// 8.5 becomes "8.5分".
					newHouse.setScroe((Float) resultArray[5]+"分");
					newHouse.setSharenum((Integer) resultArray[6]);
					newHouse.setCollectnum((Integer) resultArray[7]);
					newHouse.setDiscussnum((Integer) resultArray[8]);
					newHouse.setImpression((String) resultArray[9]);
					newHouse.setEvaltime((String) resultArray[10]);
					houseArr.add(newHouse);
				}
			} finally {
				// Closing in finally releases the database cursor even when a cast in the loop
				// throws. rawResults stays null if queryRaw itself failed, hence the check.
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}	
		Log.e("lastest resutl num:",String.valueOf(houseArr.size()));
		return houseArr;
	}	
	
	@Override
	public List<HouseGailan> getNearlyHouseInfo_withScope(LatLng curlatlng,Integer scope) { //获取离当前最近的楼盘
		// Same SELECT shape as the latest-evaluated query but without the evaluation join, so any
		// enabled house qualifies and impression and evaluation time are not read.
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT t.newCode,t.title,");
		sb.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude + "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude + "*PI()/180)");
		sb.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude + "*PI()/180-t.mapx*PI()/180)/2),2)))*1000) AS juli,t.picAddress,");
        sb.append("t.stepCount,t.profesion_score,t.shareCount,t.collectCount,t.commentCount ");
        sb.append(" FROM   houseinfo t  where   t.isDisabled='N' and   ");
        // The distance expression is repeated in WHERE because MySQL does not allow a SELECT alias
        // such as juli inside WHERE. scope is in metres: with scope 3000 a house 3000 m away is
        // kept and one 3001 m away is dropped, since the test is <=.
        sb.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude + "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude + "*PI()/180)");
		sb.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude + "*PI()/180-t.mapx*PI()/180)/2),2)))*1000) <= "+scope);
		// ORDER BY may use the alias, so the five nearest houses inside the radius come first.
		// Fewer than five rows come back when fewer houses lie within scope.
		sb.append(" ORDER BY juli  asc  LIMIT  5");
		
		Log.e("nearly loupan sql:",sb.toString());
		List<HouseGailan> houseArr = new ArrayList<HouseGailan>();
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,
					HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = houseInfoDao
						.queryRaw(
								sb.toString(),
								new DataType[] { DataType.STRING, DataType.STRING,DataType.INTEGER,
										DataType.STRING, DataType.INTEGER, DataType.FLOAT,DataType.INTEGER, DataType.INTEGER, DataType.INTEGER} );
				for (Object[] resultArray : rawResults) {
					HouseGailan newHouse=new HouseGailan();
					newHouse.setNewCode((String) resultArray[0]);
					newHouse.setTitle((String) resultArray[1]);
					newHouse.setJuli((Integer) resultArray[2]); //距离
					newHouse.setGailan_image_url((String) resultArray[3]);
				    newHouse.setChecknum((Integer) resultArray[4]);
					newHouse.setScroe((Float) resultArray[5]+"分");
					newHouse.setSharenum((Integer) resultArray[6]);
					newHouse.setCollectnum((Integer) resultArray[7]);
					newHouse.setDiscussnum((Integer) resultArray[8]);
					houseArr.add(newHouse);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}		
		return houseArr;
	}
	
	@Override
	public List<HouseInfo> getNearlyHouseInfo(LatLng curlatlng,Integer userid) { //获取离当前最近的楼盘
		StringBuilder sb=new StringBuilder();
		// Returns full HouseInfo objects, including coordinates and developer, for the 200 nearest
		// enabled houses, each marked with whether this user has stepped it.
		sb.append("SELECT t.newCode,t.mapx,t.mapy,t.title,t.developer,");
		sb.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude + "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude + "*PI()/180)");
		sb.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude + "*PI()/180-t.mapx*PI()/180)/2),2)))*1000) AS juli,t.picAddress,");
        sb.append("t.stepCount,t.profesion_score,t.shareCount,t.collectCount,t.commentCount,  ");
        // When a house has no stephouse row for the user, the LEFT JOIN leaves a.userCode NULL and
        // the CASE yields 'N' with a NULL stepTime. userid is written into the SQL as a quoted
        // string, so an Integer null becomes the text 'null' and matches no user.
        sb.append(" (case when a.userCode='"+ userid + "' then 'Y' else 'N' END) AS isSteped, ");
        sb.append(" (case when a.userCode='"+ userid + "' then a.stepTime else null end) as stepTime ");
		// Filtering stephouse by user inside the subselect, before the join, keeps houses the user
		// never stepped in the result. Each stephouse row the user has for a house still yields
		// its own result row.
		sb.append(" FROM houseinfo t  LEFT  JOIN (select * from  stephouse where userCode='"+userid+"' ) a on  t.newCode=a.newCode " );
        sb.append("  where  t.isDisabled='N'  ORDER BY juli asc LIMIT 200 ");
	
		List<HouseInfo> houseArr = new ArrayList<HouseInfo>();
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,
					HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				// Fourteen DataTypes for fourteen columns: mapx and mapy are DOUBLE at indexes 1
				// and 2, isSteped is STRING at 12, and stepTime is LONG at 13.
				rawResults = houseInfoDao
						.queryRaw(
								sb.toString(),
								new DataType[] { DataType.STRING, DataType.DOUBLE,DataType.DOUBLE,
										DataType.STRING, DataType.STRING, DataType.INTEGER,DataType.STRING,DataType.INTEGER,
										DataType.FLOAT,DataType.INTEGER, DataType.INTEGER, DataType.INTEGER,DataType.STRING ,DataType.LONG} );
				for (Object[] resultArray : rawResults) {
					HouseInfo newHouse=new HouseInfo();
					newHouse.setNewCode((String) resultArray[0]);
					newHouse.setMapx((Double) resultArray[1]);
					newHouse.setMapy((Double) resultArray[2]);
					newHouse.setTitle((String) resultArray[3]);
					newHouse.setDeveloper((String) resultArray[4]);
					newHouse.setJuli((Integer) resultArray[5]); //距离
					newHouse.setPicAddress((String) resultArray[6]);
					newHouse.setStepCount((Integer) resultArray[7]);
					newHouse.setProfesion_score((Float) resultArray[8]);
					newHouse.setShareCount((Integer) resultArray[9]);
					newHouse.setCollectCount((Integer) resultArray[10]);
					newHouse.setCommentCount((Integer) resultArray[11]);
					newHouse.setIsSteped((String) resultArray[12]);
					// stepTime is NULL for houses the user has not stepped, so both step-time
					// fields stay unset on those objects. Otherwise the raw long is kept and a
					// relative text such as "3天" plus "前" is built from it by
					// StringUtils.calcRelativTime.
					if (((Long)resultArray[13])!=null)
					{
						newHouse.setLastestStepTime_long((Long) resultArray[13]);
						newHouse.setLastestStepTime(StringUtils.calcRelativTime((Long) resultArray[13] ) + "前");//处理时间
					}
					houseArr.add(newHouse);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}		
		return houseArr;		
	}	
	@Override
	public List<HouseInfo> getNearlyHouseInfo_noLogin(LatLng curlatlng) {
		return null;
	}	
	
	@Override
	public List<HouseInfo> getNearlyHouseInfo_includeStep_Logined(LatLng curlatlng,Integer userid) {
		return null;
	}	
	
	@Override
	public List<HouseGailan> getNearlyHouseInfo_batch_logined(int batchNum,LatLng curlatlng,Integer juli,QUERY_DIRECT direct,int userid) { //获取批量楼盘
		// Returns the next batch of houses beyond a distance cursor. juli is the last distance the
		// caller already holds, and only houses strictly farther away are returned, nearest first.
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT t.newCode,t.title,");
		sb.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude + "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude + "*PI()/180)");
		sb.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude + "*PI()/180-t.mapx*PI()/180)/2),2)))*1000) AS juli,t.picAddress, t.price,");
        sb.append(" (case when a.userCode='"+ String.valueOf(userid) + "' then 'Y' else 'N' END) AS isSteped, ");
        sb.append(" (case when a.userCode='"+ String.valueOf(userid) + "' then a.stepTime else null end) as stepTime, ");
        sb.append("t.stepCount,t.profesion_score,t.shareCount,t.collectCount,t.commentCount  ");
        sb.append(" FROM houseinfo t  LEFT  JOIN (select * from  stephouse where userCode='"+String.valueOf(userid)+"' ) a on  t.newCode=a.newCode " );
        sb.append(" where (ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude + "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude + "*PI()/180)");
		// The strict > makes the cursor exclusive. With juli 1500 and batchNum 10 the ten nearest
		// houses farther than 1500 m come back, and any other house at exactly 1500 m is skipped
		// on this page.
		sb.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude + "*PI()/180-t.mapx*PI()/180)/2),2)))*1000)) > "+juli);
		sb.append(" and t.isDisabled='N' " );
		// batchNum is written into the SQL as the page size, so a value of 0 returns an empty
		// list.
		sb.append("  ORDER BY  juli asc LIMIT "+String.valueOf(batchNum));
		
		Log.e("robin:sql", sb.toString());
		
		List<HouseGailan> houseArr = new ArrayList<HouseGailan>();
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,
					HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				// Twelve DataTypes: price is a STRING at index 4, isSteped a STRING at 5, and
				// stepTime a LONG at 6, followed by the five count and score columns.
				rawResults = houseInfoDao
						.queryRaw(
								sb.toString(),
								new DataType[] { DataType.STRING, DataType.STRING,DataType.INTEGER,
										DataType.STRING, DataType.STRING, DataType.STRING,DataType.LONG ,
										DataType.INTEGER, DataType.FLOAT,  DataType.INTEGER, DataType.INTEGER, 
										DataType.INTEGER} );
				for (Object[] resultArray : rawResults) {
					HouseGailan gailan=new HouseGailan();
					gailan.setNewCode((String) resultArray[0]);
					gailan.setTitle((String) resultArray[1]);
					gailan.setJuli((Integer) resultArray[2]); //距离
					gailan.setGailan_image_url((String) resultArray[3]);
					gailan.setPrice((String) resultArray[4]);
					// The CASE in the SQL always yields 'Y' or 'N', so this string is never null
					// here.
					if (((String)resultArray[5]).equals("Y"))
					{
						gailan.setIsSteped(true);
					}
					else {
						gailan.setIsSteped(false);
					}
					// step_time_long is set even when null, so a house the user never stepped
					// carries a null long and no relative-time text.
					gailan.setStep_time_long((Long)resultArray[6]);
					if ((Long)resultArray[6] != null)
					{
						gailan.setStep_time(StringUtils.calcRelativTime((Long) resultArray[6] ) + "前");//处理时间
					}
					gailan.setChecknum((Integer) resultArray[7]);
					// Column order here is stepCount, profesion_score, shareCount, collectCount,
					// commentCount at indexes 7 to 11, so the comment count at 11 is read before
					// the score at 8. Only the setter order differs; each index still feeds the
					// matching field.
					gailan.setDiscussnum((Integer) resultArray[11]);
					gailan.setScroe((Float) resultArray[8]+"分");
					gailan.setSharenum((Integer) resultArray[9]);
					gailan.setCollectnum((Integer) resultArray[10]);
					houseArr.add(gailan);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}	
		return houseArr;
	}	
	
	@Override
	public List<HouseGailan> getHouseInfo_byDefineCondJuliAsc(
			LatLng curlatlng, int userid, int batchNum, Integer startIndex,
			List<String> defectList,
			List<String> excludeAreaList) {        // 按距离由近至远排序
		
		// This text opens two subqueries. The inner "(select t.newCode ..." is closed later as y,
		// and the outer "SELECT @rownum:=@rownum+1 ... from (" becomes x once real_sql wraps it.
		// Cross-joining y with (select @rownum:=0) resets the counter, so rows are numbered 1, 2,
		// 3 ... in the order y produced them.
		StringBuilder queryString=new StringBuilder("SELECT @rownum:=@rownum+1 as rownum,y.* from (select  t.newCode,t.title,");
		queryString.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude + "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude + "*PI()/180)");
		queryString.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude + "*PI()/180-t.mapx*PI()/180)/2),2)))*1000) AS juli,t.picAddress,");
		queryString.append(" (case when a.userCode='"+ String.valueOf(userid) + "' then 'Y' else 'N' END) AS isSteped, ");
		queryString.append(" (case when a.userCode='"+ String.valueOf(userid) + "' then a.stepTime else null end) as stepTime ");
		queryString.append(" ,t.profesion_score, ");
		queryString.append(" b.title as eval_subject,b.title_sub as eval_keywords ");
		// The inner join with evaluation_professional limits the listing to evaluated houses and
		// supplies eval_subject and eval_keywords. The user's step state comes from the same
		// filtered LEFT JOIN used elsewhere in this class.
		queryString.append(" FROM evaluation_professional b inner join  houseinfo t  on b.newcode=t.newcode  LEFT  JOIN (select * from  stephouse where userCode='"+String.valueOf(userid)+"' ) a on  t.newCode=a.newCode  ");
		queryString.append(" where b.newcode is not null and t.isDisabled='N'    ");
		
		// Placeholder values are collected in the same order their '?' marks are appended:
		// excluded districts first, then defect keywords. Reordering the two blocks without
		// reordering the arguments would bind values to the wrong marks. Both lists must be
		// non-null, since size() is called on them, but they may be empty.
		List<String> condArgs=new ArrayList<String>();
		//去除对应排除区域
		if (excludeAreaList.size() >0)
		{
			StringBuilder cond_str=new StringBuilder();
			for (String ctname:excludeAreaList)
			{
				// TextUtils.isEmpty reads the builder as a CharSequence, so only the first
				// district gets no leading "and". Example: two districts produce " t.district<>?
				// and t.district<>?" with two bound arguments.
				if (TextUtils.isEmpty(cond_str))
				{
					cond_str.append(" t.district<>?");
				}
				else
				{
					cond_str.append(" and t.district<>?");
				}
				condArgs.add(ctname);
			}
			queryString.append(" and ( " + cond_str.toString() +" ) " ) ;
		}
		
		//去除对应缺点
		if (defectList.size() >0)
		{
			StringBuilder cond_str=new StringBuilder();
			for (String ctname:defectList)
			{
				if (TextUtils.isEmpty(cond_str))
				{
					cond_str.append(" b.defect_keyword not like ?");
				}
				else
				{
					cond_str.append(" and b.defect_keyword not like ?");
				}
				// Each defect is wrapped in % so NOT LIKE rejects any defect_keyword that contains
				// it anywhere. Example: defectList ["A", "B"] binds "%A%" and "%B%".
				condArgs.add("%" + ctname + "%");
			}
			// AND binds tighter than OR, so this reads as (all NOT LIKE tests) OR defect_keyword
			// IS NULL. The IS NULL branch is needed because NOT LIKE on a NULL column gives NULL
			// rather than true, which would drop houses that list no defect at all.
			queryString.append(" and ( " + cond_str.toString() + "  or  b.defect_keyword is null ) " ) ;
		}
		queryString.append(" order by juli asc ");
		
		//处理返回结果
		String real_sql="";
		// For small offsets a plain "limit offset,count" is used. For larger ones, the outer query
		// returns batchNum rows whose rownum is above startIndex. For example, startIndex 1200 and
		// batchNum 20 return rows 1201 to 1220.
		if (startIndex<1000)            //起始位置超过1000时改用rownum定位起点
		{
			// For a small start the numbered rows are cut with offset and count. Example:
			// startIndex 20 and batchNum 10 give "limit 20 ,10", which returns rows numbered 21 to
			// 30.
			real_sql="select * from (  " + queryString.toString() + " ) y,(select @rownum:=0) m  ) x order by x.rownum  limit " + startIndex + " ," + String.valueOf(batchNum);
		}
		else
		{
			real_sql="select * from (  " + queryString.toString() + " ) y,(select @rownum:=0) m  ) x where x.rownum>" + 
		                         startIndex + " order by x.rownum  limit " + String.valueOf(batchNum); 
		}
		
		Log.e("robin:sql", real_sql);
		
		List<HouseGailan> houseArr = new ArrayList<HouseGailan>();
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,
					HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				// Ten DataTypes. Index 0 is the rownum added by the wrapper and is never copied
				// into the result, which is why every read below starts at index 1.
				rawResults = houseInfoDao
						.queryRaw(
								real_sql.toString(),
								new DataType[] { DataType.INTEGER, DataType.STRING,DataType.STRING,
										DataType.INTEGER, DataType.STRING, DataType.STRING,DataType.LONG ,
										DataType.FLOAT, DataType.STRING, DataType.STRING},
								pagingArgs(condArgs, startIndex) );
				for (Object[] resultArray : rawResults) {
					HouseGailan gailan=new HouseGailan();
					gailan.setNewCode((String) resultArray[1]);
					gailan.setTitle((String) resultArray[2]);
					gailan.setJuli((Integer) resultArray[3]); //距离
					gailan.setGailan_image_url((String) resultArray[4]);
					// isSteped comes from a CASE that yields only 'Y' or 'N', so the equals call
					// always has a string to work on.
					if (((String)resultArray[5]).equals("Y"))
					{
						gailan.setIsSteped(true);
					}
					else {
						gailan.setIsSteped(false);
					}
					gailan.setStep_time_long((Long)resultArray[6]);
					if ((Long)resultArray[6] != null)
					{
						gailan.setStep_time(StringUtils.calcRelativTime((Long)resultArray[6]) + "前");//处理时间
					}
					gailan.setScroe((Float) resultArray[7]+"分");
					gailan.setEval_subject((String) resultArray[8]);
					gailan.setEval_keyword((String) resultArray[9]);
					houseArr.add(gailan);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}	
		
		return houseArr;
	}
	
	@Override
	public List<HouseGailan> getHouseInfo_byNearlyJuliAsc(
			LatLng curlatlng, int userid,int displayNum) {        // 按距离由近至远排序
		
		// The same distance, step-state and join fragments as the paged listing are held in
		// separate strings and joined into one statement, with no caller-supplied filters and no
		// '?' placeholders.
		String str_juli_temp="ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude + "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude + "*PI()/180)";
		String str_juli="*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude + "*PI()/180-t.mapx*PI()/180)/2),2)))*1000) AS juli,t.picAddress,";
		String str_issteped=" (case when a.userCode='"+ String.valueOf(userid) + "' then 'Y' else 'N' END) AS isSteped, ";
		String str_steptime=" (case when a.userCode='"+ String.valueOf(userid) + "' then a.stepTime else null end) as stepTime ";
		String str_tablejion=" FROM evaluation_professional b inner join  houseinfo t  on b.newcode=t.newcode  LEFT  JOIN (select * from  stephouse where userCode='"+String.valueOf(userid)+"' ) a on  t.newCode=a.newCode  ";
		//处理返回结果
		StringBuilder queryString=new StringBuilder("select * from (  ");
		// IFNULL turns a missing title_sub into an empty string inside SQL. eval_keywords is
		// therefore never null here, while the eval-time listing handles the same case in Java
		// instead.
		queryString.append("SELECT @rownum:=@rownum+1 as rownum,y.* from (select  t.newCode,t.title," + str_juli_temp+str_juli + str_issteped+str_steptime + " ,t.profesion_score,  b.title as eval_subject,IFNULL(b.title_sub,'') "
				+ " as eval_keywords " + str_tablejion
				+ " where b.newcode is not null and t.isDisabled='N' order by juli asc   ");
		// Always starts at row 0, so this returns the first displayNum evaluated houses by
		// distance with no paging offset.
		queryString.append(" ) y,(select @rownum:=0) m  ) x order by x.rownum  limit 0," + String.valueOf(displayNum));
		
		
		Log.e("robin:sql", queryString.toString());
		
		List<HouseGailan> houseArr = new ArrayList<HouseGailan>();
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,
					HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = houseInfoDao
						.queryRaw(
								queryString.toString(),
								new DataType[] { DataType.INTEGER, DataType.STRING,DataType.STRING,
										DataType.INTEGER, DataType.STRING, DataType.STRING,DataType.LONG ,
										DataType.FLOAT, DataType.STRING, DataType.STRING} );
				for (Object[] resultArray : rawResults) {
					HouseGailan gailan=new HouseGailan();
					gailan.setNewCode((String) resultArray[1]);
					gailan.setTitle((String) resultArray[2]);
					gailan.setJuli((Integer) resultArray[3]); //距离
					gailan.setGailan_image_url((String) resultArray[4]);
					if (((String)resultArray[5]).equals("Y"))
					{
						gailan.setIsSteped(true);
					}
					else {
						gailan.setIsSteped(false);
					}
					gailan.setStep_time_long((Long)resultArray[6]);
					if ((Long)resultArray[6] != null)
					{
						gailan.setStep_time(StringUtils.calcRelativTime((Long)resultArray[6]) + "前");//处理时间
					}
					gailan.setScroe((Float) resultArray[7]+"分");
					gailan.setEval_subject((String) resultArray[8]);
					gailan.setEval_keyword((String) resultArray[9]);
					houseArr.add(gailan);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}	
		
		return houseArr;
	}	
	
	@Override
	public List<HouseGailan> getHouseInfo_byEvalTimeDesc(
			LatLng curlatlng, int userid, int batchNum, Integer startIndex) {        // 按评测时间由新到旧排序
		
		// Same wrapped, row-numbered shape as the distance listing, but with no district or defect
		// filters, so no placeholder arguments are passed.
		StringBuilder queryString=new StringBuilder("SELECT @rownum:=@rownum+1 as rownum,y.* from (select  t.newCode,t.title,");
		queryString.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude + "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude + "*PI()/180)");
		queryString.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude + "*PI()/180-t.mapx*PI()/180)/2),2)))*1000) AS juli,t.picAddress,");
		queryString.append(" (case when a.userCode='"+ String.valueOf(userid) + "' then 'Y' else 'N' END) AS isSteped, ");
		queryString.append(" (case when a.userCode='"+ String.valueOf(userid) + "' then a.stepTime else null end) as stepTime ");
		queryString.append(" ,t.profesion_score, ");
		queryString.append(" b.title as eval_subject,b.title_sub as eval_keywords ");
		queryString.append(" FROM evaluation_professional b inner join  houseinfo t  on b.newcode=t.newcode  LEFT  JOIN (select * from  stephouse where userCode='"+String.valueOf(userid)+"' ) a on  t.newCode=a.newCode  ");
		// Newest evaluation first. A house evaluated several times appears once per evaluation
		// row, and each of those rows takes its own rownum.
		queryString.append(" where b.newcode is not null and t.isDisabled='N' order by b.evaluation_time desc   ");
		
		//处理返回结果
		String real_sql="";
		// Uses the same cut as the distance listing: an offset limit below 1000, and a rownum
		// cursor from 1000 on.
		if (startIndex<1000)            //起始位置超过1000时改用rownum定位起点
		{
			real_sql="select * from (  " + queryString.toString() + " ) y,(select @rownum:=0) m  ) x order by x.rownum  limit " + startIndex + " ," + String.valueOf(batchNum);
		}
		else
		{
			real_sql="select * from (  " + queryString.toString() + " ) y,(select @rownum:=0) m  ) x where x.rownum>" + 
		                         startIndex + " order by x.rownum  limit " + String.valueOf(batchNum); 
		}
		
		Log.e("robin:sql", real_sql);
		
		List<HouseGailan> houseArr = new ArrayList<HouseGailan>();
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,
					HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = houseInfoDao
						.queryRaw(
								real_sql.toString(),
								new DataType[] { DataType.INTEGER, DataType.STRING,DataType.STRING,
										DataType.INTEGER, DataType.STRING, DataType.STRING,DataType.LONG ,
										DataType.FLOAT, DataType.STRING, DataType.STRING} );
				for (Object[] resultArray : rawResults) {
					HouseGailan gailan=new HouseGailan();
					gailan.setNewCode((String) resultArray[1]);
					gailan.setTitle((String) resultArray[2]);
					gailan.setJuli((Integer) resultArray[3]); //距离
					gailan.setGailan_image_url((String) resultArray[4]);
					if (((String)resultArray[5]).equals("Y"))
					{
						gailan.setIsSteped(true);
					}
					else {
						gailan.setIsSteped(false);
					}
					gailan.setStep_time_long((Long)resultArray[6]);
					if ((Long)resultArray[6] != null)
					{
						gailan.setStep_time(StringUtils.calcRelativTime((Long)resultArray[6]) + "前");//处理时间
					}
					gailan.setScroe((Float) resultArray[7]+"分");
					gailan.setEval_subject((String) resultArray[8]);
					// title_sub is read without IFNULL in this query, so a NULL keyword is turned
					// into an empty string here before it reaches the HouseGailan.
					gailan.setEval_keyword(resultArray[9]==null?"":(String) resultArray[9]);
					houseArr.add(gailan);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}	
		
		return houseArr;
	}	
	
	@Override
	public List<HouseGailan> getBatchHouseInfo_by_multiCondition(
			LatLng curlatlng, int userid, int batchNum, String area,
			String buildType, String priceRange, String sortType,
			Integer startIndex) {        // 按区域、物业类型、价格筛选并排序
		
		// Filters every enabled house, not only evaluated ones, by the caller's dropdown choices,
		// and returns price and the four count columns alongside the step state.
		StringBuilder queryString=new StringBuilder("SELECT @rownum:=@rownum+1 as rownum,y.* from (select  t.newCode,t.title,");
		queryString.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude + "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude + "*PI()/180)");
		queryString.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude + "*PI()/180-t.mapx*PI()/180)/2),2)))*1000) AS juli,t.picAddress, t.price,");
		queryString.append(" (case when a.userCode='"+ String.valueOf(userid) + "' then 'Y' else 'N' END) AS isSteped, ");
		queryString.append(" (case when a.userCode='"+ String.valueOf(userid) + "' then a.stepTime else null end) as stepTime ");
		queryString.append(",t.profesion_score, ");
		queryString.append(" t.stepCount, t.shareCount,t.collectCount,t.commentCount");
		queryString.append(" FROM houseinfo t  LEFT  JOIN (select * from  stephouse where userCode='"+String.valueOf(userid)+"' ) a on  t.newCode=a.newCode  ");
		queryString.append(" where t.newcode is not null and t.isDisabled='N'  ");
		List<String> condArgs=new ArrayList<String>();
		// Each filter is skipped when its argument equals the dropdown's placeholder caption. The
		// four text arguments must be non-null because equals is called on them. Only district and
		// property type are bound as '?' arguments, in that order.
		if (!area.equals("请选择区域"))
		{
			queryString.append(" and t.district=?");
			condArgs.add(area);
		}
		if (!buildType.equals("物业类型"))
		{
			queryString.append(" and t.projtype like ?");
			// The type is matched as a substring, so a house whose projtype lists several kinds
			// matches any one of them.
			condArgs.add("%"+buildType+"%");
		}
		if (!priceRange.equals("请选价格(万)"))
		{
			// Buckets are open below and closed above on price_norm. A price of exactly 20000
			// falls in 10000~20000, not in 20000~30000. Houses with NULL price_norm are excluded
			// whenever a bucket is chosen, and a priceRange that matches no known bucket adds no
			// price condition at all.
			if (priceRange.equals("10000元/平米以下"))
			{
				queryString.append(" and t.price_norm is not null  ");
				queryString.append(" and t.price_norm  <= 10000 ");
			}
			else if (priceRange.equals("10000~20000元/平米"))
			{
				queryString.append(" and t.price_norm is not null  ");
				queryString.append(" and t.price_norm  <= 20000 and  t.price_norm  > 10000 ");
			}
			else if (priceRange.equals("20000~30000元/平米"))
			{
				queryString.append(" and t.price_norm is not null  ");
				queryString.append(" and t.price_norm  <= 30000 and  t.price_norm  > 20000 ");
			}
			else if (priceRange.equals("30000~40000元/平米"))
			{
				queryString.append(" and t.price_norm is not null  ");
				queryString.append(" and t.price_norm  <= 40000 and  t.price_norm > 30000 ");
			}
			else if (priceRange.equals("40000元/平米以上"))
			{
				queryString.append(" and t.price_norm is not null  ");
				queryString.append(" and t.price_norm > 40000 ");
			}
		}
		// Only the listed captions add an ORDER BY. Any other value, including the "排序"
		// placeholder, leaves the inner query unsorted, so rownum follows whatever order the
		// database returns rows in.
		if (!sortType.equals("排序"))
		{
			if (sortType.equals("专家评测得分降序"))
			{
				queryString.append("  ORDER BY  t.profesion_score desc ");
			}
			else if (sortType.equals("专家评测得分升序"))
			{
				queryString.append("  ORDER BY  t.profesion_score asc ");
			}
			else if (sortType.equals("距离由近至远"))
			{
				queryString.append("  ORDER BY  juli asc  ");
			}
			else if (sortType.equals("价格由低到高"))
			{
				queryString.append("  ORDER BY  t.price_norm  asc  ");
			}
			else if (sortType.equals("价格由高到低"))
			{
				queryString.append("  ORDER BY  t.price_norm  desc  ");
			}
		}
		
		//处理返回结果
		String real_sql="";
		if (startIndex<1000)            //起始位置超过1000时改用rownum定位起点
		{
			real_sql="select * from (  " + queryString.toString() + " ) y,(select @rownum:=0) m  ) x order by x.rownum  limit " + startIndex + " ," + String.valueOf(batchNum);
		}
		else
		{
			real_sql="select * from (  " + queryString.toString() + " ) y,(select @rownum:=0) m  ) x where x.rownum>" + 
		                         startIndex + " order by x.rownum  limit " + String.valueOf(batchNum); 
		}
		
		Log.e("robin:sql", real_sql);
		
		List<HouseGailan> houseArr = new ArrayList<HouseGailan>();
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,
					HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				// Thirteen DataTypes: rownum, newCode, title, juli, picAddress, price, isSteped,
				// stepTime, score, then stepCount, shareCount, collectCount, commentCount.
				rawResults = houseInfoDao
						.queryRaw(
								real_sql.toString(),
								new DataType[] { DataType.INTEGER, DataType.STRING,DataType.STRING,
										DataType.INTEGER, DataType.STRING, DataType.STRING,DataType.STRING ,DataType.LONG,
										DataType.FLOAT, DataType.INTEGER, DataType.INTEGER, DataType.INTEGER, DataType.INTEGER},
								pagingArgs(condArgs, startIndex) );
				for (Object[] resultArray : rawResults) {
					HouseGailan gailan=new HouseGailan();
					gailan.setNewCode((String) resultArray[1]);
					gailan.setTitle((String) resultArray[2]);
					gailan.setJuli((Integer) resultArray[3]); //距离
					gailan.setGailan_image_url((String) resultArray[4]);
					// price is read as a string, so whatever text the price column holds is passed
					// on unchanged.
					gailan.setPrice((String) resultArray[5]);
					if (((String)resultArray[6]).equals("Y"))
					{
						gailan.setIsSteped(true);
					}
					else {
						gailan.setIsSteped(false);
					}
					gailan.setStep_time_long((Long)resultArray[7]);
					if ((Long)resultArray[7] != null)
					{
						gailan.setStep_time(StringUtils.calcRelativTime((Long)resultArray[7]) + "前");//处理时间
					}
					gailan.setScroe((Float) resultArray[8]+"分");
					gailan.setChecknum((Integer) resultArray[9]);
					// commentCount sits at index 12 in this SELECT, so discussnum reads the last
					// column even though it is set before share and collect.
					gailan.setDiscussnum((Integer) resultArray[12]);
					gailan.setSharenum((Integer) resultArray[10]);
					gailan.setCollectnum((Integer) resultArray[11]);
					houseArr.add(gailan);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}	
		
		return houseArr;
	}	
	
	@Override
	public List<HouseGailan> getNearlyHouseInfo_by_userid(LatLng curlatlng, int userid) { //获取用户最近赞过的五个楼盘
		// Lists the five houses this user stepped most recently. The inner join on stephouse
		// filtered by userCode means only houses the user actually stepped appear.
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT t.newCode,t.title,");
		sb.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude + "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude + "*PI()/180)");
		sb.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude + "*PI()/180-t.mapx*PI()/180)/2),2)))*1000) AS juli,t.picAddress,");
        sb.append("t.stepCount,t.profesion_score,t.shareCount,t.collectCount,t.commentCount ");
        sb.append(",a.steptime ");
        // A house stepped several times by the same user appears once per stephouse row, newest
        // step first.
        sb.append(" FROM  stephouse a  inner join  houseinfo t  on t.newcode=a.newcode where a.userCode='"+String.valueOf(userid)+"' and t.isDisabled='N'   ORDER BY a.steptime desc  LIMIT "+String.valueOf(5));        
        
        Log.e("nearly loupan sql:",sb.toString());

		List<HouseGailan> houseArr = new ArrayList<HouseGailan>();
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,
					HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = houseInfoDao
						.queryRaw(
								sb.toString(),
								new DataType[] { DataType.STRING, DataType.STRING,DataType.INTEGER,
										DataType.STRING, DataType.INTEGER, DataType.FLOAT,DataType.INTEGER, DataType.INTEGER, DataType.INTEGER ,DataType.LONG} );
				for (Object[] resultArray : rawResults) {
					HouseGailan newHouse=new HouseGailan();
					newHouse.setNewCode((String) resultArray[0]);
					newHouse.setTitle((String) resultArray[1]);
					newHouse.setJuli((Integer) resultArray[2]); //距离
					newHouse.setGailan_image_url((String) resultArray[3]);
					newHouse.setChecknum((Integer) resultArray[4]);
					newHouse.setScroe((Float) resultArray[5]+"分");
					newHouse.setSharenum((Integer) resultArray[6]);
					newHouse.setCollectnum((Integer) resultArray[7]);
					newHouse.setDiscussnum((Integer) resultArray[8]);
					// steptime is never null here because it comes straight from the user's own
					// stephouse row, so only the raw long is stored and no relative text is built.
					newHouse.setStep_time_long((Long) resultArray[9]);//赞过的时间
					houseArr.add(newHouse);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}		
		return houseArr;
	}		
	
	@Override
	public List<HouseGailan> getBatchHouseInfo_by_userid(LatLng curlatlng, int userid, int batchNum,long update_time,
			                                                  QUERY_DIRECT direct)  { //根据usercode获取对应用户的赞过楼盘
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT t.newCode,t.title,");
		sb.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude + "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude + "*PI()/180)");
		sb.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude + "*PI()/180-t.mapx*PI()/180)/2),2)))*1000) AS juli,t.picAddress,");
        sb.append("t.stepCount,t.profesion_score,t.shareCount,t.collectCount,t.commentCount ");
        sb.append(",a.steptime ");
        sb.append(" FROM  stephouse a  inner join  houseinfo t  on t.newcode=a.newcode where a.userCode='"+String.valueOf(userid)+"'  and t.isDisabled='N'   ");
        
        // UP asks for steps strictly older than the cursor and DOWN for strictly newer ones. Any
        // other direction, including null, adds no time bound. The result is always sorted newest
        // first and capped at five rows.
        if (direct==QUERY_DIRECT.UP)
        	sb.append(" and a.steptime<"+String.valueOf(update_time) );
        else if (direct==QUERY_DIRECT.DOWN)
        	sb.append(" and a.steptime>"+String.valueOf(update_time) );
           	
        
        // With DOWN and more than five newer steps, the five newest are returned, not the five
        // closest to the cursor, because the order is steptime desc.
        sb.append("  ORDER BY a.steptime desc LIMIT "+String.valueOf(5));        
        
        Log.e("nearly loupan sql:",sb.toString());

		List<HouseGailan> houseArr = new ArrayList<HouseGailan>();
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,
					HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = houseInfoDao
						.queryRaw(
								sb.toString(),
								new DataType[] { DataType.STRING, DataType.STRING,DataType.INTEGER,
										DataType.STRING, DataType.INTEGER, DataType.FLOAT,DataType.INTEGER, DataType.INTEGER, DataType.INTEGER ,DataType.LONG} );
				for (Object[] resultArray : rawResults) {
					HouseGailan newHouse=new HouseGailan();
					newHouse.setNewCode((String) resultArray[0]);
					newHouse.setTitle((String) resultArray[1]);
					newHouse.setJuli((Integer) resultArray[2]); //距离
					newHouse.setGailan_image_url((String) resultArray[3]);
					newHouse.setChecknum((Integer) resultArray[4]);
					newHouse.setScroe((Float) resultArray[5]+"分");
					newHouse.setSharenum((Integer) resultArray[6]);
					newHouse.setCollectnum((Integer) resultArray[7]);
					newHouse.setDiscussnum((Integer) resultArray[8]);
					newHouse.setStep_time_long((Long) resultArray[9]);//赞过的时间
					houseArr.add(newHouse);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}		
		return houseArr;
	}	
	
	@Override
	public FindHouseResponseUtil getHouseCountUtil_by_multiNewGuide(
			LatLng curlatlng, int userid, PriceTotalScope priceScope, List<HUXING> huxingList,List<String> focusAreaList,String find_loupan_name) {
		
		// Returns one summary row: total_num counts every house passing the filters, and
		// withinscope_num counts those closer than Constants.STEP_SCOPE_HOUSE metres. The inner
		// query y selects only newCode and juli, which is all the outer aggregate needs.
		StringBuilder queryString=new StringBuilder("SELECT count(*) as total_num, sum( case when y.juli<"+Constants.STEP_SCOPE_HOUSE + " then 1 else 0 end) as withinscope_num from (select  t.newCode,");
		queryString.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude + "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude + "*PI()/180)");
		queryString.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude + "*PI()/180-t.mapx*PI()/180)/2),2)))*1000) AS juli ");
		queryString.append(" FROM houseinfo t  ");
		queryString.append(" where t.newcode is not null and t.isDisabled='N'  ");
		
		// Each selected layout requires its floor-plan image column to be non-null, and the tests
		// are joined by AND. Choosing two layouts therefore keeps only houses that have images for
		// both.
		if (huxingList.indexOf(HUXING.DANSHENG_GONGYU)>-1)
		{
			queryString.append(" and t.yijuimg is not null ");
		}		
		if (huxingList.indexOf(HUXING.TWO)>-1)
		{
			queryString.append(" and t.erjuimg is not null ");
		}	
		if (huxingList.indexOf(HUXING.THREE)>-1)
		{
			queryString.append(" and t.sanjuimg is not null ");
		}	
		if (huxingList.indexOf(HUXING.FOUR)>-1)
		{
			queryString.append(" and t.sijuimg is not null ");
		}	
		
		List<String> condArgs=new ArrayList<String>();
        //预算区域处理
		if (focusAreaList.size() > 0)
		{
			// Focus districts are joined with OR inside one parenthesised group, so a house in any
			// listed district passes. Example: two areas give " and (  t.district=? or
			// t.district=? ) ".
			StringBuilder cond_str=new StringBuilder();
			for (String ctname:focusAreaList)
			{
				if (TextUtils.isEmpty(cond_str))
				{
					cond_str.append(" t.district=?");
				}
				else
				{
					cond_str.append(" or t.district=?");
				}
				condArgs.add(ctname);
			}
			queryString.append(" and ( " + cond_str.toString() +" ) " ) ;
		}
	      
		//预算价格处理
		if (priceScope.getMaxPrice() != null && priceScope.getMinPrice() != null) 
		{
		  //end price < min_price or start price> max_price 则删去
          queryString.append(" and (not t.price_norm*t.minArea>"+priceScope.getMaxPrice()+") ");
          // Keeps a house when its price range overlaps the budget: its lowest total
          // (price_norm*minArea) is not above the maximum, and its highest total
          // (price_norm*maxArea) is not below the minimum. Example: price_norm 30000 and areas 80
          // to 120 give totals 2400000 to 3600000, so a maximum of 2000000 excludes it. A NULL
          // price_norm makes NOT(NULL) unknown, which excludes the house. Both bounds must be set
          // for either test to apply.
          queryString.append(" and (not t.price_norm*t.maxArea<"+priceScope.getMinPrice()+" )" );
		}		
		
		
		// The name filter is an exact title match bound as the last '?', after the district
		// arguments, matching the order the marks were appended.
		if (!TextUtils.isEmpty(find_loupan_name))
		{
			queryString.append(" and t.title=?");
			condArgs.add(find_loupan_name);
		}		
		
		//处理返回结果
		queryString.append(" ) y ");

		// The outer COUNT and SUM run over the whole filtered set, so this query needs no ORDER BY
		// or paging.
		Log.e("getHouseCountUtil_by_multiNewGuide:sql", queryString.toString());
		
		FindHouseResponseUtil countutil=new FindHouseResponseUtil();
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,
					HouseInfo.class);			
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = houseInfoDao
						.queryRaw(
								queryString.toString(),
								new DataType[] { DataType.INTEGER, DataType.INTEGER},
								condArgs.toArray(new String[condArgs.size()]) );
				// The aggregate query yields exactly one row. Over an empty set COUNT gives 0 but
				// SUM gives NULL, so withinScopeNum is set to null rather than 0 when no house
				// matches.
				for (Object[] resultArray : rawResults) {
					countutil.setResultNum((Integer) resultArray[0]);
					countutil.setWithinScopeNum((Integer) resultArray[1]);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
			// Unlike the list methods, a failed count returns null instead of an empty holder, so
			// callers must check for it.
			return null;
		}	
		
		return countutil;
	}	

	@Override
	public List<HouseGailan> getBatchHouseInfo_by_multiNewGuide(
			LatLng curlatlng, int userid, int batchNum,
		    PriceTotalScope priceScope, List<HUXING> huxingList,List<String> focusAreaList,
			Integer startIndex,String find_loupan_name) {        // 按距离由近至远排序
		
		// Uses the same layout, district, budget and name filters as the count query above, in the
		// same order, so a page of this listing comes from the set that query counts. It adds the
		// step state, counts and coordinates, and sorts by distance.
		StringBuilder queryString=new StringBuilder("SELECT @rownum:=@rownum+1 as rownum,y.* from (select  t.newCode,t.title,");
		queryString.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curlatlng.latitude + "*PI()/180-t.mapy*PI()/180)/2),2)+COS(" + curlatlng.latitude + "*PI()/180)");
		queryString.append("*COS(t.mapy*PI()/180)*POW(SIN((" + curlatlng.longitude + "*PI()/180-t.mapx*PI()/180)/2),2)))*1000) AS juli,t.picAddress, t.price,");
		queryString.append(" (case when a.userCode='"+ String.valueOf(userid) + "' then 'Y' else 'N' END) AS isSteped, ");
		queryString.append(" (case when a.userCode='"+ String.valueOf(userid) + "' then a.stepTime else null end) as stepTime ");
		queryString.append(",t.profesion_score, ");
		// mapx and mapy come last so the earlier column indexes match the multi-condition listing,
		// with the coordinates read at 13 and 14.
		queryString.append(" t.stepCount, t.shareCount,t.collectCount,t.commentCount,mapx,mapy ");
		queryString.append(" FROM houseinfo t  LEFT  JOIN (select * from  stephouse where userCode='"+String.valueOf(userid)+"' ) a on  t.newCode=a.newCode  ");
		queryString.append(" where t.newcode is not null and t.isDisabled='N'  ");
		
		if (huxingList.indexOf(HUXING.DANSHENG_GONGYU)>-1)
		{
			queryString.append(" and t.yijuimg is not null ");
		}		
		if (huxingList.indexOf(HUXING.TWO)>-1)
		{
			queryString.append(" and t.erjuimg is not null ");
		}	
		if (huxingList.indexOf(HUXING.THREE)>-1)
		{
			queryString.append(" and t.sanjuimg is not null ");
		}	
		if (huxingList.indexOf(HUXING.FOUR)>-1)
		{
			queryString.append(" and t.sijuimg is not null ");
		}	
		
		List<String> condArgs=new ArrayList<String>();
        //预算区域处理
		if (focusAreaList.size() > 0)
		{
			StringBuilder cond_str=new StringBuilder();
			for (String ctname:focusAreaList)
			{
				if (TextUtils.isEmpty(cond_str))
				{
					cond_str.append(" t.district=?");
				}
				else
				{
					cond_str.append(" or t.district=?");
				}
				condArgs.add(ctname);
			}
			queryString.append(" and ( " + cond_str.toString() +" ) " ) ;
		}
	      
		//预算价格处理
		if (priceScope.getMaxPrice() != null && priceScope.getMinPrice() != null) 
		{
		  //end price < min_price or start price> max_price 则删去
          queryString.append(" and (not t.price_norm*t.minArea>"+priceScope.getMaxPrice()+") ");
          // Identical overlap test to the count query. Changing one without the other makes the
          // count and the listed pages disagree.
          queryString.append(" and (not t.price_norm*t.maxArea<"+priceScope.getMinPrice()+" )" );
		}		
		
		//楼盘查询
		if (!TextUtils.isEmpty(find_loupan_name))
		{
			queryString.append(" and t.title=?");
			condArgs.add(find_loupan_name);
		}		
		
		//默认按照距离排序
		queryString.append(" order by juli asc  ");
		
		//处理返回结果
		String real_sql="";
		// Pages from the distance-sorted filtered set with the same cut as the other paged
		// listings.
		if (startIndex<1000)            //起始位置超过1000时改用rownum定位起点
		{
			real_sql="select * from (  " + queryString.toString() + " ) y,(select @rownum:=0) m  ) x order by x.rownum  limit " + startIndex + " ," + String.valueOf(batchNum);
		}
		else
		{
			real_sql="select * from (  " + queryString.toString() + " ) y,(select @rownum:=0) m  ) x where x.rownum>" + 
		                         startIndex + " order by x.rownum  limit " + String.valueOf(batchNum); 
		}
		
		Log.e("getBatchHouseInfo_by_multiNewGuide:sql", real_sql);
		
		List<HouseGailan> houseArr = new ArrayList<HouseGailan>();
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,
					HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				// Fifteen DataTypes, ending with two DOUBLEs for mapx and mapy. condArgs are
				// passed through pagingArgs, so their order must stay districts first, then the
				// title.
				rawResults = houseInfoDao
						.queryRaw(
								real_sql.toString(),
								new DataType[] { DataType.INTEGER, DataType.STRING,DataType.STRING,
										DataType.INTEGER, DataType.STRING, DataType.STRING,DataType.STRING ,DataType.LONG,
										DataType.FLOAT, DataType.INTEGER, DataType.INTEGER, DataType.INTEGER, DataType.INTEGER,DataType.DOUBLE,DataType.DOUBLE},
								pagingArgs(condArgs, startIndex) );
				for (Object[] resultArray : rawResults) {
					HouseGailan gailan=new HouseGailan();
					gailan.setNewCode((String) resultArray[1]);
					gailan.setTitle((String) resultArray[2]);
					gailan.setJuli((Integer) resultArray[3]); //距离
					gailan.setGailan_image_url((String) resultArray[4]);
					gailan.setPrice((String) resultArray[5]);
					if (((String)resultArray[6]).equals("Y"))
					{
						gailan.setIsSteped(true);
					}
					else {
						gailan.setIsSteped(false);
					}
					gailan.setStep_time_long((Long)resultArray[7]);
					if ((Long)resultArray[7] != null)
					{
						gailan.setStep_time(StringUtils.calcRelativTime((Long)resultArray[7]) + "前");//处理时间
					}
					gailan.setScroe((Float) resultArray[8]+"分");
					gailan.setChecknum((Integer) resultArray[9]);
					gailan.setSharenum((Integer) resultArray[10]);
					gailan.setCollectnum((Integer) resultArray[11]);
					gailan.setDiscussnum((Integer) resultArray[12]);
					// mapx is stored as the longitude field and mapy as the latitude field,
					// matching how the distance formula reads them.
					gailan.setMapx_jingdu((Double) resultArray[13]);
					gailan.setMapy_weidu((Double) resultArray[14]);
					houseArr.add(gailan);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}	
		
		return houseArr;
	}	

	@Override
	public List<String> getAllLoupanNames_by_city(String cityName) {
		
		StringBuilder query_sql=new StringBuilder();
		// DISTINCT collapses houses that share a title, so each name appears once, sorted by
		// title. The cityName argument is not used in the SQL.
		query_sql.append("SELECT distinct(t.title) ");
		query_sql.append("  FROM    houseinfo t where t.isDisabled='N'   ORDER BY t.title  ");

		List<String> houseArr = new ArrayList<String>();
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = houseInfoDao.queryRaw(query_sql.toString(),
								new DataType[] { DataType.STRING});
				for (Object[] os : rawResults) {
					houseArr.add((String) os[0]);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}		
		return houseArr;
	}
		
	@Override
	public List<HouseGailan> getAllLoupanGailans_by_city_district(String cityName,
			String district) {		
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT t.newCode,t.title ");
		// The district is bound through a single '?' argument and must match exactly. Only newCode
		// and title are read, so the returned HouseGailan objects carry just those two fields.
		sb.append(" FROM   houseinfo t  where   t.isDisabled='N' and  t.district=?");
		sb.append(" ORDER BY t.title  asc ");
        Log.e("sql:",sb.toString());
        
		List<HouseGailan> houseArr = new ArrayList<HouseGailan>();
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,
					HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				// The district string is passed as the varargs argument list of queryRaw and bound
				// to the one placeholder.
				rawResults = houseInfoDao
						.queryRaw(
								sb.toString(),
								new DataType[] { DataType.STRING, DataType.STRING},
								district );
				for (Object[] resultArray : rawResults) {
					HouseGailan newHouse=new HouseGailan();
					newHouse.setNewCode((String) resultArray[0]);
					newHouse.setTitle((String) resultArray[1]);
					houseArr.add(newHouse);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}		
		return houseArr;
	}		
	
	@Override
	public List<HouseGailan> getAllLoupanGailans_by_city(String cityName) {		
		StringBuilder sb=new StringBuilder();
		sb.append("SELECT t.newCode,t.title ");
		// Same two-column listing as the district query but over every enabled house. The cityName
		// argument is not used in the SQL.
		sb.append(" FROM   houseinfo t  where   t.isDisabled='N' ");
		sb.append(" ORDER BY t.title  asc ");

		List<HouseGailan> houseArr = new ArrayList<HouseGailan>();
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,
					HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = houseInfoDao
						.queryRaw(
								sb.toString(),
								new DataType[] { DataType.STRING, DataType.STRING} );
				for (Object[] resultArray : rawResults) {
					HouseGailan newHouse=new HouseGailan();
					newHouse.setNewCode((String) resultArray[0]);
					newHouse.setTitle((String) resultArray[1]);
					houseArr.add(newHouse);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}		
		return houseArr;
	}	
	
	@Override
	public List<MainInfoUtil> getFullMainInfo(String area, String huxing, String price,
			String peitao) {
	
		// Builds one feed from five sources joined with UNION ALL and sorted together by date.
		// Each branch must give the same seven columns in the same order: type, title, impression,
		// picaddress, author, mydate, id.
		List<MainInfoUtil> infoArr=new ArrayList<MainInfoUtil>();
		
		//区域条件
		List<String> areas=new ArrayList<String>();
		List<String> areaArgs=new ArrayList<String>();
		// A null or blank area leaves the list empty, which selects the fixed district prefix
		// further down instead of bound arguments.
		if (area !=null && !area.trim().equals(""))
		{
		   // Areas are separated by ';'. Example: "A;B" becomes two prefix tests. An empty piece,
		   // as in "A;;B", binds just "%", which matches every district that is not NULL.
		   areas.addAll(Arrays.asList(area.trim().split(";"))); 
		   
		}
		
		StringBuilder sb=new StringBuilder();
		// The first branch lists enabled evaluated houses under type 'stand_eval', with the
		// evaluation's long timestamp as mydate and newcode as id.
		sb.append("select  x.type,x.title,x.impression,x.picaddress,x.author,x.mydate,x.id   from ( (select 'stand_eval' as type,  b.title,a.impression,b.picaddress, '看房去' as author , a.evaluation_time_long as mydate,a.newcode as id    from   evaluation_professional a ");
		sb.append(" inner join houseinfo b on  a.newcode=b.newcode  where   b.isDisabled='N'  ");
		//加入查询条件区域
		if (areas.isEmpty())
		{
			// With no areas the evaluations are limited to one fixed district prefix written into
			// the SQL, so no arguments are bound.
			sb.append(" and b.district like '龙华新区%' " ); 
		}
		else
		{
			String area_cond="";
			for (String str:areas)
			{
				if (area_cond.equals(""))
					area_cond=" b.district like ?";
				else
					area_cond=area_cond+" or b.district like ?";
				// Each area is bound as a prefix pattern, and the tests are joined by OR. Example:
				// "A;B" gives " and ( b.district like ? or b.district like ?)" with "A%" and "B%".
				// This branch holds the only placeholders, so areaArgs alone lines up with them.
				areaArgs.add(str+"%");
			}
			sb.append(" and ("+area_cond+")" );  
		}
		
		// The branch is wrapped in parentheses so LIMIT 7 caps only the evaluations, not the whole
		// union.
		sb.append(" LIMIT 7) ");
        sb.append(" union all  ");
		
		
		// Request rows supply their own fields, and CONCAT combines focus and layout into one
		// summary. picaddress is an empty string because requests have no image.
		sb.append(" select 'person_eval' as type,a.loupanname as title ,CONCAT('关注:',a.focus_desc,';户型:',a.intent_huxing) as impression,   ");
		sb.append( "  '' as picaddress, b.name as author,a.createdate as mydate, a.id as id   from eval_request a inner join useinfo b on a.userid=b.idd ");
		// A request is included only when at least one response to it has isopen='Y' and
		// state='Y'. EXISTS keeps a request with several such responses to one row.
		sb.append(" where EXISTS (select c.id  from eval_response c where  a.id=c.reqid and c.isopen='Y' and c.state='Y' )" ); //选择开放了的
		sb.append(" union all  ");
		
		// At most three subject reports from the fixed district prefix. The parentheses keep this
		// LIMIT local to the branch, just like the evaluation branch.
		sb.append(" (select 'subject' as type, title, impression,imgurl as picaddress,'看房去' as author, subject_time_long  as mydate, id  from subject_report ");
		sb.append("  where district like '龙华新区%'  limit 3)"); 
		sb.append(" union all  ");		
		
		// One profile row chosen by a fixed idd, shown under type 'prof' with its register date as
		// mydate.
		sb.append(" select 'prof' as type,name as title ,skilldesc as impression,userimage as picaddress, '看房去推荐' as author, registerdate as mydate, idd as id   from useinfo");
		sb.append("  where idd=10047  ");
		sb.append(" union all  ");
		
		// Every diary row joined to its author, with no district filter or limit.
		sb.append(" select 'diary' as type,a.title, a.totaldesc as impression, a.peitu_img as  picaddress,b.name as author ,a.createdate as mydate, a.id as id   from  kanfang_diary a inner  ");
		sb.append(" join useinfo b on  a.userid=b.idd ");

        // The combined rows are sorted by mydate, newest first, so the five sources interleave by
        // time rather than staying grouped.
        sb.append(" ) x  order by x.mydate desc ");
		
		
		Log.e("maininfo:sql", sb.toString());
		try {
			houseInfoDao = DaoManager.createDao(this.connectionSource,HouseInfo.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				// Seven DataTypes matching the union's column list. mydate is read as LONG and id
				// as STRING for every branch.
				rawResults = houseInfoDao
						.queryRaw(
								sb.toString(),
								new DataType[] { DataType.STRING, DataType.STRING,DataType.STRING, DataType.STRING,
										DataType.STRING, DataType.LONG,DataType.STRING},
								areaArgs.toArray(new String[areaArgs.size()]) );
				for (Object[] resultArray : rawResults) {
					MainInfoUtil gailan=new MainInfoUtil();
					gailan.setKind((String) resultArray[0]);
					gailan.setTitle((String) resultArray[1]);
					gailan.setSummary((String) resultArray[2]);
					gailan.setPeitu_img((String) resultArray[3]);
				    gailan.setAuthor((String) resultArray[4]);
					// A row with no mydate keeps a null createdatestr. Otherwise the timestamp
					// becomes relative text followed by "前".
					if ((Long)resultArray[5] !=null) //创建时间
					gailan.setCreatedatestr(StringUtils.calcRelativTime((Long)resultArray[5]) + "前");//处理时间
					gailan.setId((String) resultArray[6]); //id
					infoArr.add(gailan);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		
		
		return infoArr;
	}	

}
