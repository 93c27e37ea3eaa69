/*
 * KanfangDiaryDaoImpl assembles a full diary view from three tables. It loads the diary row by id,
 * then fills in the names and images of the diary's user and its adviser from UserInfo, then loads
 * the diary's sections from kanfang_diary_detail ordered by id. The result is wrapped in a
 * KanfangDiaryUtil. The DAOs for KanfangDiary, KanfangDiaryDetail and UserInfo are created lazily
 * from this DAO's connectionSource and kept in fields for reuse.
 */
package com.alvivio.fangdd.model;

import com.alvivio.fangdd.modelutil.KanfangDiaryUtil;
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

public class KanfangDiaryDaoImpl extends BaseDaoImpl<KanfangDiary, Integer> implements KanfangDiaryDao {

	/**
	 * Each of these three DAOs is created on first need and reused by later calls.
	 */
	Dao<KanfangDiary, Integer> kanfangDiaryDao ;
	Dao<KanfangDiaryDetail, Integer> kanfangDiaryDetailDao ;
	Dao<UserInfo, Integer> userInfoDao ;
	public KanfangDiaryDaoImpl(Class<KanfangDiary> dataClass) throws SQLException {
        super(dataClass);
    }

    public KanfangDiaryDaoImpl(ConnectionSource connectionSource,
            Class<KanfangDiary> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public KanfangDiaryDaoImpl(ConnectionSource connectionSource,
            DatabaseTableConfig<KanfangDiary> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    
	/**
	 * Returns null both when no diary has the given id and when a SQLException occurs. The user
	 * looked up is the one stored on the diary row.
	 */
	@Override
	public KanfangDiaryUtil getKanfangDiary(Integer userid, Integer diaryid) {
		
	    try
	    {
	    	// Declared before the inner try so that the finally block can check it. It stays null
	    	// if the method returns before the detail query runs.
	    	GenericRawResults<Object[]> rawResults =null;
	    	
	    
	    	//查询日志基本信息
	        if (kanfangDiaryDao == null)
	        {    
	        	kanfangDiaryDao = DaoManager.createDao(this.connectionSource,KanfangDiary.class);
	        }
	        if (kanfangDiaryDetailDao == null)
	        {    
	        	kanfangDiaryDetailDao = DaoManager.createDao(this.connectionSource,KanfangDiaryDetail.class);
	        }
	        KanfangDiaryUtil ret;
	        try{   
	        	ret = new KanfangDiaryUtil();
		        KanfangDiary kanfangDiary = kanfangDiaryDao.queryForId(diaryid);
		        if (kanfangDiary == null) return null; // 日记已删除
		        
		        if (userInfoDao == null)
		        {    
		        	userInfoDao = DaoManager.createDao(this.connectionSource,UserInfo.class);
		        }
		        // The consultant's name and image are looked up only when a positive prof_userid is set.
		        if(kanfangDiary.getProf_userid()!=null && kanfangDiary.getProf_userid().intValue()>0){
			        //查询顾问信息
			        UserInfo user = userInfoDao.queryForId(kanfangDiary.getProf_userid());
			        // When the adviser id points to no user, the adviser name and image remain
			        // unset.
			        if(user!=null){
	        			kanfangDiary.setProf_username(user.getName()  );
	        			kanfangDiary.setProf_userimage_url( user.getUserimage());
	        		}
		         }
		        
		        //查询用户信息
		        UserInfo user = userInfoDao.queryForId(kanfangDiary.getUserid());
		        // Overwrites the diary's username and userimage_url with the values from UserInfo.
		        // When no user row is found, they are left as loaded.
		        if(user!=null){
		        	kanfangDiary.setUsername(user.getName()  );
		        	kanfangDiary.setUserimage_url( user.getUserimage());
        		}
		        
		        
		        ret.setKanfangDiary(kanfangDiary);
	
		        
	        	List<KanfangDiaryDetail> tmp_detaillist = new ArrayList<KanfangDiaryDetail>();
		        
		      //查询日志子项
		        String respsql = "select a.id,a.sec_title,a.sec_text,a.sec_img   from kanfang_diary_detail a "
		        		+ "    where a.parentid="+diaryid.toString()+"  order by a.id  asc  ";
		        
		        // Only id, title, text and image are selected, so parentid is not set on the
		        // returned details. A diary with no sections gets an empty list.
		        rawResults = kanfangDiaryDetailDao.queryRaw(
		        		respsql, new DataType[] {DataType.INTEGER,DataType.STRING,DataType.STRING,DataType.STRING});
		        
	        for (Object[] resultArray : rawResults) 
	        {
	        	
	        	KanfangDiaryDetail detail = new KanfangDiaryDetail();
	        	detail.setId((Integer)resultArray[0]);
	        	detail.setSec_title((String)resultArray[1]);
	        	detail.setSec_text((String)resultArray[2]);
	        	detail.setSec_img((String)resultArray[3]);
	        	
	        	tmp_detaillist.add(detail);
	        }
	        
	        // The result always holds a list, never null, once this point is reached.
	        ret.setKanfangDetaillist(tmp_detaillist);
		        
		        
		        
	        }finally{
	        	// Closes the detail results on success or failure. It is skipped when the method
	        	// returned before the query.
	        	if(rawResults != null){
	        		rawResults.close();
	        	}
	        }
	        return  ret;
			
		}catch (SQLException e1) {
			 // The error is printed and the method falls through to return null.
			 e1.printStackTrace();
		}
		
		return null;
	}

}
