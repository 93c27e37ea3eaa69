/*
 * Shows the payment records received by the logged-in user in a pull-to-refresh list, ten rows per
 * batch. onCreate builds the custom title bar, wires the list and its empty view, then loads the
 * first batch at offset 0. Pulling down reloads from offset 0, and pulling up moves startIndex
 * forward by showNum and loads the next batch. Each load is a GetPayListInfoAys task: it creates
 * the DAO on the UI thread, queries it in the background with the last login id from shared
 * preferences, then merges the rows into appPayRecs, the list the adapter displays.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.adapter.PayForZhiYeAdapter;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.AppPayRec;
import com.alvivio.fangdd.model.AppPayRecDaoImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 房顾问收到的赏金列表
 */
public class PayForGuwenListActivity extends Activity {
    private PullToRefreshListView listView;
    private PayForZhiYeAdapter adapter;
    /**
     * Batch size, passed as the second execute argument; pull-up advances startIndex by this
     * amount, so offsets run 0, 10, 20 and so on.
     */
    private int showNum = 10;
    /**
     * Offset of the batch to request next, shared by onCreate and both refresh callbacks.
     */
    private int startIndex = 0;
    /**
     * Rows the adapter displays; only onPostExecute changes this list, on the UI thread, before
     * calling notifyDataSetChanged.
     */
    private List<AppPayRec> appPayRecs = new ArrayList<>();
    /**
     * Replaced by every task's onPreExecute before that task's doInBackground reads it.
     */
    private AppPayRecDaoImpl mAppPayRecDaoImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, and setFeatureInt after it, for
        // the custom title layout to take effect.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_pay_for_zhi_ye_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
        // Both setup methods look up views, so they must follow setContentView.
        setWindowTitle();
        initView();
        new GetPayListInfoAys().execute(startIndex, showNum);
    }

    /**
     * 初始化列表
     */
    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.list);
        // BOTH enables pull-down and pull-up, which call the two listener methods below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes onPostExecute replace the list instead of appending to it.
                startIndex = 0;
                new GetPayListInfoAys().execute(startIndex, showNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after the first batch startIndex goes from 0 to 10, so rows
                // starting at offset 10 are requested.
                startIndex = startIndex + showNum;
                new GetPayListInfoAys().execute(startIndex, showNum);
            }
        });
        adapter = new PayForZhiYeAdapter(this, appPayRecs, "guwen");
        listView.setAdapter(adapter);

        View view = findViewById(R.id.empty_);
        View promptView = view.findViewById(R.id.text);
        ((TextView) promptView).setText("您还没有收过赏金，快去写好评测吧!");


        // The list shows this view, with its prompt text, while the adapter has no rows.
        listView.setEmptyView(view);
    }


    /**
     * 初始化标题栏
     */
    private void setWindowTitle() {

        ((TextView) findViewById(R.id.parent_title)).setVisibility(View.INVISIBLE);

        ((TextView) findViewById(R.id.parent_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(android.R.id.title)).setText("赏金列表");
        ((TextView) findViewById(R.id.right_btn)).setVisibility(View.INVISIBLE);

        final ImageButton left = (ImageButton) findViewById(R.id.back_btn);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * params[0] is the row offset and params[1] the batch size.
     */
    private class GetPayListInfoAys extends AsyncTask<Integer, Void, Boolean> {
        private List<AppPayRec> temps = new ArrayList<>();
        /**
         * Shadows the activity field and is captured in doInBackground, so onPostExecute decides
         * between replace and append using the offset this task requested, even if the activity's
         * startIndex has moved on.
         */
        private int startIndex = 0;

        @Override
        protected Boolean doInBackground(Integer... params) {
            startIndex = params[0];

            Integer login_id = AppSharePrefManager.getInstance(PayForGuwenListActivity.this).getLastest_login_id();

            temps = mAppPayRecDaoImpl.getPayRecByBatch_Guwen(login_id, params[0], params[1]);
            // True only for a non-empty batch; an empty batch leaves appPayRecs unchanged.
            return temps.size() > 0 ? true : false;
        }

        @Override
        protected void onPreExecute() {
            try {
                // Runs on the UI thread before doInBackground. On SQLException only the stack
                // trace is printed and the field keeps its previous value, which is null for the
                // first task.
                mAppPayRecDaoImpl = new AppPayRecDaoImpl(FangApplication.CONNECTION_SOURCE,
                        AppPayRec.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                // Offset 0 replaces the whole list; any other offset appends at the end, so 10
                // shown rows plus a 10-row batch give 20.
                if (startIndex == 0) {
                    appPayRecs.clear();
                    appPayRecs.addAll(temps);
                } else {
                    appPayRecs.addAll(appPayRecs.size(), temps);
                }

                adapter.notifyDataSetChanged();
            }
            // Runs whether or not rows arrived, so the pull indicator always stops.
            listView.onRefreshComplete();
        }
    }

}
