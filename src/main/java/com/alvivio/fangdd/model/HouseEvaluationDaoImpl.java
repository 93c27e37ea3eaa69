/*
 * Reads and writes house evaluation rows through an ORMLite DAO. Most methods run raw SQL that
 * joins house_evaluation to useinfo (by userCode) or to houseinfo (by newCode), then copy each
 * typed result row into a TieZhiUtil or KoubeiTieZhi. Every query method creates the shared
 * houseEvalDao field from the inherited connectionSource if it is still null, builds its SQL, and
 * runs queryRaw with a DataType array matching the selected columns. Each one closes its results
 * in a finally block. List queries sort newest first by evaluation_time_long and cap the rows with
 * LIMIT, and the paging variants add a strict time bound chosen by QUERY_DIRECT. SQLExceptions are
 * printed and swallowed, so callers get null, 0 or an empty list instead of an exception.
 */
package com.alvivio.fangdd.model;

import android.util.Log;

import com.alvivio.fangdd.entity.KoubeiTieZhi;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.modelutil.TieZhiUtil;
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
 * 数据库查询部分
 *
 */
public class HouseEvaluationDaoImpl extends BaseDaoImpl<HouseEvaluation,Integer> implements HouseEvaluationDao {
    /**
     * Shared by all methods. The query methods create it from connectionSource only while it is
     * null, and createHouseEval replaces it with a new DAO on every call.
     */
    Dao<HouseEvaluation, Integer> houseEvalDao;

    /**
     * Each constructor only forwards to BaseDaoImpl. This one takes no ConnectionSource, so the
     * inherited connectionSource that the methods below pass to DaoManager.createDao is not set
     * here.
     */
    public HouseEvaluationDaoImpl(Class<HouseEvaluation> dataClass) throws SQLException {
        super(dataClass);
    }

