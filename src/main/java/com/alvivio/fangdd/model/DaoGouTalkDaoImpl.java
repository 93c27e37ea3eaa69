/*
 * Reads chat messages and per-user latest-message summaries with hand-built SQL over daogou_talk,
 * useinfo, house_daogou and the V_DaoGou_TalkLastState view, on top of ORMLite's BaseDaoImpl for
 * DaoGouTalk keyed by Long. Each query method builds its SQL text, gets a DaoGouTalk DAO from
 * DaoManager with the inherited connectionSource, and runs queryRaw with a DataType array that
 * fixes the Java type of each selected column. It then maps each row into a DaoGouTalk or
 * DaogouTalkUser. The talk methods return messages oldest first whichever way the rows were
 * fetched, while the user methods return newest first. A SQLException is printed and swallowed,
 * leaving the returned list empty or partly filled.
 */
package com.alvivio.fangdd.model;

import android.util.Log;

import com.alvivio.fangdd.modelutil.DaogouTalkUser;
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
import java.util.List;

public class DaoGouTalkDaoImpl extends BaseDaoImpl<DaoGouTalk, Long> implements
        DaoGouTalkDao {


    /**
     * Holds the DAO last obtained from DaoManager; each query method reassigns it before running
     * its query.
     */
    Dao<DaoGouTalk, Long> daogouTalkDao;

    /**
     * connectionSource stays unset here, and every query method passes it to DaoManager.createDao,
     * so it must be supplied before any of them runs.
     */
    public DaoGouTalkDaoImpl(Class<DaoGouTalk> dataClass) throws SQLException {
        super(dataClass);
    }

    public DaoGouTalkDaoImpl(ConnectionSource connectionSource,
                             Class<DaoGouTalk> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public DaoGouTalkDaoImpl(ConnectionSource connectionSource,
                             DatabaseTableConfig<DaoGouTalk> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Fetches the batchNum newest messages of one conversation, chosen by daogou_id and
     * forusercode, joined with the sender's name and image from useinfo. Both ids are concatenated
     * into the SQL, so a null one becomes the text null, the equality matches no row and the list
     * comes back empty; batchNum 0 also gives an empty list.
     */
    @Override
    public List<DaoGouTalk> getLastDaogouTalk(Integer daogou_id,Integer for_usercode,int batchNum) {

        StringBuilder sb = new StringBuilder(
                "select a.id,a.daogou_id,a.usercode,a.forusercode,a.talkcontent,a.talktime,b.name,b.userimage  from ");
        sb.append(" daogou_talk a inner join useinfo b on a.usercode=b.idd ");
        sb.append(" where a.forusercode="+for_usercode);
        sb.append(" and a.daogou_id="+daogou_id);
        sb.append(" order by a.talktime desc limit " + String.valueOf(batchNum));

        Log.e("getLastDaogouTalk sql:", sb.toString());

        List<DaoGouTalk> talkArr = new ArrayList<DaoGouTalk>();
        try {
            daogouTalkDao = DaoManager.createDao(connectionSource,
                    DaoGouTalk.class);
            GenericRawResults<Object[]> rawResults = null;
            try {
                // The DataType array must list one entry per selected column in the same order,
                // because it decides the Java class of each array slot and the casts below rely on
                // it: LONG gives Long and INTEGER gives Integer.
                rawResults = daogouTalkDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.LONG, DataType.INTEGER, DataType.INTEGER, DataType.INTEGER,
                                DataType.STRING,DataType.LONG,
                                DataType.STRING, DataType.STRING});
                for (Object[] resultArray : rawResults) {
                    DaoGouTalk newTalk = new DaoGouTalk();
                    newTalk.setId((Long) resultArray[0]);
                    newTalk.setDaogou_id((Integer) resultArray[1]);
                    newTalk.setUsercode((Integer) resultArray[2]);
                    newTalk.setForusercode((Integer) resultArray[3]);
                    newTalk.setTalkcontent((String) resultArray[4]);
                    newTalk.setTalktime((Long) resultArray[5]);
                    // The relative-time text is derived from the same talktime value stored just
                    // above.
                    newTalk.setTalktime_src(StringUtils.calcRelativTime((Long) resultArray[5]));
                    newTalk.setUsername((String) resultArray[6]);
                    newTalk.setUserimage_url((String) resultArray[7]);
                    // Rows arrive newest first, so inserting each at index 0 reverses them:
                    // talktimes 300, 200, 100 end up as [100, 200, 300], oldest first.
                    talkArr.add(0, newTalk);
                }
            } finally {
                // Closing in finally frees the results even when mapping a row throws; rawResults
                // is null only if queryRaw itself failed.
                if (rawResults != null) {
                    rawResults.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return talkArr;

    }

    /**
     * Pages one conversation relative to update_time, which is bound as a parameter rather than
     * concatenated. UP fetches messages newer than update_time, DOWN older ones; any other direct
     * value, including null, adds neither the time filter nor ORDER BY and LIMIT, so the whole
     * conversation is returned with args empty.
     */
    @Override
    public List<DaoGouTalk> getBatchDaogouTalk(Integer daogou_id,Integer for_usercode,int batchNum,
                                                String update_time, QUERY_DIRECT direct) {
        StringBuilder sb = new StringBuilder(
                "select a.id,a.daogou_id,a.usercode,a.forusercode,a.talkcontent,a.talktime,b.name,b.userimage  from ");
        sb.append(" daogou_talk a inner join useinfo b on a.usercode=b.idd ");
        sb.append(" where a.forusercode="+for_usercode);
        sb.append(" and a.daogou_id="+daogou_id);

        List<String> args = new ArrayList<String>();
        if (direct == QUERY_DIRECT.UP) {
            sb.append(" and a.talktime>?");
            args.add(update_time);
            // Ascending order plus LIMIT yields the batchNum messages right after update_time,
            // e.g. update_time 100 with rows 110, 120, 130 and batchNum 2 gives 110, 120.
            sb.append("  ORDER BY a.talkTime asc LIMIT " + String.valueOf(batchNum));
        } else if (direct == QUERY_DIRECT.DOWN) {
            sb.append(" and a.talktime<?");
            args.add(update_time);
            // Descending order below update_time gives the batchNum messages just before it, e.g.
            // update_time 100 with rows 40, 60, 80 and batchNum 2 gives 80, 60.
            sb.append("  ORDER BY a.talktime desc LIMIT " + String.valueOf(batchNum));
        }

        Log.e("getBatchDaogouTalk sql:", sb.toString());

        List<DaoGouTalk> talkArr = new ArrayList<DaoGouTalk>();
        try {
            daogouTalkDao = DaoManager.createDao(connectionSource,
                    DaoGouTalk.class);
            GenericRawResults<Object[]> rawResults = null;
            try {
                rawResults = daogouTalkDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.LONG, DataType.INTEGER, DataType.INTEGER, DataType.INTEGER,
                                DataType.STRING,DataType.LONG,
                                DataType.STRING, DataType.STRING},
                        args.toArray(new String[args.size()]));
                for (Object[] resultArray : rawResults) {
                    DaoGouTalk newTalk = new DaoGouTalk();
                    newTalk.setId((Long) resultArray[0]);
                    newTalk.setDaogou_id((Integer) resultArray[1]);
                    newTalk.setUsercode((Integer) resultArray[2]);
                    newTalk.setForusercode((Integer) resultArray[3]);
                    newTalk.setTalkcontent((String) resultArray[4]);
                    newTalk.setTalktime((Long) resultArray[5]);
                    newTalk.setTalktime_src(StringUtils.calcRelativTime((Long) resultArray[5]));
                    newTalk.setUsername((String) resultArray[6]);
                    newTalk.setUserimage_url((String) resultArray[7]);
                    // Reversing only the DOWN rows makes both directions return oldest first: the
                    // DOWN example 80, 60 becomes [60, 80], and UP rows are already ascending.
                    if (direct == QUERY_DIRECT.DOWN) {
                        talkArr.add(0, newTalk);
                    } else {
                        talkArr.add(newTalk);
                    }
                }
            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return talkArr;

    }


    /**
     * Lists the users who have a conversation under the house_daogou rows owned by daogou_usercode
     * for one newcode, each with its latest message from V_DaoGou_TalkLastState, newest first and
     * at most batchNum. newcode is the only bound parameter, and String.valueOf turns a null
     * newcode into the text null.
     */
    @Override
    public List<DaogouTalkUser> findLastTalkUser(Integer daogou_usercode,
                                                 String newcode, int batchNum) {
        StringBuilder sb = new StringBuilder(
                "select c.name,c.userimage,d.talkcontent,d.talktime,c.idd   from house_daogou a inner join ");
        sb.append(" V_DaoGou_TalkLastState d  on a.id=d.daogou_id ");
        sb.append(" inner join useinfo c on d.forusercode=c.idd ");
        sb.append(" where a.usercode=" + daogou_usercode);
        sb.append(" and a.newcode=?");
        sb.append(" order by d.talktime desc LIMIT  "
                + String.valueOf(batchNum));

        Log.e("findLastEvalUser sql:", sb.toString());

        List<DaogouTalkUser> talkUserArr = new ArrayList<DaogouTalkUser>();
        try {
            daogouTalkDao = DaoManager.createDao(connectionSource,
                    DaoGouTalk.class);
            GenericRawResults<Object[]> rawResults = null;
            try {
                rawResults = daogouTalkDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.STRING,
                                DataType.STRING,DataType.STRING,DataType.LONG,DataType.INTEGER},
                        String.valueOf(newcode));
                for (Object[] resultArray : rawResults) {
                    DaogouTalkUser talkUser = new DaogouTalkUser();
                    talkUser.setUsername((String) resultArray[0]);
                    talkUser.setUserimage_url((String) resultArray[1]);
                    talkUser.setLastSendReply((String)resultArray[2]);
                    talkUser.setLastQuestiontime((Long)resultArray[3]);
                    // The display text is the relative time with a fixed suffix character
                    // appended, whereas the talk methods store it without a suffix.
                    talkUser.setLastQuestiontime_str(StringUtils
                            .calcRelativTime((Long)resultArray[3]) + "前");
                    talkUser.setUsercode((Integer) resultArray[4]);
                    talkUserArr.add(talkUser);
                }
            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return talkUserArr;
    }


    /**
     * Pages the same user list around update_time. Here UP fetches entries older than update_time
     * and DOWN newer ones, the reverse of getBatchDaogouTalk, and both sort newest first; another
     * direct value drops the time filter but keeps the sort and LIMIT.
     */
    @Override
    public List<DaogouTalkUser> findBatchTalkUser(Integer daogou_usercode,
                                                             String newcode, int batchNum,
                                                             String update_time, QUERY_DIRECT direct) {
        StringBuilder sb = new StringBuilder(
                "select c.name,c.userimage,d.talkcontent,d.talktime,c.idd  from house_daogou a inner join ");
        sb.append(" V_DaoGou_TalkLastState d  on a.id=d.daogou_id ");
        sb.append(" inner join useinfo c on d.forusercode=c.idd ");
        sb.append(" where a.usercode=" + daogou_usercode);
        sb.append(" and a.newcode=?");

        List<String> args = new ArrayList<String>();
        // newcode is added first because its placeholder precedes the time placeholder in the SQL,
        // and binding follows list order.
        args.add(String.valueOf(newcode));
            if (direct == QUERY_DIRECT.UP) {
                sb.append(" and d.talktime<?");
                args.add(update_time);
            } else if (direct == QUERY_DIRECT.DOWN) {
                sb.append(" and d.talktime>?");
                args.add(update_time);
            }

        // With DOWN this returns the newest batchNum entries after update_time, not the ones right
        // after it: update_time 100, times 110, 120, 130 and batchNum 2 give 130, 120.
        sb.append(" order by d.talktime desc LIMIT  "
                + String.valueOf(batchNum));

        Log.e("findLastEvalUser sql:", sb.toString());

        List<DaogouTalkUser> talkUserArr = new ArrayList<DaogouTalkUser>();
        try {
            daogouTalkDao = DaoManager.createDao(connectionSource,
                    DaoGouTalk.class);
            GenericRawResults<Object[]> rawResults = null;
            try {
                rawResults = daogouTalkDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.STRING,
                                DataType.STRING, DataType.STRING,DataType.LONG,DataType.INTEGER},
                        args.toArray(new String[args.size()]));
                for (Object[] resultArray : rawResults) {
                    DaogouTalkUser talkUser = new DaogouTalkUser();
                    talkUser.setUsername((String) resultArray[0]);
                    talkUser.setUserimage_url((String) resultArray[1]);
                    talkUser.setLastSendReply((String)resultArray[2]);
                    talkUser.setLastQuestiontime((Long)resultArray[3]);
                    talkUser.setLastQuestiontime_str(StringUtils
                            .calcRelativTime((Long)resultArray[3]) + "前");
                    talkUser.setUsercode((Integer) resultArray[4]);
                    talkUserArr.add(talkUser);
                }
            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return talkUserArr;
    }

}
