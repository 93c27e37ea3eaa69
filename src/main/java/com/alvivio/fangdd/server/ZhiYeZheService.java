/*
 * Polls the local database for the logged-in user and posts two kinds of notification: rows from
 * getManagerEvalConfirm and rows from getGuwenEvalQiangDan. onStartCommand reads the latest login
 * id and the application context. It then starts a single loop that pauses time milliseconds
 * between passes and, only while DateFormatHelp.timeListen() is true, launches GetNotifInfoAsy and
 * GetEvalDingDanInfoAsy. Both tasks share one lazily built DAO and each fills its own list. Each
 * posts its notifications from a new thread, with ids from separate counters. onDestroy clears
 * flag to end the loop.
 */
package com.alvivio.fangdd.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.activity.EvalReqDetailActivity;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.model.EvalRequestDaoImpl;
import com.alvivio.fangdd.notifyutil.GuwenEvalQiangDanUtil;
import com.alvivio.fangdd.notifyutil.ManagerEvalApplyUtil;
import com.alvivio.fangdd.util.DateFormatHelp;
import com.alvivio.fangdd.util.NotificationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ZhiYeZheService extends Service {

    public static final String ACTION = "com.alvivio.fangdd.server.ZhiYeZheSerice";

    public boolean flag = false;
    /**
     * A pause of 10000 ms gives about one pass every 10 seconds.
     */
    public long time = 10000;

    private EvalRequestDaoImpl mEvalRequestDaoImpl;

    /**
     * The counters start at 100 and 50 and are incremented before use. Notifications from
     * GetEvalDingDanInfoAsy get ids 101, 102 and so on, and those from GetNotifInfoAsy get 51, 52
     * and so on. Both counters are static and keep counting across restarts.
     */
    private static int currID_JD = 100;

    private static int currID_FB = 50;

    private List<ManagerEvalApplyUtil> infos = new ArrayList<>();

    private List<GuwenEvalQiangDanUtil> guwenqiangs = new ArrayList<>();

    private int userID;

    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        // Ends the polling loop; it leaves at its next check of flag.
        flag = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // userID and context are written on every onStartCommand, before the flag check, so a
        // later start while the loop runs changes the user that the running tasks query.
        userID = AppSharePrefManager.getInstance(getApplicationContext())
                .getLastest_login_id();

        context = getApplicationContext();

        // Only the first start begins the polling loop; flag stays true until onDestroy.
        if (flag)
            return START_NOT_STICKY;
        flag = true;
        new Thread() {
            @Override
            public void run() {
                while (flag) {

                    if (DateFormatHelp.timeListen()) {
                        new GetNotifInfoAsy().execute();
                        // execute runs onPreExecute on the calling thread before returning, so the
                        // first task builds the DAO and the second finds it already set.
                        new GetEvalDingDanInfoAsy().execute();
                    }

                    try {
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
        return START_NOT_STICKY;
    }

    private class GetNotifInfoAsy extends AsyncTask<Integer, Void, Boolean> {

        List<ManagerEvalApplyUtil> temps;

        @Override
        protected Boolean doInBackground(Integer... params) {

            // Needs the DAO from onPreExecute; with a null DAO this run shows nothing.
            if (mEvalRequestDaoImpl == null)
                return false;
            // Queries with the user id captured at the last onStartCommand.
            temps = mEvalRequestDaoImpl.getManagerEvalConfirm(userID, context);

            if (temps.size() > 0) {
                return true;
            } else {
                return false;
            }

        }

        @Override
        protected void onPreExecute() {

            if (mEvalRequestDaoImpl == null) {
                try {
                    mEvalRequestDaoImpl = new EvalRequestDaoImpl(
                            FangApplication.CONNECTION_SOURCE,
                            EvalRequest.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A false result leaves infos as the last successful pass set it.
            if (result) {
                infos.clear();
                infos.addAll(temps);

                new Thread() {
                    @Override
                    public void run() {
                        for (int i = 0; i < infos.size(); i++) {
                            currID_FB++;
                            Intent intent = new Intent(
                                    getApplicationContext(),
                                    EvalReqDetailActivity.class);
                            // Both notification kinds target EvalReqDetailActivity with the
                            // request id under the same key, so either one reaches the detail
                            // screen the same way.
                            intent.putExtra("EvalReqDetail_ReqId",
                                    infos.get(i).getReqid());
                            NotificationUtils.createNotif(
                                    getApplicationContext(),
                                    R.drawable.ic_launcher, "恭喜您，您的评测申请已通过",
                                    "评测申请已通过",
                                    infos.get(i).getApplydesc(), intent,
                                    currID_FB, 2000);
                        }

                    }
                }.start();

            }
        }
    }

    private class GetEvalDingDanInfoAsy extends AsyncTask<Integer, Void, Boolean> {

        List<GuwenEvalQiangDanUtil> temps;

        @Override
        protected Boolean doInBackground(Integer... params) {

            if (mEvalRequestDaoImpl == null)
                return false;
            // Uses the same DAO and user id as the other task; this list holds
            // GuwenEvalQiangDanUtil rows rather than ManagerEvalApplyUtil ones.
            temps = mEvalRequestDaoImpl.getGuwenEvalQiangDan(userID, context);

            if (temps.size() > 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPreExecute() {

            // Usually already built by the other task's onPreExecute; this covers the case where
            // that construction failed, and tries again.
            if (mEvalRequestDaoImpl == null) {
                try {
                    mEvalRequestDaoImpl = new EvalRequestDaoImpl(
                            FangApplication.CONNECTION_SOURCE,
                            EvalRequest.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                // guwenqiangs is replaced only on a non-empty result.
                guwenqiangs.clear();
                guwenqiangs.addAll(temps);
                new Thread() {

                    @Override
                    public void run() {
                        for (int i = 0; i < guwenqiangs.size(); i++) {
                            currID_JD++;
                            Intent intent = new Intent(
                                    getApplicationContext(),
                                    EvalReqDetailActivity.class);
                            intent.putExtra("EvalReqDetail_ReqId",
                                    guwenqiangs.get(i).getReqid());
                            // The body text joins fixed words around prof_username and
                            // createdate_str. With a username U and a date D it reads 顾问U于D接单, and
                            // a null value appears as the text null.
                            NotificationUtils.createNotif(
                                    getApplicationContext(),
                                    R.drawable.ic_launcher, "评测已被接单，等待顾问回复",
                                    "评测已被接单",
                                    "顾问" + guwenqiangs.get(i).getProf_username() + "于"
                                            + guwenqiangs.get(i).getCreatedate_str() + "接单", intent,
                                    currID_JD, 2000);
                        }
                    }
                }.start();
            }

        }
    }

}