    public HouseEvaluationDaoImpl(ConnectionSource connectionSource, Class<HouseEvaluation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public HouseEvaluationDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<HouseEvaluation> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    public void createHouseEval(HouseEvaluation house_eval) {
        try {
            // A new DAO is built and stored on every call, even when houseEvalDao already exists,
            // and create then inserts the given row.
            houseEvalDao = DaoManager.createDao(connectionSource, HouseEvaluation.class);
            houseEvalDao.create(house_eval);
        } catch (SQLException e) {
            // A failed insert is only printed. The method returns nothing, so the caller cannot
            // tell success from failure.
            e.printStackTrace();
        }
    }

    @Override
    public TieZhiUtil getTieZhiUtil(Integer tiezhi_id) {
        // Sixteen columns are selected. Indices 0 to 3 are the evaluation id, the two texts and
        // the time, 4 to 7 are user fields, and 8 to 15 are the eight scores.
        StringBuilder sb = new StringBuilder("SELECT a.id, a.advantage,a.disadvantage,a.evaluation_time_long,b.idd,b.name,b.userimage,b.isvip");
        sb.append(",a.price_score,a.diduan_score,a.huxing_score,a.peitao_score,a.shequ_score,a.jiaotong_score,a.zhoubian_score,a.dev_score");
        // With an inner join, an evaluation whose userCode matches no useinfo.idd yields no row,
        // and the method then returns null.
        sb.append("  FROM  house_evaluation a  INNER JOIN useinfo b  on a.userCode=b.idd ");
        // The id is written straight into the SQL text, so queryRaw below is called with no bound
        // arguments.
        sb.append("  where a.id="+tiezhi_id);

        Log.e("getTieZhiUtil",sb.toString());

        try {
            if(houseEvalDao==null){
                houseEvalDao = DaoManager.createDao(connectionSource, HouseEvaluation.class);
            }
            GenericRawResults<Object[]> rawResults = null;
            try {
                // The DataType array must follow the select order position by position, because
                // the casts below depend on it. For example, index 3 is LONG and is read back as
                // Long.
                rawResults = houseEvalDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.INTEGER,DataType.STRING,DataType.STRING,DataType.LONG,DataType.INTEGER,DataType.STRING,DataType.STRING,DataType.STRING
                                ,DataType.INTEGER,DataType.INTEGER,DataType.INTEGER,DataType.INTEGER,DataType.INTEGER,DataType.INTEGER,DataType.INTEGER,DataType.INTEGER});

                // Only the first row is used: the method returns from inside the loop. The finally
                // block still closes the results on that return.
                for (Object[] resultArray : rawResults) {
                    TieZhiUtil tieZhiUtil = new TieZhiUtil();

                    //a.id, a.advantage,a.disadvantage,a.evaluation_time_long,b.idd,b.name,b.userimage,b.isvip
                    tieZhiUtil.setTiezhi_id((Integer) resultArray[0]);
                    tieZhiUtil.setAdvantage((String) resultArray[1]);
                    tieZhiUtil.setDisadvantage((String) resultArray[2]);
                    // The raw time is turned into relative text by StringUtils.calcRelativTime
                    // with a fixed suffix appended. Unlike the list queries, the raw long is not
                    // stored on the result.
                    tieZhiUtil.setEvaluation_time(StringUtils.calcRelativTime((Long) resultArray[3]) + "前");

                    // Index 4 (b.idd) is selected and typed but not copied onto the result.
                    tieZhiUtil.setUsername((String) resultArray[5]);
                    tieZhiUtil.setTouxiang_image_url((String) resultArray[6]);
                    tieZhiUtil.setIsvip((String) resultArray[7]);

                    // Scores 8 to 15 are copied in the same order the select lists them. Adding or
                    // moving a score column means shifting these indices and the DataType array
                    // together.
                    tieZhiUtil.setPrice_score((Integer) resultArray[8]);
                    tieZhiUtil.setDiduan_score((Integer) resultArray[9]);
                    tieZhiUtil.setHuxing_score((Integer) resultArray[10]);
                    tieZhiUtil.setPeitao_score((Integer) resultArray[11]);
                    tieZhiUtil.setShequ_score((Integer) resultArray[12]);
                    tieZhiUtil.setJiaotong_score((Integer) resultArray[13]);
                    tieZhiUtil.setZhoubian_score((Integer) resultArray[14]);
                    tieZhiUtil.setDev_score((Integer) resultArray[15]);

                    return tieZhiUtil;
                }
            } finally {
                // Closing here releases the raw results whether the method returned a row, found
                // none, or threw.
                if (rawResults != null)
                    rawResults.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached when no row matched the id or the query failed.
        return null;
    }

    @Override
    public Integer getKoubeiNum(String newcode) {
        // Starts at 0 and is returned unchanged if the query throws.
        Integer n=0;
        try {
            GenericRawResults<String[]> rawResults=null;
            if(houseEvalDao==null){
                houseEvalDao = DaoManager.createDao(connectionSource, HouseEvaluation.class);
            }
            try {
                // Unlike most queries here, newCode is bound through the ? placeholder rather than
                // concatenated.
                String sql="select count(*) from house_evaluation  where  newCode=?";
                rawResults= houseEvalDao.queryRaw(sql, String.valueOf(newcode));
                // count(*) always returns exactly one row. Its single column arrives as text and
                // is parsed by Integer.valueOf; for example, a count of 3 arrives as "3" and
                // becomes 3.
                n=Integer.valueOf(rawResults.getResults().get(0)[0]);
            } finally {
                if (rawResults != null)
                    rawResults.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return n;
    }

    @Override
    public List<KoubeiTieZhi> getNearlyKoubeiTie2(int batchNum,String newcode) {
        // Seven columns are selected, with no disadvantage text and no counts. The time is at
        // index 2 and the user id at index 3, one lower than in the ten-column queries below.
        StringBuilder sb = new StringBuilder("SELECT a.id, a.advantage,a.evaluation_time_long,b.idd,b.name,b.userimage,b.isvip");
        sb.append("  FROM  house_evaluation a  INNER JOIN useinfo b  on a.userCode=b.idd ");
        // Only newCode is bound. batchNum is appended as text, so batchNum 20 gives "LIMIT 20" and
        // at most the 20 newest evaluations.
        sb.append("  where a.newCode=?");

        sb.append("  order by a.evaluation_time_long  desc  LIMIT  "+String.valueOf(batchNum));
        Log.e("getNearlyKoubeiTie2", sb.toString());

        // Returned empty when nothing matched or the query failed, so callers never receive null
        // from this method.
        List<KoubeiTieZhi> retarr = new ArrayList<KoubeiTieZhi>();
        try {
            if(houseEvalDao==null){
                houseEvalDao = DaoManager.createDao(connectionSource, HouseEvaluation.class);
            }
            GenericRawResults<Object[]> rawResults = null;
            try {
                // The single bound argument fills the one ? in the where clause.
                rawResults = houseEvalDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.INTEGER,DataType.STRING,DataType.LONG,DataType.INTEGER,DataType.STRING,DataType.STRING,DataType.STRING},
                        String.valueOf(newcode));

                for (Object[] resultArray : rawResults) {
                    KoubeiTieZhi koubeiTieZhi=new KoubeiTieZhi();

                    koubeiTieZhi.setTiezhi_id((Integer)resultArray[0]);
                    koubeiTieZhi.setSatifycontent((String)resultArray[1]);
                    // The same long at index 2 feeds both the relative time text and the raw
                    // createtime_long kept on the item.
                    koubeiTieZhi.setFrmDays(StringUtils.calcRelativTime((Long)resultArray[2])+"前");
                    koubeiTieZhi.setCreatetime_long((Long)resultArray[2]);

                    // The user id comes back as an Integer and is stored as its decimal string.
                    koubeiTieZhi.setUserid(String.valueOf((Integer) resultArray[3]));
                    koubeiTieZhi.setUsername_alias((String)resultArray[4]);
                    koubeiTieZhi.setTouxiang_url((String)resultArray[5]);
                    koubeiTieZhi.setIsvip((String) resultArray[6]);

                    retarr.add(koubeiTieZhi);
                }
            } finally {
                if (rawResults != null)
                    rawResults.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return retarr;
    }

    @Override
    //编年查询
    public List<KoubeiTieZhi> getNextBatchKoubeiTie2(int batchNum, String newcode, long update_time, QUERY_DIRECT direct) {

        StringBuilder sb = new StringBuilder("SELECT a.id, a.advantage,a.evaluation_time_long,b.idd,b.name,b.userimage,b.isvip");
        sb.append("  FROM  house_evaluation a  INNER JOIN useinfo b  on a.userCode=b.idd ");

        sb.append("  where a.newCode=?");
        // UP keeps rows strictly older than update_time and DOWN keeps rows strictly newer. Any
        // other value, including null, adds no time bound, which makes the query the same as
        // getNearlyKoubeiTie2. A row whose time equals update_time is excluded in both directions.
        if (direct== QUERY_DIRECT.UP) {
            sb.append(" and a.evaluation_time_long<"+String.valueOf(update_time));
        }else if(direct==QUERY_DIRECT.DOWN){
            sb.append(" and a.evaluation_time_long>"+String.valueOf(update_time));
        }

        // Descending order applies in both directions. With times 10, 20, 30, 40, 50, update_time
        // 30 and batchNum 1, UP returns 20 but DOWN returns 50, the newest one above the bound
        // rather than 40.
        sb.append(" order by a.evaluation_time_long  desc  LIMIT  "+String.valueOf(batchNum));
        Log.e("MyLog",sb.toString());

        List<KoubeiTieZhi> retarr = new ArrayList<KoubeiTieZhi>();
        try {
            if(houseEvalDao==null){
                houseEvalDao = DaoManager.createDao(connectionSource, HouseEvaluation.class);
            }
            GenericRawResults<Object[]> rawResults = null;
            try {
                // Same column layout and DataType array as getNearlyKoubeiTie2, so the index
                // mapping below is identical to that method's.
                rawResults = houseEvalDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.INTEGER,DataType.STRING,DataType.LONG,DataType.INTEGER,DataType.STRING,DataType.STRING,DataType.STRING},
                        String.valueOf(newcode));

                for (Object[] resultArray : rawResults) {
                    KoubeiTieZhi koubeiTieZhi=new KoubeiTieZhi();

                    koubeiTieZhi.setTiezhi_id((Integer)resultArray[0]);
                    koubeiTieZhi.setSatifycontent((String)resultArray[1]);
                    // Index 2 holds the time in this seven-column layout; the ten-column methods
                    // read it from index 3.
                    koubeiTieZhi.setFrmDays(StringUtils.calcRelativTime((Long)resultArray[2])+"前");
                    koubeiTieZhi.setCreatetime_long((Long) resultArray[2]);

                    koubeiTieZhi.setUserid(String.valueOf((Integer) resultArray[3]));
                    koubeiTieZhi.setUsername_alias((String)resultArray[4]);
                    koubeiTieZhi.setTouxiang_url((String)resultArray[5]);
                    koubeiTieZhi.setIsvip((String) resultArray[6]);

                    retarr.add(koubeiTieZhi);
                }
            } finally {
                if (rawResults != null)
                    rawResults.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return retarr;
    }

    @Override
    public List<KoubeiTieZhi> getNearlyKoubeiTie(int batchNum,String newcode) {
        // Ten columns are selected here. Index 3 is the time, 4 to 7 are user fields and 8 and 9
        // the stored praise and view counts. The DataType array below must follow this order.
        StringBuilder sb = new StringBuilder("SELECT a.id, a.advantage,a.disadvantage,a.evaluation_time_long,b.idd,b.name,b.userimage,b.isvip,ifnull(a.praise_num,0),ifnull(a.view_num,0)");
        sb.append("  FROM  house_evaluation a  INNER JOIN useinfo b  on a.userCode=b.idd ");
        sb.append("  where a.newCode=?");

        sb.append(" order by a.evaluation_time_long  desc  LIMIT  "+String.valueOf(batchNum));
        // The full SQL is logged at error level on every call.
        Log.e("getNearlyKoubeiTie", sb.toString());

        List<KoubeiTieZhi> retarr = new ArrayList<KoubeiTieZhi>();
        try {
            if(houseEvalDao==null){
                houseEvalDao = DaoManager.createDao(connectionSource, HouseEvaluation.class);
            }
            GenericRawResults<Object[]> rawResults = null;
            try {
                // Ten types here. The last two are INTEGER for the ifnull-wrapped counts, which
                // always yield a number, so the Integer casts at 8 and 9 always receive a value.
                rawResults = houseEvalDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.INTEGER,DataType.STRING,DataType.STRING,DataType.LONG,DataType.INTEGER,DataType.STRING,DataType.STRING,DataType.STRING,DataType.INTEGER,DataType.INTEGER},
                        String.valueOf(newcode));

                for (Object[] resultArray : rawResults) {
                    KoubeiTieZhi koubeiTieZhi=new KoubeiTieZhi();

                    koubeiTieZhi.setTiezhi_id((Integer)resultArray[0]);
                    koubeiTieZhi.setSatifycontent((String)resultArray[1]);
                    // Unlike the seven-column variants, the disadvantage text is kept as well.
                    koubeiTieZhi.setUnsatifycontent((String) resultArray[2]);
                    koubeiTieZhi.setFrmDays(StringUtils.calcRelativTime((Long)resultArray[3])+"前");
                    koubeiTieZhi.setCreatetime_long((Long)resultArray[3]);

                    // User fields start at index 4 here because the disadvantage column shifts
                    // everything after index 1 by one.
                    koubeiTieZhi.setUserid(String.valueOf((Integer) resultArray[4]));
                    koubeiTieZhi.setUsername_alias((String)resultArray[5]);
                    koubeiTieZhi.setTouxiang_url((String)resultArray[6]);
                    koubeiTieZhi.setIsvip((String) resultArray[7]);

                    // Praise and view counts come from the stored row. Comment and share counts are
                    // not stored for an evaluation and are left unset.
                    koubeiTieZhi.setPraisenum((Integer)resultArray[8]);
                    koubeiTieZhi.setViewnum((Integer)resultArray[9]);

                    retarr.add(koubeiTieZhi);
                }
            } finally {
                if (rawResults != null)
                    rawResults.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return retarr;
    }

    @Override
    //编年查询
    public List<KoubeiTieZhi> getNextBatchKoubeiTie(int batchNum, String newcode, long update_time, QUERY_DIRECT direct) {

        StringBuilder sb = new StringBuilder("SELECT a.id, a.advantage,a.disadvantage,a.evaluation_time_long,b.idd,b.name,b.userimage,b.isvip,ifnull(a.praise_num,0),ifnull(a.view_num,0)");
        sb.append("  FROM  house_evaluation a  INNER JOIN useinfo b  on a.userCode=b.idd ");
        sb.append("  where a.newCode=?");
        // Same direction rules as getNextBatchKoubeiTie2. UP is strictly older, DOWN is strictly
        // newer, and any other value, including null, adds no bound.
        if (direct== QUERY_DIRECT.UP) {
            sb.append(" and a.evaluation_time_long<"+String.valueOf(update_time));
        }else if(direct==QUERY_DIRECT.DOWN){
            sb.append(" and a.evaluation_time_long>"+String.valueOf(update_time));
        }

        // The order is still descending for DOWN, so the page is the newest batchNum rows above
        // update_time, not the ones just after it.
        sb.append(" order by a.evaluation_time_long  desc  LIMIT  "+String.valueOf(batchNum));

        List<KoubeiTieZhi> retarr = new ArrayList<KoubeiTieZhi>();
        try {
            if(houseEvalDao==null){
                houseEvalDao = DaoManager.createDao(connectionSource, HouseEvaluation.class);
            }
            GenericRawResults<Object[]> rawResults = null;
            try {
                // The DataType array and the mapping below must stay in step with the ten-column
                // select at the top of this method.
                rawResults = houseEvalDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.INTEGER,DataType.STRING,DataType.STRING,DataType.LONG,DataType.INTEGER,DataType.STRING,DataType.STRING,DataType.STRING,DataType.INTEGER,DataType.INTEGER},
                        String.valueOf(newcode));

                for (Object[] resultArray : rawResults) {
                    KoubeiTieZhi koubeiTieZhi=new KoubeiTieZhi();

                    koubeiTieZhi.setTiezhi_id((Integer)resultArray[0]);
                    koubeiTieZhi.setSatifycontent((String)resultArray[1]);
                    koubeiTieZhi.setUnsatifycontent((String) resultArray[2]);

                    koubeiTieZhi.setFrmDays(StringUtils.calcRelativTime((Long)resultArray[3])+"前");
                    koubeiTieZhi.setCreatetime_long((Long) resultArray[3]);

                    koubeiTieZhi.setUserid(String.valueOf((Integer) resultArray[4]));
                    koubeiTieZhi.setUsername_alias((String)resultArray[5]);
                    koubeiTieZhi.setTouxiang_url((String)resultArray[6]);
                    koubeiTieZhi.setIsvip((String) resultArray[7]);

                    koubeiTieZhi.setPraisenum((Integer)resultArray[8]);
                    koubeiTieZhi.setViewnum((Integer)resultArray[9]);

                    retarr.add(koubeiTieZhi);
                }
            } finally {
                if (rawResults != null)
                    rawResults.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return retarr;
    }

    @Override
    public List<KoubeiTieZhi> getNearlyKoubeiTie_byUserid(int batchNum, int userid) {
        // Eight columns are selected, with no user fields and no ifnull around praise_num and
        // view_num. The title and picAddress come from houseinfo.
        StringBuilder sb = new StringBuilder("SELECT a.id, a.advantage,a.disadvantage,a.evaluation_time_long,a.praise_num,a.view_num,b.title,b.picAddress ");
        // The inner join on newCode drops any evaluation whose newCode has no houseinfo row.
        sb.append("  FROM  house_evaluation a  INNER JOIN houseinfo b  on a.newCode=b.newCode ");
        // userid is written into the text as a quoted value and compared with userCode as a
        // string, so nothing is bound.
        sb.append("  where a.userCode='"+String.valueOf(userid)+"'");

        sb.append(" order by a.evaluation_time_long  desc  LIMIT  "+String.valueOf(batchNum));
        Log.e("getNearlyKoubeiTie_byuserid", sb.toString());

        List<KoubeiTieZhi> retarr = new ArrayList<KoubeiTieZhi>();
        try {
            if(houseEvalDao==null){
                houseEvalDao = DaoManager.createDao(connectionSource, HouseEvaluation.class);
            }
            GenericRawResults<Object[]> rawResults = null;
            try {
                // No arguments follow the DataType array because the SQL has no ? placeholder.
                rawResults = houseEvalDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.INTEGER,DataType.STRING,DataType.STRING,DataType.LONG,DataType.INTEGER,DataType.INTEGER,DataType.STRING,DataType.STRING});

                for (Object[] resultArray : rawResults) {
                    KoubeiTieZhi koubeiTieZhi=new KoubeiTieZhi();

                    // a.id, a.advantage,a.disadvantage,a.evaluation_time_long,a.praise_num,a.view_num,b.title,b.picAddress
                    koubeiTieZhi.setTiezhi_id((Integer)resultArray[0]);
                    koubeiTieZhi.setSatifycontent((String)resultArray[1]);
                    koubeiTieZhi.setUnsatifycontent((String) resultArray[2]);
                    koubeiTieZhi.setFrmDays(StringUtils.calcRelativTime((Long)resultArray[3])+"前");
                    koubeiTieZhi.setCreatetime_long((Long)resultArray[3]);

                    // As in the newCode queries, praise and view counts here come from the stored
                    // row. Comment and share counts are left unset.
                    koubeiTieZhi.setPraisenum((Integer)resultArray[4]);
                    koubeiTieZhi.setViewnum((Integer)resultArray[5]);

                    // The houseinfo title and picture address become the loupan name and overview
                    // image URL. No user fields are set, since every row belongs to the given
                    // userid.
                    koubeiTieZhi.setLoupan_name((String)resultArray[6]);
                    koubeiTieZhi.setLoupan_gailan_imageurl((String)resultArray[7]);

                    retarr.add(koubeiTieZhi);
                }
            } finally {
                if (rawResults != null)
                    rawResults.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return retarr;
    }

    @Override
    //编年查询
    public List<KoubeiTieZhi> getNextBatchKoubeiTie_byUserid(int batchNum, int userid, long update_time, QUERY_DIRECT direct) {

        StringBuilder sb = new StringBuilder("SELECT a.id, a.advantage,a.disadvantage,a.evaluation_time_long,a.praise_num,a.view_num,b.title,b.picAddress ");
        sb.append("  FROM  house_evaluation a  INNER JOIN houseinfo b  on a.newCode=b.newCode ");
        sb.append("  where a.userCode='"+String.valueOf(userid)+"'");
        // The time bound follows the same rules as the other paging methods. Any direction other
        // than UP or DOWN pages nothing and returns the newest batchNum rows for the user.
        if (direct== QUERY_DIRECT.UP) {
            sb.append(" and a.evaluation_time_long<"+String.valueOf(update_time));
        }else if(direct==QUERY_DIRECT.DOWN){
            sb.append(" and a.evaluation_time_long>"+String.valueOf(update_time));
        }

        // As in the other paging methods, the descending order means a DOWN page holds the newest
        // rows above update_time.
        sb.append(" order by a.evaluation_time_long  desc  LIMIT  "+String.valueOf(batchNum));

        List<KoubeiTieZhi> retarr = new ArrayList<KoubeiTieZhi>();
        try {
            if(houseEvalDao==null){
                houseEvalDao = DaoManager.createDao(connectionSource, HouseEvaluation.class);
            }
            GenericRawResults<Object[]> rawResults = null;
            try {
                // The same eight-type array as getNearlyKoubeiTie_byUserid. It must change
                // together with the select that begins this method.
                rawResults = houseEvalDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.INTEGER,DataType.STRING,DataType.STRING,DataType.LONG,DataType.INTEGER,DataType.INTEGER,DataType.STRING,DataType.STRING});

                for (Object[] resultArray : rawResults) {
                    KoubeiTieZhi koubeiTieZhi=new KoubeiTieZhi();

                    //a.id, a.advantage,a.disadvantage,a.evaluation_time_long,a.praise_num,a.view_num,b.title,b.picAddress
                    koubeiTieZhi.setTiezhi_id((Integer)resultArray[0]);
                    koubeiTieZhi.setSatifycontent((String)resultArray[1]);
                    koubeiTieZhi.setUnsatifycontent((String) resultArray[2]);

                    koubeiTieZhi.setFrmDays(StringUtils.calcRelativTime((Long)resultArray[3])+"前");
                    koubeiTieZhi.setCreatetime_long((Long) resultArray[3]);

                    // Without ifnull these counts come straight from the row. A change to
                    // praise_num or view_num in the select must keep indices 4 and 5 aligned.
                    koubeiTieZhi.setPraisenum((Integer)resultArray[4]);
                    koubeiTieZhi.setViewnum((Integer)resultArray[5]);

                    // Indices 6 and 7 are the houseinfo title and picAddress, in the same order as
                    // the select.
                    koubeiTieZhi.setLoupan_name((String)resultArray[6]);
                    koubeiTieZhi.setLoupan_gailan_imageurl((String)resultArray[7]);

                    retarr.add(koubeiTieZhi);
                }
            } finally {
                if (rawResults != null)
                    rawResults.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return retarr;
    }
}
