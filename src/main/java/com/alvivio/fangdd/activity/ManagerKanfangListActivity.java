/*
 * Shows a manager a pull-to-refresh list of viewing requests from the local database, and opens
 * ManagerKanfangPassActivity for any request that is still in the submitted state. Loading works
 * through QueryEvalTask: onPreExecute shows the dialog and creates the DAO, doInBackground fetches
 * a batch bounded by first_time or last_time and widens those bounds, and onPostExecute puts the
 * batch before or after the rows in kanfangreqlist. ManagerKanfangPassActivity writes the review
 * outcome into the public oper field, through the static _managerevallist, before it starts this
 * activity again. onNewIntent then applies that outcome to the row remembered in curitem_id.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.adapter.ManagerKanfangListAdapter;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.model.KanFangRequest;
import com.alvivio.fangdd.model.KanFangRequestDaoImpl;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ManagerKanfangListActivity extends Activity {
    private ActionBar actionBar;
    private PullToRefreshListView listView;
    private KanFangRequestDaoImpl kanfangreqImpl;
    private CustomProgress progDialog;
    private ManagerKanfangListAdapter adapter;
    private List<KanFangRequest> kanfangreqlist = new ArrayList<KanFangRequest>();

    /**
     * Pull-down bound. It starts at 0 and only rises, to a later first-row createdate.
     */
    private Long first_time = 0l;
    /**
     * Pull-up bound. It starts 5,000,000 ms after creation time and only falls, to an earlier
     * last-row createdate.
     */
    private Long last_time = Calendar.getInstance().getTimeInMillis() + 5000000l;
    /**
     * Passed as the pagenum argument of each DAO query.
     */
    private int pagenum = 6;

    /**
     * Index of the row handed to ManagerKanfangPassActivity, or -1 before any tap. onNewIntent
     * reads it but does not reset it.
     */
    private Integer curitem_id= -1;

    /**
     * Holds the latest instance, set in onCreate. ManagerKanfangPassActivity uses it to write
     * oper.
     */
    public static ManagerKanfangListActivity _managerevallist;

    /**
     * Outcome of the last review, written by ManagerKanfangPassActivity. onNewIntent acts only on
     * "PASS" or "NG"; any other value leaves the row unchanged.
     */
    public String oper = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the custom title before setContentView, and then calling setFeatureInt after
        // it, is the order the window requires.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // This reuses the evaluation-list layout, so listview, empty_ and text are looked up in
        // that layout.
        setContentView(R.layout.activity_manager_eval_req_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
        setWindowTitle();
        _managerevallist=this;
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        adapter = new ManagerKanfangListAdapter(this, kanfangreqlist);
        listView.setAdapter(adapter);
        View emptyview = findViewById(R.id.empty_);
        TextView empty_textview= (TextView) emptyview.findViewById(R.id.text);
        empty_textview.setText("现没有看房申请有管理，您真勤劳！");
        listView.setEmptyView(emptyview);




        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 is element 0 of kanfangreqlist, so position-1 maps the tap to its
                // row. Only rows whose state is "申请已提交" open the pass screen.
                if(kanfangreqlist.get(position-1).getState().equals("申请已提交")){
                    //记住点击的位置，供 onNewIntent 更新该条目
                    curitem_id= position-1;
                    Intent intent = new Intent(ManagerKanfangListActivity.this, ManagerKanfangPassActivity.class);
                    // The whole request is passed as a Serializable extra under KANFANG_MODE,
                    // which is the key ManagerKanfangPassActivity reads in onCreate.
                    intent.putExtra(ManagerKanfangPassActivity.KANFANG_MODE,(Serializable)kanfangreqlist.get(position-1));
                    startActivity(intent);
                }
            }
        });

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down queries the DOWN direction from first_time, with a null third
                // argument.
                new QueryEvalTask().execute(String.valueOf(first_time),QUERY_DIRECT.DOWN.toString(),null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up queries the UP direction from last_time.
                new QueryEvalTask().execute(String.valueOf(last_time),QUERY_DIRECT.UP.toString(),null);
            }
        });

        // Initial load in the DOWN direction, with first_time still 0.
        new QueryEvalTask().execute(String.valueOf(first_time),QUERY_DIRECT.DOWN.toString(),null);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // oper is not reread here; it holds whatever ManagerKanfangPassActivity last wrote. PASS
        // marks the row "已确认" in memory and NG drops it, mirroring the database update or delete
        // that screen made before coming back.
        if(curitem_id>-1){
            if(oper.equals("PASS")){
                kanfangreqlist.get(curitem_id).setState("已确认");
            }
            else if(oper.equals("NG")){
                kanfangreqlist.remove(kanfangreqlist.get(curitem_id));
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Single-use task. tmplist and type carry the batch and its direction from the background step
     * to onPostExecute.
     */
    private class QueryEvalTask extends AsyncTask<String,Void,Boolean> {
        List<KanFangRequest> tmplist= new ArrayList<KanFangRequest>();
        private String type;
        @Override
        protected Boolean doInBackground(String... param) {
            type = param[1];
            if (QUERY_DIRECT.valueOf(param[1]) == QUERY_DIRECT.UP) {
                tmplist.addAll(kanfangreqImpl.getReqList_forManager(Long.valueOf(param[0]), pagenum, QUERY_DIRECT.UP, param[2]));
            }
            if (QUERY_DIRECT.valueOf(param[1]) == QUERY_DIRECT.DOWN) {
                tmplist.addAll(kanfangreqImpl.getReqList_forManager(Long.valueOf(param[0]), pagenum, QUERY_DIRECT.DOWN,param[2]));
            }
            // Example: a batch with first createdate 900 and last createdate 300 raises first_time
            // from 0 to 900 and lowers last_time to 300. An empty batch returns false and changes
            // neither bound.
            if (tmplist != null && tmplist.size() > 0) {
                if (first_time == null) {
                    first_time = tmplist.get(0).getCreatedate();
                } else if (first_time < tmplist.get(0).getCreatedate()) {
                    first_time = tmplist.get(0).getCreatedate();
                }
                if (last_time == null) {
                    last_time = tmplist.get(tmplist.size() - 1).getCreatedate();
                } else if (last_time > tmplist.get(tmplist.size() - 1).getCreatedate()) {
                    last_time = tmplist.get(tmplist.size() - 1).getCreatedate();
                }

                return true;
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created once and only shown again by later tasks.
            if (progDialog == null) {
                progDialog = CustomProgress.show(ManagerKanfangListActivity.this, "加载中...", true, null);
            }
            progDialog.show();

            // The DAO is created on the UI thread before the first background query needs it.
            if (kanfangreqImpl == null) {
                try {
                    kanfangreqImpl = new KanFangRequestDaoImpl(((FangApplication) getApplication()).CONNECTION_SOURCE, KanFangRequest.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
            // UP batches are appended at the end of the list and DOWN batches are inserted at the
            // front.
            if (aBoolean) {
                if (QUERY_DIRECT.valueOf(type) == QUERY_DIRECT.UP) {
                    kanfangreqlist.addAll(kanfangreqlist.size(), tmplist);
                } else if (QUERY_DIRECT.valueOf(type) == QUERY_DIRECT.DOWN) {
                    kanfangreqlist.addAll(0, tmplist);
                }
                adapter.notifyDataSetChanged();
            }
            // This always runs, so the pull indicator is cleared even when nothing was loaded.
            listView.onRefreshComplete();
        }
    }


    /**
     * Hides the parent title and right button, makes the back image and the parent title finish
     * the screen, and sets the title text.
     */
    private void setWindowTitle(){
        ((TextView)findViewById(R.id.parent_title)).setVisibility(View.INVISIBLE);
        ((ImageView)findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.parent_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(android.R.id.title)).setText("看房申请管理");
        ((TextView)findViewById(R.id.right_btn)).setVisibility(View.INVISIBLE);
    }

}
