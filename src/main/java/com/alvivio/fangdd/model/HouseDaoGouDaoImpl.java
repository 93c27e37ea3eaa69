/*
 * Loads the guides attached to a house code by joining house_daogou with user details and an
 * evaluation-count view, then maps each raw row by hand into a HouseDaoGou. Each row gets a star
 * count derived from its good-comment ratio and the newest evaluation fetched through
 * DaogouEvalDaoImpl. It also counts evaluations for one guide on one house. Both helper DAOs are
 * created lazily from the inherited connectionSource on first use and then reused.
 */
package com.alvivio.fangdd.model;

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

public class HouseDaoGouDaoImpl extends BaseDaoImpl<HouseDaoGou, Integer> implements HouseDaoGouDao{

	/**
	 * Created on first use in either query method and kept for later calls.
	 */
	Dao<HouseDaoGou, Integer> housedaoGouDao;
	
	/**
	 * Only findHouseDaogouByNewcode creates and uses this helper.
	 */
	DaogouEvalDaoImpl daogouEvaldaoImpl;
	public HouseDaoGouDaoImpl(Class<HouseDaoGou> dataClass) throws SQLException {
		super(dataClass);
	}
	public HouseDaoGouDaoImpl(ConnectionSource connectionSource, Class<HouseDaoGou> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	public HouseDaoGouDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<HouseDaoGou> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
    }
	
	@Override
	public List<HouseDaoGou> findHouseDaogouByNewcode(String newcode) {
		
		// The 14 selected columns must stay in the same order as the DataType array and the
		// resultArray indexes below. Rows are returned with isMain sorted descending.
		StringBuilder sb = new StringBuilder("select a.id,a.newcode,a.usercode,a.daogou_desc,a.isMain,a.telno,b.skilldesc, ");
		sb.append(" b.skillyear,b.service_customer_num,b.goodCommentRatio,b.name,b.userimage,c.evalnum,b.cellphone   from house_daogou a inner join useinfo b  ");
		sb.append(" on a.usercode=b.idd inner join V_Daogou_EvalNum c on a.usercode=c.usercode   where a.newcode=?");
		sb.append(" order by a.isMain desc ");
		
		List<HouseDaoGou> daogouArr=new ArrayList<HouseDaoGou>();
		List<DaogouEval> daogouEval=new ArrayList<DaogouEval>();
		try {
			if(housedaoGouDao==null)     housedaoGouDao=DaoManager.createDao(connectionSource, HouseDaoGou.class);
			if(daogouEvaldaoImpl==null)     daogouEvaldaoImpl=new DaogouEvalDaoImpl(connectionSource, DaogouEval.class);
			
			GenericRawResults<Object[]> rawResults = null;
	        try {
	        	// The query binds newcode to the single ? placeholder.
	        	rawResults = housedaoGouDao.queryRaw(sb.toString(),
	        	new DataType[]{DataType.INTEGER,DataType.STRING,DataType.INTEGER,DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,DataType.FLOAT,DataType.INTEGER,DataType.FLOAT,DataType.STRING,DataType.STRING,DataType.INTEGER,DataType.STRING},
	        	newcode);
	            for (Object[] resultArray : rawResults) {
	            	 HouseDaoGou newDaogou=new HouseDaoGou();
	                  
	            	 newDaogou.setId((Integer)resultArray[0]);
	            	 newDaogou.setNewcode((String)resultArray[1]);
	            	 newDaogou.setUsercode((Integer)resultArray[2]);
	            	 newDaogou.setDaogou_desc((String)resultArray[3]);
	            	 newDaogou.setIsMain((String)resultArray[4]);
	            	 newDaogou.setTelno((String)resultArray[5]);
	            	 newDaogou.setSkilldesc((String)resultArray[6]);
	            	 newDaogou.setSkillyear((Float)resultArray[7]);
	            	 newDaogou.setService_customer_num((Integer)resultArray[8]);
	            	 newDaogou.setGoodCommentRatio((Float)resultArray[9]);
	            	 newDaogou.setUsername((String)resultArray[10]);
	            	 newDaogou.setUserimage_url((String)resultArray[11]);
	            	 newDaogou.setEvalCount((Integer)resultArray[12]);
	            	 newDaogou.setCellPhone((String)resultArray[13]);
	            	 
	            	 
	            	 // A null ratio or a ratio up to 0.3 gives 1 star, up to 0.5 gives 2, up to
	            	 // 0.6 gives 3, up to 0.8 gives 4, and anything higher gives 5. For example,
	            	 // 0.55 gives 3 and 0.85 gives 5.
	            	 if(newDaogou.getGoodCommentRatio()==null){
	            		 newDaogou.setStarNum(1);
	            	 }
	            	 else  if(newDaogou.getGoodCommentRatio()<=0.3f){
	            		 newDaogou.setStarNum(1);
	            	 }
	            	 else if(newDaogou.getGoodCommentRatio()<=0.5){
	            		 newDaogou.setStarNum(2);
	            	 }
	            	 else if(newDaogou.getGoodCommentRatio()<=0.6f){
	            		 newDaogou.setStarNum(3);
	            	 }
	            	 else if(newDaogou.getGoodCommentRatio()<=0.8f){
	            		 newDaogou.setStarNum(4);
	            	 }
	            	 else{
	            		 newDaogou.setStarNum(5);
	            	 }
	            	 
	            	 // Looks up evaluations by the row's usercode with an argument of 1 and keeps
	            	 // only the first result. An empty list leaves lastestEval null.
	            	 daogouEval=daogouEvaldaoImpl.getLastDaogouEval((Integer)resultArray[2], 1);
	            	 if(daogouEval.isEmpty()){
	            		 newDaogou.setLastestEval(null);
	            	 }
	            	 else{
	            		 newDaogou.setLastestEval(daogouEval.get(0));
	            	 }
	                  
	                 daogouArr.add(newDaogou);
	            }

	        } finally {
	            // we should close the results
	            if (rawResults != null) {
	                // Closing the raw results releases the database cursor even when mapping a row
	                // throws.
	                rawResults.close();
	            }
	        }
		} catch (SQLException e) {
			// The exception is only printed, so the caller gets any rows mapped before the
			// failure, or an empty list.
			e.printStackTrace();
		}
		return daogouArr;
	}
	
	
	@Override
	public Integer countEval(Integer usercode,String newcode) {
		
		StringBuilder sb = new StringBuilder("");
		
		sb.append(" select count(*) from house_daogou a inner join daogou_eval b  ");
		// Counts the evaluations linked through daogou_id to house_daogou rows that match both
		// newcode and usercode.
		sb.append(" on a.id=b.daogou_id  where a.newcode=?  and a.usercode="+usercode);
		
		GenericRawResults<String[]> rawResults = null;
		try {
			if(housedaoGouDao==null)     housedaoGouDao=DaoManager.createDao(connectionSource, HouseDaoGou.class);
			rawResults = housedaoGouDao.queryRaw(sb.toString(), newcode);
			// A count query returns one row with one column, read here as a string and parsed to
			// an Integer.
			String[] results = rawResults.getResults().get(0);
			return Integer.valueOf(results[0]);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
            // we should close the results
            if (rawResults != null) {
                try {
					rawResults.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
            }
        }
		
		// This is reached only after an SQLException, so callers must handle a null count.
		return null;
	}

}
