/*
 * Reads and updates evaluation requests, their responses and response details through ORMLite.
 * Most methods build a raw SQL string against the inherited connectionSource and map each result
 * row by position into a model or view object. Three lazily created DAOs, for request, response
 * and detail, are shared by all methods; each method creates the ones it needs on first use and
 * reuses them afterwards. The polling methods also take a marker DAO from a helper built from an
 * Android Context, record each row they return so later polls skip it, then close and drop the
 * helper. SQL errors are printed and become null, 0, false, or whatever list had been built so
 * far, rather than being thrown.
 */
package com.alvivio.fangdd.model;

import android.content.Context;
import android.util.Log;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.modelsqlite.GuwenEvalreqConfirm;
import com.alvivio.fangdd.modelsqlite.GuwenEvalreqConfirmHelper;
import com.alvivio.fangdd.modelsqlite.ManagerEvalreqApply;
import com.alvivio.fangdd.modelsqlite.ManagerEvalreqApplyHelper;
import com.alvivio.fangdd.modelsqlite.UserEvalreqConfirm;
import com.alvivio.fangdd.modelsqlite.UserEvalreqConfirmHelper;
import com.alvivio.fangdd.modelsqlite.UserEvalreqQiangdan;
import com.alvivio.fangdd.modelsqlite.UserEvalreqQiangdanHelper;
import com.alvivio.fangdd.modelutil.EvalReq4GuwenUtil;
import com.alvivio.fangdd.modelutil.EvalReqRecieveReplyUtil;
import com.alvivio.fangdd.modelutil.EvalReqUtil;
import com.alvivio.fangdd.modelutil.EvalTreatNumUtil;
import com.alvivio.fangdd.modelutil.MyEvalReqQiangdan;
import com.alvivio.fangdd.modelutil.MyEvalReqReply;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.notifyutil.GuwenEvalQiangDanUtil;
import com.alvivio.fangdd.notifyutil.ManagerEvalApplyUtil;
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

/**
 * Extends BaseDaoImpl so it inherits connectionSource and the standard EvalRequest operations
 * keyed by Integer. The custom queries here go through the separately created evalRequestDao and
 * raw SQL rather than through this object's own query methods.
 */
public class EvalRequestDaoImpl extends BaseDaoImpl<EvalRequest, Integer> implements EvalRequestDao {

    /**
     * Each of these three DAOs is created with DaoManager.createDao the first time a method needs
     * it and then kept for the object's life. They are package-private, so other code in this
     * package can also set them.
     */
    Dao<EvalRequest, Integer> evalRequestDao;
    Dao<EvalResponse, Integer> evalResponseDao;
    Dao<EvalResponseDetail, Integer> evalResponseDetailDao;
    /**
     * Each helper field is fetched with its getHelper(context) at the start of the polling method
     * that uses it. That method's finally block closes it and sets it back to null, so every call
     * fetches a fresh helper.
     */
    private ManagerEvalreqApplyHelper managerEvalApplyHelper;
    private UserEvalreqConfirmHelper userEvalConfirmHelper;
    private UserEvalreqQiangdanHelper userEvalQiangdanHelper;
    private GuwenEvalreqConfirmHelper guwenEvalConfirmHelper;

