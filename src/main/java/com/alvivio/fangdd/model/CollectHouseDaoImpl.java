/*
 * Stores and reads a user's collected houses in the collect_house table by running raw SQL on an
 * ORMLite DAO that is created the first time it is needed. insertOrUpdate adds a row or refreshes
 * its collectTime, and cancelCollect deletes the row. findCollectRecord checks one house for one
 * user, and findCollectNum counts a house's collectors. The list queries join each collection to
 * house info, professional evaluations and a user row, then copy every result row into a
 * CollectHouseUtil. Each method catches SQLException, prints it, and falls back to false, 0 or the
 * list it had built.
 */
package com.alvivio.fangdd.model;

import android.util.Log;

import com.alvivio.fangdd.modelutil.CollectHouseUtil;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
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
 * Extending BaseDaoImpl provides the inherited connectionSource, which every method passes to
 * DaoManager.createDao.
 */
public class CollectHouseDaoImpl extends BaseDaoImpl<CollectHouse, Integer> implements CollectHouseDao {

    public CollectHouseDaoImpl(Class<CollectHouse> dataClass) throws SQLException {
        super(dataClass);
    }

    public CollectHouseDaoImpl(ConnectionSource connectionSource, Class<CollectHouse> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public CollectHouseDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<CollectHouse> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Shared by all methods and built by whichever one runs first. Each method repeats the null
     * check, so no call has to come before another.
     */
    Dao<CollectHouse, Integer> collectHouseDao;

    @Override
    public boolean cancelCollect(Integer userCode, String newCode) {

        try {
            if (collectHouseDao == null) {
                collectHouseDao = DaoManager.createDao(connectionSource, CollectHouse.class);
            }

            try {

                // userCode is joined into a quoted literal, while newCode is bound to the ?
                // placeholder by executeRaw.
                String sql = "delete from collect_house where userCode='" + userCode + "' and newCode=?";
                collectHouseDao.executeRaw(sql, newCode);

            } finally {
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        // Returns false only when the delete throws; deleting no row still returns true.
        return true;

    }

    @Override
    public boolean insertOrUpdate(Integer userCode, String newCode) {
        try {
            GenericRawResults<String[]> rawResults = null;

            if (collectHouseDao == null) {
                collectHouseDao = DaoManager.createDao(connectionSource, CollectHouse.class);
            }

            try {

                // Looks for an existing row for this user and house. An empty result takes the
                // insert branch, and any row takes the update branch.
                String sql = "select id  from collect_house where userCode='" + userCode + "' and newCode=?";
                Log.e("insertOrUpdate sql:", sql);

                rawResults = collectHouseDao.queryRaw(sql, newCode);
                List<String[]> results=  rawResults.getResults();


                if (results.size() == 0) {
                    Log.e("insertOrUpdate sql:", "插入");
                    CollectHouse collect_house = new CollectHouse();
                    collect_house.setNewCode(newCode);
                    collect_house.setUserCode(String.valueOf(userCode));
                    // collectTime is kept as the decimal string of the current epoch milliseconds.
                    // The list queries sort on it and compare it with evaluation_time_long.
                    collect_house.setCollectTime(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                    collectHouseDao.createOrUpdate(collect_house);
                } else {

                    Log.e("insertOrUpdate sql:", "更新");

                    // An existing row keeps its id and only has collectTime reset to now.
                    // Collecting a house again therefore moves it to the top of the newest-first
                    // lists.
                    collectHouseDao.updateRaw("update collect_house set collectTime='" + String.valueOf(Calendar.getInstance().getTimeInMillis()) + "' where userCode='" + userCode + "' and newCode=? ", newCode);


                }


            } finally {

                // rawResults stays null when queryRaw throws, so close runs only on results that
                // were opened.
                if (rawResults != null) {
                    rawResults.close();
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    @Override
    public boolean findCollectRecord(Integer userCode, String newCode) {
        boolean isFindRecord = false;

        try {
            GenericRawResults<String[]> rawResults = null;

            if (collectHouseDao == null) {
                collectHouseDao = DaoManager.createDao(connectionSource, CollectHouse.class);
            }

            try {

                String sql = "select id from collect_house where userCode='" + userCode + "' and newCode=?";
                Log.e("findStepRecord sql:", sql);
                rawResults = collectHouseDao.queryRaw(sql, newCode);
                List<String[]> results = rawResults.getResults();
                int size = results.size();
                // One or more matching rows count as found. A SQLException also leaves false, so
                // the caller can't tell failure from absence.
                if (size == 0) {
                    isFindRecord = false;
                } else {
                    isFindRecord = true;
                }


            } finally {

                if (rawResults != null) {
                    rawResults.close();
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


        return isFindRecord;
    }

    /**
     * Counts every collect_house row for this newCode across all users. It returns 0 when there
     * are none or when the query fails.
     */
    @Override
    public int findCollectNum(String newCode) {
        int collectNum = 0;

        try {
            GenericRawResults<String[]> rawResults = null;

            if (collectHouseDao == null) {
                collectHouseDao = DaoManager.createDao(connectionSource, CollectHouse.class);
            }

            try {

                String sql = "select count(*) from collect_house where  newCode=?";

                rawResults = collectHouseDao.queryRaw(sql, newCode);

                // count(*) always yields one row, even with no matches. That row holds "0" in that
                // case, so get(0) is safe and Integer.valueOf gives 0.
                String[] co = rawResults.getResults().get(0);
                collectNum = Integer.valueOf(co[0]);

            } finally {

                if (rawResults != null) {
                    rawResults.close();
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


        return collectNum;
    }

    @Override
    public List<CollectHouseUtil> getMyCollectHouse(Integer userCode) {
        // Joins each collected house t to its house info a, its professional evaluations b, and
        // the user row c linked by b.usercode. A house with several evaluations appears once per
        // evaluation, and one with none is dropped by the inner join. juli is the haversine
        // distance in rounded metres between c's stored position and the house, using an Earth
        // radius of 6378.138 km. Points one degree of latitude apart give about 111320. isupdated
        // is 'true' when the evaluation time is later than collectTime.
        String sql = "SELECT c.name,c.userimage,t.newcode,t.collectTime,a.title,a.picAddress, b.goodpoint,b.badpoint   " +
                " ,ROUND(6378.138*2*ASIN(SQRT(POW(SIN((c.mapy_lat*PI()/180-a.mapy*PI()/180)/2),2)+COS(c.mapy_lat*PI()/180)" +
                "*COS(a.mapy*PI()/180)*POW(SIN((c.mapx_lng*PI()/180-a.mapx*PI()/180)/2),2)))*1000) as juli, " +
                " a.stepCount,a.profesion_score,a.shareCount,a.collectCount,a.commentCount,b.title " +
                " ,(case when b.evaluation_time_long>t.collectTime then 'true' else 'false' END ) as isupdated " +
                " FROM collect_house t inner join houseinfo a on t.newcode=a.newcode  inner join evaluation_professional  b on a.newcode=b.newcode inner join useinfo c on b.usercode=c.idd  where  a.isDisabled='N' AND t.userCode='" + userCode + "'  ORDER BY t.collectTime desc LIMIT " + showCount + "";

        Log.e("getMyCollectHouse sql:", sql);
        List<CollectHouseUtil> houseArr = new ArrayList<CollectHouseUtil>();
        try {
            GenericRawResults<Object[]> rawResults = null;
            if (collectHouseDao == null) {
                collectHouseDao = DaoManager.createDao(connectionSource, CollectHouse.class);
            }
            try {


                // The DataType array tells ORMLite how to convert the selected columns in order.
                // The indices read below follow the SELECT list: 3 is collectTime as Long, 8 is
                // juli, 10 is profesion_score as Float, 14 is b.title and 15 is isupdated.
                rawResults = collectHouseDao.queryRaw(sql, new DataType[]{DataType.STRING, DataType.STRING, DataType.STRING, DataType.LONG, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.INTEGER, DataType.INTEGER, DataType.FLOAT, DataType.INTEGER, DataType.INTEGER, DataType.INTEGER, DataType.STRING});

                for (Object[] resultArray : rawResults) {
                    CollectHouseUtil houseUtil = new CollectHouseUtil();

                    houseUtil.setVipUsername((String) resultArray[0]);
                    houseUtil.setVipUser_image_url((String) resultArray[1]);
                    houseUtil.setNewCode((String) resultArray[2]);
                    houseUtil.setCollectTime((Long) resultArray[3]);
                    // The relative-time text comes from the same collectTime millis read at index
                    // 3, with a fixed suffix appended.
                    houseUtil.setCollectTime_str(StringUtils.calcRelativTime((Long) resultArray[3]) + "前");
                    houseUtil.setLoupan_name((String) resultArray[4]);
                    houseUtil.setGailan_image_url((String) resultArray[5]);
                    houseUtil.setGoodPoint((String) resultArray[6]);
                    houseUtil.setBadPoint((String) resultArray[7]);
                    houseUtil.setJuli((Integer) resultArray[8]);
                    houseUtil.setChecknum((Integer) resultArray[9]);

                    houseUtil.setScrore((Float) resultArray[10]);
                    houseUtil.setSharenum((Integer) resultArray[11]);
                    houseUtil.setCollectnum((Integer) resultArray[12]);
                    houseUtil.setDisscusnum((Integer) resultArray[13]);
                    houseUtil.setLoupan_title((String) resultArray[14]);
                    houseUtil.setIsupdated((String) resultArray[15]);
                    houseArr.add(houseUtil);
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
    public List<CollectHouseUtil> getBatchMyCollectHouse(int batchNum, Integer curUser_id, long update_time, QUERY_DIRECT direct, String keyWord) {
        // Uses the same joined columns as getMyCollectHouse, but filters on a.title LIKE the
        // keyword. It caps the result at batchNum rows and can add a collectTime bound for paging.
        String sql = "SELECT c.name,c.userimage,t.newcode,t.collectTime,a.title,a.picAddress, b.goodpoint,b.badpoint   " +
                " ,ROUND(6378.138*2*ASIN(SQRT(POW(SIN((c.mapy_lat*PI()/180-a.mapy*PI()/180)/2),2)+COS(c.mapy_lat*PI()/180)" +
                "*COS(a.mapy*PI()/180)*POW(SIN((c.mapx_lng*PI()/180-a.mapx*PI()/180)/2),2)))*1000) as juli, " +
                " a.stepCount,a.profesion_score,a.shareCount,a.collectCount,a.commentCount,b.title " +
                " ,(case when b.evaluation_time_long>t.collectTime then 'true' else 'false' END ) as isupdated " +
                " FROM collect_house t inner join houseinfo a on t.newcode=a.newcode  inner join evaluation_professional  b on a.newcode=b.newcode inner join useinfo c on b.usercode=c.idd  where  a.isDisabled='N' AND t.userCode='" + curUser_id + "' AND a.title like ? ";

        // UP keeps rows collected before update_time and DOWN keeps rows collected after it. Any
        // other direction, including null, adds no time bound. For example, update_time 5000 with
        // UP keeps collectTime 4999, drops 5000 and later, and then returns the newest batchNum of
        // what remains.
        if (direct == QUERY_DIRECT.UP) {
            sql += " and t.collectTime<" + update_time;
        } else if (direct == QUERY_DIRECT.DOWN) {
            sql += " and t.collectTime>" + update_time;
        }
        sql += "  ORDER BY t.collectTime desc LIMIT  " + String.valueOf(batchNum);

        Log.e("getBatchMyCollectHouse sql:", sql);
        List<CollectHouseUtil> houseArr = new ArrayList<CollectHouseUtil>();
        try {
            GenericRawResults<Object[]> rawResults = null;
            if (collectHouseDao == null) {
                collectHouseDao = DaoManager.createDao(connectionSource, CollectHouse.class);
            }
            try {


                // keyWord is wrapped as %keyWord% to match anywhere in the house title. An empty
                // keyword matches any non-null title, and a null keyword becomes the literal
                // pattern %null%.
                rawResults = collectHouseDao.queryRaw(sql, new DataType[]{DataType.STRING, DataType.STRING, DataType.STRING, DataType.LONG, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.INTEGER, DataType.INTEGER, DataType.FLOAT, DataType.INTEGER, DataType.INTEGER, DataType.INTEGER, DataType.STRING}, "%" + keyWord + "%");

                for (Object[] resultArray : rawResults) {
                    CollectHouseUtil houseUtil = new CollectHouseUtil();

                    houseUtil.setVipUsername((String) resultArray[0]);
                    houseUtil.setVipUser_image_url((String) resultArray[1]);
                    houseUtil.setNewCode((String) resultArray[2]);
                    houseUtil.setCollectTime((Long) resultArray[3]);
                    houseUtil.setCollectTime_str(StringUtils.calcRelativTime((Long) resultArray[3]) + "前");
                    houseUtil.setLoupan_name((String) resultArray[4]);
                    houseUtil.setGailan_image_url((String) resultArray[5]);
                    houseUtil.setGoodPoint((String) resultArray[6]);
                    houseUtil.setBadPoint((String) resultArray[7]);
                    houseUtil.setJuli((Integer) resultArray[8]);
                    houseUtil.setChecknum((Integer) resultArray[9]);

                    houseUtil.setScrore((Float) resultArray[10]);
                    houseUtil.setSharenum((Integer) resultArray[11]);
                    houseUtil.setCollectnum((Integer) resultArray[12]);
                    houseUtil.setDisscusnum((Integer) resultArray[13]);
                    houseUtil.setLoupan_title((String) resultArray[14]);
                    houseUtil.setIsupdated((String) resultArray[15]);
                    houseArr.add(houseUtil);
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


    /**
     * Returns a boxed count, which falls back to 0 when the query fails.
     */
    @Override
    public Integer getUpdateNum(Integer userCode) {
        int count = 0;

        try {
            GenericRawResults<String[]> rawResults = null;

            if (collectHouseDao == null) {
                collectHouseDao = DaoManager.createDao(connectionSource, CollectHouse.class);
            }

            try {

                // Counts this user's rows joined to each evaluation newer than the collect time,
                // the same test that makes isupdated 'true' in the lists. A house with two newer
                // evaluations adds 2. Unlike the lists, this query has no isDisabled filter.
                String sql = "SELECT  count(*)  FROM collect_house  a INNER JOIN evaluation_professional b   on a.newCode=b.newCode where a.userCode='" + userCode + "'  and  b.evaluation_time_long>a.collectTime";

                rawResults = collectHouseDao.queryRaw(sql);

                String[] co = rawResults.getResults().get(0);
                count = Integer.valueOf(co[0]);

            } finally {

                if (rawResults != null) {
                    rawResults.close();
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


        return count;
    }

    @Override
    public List<CollectHouseUtil> getSearchMyCollectHouse(Integer userCode, String keyWord) {
        // Same as getMyCollectHouse, plus a match of keyWord against the evaluation title b.title
        // rather than the house title. It is still capped at showCount rows, newest collection
        // first.
        String sql = "SELECT c.name,c.userimage,t.newcode,t.collectTime,a.title,a.picAddress, b.goodpoint,b.badpoint  " +
                " ,ROUND(6378.138*2*ASIN(SQRT(POW(SIN((c.mapy_lat*PI()/180-a.mapy*PI()/180)/2),2)+COS(c.mapy_lat*PI()/180)" +
                "*COS(a.mapy*PI()/180)*POW(SIN((c.mapx_lng*PI()/180-a.mapx*PI()/180)/2),2)))*1000) as juli, " +
                " a.stepCount,a.profesion_score,a.shareCount,a.collectCount,a.commentCount,b.title " +
                " ,(case when b.evaluation_time_long>t.collectTime then 'true' else 'false' END ) as isupdated " +
                " FROM collect_house t inner join houseinfo a on t.newcode=a.newcode  inner join evaluation_professional  b on a.newcode=b.newcode inner join useinfo c on b.usercode=c.idd  where  a.isDisabled='N' AND t.userCode='" + userCode + "' AND b.title like ? ORDER BY t.collectTime desc LIMIT " + showCount + "";

        Log.e("getSearchMyCollectHouse sql:", sql);
        List<CollectHouseUtil> houseArr = new ArrayList<CollectHouseUtil>();
        try {
            GenericRawResults<Object[]> rawResults = null;
            if (collectHouseDao == null) {
                collectHouseDao = DaoManager.createDao(connectionSource, CollectHouse.class);
            }
            try {


                // %keyWord% is bound to the single placeholder, so the keyword can appear anywhere
                // in b.title.
                rawResults = collectHouseDao.queryRaw(sql, new DataType[]{DataType.STRING, DataType.STRING, DataType.STRING, DataType.LONG, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.INTEGER, DataType.INTEGER, DataType.FLOAT, DataType.INTEGER, DataType.INTEGER, DataType.INTEGER, DataType.STRING}, "%" + keyWord + "%");

                for (Object[] resultArray : rawResults) {
                    CollectHouseUtil houseUtil = new CollectHouseUtil();

                    houseUtil.setVipUsername((String) resultArray[0]);
                    houseUtil.setVipUser_image_url((String) resultArray[1]);
                    houseUtil.setNewCode((String) resultArray[2]);
                    houseUtil.setCollectTime((Long) resultArray[3]);
                    houseUtil.setCollectTime_str(StringUtils.calcRelativTime((Long) resultArray[3]) + "前");
                    houseUtil.setLoupan_name((String) resultArray[4]);
                    houseUtil.setGailan_image_url((String) resultArray[5]);
                    houseUtil.setGoodPoint((String) resultArray[6]);
                    houseUtil.setBadPoint((String) resultArray[7]);
                    houseUtil.setJuli((Integer) resultArray[8]);
                    houseUtil.setChecknum((Integer) resultArray[9]);

                    houseUtil.setScrore((Float) resultArray[10]);
                    houseUtil.setSharenum((Integer) resultArray[11]);
                    houseUtil.setCollectnum((Integer) resultArray[12]);
                    houseUtil.setDisscusnum((Integer) resultArray[13]);
                    houseUtil.setLoupan_title((String) resultArray[14]);
                    houseUtil.setIsupdated((String) resultArray[15]);
                    houseArr.add(houseUtil);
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

    /**
     * Row cap for getMyCollectHouse and getSearchMyCollectHouse. The batch query takes its limit
     * from batchNum instead.
     */
    public final static int showCount = 8;
}
