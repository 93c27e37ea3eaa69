/*
 * Reads and updates user rows through ORMLite, both with query builders and with raw SQL text
 * built from the caller's coordinates and the logged-in id read from AppSharePrefManager. Lookups
 * by id, phone or the userid column return one UserInfo or null. The nearby and followed-user
 * queries compute a rounded great-circle distance per row in SQL and map each six-column raw
 * result into a NearlyManUtil. The userInfoDao field is shared: some methods rebuild it from
 * connectionSource on every call, while others create it only when it is still null. Every
 * SQLException is printed and swallowed, so callers see null, false or an empty list instead.
 */
package com.alvivio.fangdd.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.modelutil.NearlyManUtil;
import com.alvivio.fangdd.util.StringUtils;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserInfoDaoImpl extends BaseDaoImpl<UserInfo, Integer> implements UserInfoDao {
	/**
	 * A second DAO over the same connectionSource, set by the methods below; getTouxiangUrl uses
	 * the inherited queryForId instead and never touches this field.
	 */
	Dao<UserInfo, Integer> userInfoDao = null;	
	/**
	 * Both constructors pass the entity class on to BaseDaoImpl; the one taking a ConnectionSource
	 * also supplies the connectionSource that the DAOs built below are created from.
	 */
	public UserInfoDaoImpl(Class<UserInfo> dataClass) throws SQLException {
		super(dataClass);
	}
	public UserInfoDaoImpl(ConnectionSource connectionSource,
			Class<UserInfo> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	@Override
	public String getTouxiangUrl(Integer userid) {
		// Stays null when no row has that id or the query throws.
		String imgUrl=null;
		try {
			UserInfo userInfo= super.queryForId(userid);
    		if(userInfo!=null){
    			imgUrl= userInfo.getUserimage();
    		}
		} catch (SQLException e) {			
			e.printStackTrace();
		}		
		return imgUrl;
	}
	@Override
	public List<UserInfo> getNearlyUserInfo(Integer userid) {
		return null;
	}
	@Override
	public List<UserInfo> getNextBudleUserInfo_Nearly(Integer userid,Integer curPos,Integer getSize) {
		return null;
	}
	@Override
	public UserInfo getUserInfo_byImei(String imei) {
		UserInfo curuser=null;
    	try {
    		   // A new DAO replaces the shared field on every call here, unlike the null-checked
    		   // creation used further down.
    		   userInfoDao=DaoManager.createDao(connectionSource, UserInfo.class);
    			QueryBuilder<UserInfo, Integer> queryBuilder = userInfoDao.queryBuilder();
    			queryBuilder.where().eq("userid", imei);
    			PreparedQuery<UserInfo> preparedQuery = queryBuilder.prepare();
    			List<UserInfo> userinfoList = userInfoDao.query(preparedQuery);
    			// An empty result leaves curuser null; with several matches only the first row the
    			// database returns is used.
    			if(userinfoList.size()>0){
    				curuser=userinfoList.get(0);
    			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return curuser;
	}
	@Override
	public boolean hasExist(String imei) {
		// True exactly when the userid lookup finds a row, so a swallowed SQLException also reads
		// as not existing.
		return getUserInfo_byImei(imei) != null;
	}
	@Override
	public UserInfo getUserInfo(String phonenum) {
		UserInfo curuser=null;
    	try {
    		   userInfoDao=DaoManager.createDao(connectionSource, UserInfo.class);
    			QueryBuilder<UserInfo, Integer> queryBuilder = userInfoDao.queryBuilder();
    			queryBuilder.where().eq("cellphone", phonenum);
    			PreparedQuery<UserInfo> preparedQuery = queryBuilder.prepare();
    			List<UserInfo> userinfoList = userInfoDao.query(preparedQuery);
    			// Several rows with the same cellphone resolve to the first one returned.
    			if(userinfoList.size()>0){
    				curuser=userinfoList.get(0);
    			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return curuser;
	}
	
	@Override
	public UserInfo getUserInfo(int idd) {
		UserInfo curuser=null;
    	try {
    		   // Reuses the shared DAO when an earlier call has already set it.
    		   if(userInfoDao==null){
    			   userInfoDao=DaoManager.createDao(connectionSource, UserInfo.class);
    		   }    			
    			// queryForId yields null when no row has this primary key.
    			curuser=userInfoDao.queryForId(idd);    			    			
		} catch (SQLException e) {
			e.printStackTrace();
		} 
    	return curuser;
	}
	
	
	@Override
	public boolean verifyUserLogin(String phNumber, String passwd_Md5) {
		boolean matchPwd=false;
		try {
			userInfoDao=DaoManager.createDao(connectionSource, UserInfo.class);
			QueryBuilder<UserInfo, Integer> queryBuilder = userInfoDao.queryBuilder();
			// The password argument is compared as given against the pwd column with no hashing
			// here; one or more matching rows count as a successful login.
			queryBuilder.where().eq("cellphone", phNumber).and().eq("pwd", passwd_Md5);
			PreparedQuery<UserInfo> preparedQuery = queryBuilder.prepare();
			List<UserInfo> userinfoList = userInfoDao.query(preparedQuery);
			if(userinfoList.size()>0){
				matchPwd=true;
			}	
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return matchPwd;
	}
	
	@Override
	public List<NearlyManUtil> getNearlyMans(LatLng latlng,Context ctx) {
		StringBuilder sb = new StringBuilder("SELECT t.idd,t.name,t.userimage,t.isvip,t.lastestdate, "); 
		// great-circle distance in meters (earth radius 6378.138 km)
		sb.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + latlng.latitude + "*PI()/180-t.mapy_lat*PI()/180)/2),2)+COS(" + latlng.latitude + "*PI()/180)");
		// Multiplying the kilometre result by 1000 and rounding gives whole meters; for example, a
		// point one degree of latitude away on the same meridian gives about 6378.138*π/180 ≈
		// 111.32 km, so juli is 111319.
		sb.append("*COS(t.mapy_lat*PI()/180)*POW(SIN((" + latlng.longitude + "*PI()/180-t.mapx_lng*PI()/180)/2),2)))*1000) AS juli ");        
		sb.append(" FROM useinfo t ");		
		Integer cur_userid= AppSharePrefManager.getInstance(ctx).getLastest_login_id();
		// A non-positive id means no one is logged in, so nobody is excluded; otherwise the
		// caller's own row is left out.
		if(cur_userid>0){
			sb.append(" where  t.idd<>" + cur_userid);
		}		
		// Only the five nearest rows come back, closest first.
		sb.append(" ORDER BY juli asc LIMIT " + String.valueOf(5));			
	    Log.e("nearly man sql:", sb.toString());
		List<NearlyManUtil> nearArr = new ArrayList<NearlyManUtil>();
		try {
			if(userInfoDao==null){
				userInfoDao=DaoManager.createDao(connectionSource, UserInfo.class);
			}			  	
		    GenericRawResults<Object[]> rawResults=null;
			try {
				  rawResults = userInfoDao.queryRaw(sb.toString(),
					        new DataType[] {DataType.INTEGER, DataType.STRING, DataType.STRING,DataType.STRING,DataType.LONG,DataType.INTEGER });   
					    for(Object[] resultArray : rawResults) {
				              NearlyManUtil nearman = new NearlyManUtil();
				              nearman.setUserid(String.valueOf((Integer)resultArray[0]));
				              nearman.setName((String)resultArray[1]);
				              nearman.setUserimage((String)resultArray[2]);
				              nearman.setIsvip((String)resultArray[3]);
				              // The timestamp is kept twice: as relative text from
				              // StringUtils.calcRelativTime and as the raw long.
				              nearman.setLastestUsedtime(StringUtils.calcRelativTime((Long)resultArray[4]));
				              nearman.setLastestdate((Long)resultArray[4]);
				              nearman.setJuli((Integer) resultArray[5]);
				              nearman.setJuli_str(StringUtils.calJuliStr((Integer) resultArray[5]));
				              nearArr.add(nearman);
				        }	 
			} finally{				
				if(rawResults!=null){
					// Closing in finally releases the result cursor even if mapping a row throws.
					rawResults.close();
				}				
			}			    
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	   return nearArr;
	}
	@Override
	public List<NearlyManUtil> getBatchNearlyMans(LatLng latlng,int batchNum,Integer startIndex, Context ctx) {
		StringBuilder sb = new StringBuilder("SELECT t.idd,t.name,t.userimage,t.isvip,t.lastestdate, "); 
		sb.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + latlng.latitude + "*PI()/180-t.mapy_lat*PI()/180)/2),2)+COS(" + latlng.latitude + "*PI()/180)");
		// The MySQL user variable @rownum, reset to 0 by the joined subquery m, is incremented per
		// row to give each row a running number that the outer query pages on.
		sb.append("*COS(t.mapy_lat*PI()/180)*POW(SIN((" + latlng.longitude + "*PI()/180-t.mapx_lng*PI()/180)/2),2)))*1000) AS juli,@rownum:=@rownum+1 as rownum   ");        
		sb.append(" FROM useinfo t, (select @rownum:=0) m ");
		// idd>0 lets the excluded-self condition below be appended with "and" in both cases.
		sb.append("  where t.idd>0  ");	
		Integer cur_userid= AppSharePrefManager.getInstance(ctx).getLastest_login_id();
		if(cur_userid>0){
			sb.append(" and  t.idd<> "+cur_userid);
		}
		sb.append("  order by juli  asc ");
		
	    String real_sql=null;
	    // Two paging forms over the same numbered rows: below 10 the offset goes to LIMIT, e.g.
	    // startIndex 3 and batchNum 10 give rows 4 to 13; from 10 up the filter rownum>startIndex
	    // is used, e.g. startIndex 20 gives rows 21 to 30.
	    if(startIndex<10){
	    	real_sql="select * from ("+sb.toString()+") x order by x.rownum  limit "+startIndex+" ,"+String.valueOf(batchNum);
	    }else{
	       real_sql= "select * from ("+sb.toString()+") x where x.rownum>"+startIndex
			+"  order by x.rownum  limit "+String.valueOf(batchNum);
	    }  
	    Log.e("jimmy:sql",real_sql);
		List<NearlyManUtil> retarr = new ArrayList<NearlyManUtil>();
		try {
			if(userInfoDao==null){
				userInfoDao=DaoManager.createDao(connectionSource, UserInfo.class);
			}			  	
		    GenericRawResults<Object[]> rawResults=null;
			try {
				  rawResults = userInfoDao.queryRaw(real_sql,
					        new DataType[] {DataType.INTEGER, DataType.STRING, DataType.STRING,DataType.STRING,DataType.LONG,DataType.INTEGER });   
					    for(Object[] resultArray : rawResults) {
				              NearlyManUtil nearman = new NearlyManUtil();
				              nearman.setUserid(String.valueOf((Integer)resultArray[0]));
				              nearman.setName((String)resultArray[1]);
				              nearman.setUserimage((String)resultArray[2]);
				              nearman.setIsvip((String)resultArray[3]);
				              // Same column mapping as getNearlyMans, applied to each row of the
				              // paged batch.
				              nearman.setLastestUsedtime(StringUtils.calcRelativTime((Long)resultArray[4]));
				              nearman.setLastestdate((Long)resultArray[4]);
				              nearman.setJuli((Integer) resultArray[5]);
				              nearman.setJuli_str(StringUtils.calJuliStr((Integer) resultArray[5]));  
				              retarr.add(nearman);
				        }	 
			} finally{				
				if(rawResults!=null){
					rawResults.close();
				}				
			}			    
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return retarr;
	}
	@Override
	public Integer updateUserInfo(String updatesql) {		
		Integer updateRows=null;
		 try {
			 if(userInfoDao==null){
				 userInfoDao=DaoManager.createDao(connectionSource, UserInfo.class);
			 }			
			 // Runs whatever statement text the caller passes and returns the affected row count,
			 // or null if it throws.
			 updateRows= userInfoDao.updateRaw(updatesql);
		} catch (SQLException e) {
			e.printStackTrace();
		}		
		return updateRows;
	}
	@Override
	public List<NearlyManUtil> getFocusMans(LatLng curLatlng, Context ctx) {
		StringBuilder sb = new StringBuilder("SELECT t.idd,t.name,t.userimage,t.isvip,t.lastestdate, "); 
		sb.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curLatlng.latitude + "*PI()/180-t.mapy_lat*PI()/180)/2),2)+COS(" + curLatlng.latitude + "*PI()/180)");
		sb.append("*COS(t.mapy_lat*PI()/180)*POW(SIN((" + curLatlng.longitude + "*PI()/180-t.mapx_lng*PI()/180)/2),2)))*1000) AS juli ");        
		// The inner join keeps only users that appear as focus_usercode in followgraph rows.
		sb.append(" FROM  followgraph a inner join  useinfo t on  a.focus_usercode=t.idd   ");		
		Integer cur_userid= AppSharePrefManager.getInstance(ctx).getLastest_login_id();
		if(cur_userid>0){
			// Restricts to follow rows owned by the logged-in id; with none, the filter uses -1 in
			// its place.
			sb.append(" where  a.usercode="+cur_userid);			
		}else{
			sb.append(" where  t.usercode=-1");
		}			
		// Newest follow first by followgraph.createtime, at most five rows; juli is still computed
		// but does not affect the order.
		sb.append(" ORDER BY a.createtime desc LIMIT " + String.valueOf(5));			
	    Log.e("nearly man sql:", sb.toString());
		List<NearlyManUtil> nearArr = new ArrayList<NearlyManUtil>();
		try {
			if(userInfoDao==null){
				userInfoDao=DaoManager.createDao(connectionSource, UserInfo.class);
			}			  	
		    GenericRawResults<Object[]> rawResults=null;
			try {
				  rawResults = userInfoDao.queryRaw(sb.toString(),
					        new DataType[] {DataType.INTEGER, DataType.STRING, DataType.STRING,DataType.STRING,DataType.LONG,DataType.INTEGER });   
					    for(Object[] resultArray : rawResults) {
				              NearlyManUtil nearman = new NearlyManUtil();
				              nearman.setUserid(String.valueOf((Integer)resultArray[0]));
				              nearman.setName((String)resultArray[1]);
				              nearman.setUserimage((String)resultArray[2]);
				              nearman.setIsvip((String)resultArray[3]);
				              nearman.setLastestUsedtime(StringUtils.calcRelativTime((Long)resultArray[4]));
				              nearman.setLastestdate((Long)resultArray[4]);
				              nearman.setJuli((Integer) resultArray[5]);
				              nearman.setJuli_str(StringUtils.calJuliStr((Integer) resultArray[5]));
				              nearArr.add(nearman);
				        }	 
			} finally{				
				if(rawResults!=null){
					rawResults.close();
				}				
			}			    
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	   return nearArr;
	}
	
	
	@Override
	public List<NearlyManUtil> getBatchFocusMans(LatLng curLatlng, int batchNum, Integer startIndex, Context ctx) {
		StringBuilder sb = new StringBuilder("SELECT t.idd,t.name,t.userimage,t.isvip,t.lastestdate, "); 
		sb.append("ROUND(6378.138*2*ASIN(SQRT(POW(SIN((" + curLatlng.latitude + "*PI()/180-t.mapy_lat*PI()/180)/2),2)+COS(" + curLatlng.latitude + "*PI()/180)");
		sb.append("*COS(t.mapy_lat*PI()/180)*POW(SIN((" + curLatlng.longitude + "*PI()/180-t.mapx_lng*PI()/180)/2),2)))*1000) AS juli,@rownum:=@rownum+1 as rownum   ");        
		sb.append(" FROM  followgraph a inner join  useinfo t on  a.focus_usercode=t.idd , (select @rownum:=0) m ");
		// a.usercode>0 is combined with the logged-in id, or with -1 when there is none.
		sb.append("  where a.usercode>0  ");	
		Integer cur_userid= AppSharePrefManager.getInstance(ctx).getLastest_login_id();
		if(cur_userid>0){
			sb.append(" and  a.usercode="+cur_userid);			
		}else{
			sb.append(" and  a.usercode=-1");
		}		
		// Rows are ordered by follow time, newest first, before the outer query numbers and pages
		// them.
		sb.append("  order by a.createtime  desc  ");
		
	    String real_sql=null;
	    // Same paging rule as getBatchNearlyMans: an offset below 10, a rownum filter from 10 up.
	    if(startIndex<10){
	    	real_sql="select * from ("+sb.toString()+") x order by x.rownum  limit "+startIndex+" ,"+String.valueOf(batchNum);
	    }else{
	       real_sql= "select * from ("+sb.toString()+") x where x.rownum>"+startIndex
			+"  order by x.rownum  limit "+String.valueOf(batchNum);
	    }  
	    Log.e("jimmy:sql",real_sql);
		List<NearlyManUtil> retarr = new ArrayList<NearlyManUtil>();
		try {
			if(userInfoDao==null){
				userInfoDao=DaoManager.createDao(connectionSource, UserInfo.class);
			}			  	
		    GenericRawResults<Object[]> rawResults=null;
			try {
				  rawResults = userInfoDao.queryRaw(real_sql,
					        new DataType[] {DataType.INTEGER, DataType.STRING, DataType.STRING,DataType.STRING,DataType.LONG,DataType.INTEGER });   
					    for(Object[] resultArray : rawResults) {
				              NearlyManUtil nearman = new NearlyManUtil();
				              nearman.setUserid(String.valueOf((Integer)resultArray[0]));
				              nearman.setName((String)resultArray[1]);
				              nearman.setUserimage((String)resultArray[2]);
				              nearman.setIsvip((String)resultArray[3]);
				              nearman.setLastestUsedtime(StringUtils.calcRelativTime((Long)resultArray[4]));
				              nearman.setLastestdate((Long)resultArray[4]);
				              nearman.setJuli((Integer) resultArray[5]);
				              nearman.setJuli_str(StringUtils.calJuliStr((Integer) resultArray[5]));  
				              retarr.add(nearman);
				        }	 
			} finally{				
				if(rawResults!=null){
					rawResults.close();
				}				
			}			    
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return retarr;
	}
	@Override
	public boolean updatePasswd(String phNumber, String encrypt_passwd) {
		boolean  updateSuccess=false;
		// An empty or null phone number skips the database and returns false.
		if(!TextUtils.isEmpty(phNumber)){			
			try {
				if(userInfoDao==null){
					userInfoDao=DaoManager.createDao(connectionSource, UserInfo.class);
				}
				StringBuilder sb=new StringBuilder("update useinfo set pwd=? where  cellphone=? ");
				// Only rows registered with regChannel 'HASPASSWD_PHONE' are changed; the password
				// and phone are bound as parameters rather than spliced into the text.
				sb.append(" and regChannel='HASPASSWD_PHONE'");
				// Success means at least one row was updated; a phone with no matching row returns
				// false.
				updateSuccess=userInfoDao.executeRaw(sb.toString(), encrypt_passwd, phNumber)>0;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}		
		return updateSuccess;
	}
}