    /**
     * 获取 eval_request,eval_response,eval_response_detail 二级联表查询信息
     *
     * @param guwenid 不为空时只查看该顾问的回复情况
     */
    @Override
    public EvalReqUtil getEvalReqContent(Integer userid, final Integer reqid, Integer guwenid) {
        // Stays null if an SQLException occurs anywhere, including during DAO creation. Otherwise
        // it holds the request and its response list, even when the id matches no request.
        EvalReqUtil ret = null;
        try {
            GenericRawResults<Object[]> rawResults = null;
            // Holds the detail cursor of the response currently being mapped. The finally block
            // closes it together with the response cursor.
            GenericRawResults<Object[]> rawResults_2 = null;
            if (evalRequestDao == null) {
                evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
            }
            if (evalResponseDao == null) {
                evalResponseDao = DaoManager.createDao(connectionSource, EvalResponse.class);
            }
            if (evalResponseDetailDao == null) {
                evalResponseDetailDao = DaoManager.createDao(connectionSource, EvalResponseDetail.class);
            }

            try {
                // 1取出主表信息
                ret = new EvalReqUtil();
                // ORMLite returns null when no row has this id. The result then carries a null
                // request, and the response query below finds no rows for that reqid.
                EvalRequest request = evalRequestDao.queryForId(reqid);
                ret.setEvalRequest(request);

                // 2取出该主表对应的response信息
                String respsql;
                List<EvalResponse> tmp_resplist = new ArrayList<EvalResponse>();
                // The inner join on userid=idd supplies the responder's display name and image. A
                // response whose user has no useinfo row is dropped.
                respsql = "select a.id,a.userid,a.createdate,a.totaldesc,b.name,b.userimage  "
                        + "from eval_response a inner join useinfo b on  a.userid=b.idd  where a.reqid=" + reqid.toString();
                // With guwenid set, only that adviser's responses are kept. For example, reqid 5
                // and guwenid 9 returns only user 9's rows for request 5.
                if (guwenid != null) {
                    respsql = respsql + " and a.userid=" + guwenid;
                }
                // Only responses that are both open and answered (isopen and state equal 'Y') are
                // kept, newest first.
                respsql = respsql + " and a.isopen='Y' and a.state='Y' order by a.createdate desc ";
                // The DataType array must match the six selected columns in order, because each
                // row element i is produced with the type at position i and then cast below.
                rawResults = evalResponseDao.queryRaw(
                        respsql,
                        new DataType[]{DataType.INTEGER, DataType.INTEGER, DataType.LONG, DataType.STRING, DataType.STRING, DataType.STRING}
                );
                // Each response row triggers its own detail query. A request with n responses
                // therefore costs n+2 queries: the id lookup, the response list and n detail
                // lists.
                for (Object[] resultArray : rawResults) {
                    EvalResponse newResp = new EvalResponse();
                    newResp.setId((Integer) resultArray[0]);
                    newResp.setUserid((Integer) resultArray[1]);
                    newResp.setCreatedate((Long) resultArray[2]);
                    newResp.setTotaldesc((String) resultArray[3]);
                    newResp.setUsername((String) resultArray[4]);
                    newResp.setUserimage_url((String) resultArray[5]);

                    // 3根据response查询出对应的detail信息
                    respsql = "select a.id,a.h1_loupanname,a.h1_addr,a.h1_housetype,a.h1_price,a.h1_huxing,"
                            + "a.h1_soufu,a.h1_yuegong,a.h1_layer,a.h1_peitao,a.h1_img "
                            + " from eval_response_detail  a   where a.respid=" + resultArray[0] + "  order by a.id asc  ";
                    rawResults_2 = evalResponseDetailDao.queryRaw(
                            respsql,
                            new DataType[]{DataType.INTEGER, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING,
                                    DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING}
                    );
                    // Every response gets its own list, which is empty when it has no details, so
                    // callers never see a null detail list on a mapped response.
                    List<EvalResponseDetail> tmp_respdetaillist = new ArrayList<EvalResponseDetail>();
                    for (Object[] resultArray_2 : rawResults_2) {
                        EvalResponseDetail newResp_d = new EvalResponseDetail();
                        newResp_d.setId((Integer) resultArray_2[0]);
                        newResp_d.setH1_loupanname((String) resultArray_2[1]);
                        newResp_d.setH1_addr((String) resultArray_2[2]);
                        newResp_d.setH1_housetype((String) resultArray_2[3]);
                        newResp_d.setH1_price((String) resultArray_2[4]);
                        newResp_d.setH1_huxing((String) resultArray_2[5]);
                        newResp_d.setH1_soufu((String) resultArray_2[6]);
                        newResp_d.setH1_yuegong((String) resultArray_2[7]);
                        newResp_d.setH1_layer((String) resultArray_2[8]);
                        newResp_d.setH1_peitao((String) resultArray_2[9]);
                        newResp_d.setH1_img((String) resultArray_2[10]);

                        tmp_respdetaillist.add(newResp_d);
                    }
                    newResp.setEvalResponseDetails(tmp_respdetaillist);
                    tmp_resplist.add(newResp);
                }
                ret.setEvalResponselist(tmp_resplist);
            } finally {
                if (rawResults_2 != null) {
                    rawResults_2.close();
                }
                if (rawResults != null) {
                    rawResults.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    @Override
    public List<EvalRequest> getEvalReqList(Integer userid) {
        // Lists every request made by one user, newest first. Each row is mapped into an
        // EvalRequest with a next-state label and formatted creation times.
        StringBuilder sb = new StringBuilder("SELECT t.id,t.userid,t.newcode,t.loupanname,t.createdate,t.prof_userid, ");
        sb.append(" t.state,t.focus_desc,t.intent_huxing,t.telno,t.username,t.price_seg,t.extradesc ");
        // A null userid becomes the text null, and t.userid=null matches no rows in SQL, so the
        // list comes back empty.
        sb.append(" FROM   eval_request  t  where   t.userid=" + userid);
        sb.append(" ORDER BY t.createdate  desc ");

        List<EvalRequest> reqArr = new ArrayList<EvalRequest>();

        try {
            if (evalRequestDao == null) {
                evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
            }
            GenericRawResults<Object[]> rawResults = null;
            try {
                rawResults = evalRequestDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.INTEGER, DataType.INTEGER, DataType.STRING, DataType.STRING, DataType.LONG, DataType.INTEGER,
                                DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING,
                                DataType.STRING});
                for (Object[] resultArray : rawResults) {
                    EvalRequest req = new EvalRequest();
                    req.setId((Integer) resultArray[0]);
                    req.setUserid((Integer) resultArray[1]);
                    req.setNewcode((String) resultArray[2]);
                    req.setLoupanname((String) resultArray[3]);
                    req.setCreatedate((Long) resultArray[4]);
                    req.setProf_userid((Integer) resultArray[5]);
                    req.setState((String) resultArray[6]);
                    // The next-state label follows the request lifecycle: '申请已提交' maps to '客服审核中',
                    // '已发布' to '顾问接单中', and '已接单' to '顾问评测中'. Any other state leaves the label
                    // unset.
                    if (req.getState().equals("申请已提交")) {
                        req.setNextState("客服审核中");
                    } else if (req.getState().equals("已发布")) {
                        req.setNextState("顾问接单中");
                    } else if (req.getState().equals("已接单")) {
                        req.setNextState("顾问评测中");
                    }
                    req.setFocus_desc((String) resultArray[7]);
                    req.setIntent_huxing((String) resultArray[8]);
                    req.setTelno((String) resultArray[9]);
                    req.setUsername((String) resultArray[10]);
                    req.setPrice_seg((String) resultArray[11]);
                    req.setExtradesc((String) resultArray[12]);
                    // The relative text and the absolute string both come from the same createdate
                    // in milliseconds. A row without a createdate keeps both unset.
                    if ((Long) resultArray[4] != null) {
                        req.setCreatetime_rel(StringUtils.calcRelativTime((Long) resultArray[4]));
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis((Long) resultArray[4]);
                        req.setCreatetime_str(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
                    }
                    reqArr.add(req);
                }
            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        return reqArr;
    }


    @Override
    public Integer getEvalReqRecieveNum(Integer reqid) {
        try {
            GenericRawResults<String[]> rawResults = null;
            if (evalRequestDao == null) {
                evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
            }
            try {
                String sql;

                // When the request has no responses, the inner join yields no rows and count(*)
                // returns 0.
                sql = "select count(*) from eval_request a inner join eval_response b on a.id=b.reqid  where  a.id=" + reqid;
                rawResults = evalRequestDao.queryRaw(sql);
                // count(*) always yields exactly one row, so get(0)[0] is its value as a string,
                // parsed into an Integer.
                return Integer.valueOf(rawResults.getResults().get(0)[0]);
            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
            }
        } catch (SQLException e) {
            // An error is reported as 0, which callers cannot tell apart from a request with no
            // responses.
            e.printStackTrace();
            return 0;
        }

    }

    @Override
    public List<EvalReqRecieveReplyUtil> getEvalReqRecieveList(Integer reqid) {
        // Produces one row per response, in any state, with the responder's name and image, newest
        // b.createdate first. t.id is the request id, repeated on every row.
        StringBuilder sb = new StringBuilder("SELECT t.id,c.name,c.userimage,b.createdate,b.dasang_state ");
        sb.append(" FROM   eval_request  t  inner join eval_response b on t.id=b.reqid inner join useinfo c  ");
        sb.append(" on b.userid=c.idd where   t.id=" + reqid);
        sb.append(" ORDER BY b.createdate  desc ");

        List<EvalReqRecieveReplyUtil> reqArr = new ArrayList<EvalReqRecieveReplyUtil>();

        try {
            if (evalRequestDao == null) {
                evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
            }
            GenericRawResults<Object[]> rawResults = null;
            try {
                rawResults = evalRequestDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.INTEGER, DataType.STRING, DataType.STRING, DataType.LONG, DataType.STRING});
                for (Object[] resultArray : rawResults) {
                    EvalReqRecieveReplyUtil req = new EvalReqRecieveReplyUtil();
                    req.setReqid((Integer) resultArray[0]);
                    req.setUsername((String) resultArray[1]);
                    req.setUserimage_url((String) resultArray[2]);
                    // receive_date is the response's creation time, formatted with
                    // DateFormatHelp.DATETIME_FORMAT, and stays unset when createdate is null.
                    if ((Long) resultArray[3] != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis((Long) resultArray[3]);
                        req.setReceive_date(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
                    }
                    req.setDasang_state((String) resultArray[4]);
                    reqArr.add(req);
                }
            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        return reqArr;
    }


    @Override
    public Integer getEvalReqReplyNum(Integer reqid) {
        try {
            GenericRawResults<String[]> rawResults = null;
            if (evalRequestDao == null) {
                evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
            }

            try {
                String sql;
                // Uses the same join as getEvalReqRecieveNum but keeps only b.state='Y'. For
                // example, 3 responses of which 1 is answered give 1 here and 3 there.
                sql = "select count(*) from eval_request a inner join eval_response b on a.id=b.reqid  where  a.id=" + reqid + " and b.state='Y'";
                rawResults = evalRequestDao.queryRaw(sql);
                return Integer.valueOf(rawResults.getResults().get(0)[0]);
            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }

    }

    @Override
    public List<EvalReqRecieveReplyUtil> getEvalReqReplyList(Integer reqid) {
        // Mirrors getEvalReqRecieveList but keeps only answered responses, ordered by replydate
        // and dated from it instead of from createdate.
        StringBuilder sb = new StringBuilder("SELECT t.id,c.name,c.userimage,b.replydate,b.dasang_state ");
        sb.append(" FROM   eval_request  t  inner join eval_response b on t.id=b.reqid inner join useinfo c  ");
        sb.append(" on b.userid=c.idd where   t.id=" + reqid + " and b.state='Y'");
        sb.append(" ORDER BY b.replydate  desc ");

        List<EvalReqRecieveReplyUtil> reqArr = new ArrayList<EvalReqRecieveReplyUtil>();

        try {
            if (evalRequestDao == null) {
                evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
            }
            GenericRawResults<Object[]> rawResults = null;
            try {
                rawResults = evalRequestDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.INTEGER, DataType.STRING, DataType.STRING, DataType.LONG, DataType.STRING});
                for (Object[] resultArray : rawResults) {
                    EvalReqRecieveReplyUtil req = new EvalReqRecieveReplyUtil();
                    req.setReqid((Integer) resultArray[0]);
                    req.setUsername((String) resultArray[1]);
                    req.setUserimage_url((String) resultArray[2]);
                    if ((Long) resultArray[3] != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis((Long) resultArray[3]);
                        req.setReply_date(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
                    }
                    req.setDasang_state((String) resultArray[4]);
                    reqArr.add(req);
                }
            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        return reqArr;
    }


    @Override
    public List<ManagerEvalApplyUtil> getUserEvalApply(long checktime, Context context) {
        // A null context is only logged; the helper lookup below still runs with it.
        if (context == null) {
            Log.e("managerEvalApplyHelper", "null");
        }
        if (managerEvalApplyHelper == null) {
            managerEvalApplyHelper = ManagerEvalreqApplyHelper.getHelper(context);
        }
        if (managerEvalApplyHelper == null) {
            Log.e("managerEvalApplyHelper", "managerEvalApplyHelper is null");
        }

        // Selects requests still in '申请已提交' that were created before checktime, oldest first.
        // desc2 is 【loupanname】 followed by focus_desc; MySQL CONCAT yields NULL if either part is
        // NULL.
        StringBuilder sb = new StringBuilder("SELECT t.id,b.name,b.userimage,t.createdate,CONCAT('【',t.loupanname,'】', t.focus_desc) as desc2  ");
        sb.append(" FROM   eval_request  t  inner join useinfo b on t.userid=b.idd   ");
        sb.append(" where t.createdate< " + checktime + " and t.state='申请已提交'");
        sb.append(" ORDER BY t.createdate  asc  ");
        Log.e("managerEvalApplyHelper", sb.toString());

        List<ManagerEvalApplyUtil> reqArr = new ArrayList<ManagerEvalApplyUtil>();

        try {
            // simpleDao records which request ids have already been handed out by this poll.
            Dao<ManagerEvalreqApply, Integer> simpleDao = managerEvalApplyHelper.getSimpleDataDao();
            if (evalRequestDao == null) {
                evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
            }
            GenericRawResults<Object[]> rawResults = null;
            try {
                rawResults = evalRequestDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.INTEGER, DataType.STRING, DataType.STRING, DataType.LONG, DataType.STRING});
                for (Object[] resultArray : rawResults) {
                    // A request is returned only when no tb_manager_eval_apply row carries its id.
                    // The marker is created right after, so request 12 reported now is skipped by
                    // every later poll.
                    long notDealNum = simpleDao.queryRawValue("select count(*) from tb_manager_eval_apply  where reqid=" + resultArray[0]);
                    if (notDealNum == 0) {
                        ManagerEvalApplyUtil req = new ManagerEvalApplyUtil();
                        req.setReqid((Integer) resultArray[0]);
                        req.setUsername((String) resultArray[1]);
                        req.setUserimage_url((String) resultArray[2]);
                        req.setCreatedate((Long) resultArray[3]);
                        req.setApplydesc((String) resultArray[4]);
                        reqArr.add(req);
                        ManagerEvalreqApply apply = new ManagerEvalreqApply();
                        apply.setReqid((Integer) resultArray[0]);
                        apply.setCreatetime((Long) resultArray[3]);
                        // The marker is written inside the loop. Rows reported before a later
                        // failure therefore stay marked, and the partial list is still returned.
                        simpleDao.create(apply);
                    }
                }
            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
                // The helper is closed and nulled on every exit from the query block, so the next
                // call obtains it again through getHelper.
                if (managerEvalApplyHelper != null) {
                    managerEvalApplyHelper.close();
                    managerEvalApplyHelper = null;
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        return reqArr;
    }


    @Override
    public List<ManagerEvalApplyUtil> getManagerEvalConfirm(Integer userid, Context context) {
        if (context == null) {
            Log.e("userEvalConfirmHelper", "null");
        }
        if (userEvalConfirmHelper == null) {
            userEvalConfirmHelper = UserEvalreqConfirmHelper.getHelper(context);
        }
        if (userEvalConfirmHelper == null) {
            Log.e("userEvalConfirmHelper", "userEvalConfirmHelper is null");
        }

        StringBuilder sb = new StringBuilder("SELECT t.id,b.name,b.userimage,t.createdate,CONCAT('【',t.loupanname,'】', t.focus_desc) as desc2  ");
        sb.append(" FROM   eval_request  t  inner join useinfo b on t.userid=b.idd   ");
        // Keeps only this user's published requests from the last 3 days. createdate is in
        // milliseconds, so dividing by 1000 gives seconds for FROM_UNIXTIME, and the result is
        // compared with SYSDATE() minus 3 days.
        sb.append(" where t.userid=" + userid + " and t.state='已发布' and FROM_UNIXTIME(t.createdate/1000,'%Y-%m-%d %H:%i:%s')>DATE_SUB(SYSDATE(),INTERVAL 3 DAY)");
        sb.append(" ORDER BY t.createdate  asc  ");
        Log.e("userEvalConfirmHelper", sb.toString());

        List<ManagerEvalApplyUtil> reqArr = new ArrayList<ManagerEvalApplyUtil>();

        try {
            Dao<UserEvalreqConfirm, Integer> simpleDao = userEvalConfirmHelper.getSimpleDataDao();
            if (evalRequestDao == null) {
                evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
            }
            GenericRawResults<Object[]> rawResults = null;
            try {
                rawResults = evalRequestDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.INTEGER, DataType.STRING, DataType.STRING, DataType.LONG, DataType.STRING});
                for (Object[] resultArray : rawResults) {
                    // Uses the same report-once pattern as getUserEvalApply, with its own marker
                    // table tb_user_eval_confirm keyed by reqid.
                    long notDealNum = simpleDao.queryRawValue("select count(*) from tb_user_eval_confirm  where reqid=" + resultArray[0]);
                    if (notDealNum == 0) {
                        ManagerEvalApplyUtil req = new ManagerEvalApplyUtil();
                        req.setReqid((Integer) resultArray[0]);
                        req.setUsername((String) resultArray[1]);
                        req.setUserimage_url((String) resultArray[2]);
                        req.setCreatedate((Long) resultArray[3]);
                        req.setApplydesc((String) resultArray[4]);
                        reqArr.add(req);
                        UserEvalreqConfirm apply = new UserEvalreqConfirm();
                        apply.setReqid((Integer) resultArray[0]);
                        apply.setCreatetime((Long) resultArray[3]);
                        simpleDao.create(apply);
                    }
                }
            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
                if (userEvalConfirmHelper != null) {
                    userEvalConfirmHelper.close();
                    userEvalConfirmHelper = null;
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        return reqArr;
    }

	@Override
	public List<GuwenEvalQiangDanUtil> getGuwenEvalReplyOK(Integer userid, Context context) {
		return null;
	}

	@Override
	public List<GuwenEvalQiangDanUtil> getGuwenEvalQiangDan(Integer userid, Context context) {
		if (context == null) {
			Log.e("userEvalQiangdanHelper", "null");
		}
		if (userEvalQiangdanHelper == null) {
			userEvalQiangdanHelper = UserEvalreqQiangdanHelper.getHelper(context);
		}
		if (userEvalQiangdanHelper == null) {
			Log.e("userEvalQiangdanHelper", "userEvalQiangdanHelper is null");
		}

		// 注意这里返回的是顾问回复的ID信息、顾问用户名等等
		StringBuilder sb = new StringBuilder("SELECT a.id,b.name,b.userimage,a.createdate, a.userid,t.id as reqid  ");
		// Joining through eval_response gives one row per adviser response on this user's recent
		// published requests. Here useinfo b describes the responding adviser, not the requester.
		sb.append(" FROM   eval_request  t inner join eval_response a on t.id=a.reqid   inner join useinfo b on a.userid=b.idd   ");
		sb.append(" where t.userid=" + userid + " and t.state='已发布' and FROM_UNIXTIME(t.createdate/1000,'%Y-%m-%d %H:%i:%s')>DATE_SUB(SYSDATE(),INTERVAL 3 DAY)");
		sb.append(" ORDER BY t.createdate  asc  ");
		Log.e("userEvalQiangdanHelper", sb.toString());

		List<GuwenEvalQiangDanUtil> reqArr = new ArrayList<GuwenEvalQiangDanUtil>();

		try {
			Dao<UserEvalreqQiangdan, Integer> simpleDao = userEvalQiangdanHelper.getSimpleDataDao();
			if (evalRequestDao == null) {
				evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
			}
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = evalRequestDao.queryRaw(sb.toString(),
						new DataType[] { DataType.INTEGER, DataType.STRING, DataType.STRING, DataType.LONG, DataType.INTEGER, DataType.INTEGER });
				Log.e("userEvalQiangdanHelper", "run at here");
				for (Object[] resultArray : rawResults) {
					Log.e("userEvalQiangdanHelper", "come in");
					// The marker key is the response id (respid), not the request id. A second
					// adviser responding to an already reported request therefore produces a new
					// entry.
					long notDealNum = simpleDao.queryRawValue("select count(*) from tb_user_eval_qiangdan  where respid=" + resultArray[0]);
					if (notDealNum == 0) {
						GuwenEvalQiangDanUtil req = new GuwenEvalQiangDanUtil();
						Log.e("userEvalQiangdanHelper", "come in in ");
						req.setProf_username((String) resultArray[1]);
						req.setProf_userimage_url((String) resultArray[2]);
						req.setCreatedate((Long) resultArray[3]);
						req.setUserid((Integer) resultArray[4]);
						// Column 5 (t.id as reqid) ties each entry back to its request. The
						// response id in column 0 is used only for the marker row.
						req.setReqid((Integer) resultArray[5]);
						req.setCreatedate_rel(StringUtils.calcRelativTime((Long) resultArray[3]));
						if ((Long) resultArray[3] != null) {
							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis((Long) resultArray[3]);
							req.setCreatedate_str(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
						}
						reqArr.add(req);
						UserEvalreqQiangdan apply = new UserEvalreqQiangdan();
						apply.setRespid((Integer) resultArray[0]);
						apply.setCreatetime((Long) resultArray[3]);
						simpleDao.create(apply);
					}
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
				if (userEvalQiangdanHelper != null) {
					userEvalQiangdanHelper.close();
					userEvalQiangdanHelper = null;
				}
			}
		} catch (SQLException e1) {
			// The exception message is logged as well as the stack trace, and the list built so
			// far is still returned.
			Log.e("userEvalQiangdanHelper", e1.getMessage());
			e1.printStackTrace();
		}
		return reqArr;
	}

    @Override
    public List<ManagerEvalApplyUtil> getManagerEvalConfirm_forGuwen(Context context, Integer maxRespNum) {
        if (context == null) {
            Log.e("guwenEvalConfirmHelper", "null");
        }
        if (guwenEvalConfirmHelper == null) {
            guwenEvalConfirmHelper = GuwenEvalreqConfirmHelper.getHelper(context);
        }
        if (guwenEvalConfirmHelper == null) {
            Log.e("guwenEvalConfirmHelper", "guwenEvalConfirmHelper is null");
        }

        StringBuilder sb = new StringBuilder("SELECT t.id,b.name,b.userimage,t.createdate,CONCAT('【',t.loupanname,'】', t.focus_desc) as desc2  ");
        sb.append(" FROM  eval_request  t    inner join useinfo b on t.userid=b.idd   ");
        // Unlike the user-scoped variants, this takes every published request with no user or age
        // filter, oldest first.
        sb.append(" where  t.state='已发布' ");
        sb.append(" ORDER BY t.createdate  asc  ");
        Log.e("guwenEvalConfirmHelper", sb.toString());

        List<ManagerEvalApplyUtil> reqArr = new ArrayList<ManagerEvalApplyUtil>();

        try {
            Dao<GuwenEvalreqConfirm, Integer> simpleDao = guwenEvalConfirmHelper.getSimpleDataDao();
            if (evalRequestDao == null) {
                evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
            }
            GenericRawResults<Object[]> rawResults = null;
            try {
                rawResults = evalRequestDao.queryRaw(sb.toString(),
                        new DataType[]{DataType.INTEGER, DataType.STRING, DataType.STRING, DataType.LONG, DataType.STRING});
                for (Object[] resultArray : rawResults) {
                    // Each published request id is reported once and then recorded in
                    // tb_guwen_eval_confirm, so later polls skip it.
                    long notDealNum = simpleDao.queryRawValue("select count(*) from tb_guwen_eval_confirm   where reqid=" + resultArray[0]);
                    if (notDealNum == 0) {
                        Log.e("guwenEvalConfirmHelper", " come in");
                        ManagerEvalApplyUtil req = new ManagerEvalApplyUtil();
                        req.setReqid((Integer) resultArray[0]);
                        req.setUsername((String) resultArray[1]);
                        req.setUserimage_url((String) resultArray[2]);
                        req.setCreatedate((Long) resultArray[3]);
                        req.setApplydesc((String) resultArray[4]);
                        reqArr.add(req);
                        GuwenEvalreqConfirm apply = new GuwenEvalreqConfirm();
                        apply.setReqid((Integer) resultArray[0]);
                        apply.setCreatetime((Long) resultArray[3]);
                        simpleDao.create(apply);
                    }
                }
            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
                if (guwenEvalConfirmHelper != null) {
                    guwenEvalConfirmHelper.close();
                    guwenEvalConfirmHelper = null;
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        return reqArr;
    }

    /**
     * 确认提交过来的咨询需求
     */
    @Override
    public boolean confirmEvalReq(Integer userid, Integer reqid) {
        boolean ret = false;
        try {
            if (evalRequestDao == null) {
                evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
            }

            try {
                // The state='申请已提交' guard makes the update conditional: only a request still
                // awaiting review moves to '已发布', recording who confirmed it and the time in
                // milliseconds. Confirming the same id again matches no row.
                String sql = "update eval_request set state='已发布',confirm_userid=" + userid + ",confirm_date=" + System.currentTimeMillis()
                        + "  where id=" + reqid + "  and state='申请已提交'";// 注意"申请已提交"
                // executeRaw returns the number of affected rows, so false means the id is unknown
                // or the request was no longer in '申请已提交'.
                if (evalRequestDao.executeRaw(sql) > 0) {
                    ret = true;
                } else {
                    ret = false;
                }
            } finally {

            }
        } catch (SQLException e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

	@Override
	public boolean writeEvalResp(Integer reqid, Integer userid, Integer maxRespNum) {
		boolean ret = false;
		try {
			if (evalRequestDao == null) {
				evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
			}
			if (evalResponseDao == null) {
				evalResponseDao = DaoManager.createDao(connectionSource, EvalResponse.class);
			}

			// respnum comes from last3day_evalrequest_resp. A request missing from it returns
			// false without any write.
			String sql = "select respnum  from last3day_evalrequest_resp   where  id=" + reqid;
			List<String[]> results = evalRequestDao.queryRaw(sql).getResults();
			if (results == null || results.size() == 0) {
				return false;
			}
			// respnum arrives as a string and is parsed. With maxRespNum 5, a respnum of 4 still
			// allows a new response; a respnum of 5 does not.
			Integer num = Integer.valueOf(results.get(0)[0]);
			if (num < maxRespNum) {
				// Each user gets at most one response per request. If an eval_response row already
				// exists for this pair, nothing is created and false is returned.
				String sql1 = "select id from eval_response where reqid=" + reqid + " and userid=" + userid;
				results = evalRequestDao.queryRaw(sql1).getResults();
				if (results == null || results.size() == 0) {
					// A new response starts open (isopen 'Y') but unanswered (state 'N'), with
					// dasang_state 'N'. The reply counts and lists, and getEvalReqContent, skip it
					// until its state becomes 'Y'.
					EvalResponse resp = new EvalResponse();
					resp.setReqid(reqid);
					resp.setState("N");
					resp.setIsopen("Y");
					resp.setDasang_state("N");
					resp.setCreatedate(System.currentTimeMillis());
					resp.setUserid(userid);
					// create returns the number of rows inserted, so true means the insert
					// reported at least one row.
					ret = evalResponseDao.create(resp) > 0;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public List<MyEvalReqQiangdan> getMyEvalReqQiangdan(Integer reqid) {
		// Lists every adviser who has taken the request, newest first. The take time is the
		// response's createdate, and no state filter applies, so unanswered responses are
		// included.
		StringBuilder sb = new StringBuilder("SELECT a.name,a.userimage,t.createdate  ");
		sb.append(" FROM   eval_response  t inner join useinfo a  on t.userid=a.idd   where   t.reqid=" + reqid);
		sb.append(" ORDER BY t.createdate  desc ");

		List<MyEvalReqQiangdan> reqArr = new ArrayList<MyEvalReqQiangdan>();

		try {
			if (evalRequestDao == null) {
				evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
			}
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = evalRequestDao.queryRaw(sb.toString(),
						new DataType[] { DataType.STRING, DataType.STRING, DataType.LONG });
				for (Object[] resultArray : rawResults) {
					MyEvalReqQiangdan req = new MyEvalReqQiangdan();
					req.setUsername((String) resultArray[0]);
					req.setUserimage_url((String) resultArray[1]);
					if ((Long) resultArray[2] != null) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis((Long) resultArray[2]);
						req.setQiangdantime(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
					}
					reqArr.add(req);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		return reqArr;
	}
	
	@Override
	public List<MyEvalReqReply> getMyEvalReqReply(Integer reqid) {
		StringBuilder sb = new StringBuilder("SELECT a.name,a.userimage,t.replydate,t.dasang_state,t.reqid,t.userid,b.loupanname   ");
		// Keeps only answered responses (state 'Y') and joins back to eval_request for the
		// building name. guwenid is filled from the response's userid.
		sb.append(" FROM   eval_response  t inner join useinfo a  on t.userid=a.idd  inner join eval_request b on t.reqid=b.id   where   t.reqid=" + reqid+" and t.state='Y'");
		sb.append(" ORDER BY t.replydate  desc ");

		List<MyEvalReqReply> reqArr = new ArrayList<MyEvalReqReply>();

		try {
			if (evalRequestDao == null) {
				evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
			}
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = evalRequestDao.queryRaw(sb.toString(),
						new DataType[] { DataType.STRING, DataType.STRING, DataType.LONG,DataType.STRING,DataType.INTEGER,DataType.INTEGER,DataType.STRING});
				for (Object[] resultArray : rawResults) {
					MyEvalReqReply req = new MyEvalReqReply();
					req.setUsername((String) resultArray[0]);
					req.setUserimage_url((String) resultArray[1]);
					if ((Long) resultArray[2] != null) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis((Long) resultArray[2]);
						req.setReplytime(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
					}
					req.setDasang_state((String) resultArray[3]);
					req.setReqid((Integer)resultArray[4]);
					req.setGuwenid((Integer)resultArray[5]);
					req.setLoupanname((String)resultArray[6]);
					reqArr.add(req);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		return reqArr;
	}
	
	@Override
	public List<EvalReq4GuwenUtil> getEvalReq4GuwenUtilList(Integer userid,Long updateTime, Integer pageNum, QUERY_DIRECT direct, String qiangOK) {
		// Builds a union for one adviser, wrapped as y so that the paging and state filters below
		// apply to both halves.
		StringBuilder sb = new StringBuilder(" select  y.id, y.name,y.userimage,y.loupanname,y.focus_desc,y.intent_huxing,y.price_seg, y.confirm_date,y.qiangdan_state,y.respnum  from ( ");
		// The first half takes requests published within the last 5 days that the adviser has not
		// responded to, tagged '未抢到'. The respnum column comes from last3day_evalrequest_resp.
		sb.append(" select a.id, b.name,b.userimage,a.loupanname,a.focus_desc,a.intent_huxing,a.price_seg, a.confirm_date,'未抢到' as qiangdan_state,c.respnum ");
		sb.append(" from eval_request a inner join useinfo b on a.userid=b.idd INNER JOIN  last3day_evalrequest_resp c on a.id=c.id ");
		sb.append(" where  a.state='已发布' and FROM_UNIXTIME(a.createdate/1000,'%Y-%m-%d %H:%i:%s')>DATE_SUB(SYSDATE(),INTERVAL 5 DAY) ");
		// NOT IN on the adviser's own responses keeps the halves disjoint, because the second half
		// takes only requests in that same set. No request appears both taken and not taken.
		sb.append(" and a.id not in (select x.reqid  from eval_response x where x.userid="+userid+") ");
		sb.append(" UNION ALL ");
		// The second half takes every request the adviser has a response on, with no age limit,
		// tagged '已抢到'. UNION ALL keeps one row per such response.
		sb.append(" select b1.id,c.name,c.userimage,b1.loupanname,b1.focus_desc,b1.intent_huxing,b1.price_seg,b1.confirm_date, '已抢到' as qiangdan_state, d.respnum ");
		sb.append("  from eval_response a1  inner join eval_request b1 on a1.reqid=b1.id  INNER JOIN useinfo c    on  b1.userid=c.idd  INNER JOIN last3day_evalrequest_resp d on b1.id=d.id ");
		sb.append("  where a1.userid="+userid);
		// Rows without a confirm_date are dropped, because paging below is keyed on it.
		sb.append(" ) y  where  y.confirm_date is not null  ");   
		
		// UP fetches older items (confirm_date below updateTime) and DOWN fetches newer ones. A
		// null or other direction applies no time bound. For example, if the oldest row shown has
		// 1000, UP with 1000 returns the rows before it.
		if (direct == QUERY_DIRECT.UP) {
			sb.append(" and  y.confirm_date<" + updateTime);
		} else if (direct == QUERY_DIRECT.DOWN) {
			sb.append(" and y.confirm_date>" + updateTime);
		}
		// 根据 是否抢到进行过滤, 抢到的和没抢到的,没抢到且回复数量未达上限
		if (qiangOK!=null&&qiangOK.equals("Y")) {
			sb.append("  and y.qiangdan_state='已抢到'");
		}else if (qiangOK!=null&&qiangOK.equals("N")) {
			// The 'N' filter also hides requests whose respnum has reached
			// Constants.MAX_RESPONSE_NUMBER_EVALREQ. A null qiangOK or any other value applies no
			// tag filter.
			sb.append("  and (y.qiangdan_state='未抢到' and respnum< "+Constants.MAX_RESPONSE_NUMBER_EVALREQ+")");
		}
		// pageNum is the row limit, not a page index: a pageNum of 20 returns at most 20 rows,
		// newest confirm_date first.
		sb.append("  order by y.confirm_date desc  LIMIT " + pageNum);
		Log.e("getEvalReq4GuwenUtilList sql:", sb.toString());
		List<EvalReq4GuwenUtil> reqArr = new ArrayList<EvalReq4GuwenUtil>();
		try {
			if (evalRequestDao == null) {
				evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
			}
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = evalRequestDao.queryRaw(sb.toString(),
						new DataType[] { DataType.INTEGER, DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, 
								DataType.STRING, DataType.STRING, DataType.LONG, DataType.STRING ,DataType.INTEGER });
				for (Object[] resultArray : rawResults) {
					EvalReq4GuwenUtil req4GuwenUtil = new EvalReq4GuwenUtil();
					req4GuwenUtil.setReqid((Integer) resultArray[0]);
					req4GuwenUtil.setUsername((String) resultArray[1]);
					req4GuwenUtil.setUserimage_url((String) resultArray[2]);
					req4GuwenUtil.setLoupanname((String)resultArray[3]);
					req4GuwenUtil.setFocusdesc((String) resultArray[4]);
					req4GuwenUtil.setHuxing((String) resultArray[5]);
					req4GuwenUtil.setPrice_seg((String) resultArray[6]);
					req4GuwenUtil.setConfirmdate_long((Long) resultArray[7]);
					if ((Long) resultArray[7] != null) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis((Long) resultArray[7]);
						req4GuwenUtil.setConfirmdate_str(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
					}
					req4GuwenUtil.setQiangdan_state((String)resultArray[8]);	
					// The response count from the view is exposed as qiangdan_num, so the caller
					// can show how many advisers have taken the request.
					req4GuwenUtil.setQiangdan_num((Integer)resultArray[9]);
					reqArr.add(req4GuwenUtil);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return reqArr;
	}
	
	@Override
	public List<EvalRequest> getEvalReqList_forManager(long create_time, Integer pageNum, QUERY_DIRECT direct, String reqstate) {
		StringBuilder sb = new StringBuilder("SELECT t.id,t.userid,t.newcode,t.loupanname,t.createdate,t.prof_userid, ");
		sb.append(" t.state,t.focus_desc,t.intent_huxing,t.telno,t.username,t.price_seg,t.extradesc,t.confirm_date ");
		// t.id is not null is the base condition, so each optional filter below can start with
		// and.
		sb.append(" FROM   eval_request  t  where t.id is not null ");
		// 状态值作为参数绑定, 不直接拼入SQL
		List<String> args = new ArrayList<String>();
		if (reqstate != null && !reqstate.trim().equals("")) {
			// A null or blank reqstate adds no filter and leaves args empty. Otherwise there is
			// exactly one placeholder, and args has exactly one value.
			sb.append(" and t.state=?");
			args.add(reqstate);
		}
		// Paging works as in getEvalReq4GuwenUtilList but is keyed on createdate: UP fetches rows
		// older than create_time, DOWN fetches newer ones, and anything else applies no bound.
		if (direct == QUERY_DIRECT.UP) {
			sb.append(" and t.createdate<" + String.valueOf(create_time));
		} else if (direct == QUERY_DIRECT.DOWN) {
			sb.append(" and t.createdate>" + String.valueOf(create_time));
		}
		sb.append(" ORDER BY t.createdate  desc  LIMIT " + pageNum);
		Log.e("getEvalReqList_forManager sql:", sb.toString());

		List<EvalRequest> reqArr = new ArrayList<EvalRequest>();
		try {
			if (evalRequestDao == null) {
				evalRequestDao = DaoManager.createDao(connectionSource, EvalRequest.class);
			}
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = evalRequestDao.queryRaw(sb.toString(),
						new DataType[] { DataType.INTEGER, DataType.INTEGER, DataType.STRING, DataType.STRING,
								DataType.LONG, DataType.INTEGER, DataType.STRING, DataType.STRING, DataType.STRING,
								DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.LONG
							}, args.toArray(new String[args.size()]));
				for (Object[] resultArray : rawResults) {
					EvalRequest req = new EvalRequest();
					req.setId((Integer) resultArray[0]);
					req.setUserid((Integer) resultArray[1]);
					req.setNewcode((String) resultArray[2]);
					req.setLoupanname((String) resultArray[3]);
					req.setCreatedate((Long) resultArray[4]);
					req.setProf_userid((Integer) resultArray[5]);
					req.setState((String) resultArray[6]);
					if (req.getState().equals("申请已提交")) {
						req.setNextState("客服审核中");
					} else if (req.getState().equals("已发布")) {
						req.setNextState("顾问接单中");
					} else if (req.getState().equals("已接单")) {
						req.setNextState("顾问评测中");
					}
					req.setFocus_desc((String) resultArray[7]);
					req.setIntent_huxing((String) resultArray[8]);
					req.setTelno((String) resultArray[9]);
					req.setUsername((String) resultArray[10]);
					req.setPrice_seg((String) resultArray[11]);
					req.setExtradesc((String) resultArray[12]);
					if ((Long) resultArray[4] != null) {
						req.setCreatetime_rel(StringUtils.calcRelativTime((Long) resultArray[4]));
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis((Long) resultArray[4]);
						req.setCreatetime_str(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
					}
					// confirm_date is set only once a request has been confirmed, so its string
					// stays unset for unconfirmed requests.
					if ((Long) resultArray[13] != null) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis((Long) resultArray[13]);
						req.setConfirm_date_str(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
					}
					reqArr.add(req);
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return reqArr;
	}
	
	@Override
	public EvalTreatNumUtil getEvalTreatNum(Integer userid) {
		// Tallies one adviser's responses in a single pass. oknum counts state 'Y' and ngnum
		// counts state 'N'; other states add to neither. For example, Y, Y, N gives 2 and 1.
		StringBuilder sb = new StringBuilder("select sum(case b.state when 'Y' then 1 else 0 end) as oknum, ");
		sb.append(" sum(case b.state when 'N' then 1 else 0 end) as ngnum ");
		sb.append(" from eval_response  b  ");
		sb.append(" where b.userid=" + userid);

		try {
			// Unlike the other methods, this recreates the response DAO on every call, replacing
			// the cached one.
			evalResponseDao = DaoManager.createDao(connectionSource, EvalResponse.class);
			GenericRawResults<Object[]> rawResults = null;
			try {
				rawResults = evalResponseDao.queryRaw(sb.toString(),
						new DataType[] { DataType.INTEGER, DataType.INTEGER });
				// An aggregate without GROUP BY returns one row even when nothing matches. SUM
				// over no rows is NULL, so both counts can be null for an adviser with no
				// responses.
				for (Object[] resultArray : rawResults) {
					EvalTreatNumUtil util = new EvalTreatNumUtil();
					util.setOkCount((Integer) resultArray[0]);
					util.setNgCount((Integer) resultArray[1]);
					return util;
				}
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		// Reached only after an SQLException or when the query returns no row.
		return null;
	}

    /**
     * Passes straight to BaseDaoImpl without a ConnectionSource. One must be set before the
     * methods here can create their DAOs from connectionSource.
     */
    public EvalRequestDaoImpl(Class<EvalRequest> dataClass) throws SQLException {
        super(dataClass);
    }

    /**
     * Binds the inherited connectionSource, which every method here uses to create its request,
     * response and detail DAOs.
     */
    public EvalRequestDaoImpl(ConnectionSource connectionSource, Class<EvalRequest> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Describes the eval_request mapping with a DatabaseTableConfig instead of the annotated
     * class.
     */
    public EvalRequestDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<EvalRequest> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }
}
