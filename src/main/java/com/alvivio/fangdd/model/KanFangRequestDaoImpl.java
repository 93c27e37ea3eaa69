/*
 * KanFangRequestDaoImpl answers the two listing queries with hand-written SQL over
 * kanfang_request, both selecting the same 17 columns in the same order. Each row comes back as an
 * Object[] typed by a DataType array that matches that column order position by position. The row
 * is then copied into a new KanFangRequest, and its derived display fields are filled: nextState
 * from state, plus _rel and _str forms for each non-null timestamp. A second Dao is created lazily
 * on the first call and reused to run the raw queries.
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

public class KanFangRequestDaoImpl extends BaseDaoImpl<KanFangRequest, Integer> implements KanFangRequestDao {

	/**
	 * Not set by any constructor. The first query call builds it from this.connectionSource, and
	 * later calls reuse it.
	 */
	Dao<KanFangRequest, Integer> kanfangRequestDao ;
    /**
     * The three constructors only forward to BaseDaoImpl. ORMLite chooses one depending on how the
     * DAO is created.
     */
    public KanFangRequestDaoImpl(Class<KanFangRequest> dataClass) throws SQLException {
        super(dataClass);
    }

    public KanFangRequestDaoImpl(ConnectionSource connectionSource,
            Class<KanFangRequest> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public KanFangRequestDaoImpl(ConnectionSource connectionSource,
            DatabaseTableConfig<KanFangRequest> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    
	/**
	 * Builds the SQL in steps: a fixed column list, an optional state filter bound as a parameter,
	 * an optional createdate bound inlined as a number, then newest-first ordering and a LIMIT.
	 * For example, reqstate "X", direct UP, create_time 1000 and pageNum 10 give "... where
	 * t.userid is not null and t.state=? and t.createdate<1000 ORDER BY t.createdate desc LIMIT
	 * 10" with args ["X"].
	 */
	@Override
	public List<KanFangRequest> getReqList_forManager(long create_time,Integer pageNum,QUERY_DIRECT direct,String reqstate) {
		
		StringBuilder sb = new StringBuilder("SELECT t.id,t.userid,t.newcode,t.loupanname,t.createdate,t.prof_userid, ");
		sb.append(" t.state,t.memo,t.telno,t.username,t.sex,t.yue_date,t.yue_time,t.replydate,t.replydesc,t.processdate,t.enddate  ");
		sb.append(" FROM   kanfang_request  t  where  t.userid is not null ");
		
		// An empty array means the SQL has no placeholders. The array grows to one element only
		// when the state filter adds its single "?".
		String[] queryArgs = new String[0];
		// Null, empty or whitespace-only reqstate adds no state filter. Otherwise the untrimmed
		// value is bound as given.
		if(reqstate!=null && !reqstate.trim().equals("")){
			sb.append(" and t.state=?");
			queryArgs = new String[] {reqstate};
		}
		 
		 // UP returns rows strictly older than create_time and DOWN rows strictly newer. Any other
		 // value, including null, adds no time bound. A row whose createdate equals create_time
		 // matches neither direction.
		 if(direct == QUERY_DIRECT.UP)
			 sb.append(" and t.createdate<"+String.valueOf(create_time));
		 else if(direct == QUERY_DIRECT.DOWN)
			 sb.append(" and t.createdate>"+String.valueOf(create_time));
		 
		 
		// pageNum is used as a row count, not a page index, and no OFFSET is applied. Paging is
		// done by passing an edge createdate with a direction.
		sb.append(" ORDER BY t.createdate  desc  LIMIT "+pageNum);
		Log.e("getReqList_forManager sql:",sb.toString());    
		List<KanFangRequest> reqArr =  new ArrayList<KanFangRequest>();
	    try
	    {
	        if (kanfangRequestDao == null)
	        {    
	        	kanfangRequestDao = DaoManager.createDao(this.connectionSource,KanFangRequest.class);
	        }
	        
	        // One Calendar is reused for every timestamp of every row. Each use sets its time
	        // immediately before formatting.
	        Calendar cal= Calendar.getInstance();
	        GenericRawResults<Object[]> rawResults =null;
	        try{
	        // The 17 DataTypes must stay in the exact order of the SELECT list. Indices 0–16 in
	        // the loop below rely on that order, and a mismatch causes a wrong cast or a misplaced
	        // value.
	        rawResults = kanfangRequestDao.queryRaw(
	        		sb.toString(), new DataType[] {DataType.INTEGER,DataType.INTEGER,DataType.STRING,DataType.STRING,DataType.LONG,DataType.INTEGER,
	        				DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,
	        				DataType.STRING,DataType.STRING,DataType.LONG,DataType.STRING,DataType.LONG,DataType.LONG}, queryArgs);
	        
	        for (Object[] resultArray : rawResults) 
	        {
	        	KanFangRequest req = new KanFangRequest();
	        	req.setId((Integer)resultArray[0]);
	        	req.setUserid((Integer)resultArray[1]);
	        	req.setNewcode((String)resultArray[2]);
	        	req.setLoupanname((String)resultArray[3]);
	        	req.setCreatedate((Long)resultArray[4]);
	        	req.setProf_userid((Integer)resultArray[5]);
	        	req.setState((String)resultArray[6]);
	        	
	        	// Maps three known state values to the next state shown to the user. getState() is
	        	// dereferenced here, so a row with a null state throws at this point.
	        	if(req.getState().equals("\u7533\u8bf7\u5df2\u63d0\u4ea4")){
	        		req.setNextState("\u5ba2\u670d\u5ba1\u6838\u4e2d");
	        	}else if(req.getState().equals("\u5df2\u786e\u8ba4")){
	        		req.setNextState("\u7b49\u5f85\u770b\u623f");
	        	}else if(req.getState().equals("\u770b\u623f\u4e2d")){
	        		req.setNextState("\u5f85\u770b\u623f\u5b8c\u6210");
	        	}
	        	
	        	req.setMemo((String)resultArray[7]);
	        	req.setTelno((String)resultArray[8]);
	        	req.setUsername((String)resultArray[9]);
	        	req.setSex((String)resultArray[10]);
	        	req.setYue_date((String)resultArray[11]);
	        	req.setYue_time((String)resultArray[12]);
	        	req.setReplydate((Long)resultArray[13]);
	        	
	        	req.setReplydesc((String)resultArray[14]);
	        	
	        	// Each timestamp gets its relative and formatted strings only when it is non-null.
	        	// Otherwise both display fields stay null.
	        	if(((Long)resultArray[13])!=null){
	        		req.setReplydate_rel(StringUtils.calcRelativTime(((Long)resultArray[13])));
	        		
					cal.setTimeInMillis(((Long)resultArray[13]));
					req.setReplydate_str(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
					
				}
	        	
	        	
	        	
	        	req.setProcessdate((Long)resultArray[15]);
	        	if(((Long)resultArray[15])!=null){
	        		req.setProcessdate_rel(StringUtils.calcRelativTime(((Long)resultArray[15])));
	        		
					cal.setTimeInMillis(((Long)resultArray[15]));
					req.setProcessdate_str(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
					
				}
	        	
	        	req.setEnddate((Long)resultArray[16]);
	        	if(((Long)resultArray[16])!=null){
	        		req.setEnddate_rel(StringUtils.calcRelativTime(((Long)resultArray[16])));
	        		
					cal.setTimeInMillis(((Long)resultArray[16]));
					req.setEnddate_str(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
					
				}
	        	
	        	reqArr.add(req);
	        }
	        }finally{
	        	// The finally block closes the raw results even if mapping a row throws. It is
	        	// null only if queryRaw itself failed.
	        	if(rawResults != null){
	        		rawResults.close();
	        	}
	        }
			
		}catch (SQLException e1) {
			 // A SQLException is printed and not rethrown. The caller receives the rows mapped so
			 // far, often an empty list, and cannot tell this apart from having no matches.
			 e1.printStackTrace();
		}
		
		return reqArr;
	}
	
	/**
	 * Returns every request whose userid equals the argument, newest first, with no paging and no
	 * state or time filter. The query has no placeholders, so queryRaw is called without
	 * arguments.
	 */
	@Override
	public List<KanFangRequest> getReqList(Integer userid) {
		
		StringBuilder sb = new StringBuilder("SELECT t.id,t.userid,t.newcode,t.loupanname,t.createdate,t.prof_userid, ");
		sb.append(" t.state,t.memo,t.telno,t.username,t.sex,t.yue_date,t.yue_time,t.replydate,t.replydesc,t.processdate,t.enddate  ");
		sb.append(" FROM   kanfang_request  t  where   t.userid="+userid);
		sb.append(" ORDER BY t.createdate  desc ");
		List<KanFangRequest> reqArr =  new ArrayList<KanFangRequest>();
	    try
	    {
	        if (kanfangRequestDao == null)
	        {    
	        	kanfangRequestDao = DaoManager.createDao(this.connectionSource,KanFangRequest.class);
	        }
	        Calendar cal= Calendar.getInstance();
	        GenericRawResults<Object[]> rawResults =null;
	        try{
	        rawResults = kanfangRequestDao.queryRaw(
	        		sb.toString(), new DataType[] {DataType.INTEGER,DataType.INTEGER,DataType.STRING,DataType.STRING,DataType.LONG,DataType.INTEGER,
	        				DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,
	        				DataType.STRING,DataType.STRING,DataType.LONG,DataType.STRING,DataType.LONG,DataType.LONG});
	        
	        // Row mapping and derived fields are identical to getReqList_forManager. A change to
	        // the column list must be made in both methods.
	        for (Object[] resultArray : rawResults) 
	        {
	        	KanFangRequest req = new KanFangRequest();
	        	req.setId((Integer)resultArray[0]);
	        	req.setUserid((Integer)resultArray[1]);
	        	req.setNewcode((String)resultArray[2]);
	        	req.setLoupanname((String)resultArray[3]);
	        	req.setCreatedate((Long)resultArray[4]);
	        	req.setProf_userid((Integer)resultArray[5]);
	        	req.setState((String)resultArray[6]);
	        	
	        	if(req.getState().equals("\u7533\u8bf7\u5df2\u63d0\u4ea4")){
	        		req.setNextState("\u5ba2\u670d\u5ba1\u6838\u4e2d");
	        	}else if(req.getState().equals("\u5df2\u786e\u8ba4")){
	        		req.setNextState("\u7b49\u5f85\u770b\u623f");
	        	}else if(req.getState().equals("\u770b\u623f\u4e2d")){
	        		req.setNextState("\u5f85\u770b\u623f\u5b8c\u6210");
	        	}
	        	
	        	req.setMemo((String)resultArray[7]);
	        	req.setTelno((String)resultArray[8]);
	        	req.setUsername((String)resultArray[9]);
	        	req.setSex((String)resultArray[10]);
	        	req.setYue_date((String)resultArray[11]);
	        	req.setYue_time((String)resultArray[12]);
	        	req.setReplydate((Long)resultArray[13]);
	        	req.setReplydesc((String)resultArray[14]);
	        	
	        	if(((Long)resultArray[13])!=null){
	        		req.setReplydate_rel(StringUtils.calcRelativTime(((Long)resultArray[13])));
	        		
					cal.setTimeInMillis(((Long)resultArray[13]));
					req.setReplydate_str(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
					
				}
	        	
	        	req.setProcessdate((Long)resultArray[15]);
	        	if(((Long)resultArray[15])!=null){
	        		req.setProcessdate_rel(StringUtils.calcRelativTime(((Long)resultArray[15])));
	        		
					cal.setTimeInMillis(((Long)resultArray[15]));
					req.setProcessdate_str(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
					
				}
	        	
	        	req.setEnddate((Long)resultArray[16]);
	        	if(((Long)resultArray[16])!=null){
	        		req.setEnddate_rel(StringUtils.calcRelativTime(((Long)resultArray[16])));
	        		
					cal.setTimeInMillis(((Long)resultArray[16]));
					req.setEnddate_str(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
					
				}
	        	
	        	reqArr.add(req);
	        }
	        }finally{
	        	if(rawResults != null){
	        		rawResults.close();
	        	}
	        }
			
		}catch (SQLException e) {
			 // As in the other method, an error produces a printed trace and the partial or empty
			 // list is returned.
			 e.printStackTrace();
		}
		
		return reqArr;
	}

}
