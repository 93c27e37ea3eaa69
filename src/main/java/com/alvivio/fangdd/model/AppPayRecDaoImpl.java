/*
 * Reads payment records from the app_payrec table through ORMLite. It answers whether a user has
 * paid for a given document, and it returns paged payment lists either for the paying user or for
 * the adviser who was paid. Each list query is built as raw SQL that numbers rows with the MySQL
 * user variable @rownum in descending paytime order, then either skips rows by offset or filters
 * on that number. The three methods share the appPayDao field, a second DAO over the same
 * connection source that is used only for raw queries. Each raw result set is closed in a finally
 * block, and SQL errors are printed and not rethrown.
 */
package com.alvivio.fangdd.model;

import android.util.Log;

import com.alvivio.fangdd.util.DateFormatHelp;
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
import java.util.Iterator;
import java.util.List;

/**
 * app支付记录表
 * @table name:app_payrec
 * @表描述  支付记录表
 *
 */
public class AppPayRecDaoImpl extends BaseDaoImpl<AppPayRec, Long> implements AppPayRecDao {

    /**
     * isDasangOK creates this lazily, but both batch methods replace it with a fresh
     * DaoManager.createDao result on every call, so whichever method ran last decides the instance
     * held here.
     */
    Dao<AppPayRec, Long> appPayDao;
    /**
     * The constructors only forward to BaseDaoImpl; the methods below read the inherited
     * connectionSource, which the two constructors that take one set.
     */
    public AppPayRecDaoImpl(Class<AppPayRec> dataClass) throws SQLException {
        super(dataClass);
    }

