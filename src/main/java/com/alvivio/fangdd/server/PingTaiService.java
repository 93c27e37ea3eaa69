/*
 * Polls the local database for evaluation applications and posts one notification per row, aimed
 * at NotifClickShenHeActivity. onStartCommand starts a single loop that pauses time milliseconds
 * between passes and, only while DateFormatHelp.timeListen() is true, runs a GetNotifInfoAsy task.
 * That task builds the DAO on first use and runs getUserEvalApply in the background. On a
 * non-empty result it replaces infos and posts the notifications from a new thread. The loop ends
 * once onDestroy clears flag.
 */
package com.alvivio.fangdd.server;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.activity.NotifClickShenHeActivity;
import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.model.EvalRequestDaoImpl;
import com.alvivio.fangdd.notifyutil.ManagerEvalApplyUtil;
import com.alvivio.fangdd.util.DateFormatHelp;
import com.alvivio.fangdd.util.NotificationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PingTaiService extends Service {


    private EvalRequestDaoImpl mEvalRequestDaoImpl;

    public static final String ACTION = "com.alvivio.fangdd.server.PingTaiService";

    public boolean flag = false;
    /**
     * A pause of 8000 ms gives about one pass every 8 seconds.
     */
    public long time = 8000;


    /**
     * This counter is separate from the one in GuWenService. It is static, so it keeps counting
     * across service restarts in the same process, and the first id used is 1.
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

            // The query is given the current time in milliseconds. A null DAO here shows nothing.
            if (mEvalRequestDaoImpl == null)
                return false;
            temps = mEvalRequestDaoImpl.getUserEvalApply(
                    System.currentTimeMillis(), getApplicationContext());

            // Only a non-empty list returns true and leads to notifications.
            if (temps.size() > 0) {
                return true;
            } else {
                return false;
            }

        }

        @Override
        protected void onPreExecute() {

            // Created once; a SQLException leaves it null, so the pass shows nothing and the next
            // pass retries.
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

            // On false, the previous contents of infos are left as they are.
            if (result) {
                infos.clear();
                infos.addAll(temps);

                new Thread() {
                    @Override
                    public void run() {
                        for (int i = 0; i < infos.size(); i++) {
                            // Incremented per row before the call, so ids run 1, 2, 3 over the
                            // life of the process.
                            currID++;
                            Intent intent = new Intent(getApplicationContext(),NotifClickShenHeActivity.class);
                            // The request id travels under the key NotifClick_ID; unlike
                            // GuWenService, no start-mode flag is added.
                            intent.putExtra("NotifClick_ID", infos.get(i).getReqid());

                            NotificationUtils.createNotif(getApplicationContext(),
                                    R.drawable.ic_launcher, "有新的评测申请需要审核", "评测审核通知", infos.get(i).getApplydesc(),intent,currID,2000);

                        }
                    }
                }.start();
            }


        }

    }

}
