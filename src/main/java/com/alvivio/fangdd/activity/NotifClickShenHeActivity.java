/*
 * Shows one evaluation request and lets the user pass or reject it. onCreate sets a custom title
 * bar, binds the views and starts GetEvalInfoAsy, which builds the DAO, loads the record by the ID
 * extra and fills the views. The pass and cancel buttons run SetEvalInfoAsy with "PASS" or "NG".
 * PASS confirms the request for the last logged-in user, and NG deletes the record. On success the
 * operation string is saved in shared preferences, and ManagerEvalReqListActivity replaces this
 * screen.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.model.EvalRequestDaoImpl;
import com.alvivio.fangdd.util.DateFormatHelp;

import java.sql.SQLException;

public class NotifClickShenHeActivity extends Activity {
    /**
     * Intent extra key for the request ID that onCreate reads.
     */
    public static final String ID = "NotifClick_ID";
    public static final String USERNAME = "NotifClick_USERNAME";

    private TextView loupan_name;
    private TextView state;
    private TextView username;
    private TextView telno;
    private TextView peitao;
    private TextView huxing;
    private TextView priceseg;
    private TextView createtime;

    private EvalRequestDaoImpl mEvalRequestDaoImpl;
    private EvalRequest mEvalRequest;
    private int reqid;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_CUSTOM_TITLE must be requested before setContentView, and setFeatureInt must
        // come after it, so the title layout's views exist when setWindowTitle looks them up.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.activity_test);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.actionbar_custom_view_right);
        setWindowTitle();

        initView();

        // A missing extra gives 0, which is then queried like any other ID.
        reqid = getIntent().getIntExtra(ID, 0);

        new GetEvalInfoAsy().execute(reqid);
    }

    private void initView() {
        loupan_name = $(R.id.loupan_name);
        state = $(R.id.state);
        username = $(R.id.username);
        telno = $(R.id.telno);
        peitao = $(R.id.peitao);
        huxing = $(R.id.huxing);
        priceseg = $(R.id.priceseg);
        createtime = $(R.id.createtime);
    }

    public <T> T $(int viewID) {
        return (T) findViewById(viewID);
    }

    /**
     * Must only run after mEvalRequest is loaded; GetEvalInfoAsy calls it only when the query
     * found a record.
     */
    private void initData() {
        loupan_name.setText(mEvalRequest.getLoupanname());
        // The state is shown wrapped in 【】 brackets.
        state.setText("【" + mEvalRequest.getState() + "】");
        username.setText(mEvalRequest.getUsername());
        telno.setText(mEvalRequest.getTelno());
        peitao.setText(mEvalRequest.getFocus_desc());
        huxing.setText(mEvalRequest.getIntent_huxing());
        priceseg.setText(mEvalRequest.getPrice_seg());
        // The creation date is formatted with the shared DATETIME_FORMAT.
        createtime.setText(DateFormatHelp.DATETIME_FORMAT.format(mEvalRequest.getCreatedate()));
    }

    /**
     * Sets up the custom title bar: it hides the parent title and the right button, sets the title
     * text, and wires click handlers on the back button and the parent title.
     */
    private void setWindowTitle() {
        ((TextView) findViewById(R.id.parent_title)).setVisibility(View.INVISIBLE);
        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            // The back button clears the saved operation before reopening the list, so the list
            // does not act on a stale operation.
            @Override
            public void onClick(View view) {
                AppSharePrefManager.getInstance(NotifClickShenHeActivity.this).setManagerEvalReq_oper("");
                Intent intent = new Intent(NotifClickShenHeActivity.this, ManagerEvalReqListActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ((TextView) findViewById(R.id.parent_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the parent title only closes this screen and leaves the saved operation
                // untouched.
                finish();
            }
        });
        ((TextView) findViewById(android.R.id.title)).setText("求评测处理");
        ((TextView) findViewById(R.id.right_btn)).setVisibility(View.INVISIBLE);
    }

    /**
     * Both buttons go through SetEvalInfoAsy; the string passed in chooses between confirming and
     * deleting.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.but_ok:
                new SetEvalInfoAsy().execute("PASS");
                break;
            case R.id.but_cancel:
                new SetEvalInfoAsy().execute("NG");
                break;
        }
    }

    //声明一个异步获得评测对象的线程类
    private class GetEvalInfoAsy extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // An SQLException is only printed; mEvalRequest then stays null and the task
                // reports false.
                mEvalRequest = mEvalRequestDaoImpl.queryForId(params[0]);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return mEvalRequest != null ? true : false;
        }

        @Override
        protected void onPreExecute() {

            if (mEvalRequestDaoImpl == null) {
                try {
                    mEvalRequestDaoImpl = new EvalRequestDaoImpl(FangApplication.CONNECTION_SOURCE, EvalRequest.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            if (aBoolean) {
                initData();
            }
        }
    }

    private class SetEvalInfoAsy extends AsyncTask<String, Void, Boolean> {
        /**
         * Kept so that onPostExecute can store which operation succeeded.
         */
        String operstr;

        @Override
        protected Boolean doInBackground(String... params) {
            operstr = params[0];
            // Any string other than PASS or NG falls through to false.
            if (params[0].equals("PASS")) {
                // 执行确认评测请求
                return mEvalRequestDaoImpl.confirmEvalReq(AppSharePrefManager.getInstance(NotifClickShenHeActivity.this).getLastest_login_id(),reqid);
            } else if (params[0].equals("NG")) {
                // 删除此评测
                EvalRequest eval = null;
                try {
                    eval = mEvalRequestDaoImpl.queryForId(reqid);
                    // A missing record counts as failure, and a delete only succeeds when at least
                    // one row is removed.
                    if(eval !=null) {
                        return mEvalRequestDaoImpl.delete(eval) >0 ? true : false;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            if (mEvalRequestDaoImpl == null) {
                try {
                    mEvalRequestDaoImpl = new EvalRequestDaoImpl(FangApplication.CONNECTION_SOURCE, EvalRequest.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            // On failure nothing happens: the screen stays open and no message is shown.
            if (aBoolean) {
                AppSharePrefManager aspm = AppSharePrefManager.getInstance(NotifClickShenHeActivity.this);
                aspm.setManagerEvalReq_oper(operstr);
                Intent intent = new Intent(NotifClickShenHeActivity.this, ManagerEvalReqListActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