    public AppPayRecDaoImpl(ConnectionSource connectionSource,
                            Class<AppPayRec> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public AppPayRecDaoImpl(ConnectionSource connectionSource,
                            DatabaseTableConfig<AppPayRec> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
    @param doctype支付类型，docid支付的文档id ,userid支付的用户id
     */
    @Override
    public boolean isDasangOK(String doctype, String docid,Integer userid){
        try
        {
            boolean b=false;
            // Only this method checks for an existing DAO before creating one.
            if (appPayDao == null)
                appPayDao = DaoManager.createDao(connectionSource, AppPayRec.class);

            GenericRawResults<String[]> rawResults= null;
            try
            {

                // userid is joined into the text, while doctype and docid are bound as the two ?
                // parameters in that order, matching the argument order of queryRaw below. A null
                // userid produces userid=null, which matches no row, so the method returns false.
                String sql="select id from app_payrec where userid="+userid+" and doctype=? and docid=?";
                Log.e("isDasangOK sql:",sql);
                rawResults= appPayDao.queryRaw(sql, doctype, docid);
                List<String[]> results = rawResults.getResults();
                // Only presence matters: one or several matching ids both give true, and none
                // gives false.
                if (results.size() == 0){
                    b=false;
                }else{
                    b=true;
                }
            }finally
            {
                if (rawResults != null)
                {
                    rawResults.close();
                }
            }
            return b;
        }catch (SQLException e)
        {
            // On a SQL error the trace is printed and control falls through to return false, which
            // is the same answer as no payment found.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据用户id分批查询用户的打赏认购记录
     * @param userid 当前用户id
     * @param batchNum
     */
    @Override
    public List<AppPayRec> getPayRecByBatch(Integer userid,Integer startIndex, int batchNum) {
        // The inner select lists twelve columns after rownum in a fixed order, and the DataType
        // array and the resultArray indexes below depend on that order, so adding or moving a
        // column here means updating both.
        StringBuilder sb=new StringBuilder("SELECT @rownum:=@rownum+1 as rownum,y.* from " +
                "(select  a.id,a.guwenid,a.tranid ");
        sb.append(",a.loupanname,a.paytime,a.paymoney,a.payway,b.name,b.userimage,a.wxtranid,a.doctype,a.docid ");
        // Rows are limited to payments made by this user and joined to useinfo on the adviser id,
        // so name and userimage describe the adviser.
        sb.append(" FROM app_payrec a inner join  useinfo b  on a.guwenid=b.idd  ");
        sb.append(" where a.userid='"+userid+"'");
        sb.append(" order by a.paytime  desc ");

        String real_sql="";
        // Below 1000 the page is taken by offset: startIndex 40 with batchNum 20 gives limit
        // 40,20, which is rownums 41 to 60. Both branches select the same rows for a given
        // startIndex. startIndex is unboxed here, so a null value throws NullPointerException
        // before any query runs.
        if(startIndex<1000){
            real_sql="select * from (  "+sb.toString()+" ) y,(select @rownum:=0) m  ) x " +
                    "order by x.rownum  limit "+startIndex+" ," +String.valueOf( batchNum);
        }else{
            // From index 1000 on, rows with rownum above startIndex are taken, e.g. startIndex
            // 1500 and batchNum 20 returns rownums 1501 to 1520.
            real_sql="select * from (  "+sb.toString()+" ) y,(select @rownum:=0) m  " +
                    ") x where x.rownum>"+startIndex+" " +
                    "order by x.rownum  limit "+String.valueOf( batchNum);
        }
        // Logs the full SQL at error level on every call.
        Log.e("jimmy:sql",real_sql);
        List<AppPayRec> recarr=new ArrayList<AppPayRec>();
        GenericRawResults<Object[]> rawResults= null;
        try
        {
            appPayDao = DaoManager.createDao(connectionSource, AppPayRec.class);
            try
            {
                // There are thirteen types, one per selected column; index 0 is the rownum
                // counter, which is read but not copied into the record.
                rawResults = appPayDao.queryRaw(real_sql, new DataType[] {
                        DataType.INTEGER,
                        DataType.LONG,
                        DataType.INTEGER,
                        DataType.STRING ,
                        DataType.STRING,
                        DataType.LONG,
                        DataType.FLOAT,
                        DataType.STRING ,
                        DataType.STRING,
                        DataType.STRING,//10
                        DataType.STRING ,
                        DataType.STRING ,
                        DataType.STRING });

                Iterator<Object[]> it=rawResults.iterator();
                while (it.hasNext())
                {
                    Object[] resultArray = it.next();
                    AppPayRec rec=new  AppPayRec();

                    // Indexes start at 1 to skip rownum. Each cast must match the DataType at the
                    // same position, or a ClassCastException propagates out of the method after
                    // the finally block closes the results.
                    rec.setId((Long) resultArray[1]);
                    rec.setGuwenid((Integer) resultArray[2]);
                    rec.setTranid((String) resultArray[3]);

                    rec.setLoupanname((String) resultArray[4]);
                    rec.setPaytime((Long) resultArray[5]);
                    rec.setPaymoney((Float) resultArray[6]);
                    rec.setPayway((String)resultArray[7]);
                    rec.setUsername((String) resultArray[8]);
                    rec.setUserimage((String) resultArray[9]);
                    rec.setWxtranid((String)resultArray[10]);
                    rec.setDoctype((String)resultArray[11]);
                    rec.setDocid((String)resultArray[12]);
                    // paytime is milliseconds since the epoch; it is turned into a Date through
                    // Calendar and formatted with the shared DATETIME_FORMAT.
                    if (  (Long) resultArray[5]!=null ) {//日期为空时不设置格式化时间
                        Calendar date = Calendar.getInstance();
                        date.setTimeInMillis((Long) resultArray[5]);
                        rec.setPaytimestr(  DateFormatHelp.DATETIME_FORMAT.format(date.getTime())  );
                    }
                    recarr.add(rec);
                }

            }finally
            {
                if (rawResults != null)
                {
                    rawResults.close();
                }
            }

        } catch (SQLException e)
        {
            // On a SQL error the rows already added are kept, so the caller can get a partial or
            // empty list, but never null.
            e.printStackTrace();
        }
        return recarr;
    }


    /**
     * 根据顾问id分批查询用户的打赏认购记录
     * @param userid 当前用户id
     * @param batchNum
     */
    @Override
    public List<AppPayRec> getPayRecByBatch_Guwen(Integer userid,Integer startIndex, int batchNum) {
        StringBuilder sb=new StringBuilder("SELECT @rownum:=@rownum+1 as rownum,y.* from " +
                "(select  a.id,a.userid,a.tranid ");
        sb.append(",a.loupanname,a.paytime,a.paymoney,a.payway,b.name,b.userimage,a.wxtranid,a.doctype,a.docid ");
        // This mirrors getPayRecByBatch from the adviser side: rows are filtered on guwenid and
        // joined to useinfo on the payer, so name and userimage describe the paying user.
        sb.append(" FROM app_payrec a inner join  useinfo b  on a.userid=b.idd  ");
        sb.append(" where a.guwenid='"+userid+"'");
        sb.append(" order by a.paytime  desc ");

        String real_sql="";
        // The paging rule is the same as in getPayRecByBatch: for example, startIndex 1000 and
        // batchNum 10 take the rownum filter branch and return rownums 1001 to 1010.
        if(startIndex<1000){
            real_sql="select * from (  "+sb.toString()+" ) y,(select @rownum:=0) m  ) x " +
                    "order by x.rownum  limit "+startIndex+" ," +String.valueOf( batchNum);
        }else{
            real_sql="select * from (  "+sb.toString()+" ) y,(select @rownum:=0) m  " +
                    ") x where x.rownum>"+startIndex+" " +
                    "order by x.rownum  limit "+String.valueOf( batchNum);
        }
        Log.e("jimmy:sql",real_sql);
        List<AppPayRec> recarr=new ArrayList<AppPayRec>();
        GenericRawResults<Object[]> rawResults= null;
        try
        {
            appPayDao = DaoManager.createDao(connectionSource, AppPayRec.class);
            try
            {
                rawResults = appPayDao.queryRaw(real_sql, new DataType[] {
                        DataType.INTEGER,
                        DataType.LONG,
                        DataType.INTEGER,
                        DataType.STRING ,
                        DataType.STRING,
                        DataType.LONG,
                        DataType.FLOAT,
                        DataType.STRING ,
                        DataType.STRING,
                        DataType.STRING,//10
                        DataType.STRING ,
                        DataType.STRING ,
                        DataType.STRING });

                Iterator<Object[]> it=rawResults.iterator();
                while (it.hasNext())
                {
                    Object[] resultArray = it.next();
                    AppPayRec rec=new  AppPayRec();

                    rec.setId((Long) resultArray[1]);
                    // Column 2 here is a.userid, the payer, and it is stored through setGuwenid,
                    // so in records from this method the guwenid property holds the paying user's
                    // id.
                    rec.setGuwenid((Integer) resultArray[2]);
                    rec.setTranid((String) resultArray[3]);

                    rec.setLoupanname((String) resultArray[4]);
                    rec.setPaytime((Long) resultArray[5]);
                    rec.setPaymoney((Float) resultArray[6]);
                    rec.setPayway((String)resultArray[7]);
                    rec.setUsername((String) resultArray[8]);
                    rec.setUserimage((String) resultArray[9]);
                    rec.setWxtranid((String)resultArray[10]);
                    rec.setDoctype((String)resultArray[11]);
                    rec.setDocid((String)resultArray[12]);
                    if (  (Long) resultArray[5]!=null ) {//日期为空时不设置格式化时间
                        Calendar date = Calendar.getInstance();
                        date.setTimeInMillis((Long) resultArray[5]);
                        rec.setPaytimestr(  DateFormatHelp.DATETIME_FORMAT.format(date.getTime())  );
                    }
                    recarr.add(rec);
                }

            }finally
            {
                if (rawResults != null)
                {
                    rawResults.close();
                }
            }

        } catch (SQLException e)
        {
            // As in getPayRecByBatch, the list gathered before the error is returned.
            e.printStackTrace();
        }
        return recarr;
    }
}
