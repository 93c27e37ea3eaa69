/*
 * Polls the local database for evaluation requests and posts one notification per row returned.
 * onStartCommand starts a single background loop that waits time milliseconds between passes and,
 * only while DateFormatHelp.timeListen() is true, runs a GetNotifInfoAsy task. That task builds
 * the DAO on first use and queries in the background. On a non-empty result it copies the rows
 * into infos and posts the notifications from a new thread. flag is the switch the loop and
 * onDestroy share.
 */
package com.alvivio.fangdd.server;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.activity.NotifClickQiangDanActivity;
import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.model.EvalRequestDaoImpl;
import com.alvivio.fangdd.notifyutil.ManagerEvalApplyUtil;
import com.alvivio.fangdd.util.DateFormatHelp;
import com.alvivio.fangdd.util.NotificationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GuWenService extends Service {


    private EvalRequestDaoImpl mEvalRequestDaoImpl;

    public static final String ACTION = "com.alvivio.fangdd.server.GuWenService";

    public boolean flag = false;
    /**
     * Pause in milliseconds between passes; 7000 gives a pass about every 7 seconds.
     */
    public long time = 7000;


    /**
     * Static, so the count survives restarts of the service within the process; it is incremented
     * before use, so the first notification gets id 1.
     */
    private static int currID = 0;

    private List<ManagerEvalApplyUtil> infos = new ArrayList<>();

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

        // Only the first start begins the polling thread; flag stays true until onDestroy.
        if (flag)
            return START_NOT_STICKY;
        flag = true;
        new Thread() {

            @Override
            public void run() {
                while (flag) {

                    if (DateFormatHelp.timeListen()) {
                        new GetNotifInfoAsy().execute();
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

            // If the DAO could not be built in onPreExecute, it is still null here and this run
            // shows nothing.
            if (mEvalRequestDaoImpl == null)
                return false;
            temps = mEvalRequestDaoImpl.getManagerEvalConfirm_forGuwen(getApplicationContext(), 2);

            // Returns true only for a non-empty list, which tells onPostExecute to replace infos
            // and notify.
            if (temps.size() > 0) {
                return true;
            } else {
                return false;
            }

        }

        @Override
        protected void onPreExecute() {

            // Built once and reused; if the constructor throws, the field stays null, this run
            // shows nothing, and the next pass tries again.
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

            // On false, infos keeps the rows of the last successful pass.
            if (result) {
                infos.clear();
                infos.addAll(temps);

                new Thread() {
                    @Override
                    public void run() {
                        for (int i = 0; i < infos.size(); i++) {
                            // Each notification takes the next id, so a request returned on two
                            // passes is notified twice under different ids.
                            currID++;
                            Intent intent = new Intent(getApplicationContext(),NotifClickQiangDanActivity.class);
                            // The intent handed to createNotif targets NotifClickQiangDanActivity
                            // and carries the request id and a start-mode flag of true.
                            intent.putExtra("NotifClickQiangDan_ID", infos.get(i).getReqid());
                            intent.putExtra("NotifClickQiangDan_StartMode",true);

                            NotificationUtils.createNotif(getApplicationContext(),
                                    R.drawable.ic_launcher, "有人求评测，快来抢单哟", "抢单啦!", infos.get(i).getApplydesc(),intent,currID,2000);

                        }
                    }
                }.start();

            }
        }

    }


}
