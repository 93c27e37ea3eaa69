/*
 * Shows a manager a pull-to-refresh list of evaluation requests loaded from the local database,
 * and lets them open any request that is still in the submitted state for review. Each load runs
 * in a QueryEvalTask. Its onPreExecute shows the progress dialog and creates the DAO,
 * doInBackground fetches one batch around a time bound, and onPostExecute puts the batch before or
 * after the rows in evalreqlist, which is the list the adapter draws. Every task shares first_time
 * and last_time, which widen after each non-empty batch and bound the next query. When a new
 * intent arrives, onNewIntent reads the review outcome from shared preferences and updates or
 * drops the row remembered in curitem_id.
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
import com.alvivio.fangdd.adapter.ManagerEvalReqListAdapter;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.model.EvalRequestDaoImpl;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.util.DateFormatHelp;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ManagerEvalReqListActivity extends Activity {
    private ActionBar actionBar;
    private PullToRefreshListView listView;
    private EvalRequestDaoImpl evalreqImpl;
    private CustomProgress progDialog;
    private ManagerEvalReqListAdapter adapter;
    private List<EvalRequest> evalreqlist = new ArrayList<EvalRequest>();

    /**
     * Bound for pull-down queries. It starts at 0, so the first load passes 0, and it only ever
     * rises: it takes a batch's first-row createdate when that value is later.
     */
    private Long first_time = 0l;
    /**
     * Bound for pull-up queries. It starts 5,000,000 ms (about 83 minutes) after creation time and
     * only ever falls: it takes a batch's last-row createdate when that value is earlier.
     */
    private Long last_time = Calendar.getInstance().getTimeInMillis() + 5000000l;
    /**
     * Passed as the pagenum argument of every DAO query.
     */
    private int pagenum = 6;

    /**
     * Index into evalreqlist of the row sent for review, or -1 while none is pending. The item
     * click sets it, and onNewIntent uses it and resets it.
     */
    private Integer curitem_id= -1;

    /**
     * Holds the most recently created instance, set in onCreate.
     */
    public static ManagerEvalReqListActivity _managerevallist;

    /**
     * Read from shared preferences in onCreate and again in onNewIntent, and compared there with
     * "PASS" and "NG".
     */
    public String oper = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView, and setFeatureInt must come
        // after it, so these calls keep this order. setWindowTitle then finds its views in the
        // custom title layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        _managerevallist =this;
        oper = AppSharePrefManager.getInstance(ManagerEvalReqListActivity.this).getManagerEvalReq_oper();
        setContentView(R.layout.activity_manager_eval_req_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
        setWindowTitle();
        listView = (PullToRefreshListView) findViewById(R.id.listview);

        adapter = new ManagerEvalReqListAdapter(this, evalreqlist);
        listView.setAdapter(adapter);


        View emptyview = findViewById(R.id.empty_);
        TextView empty_textview= (TextView) emptyview.findViewById(R.id.text);
        empty_textview.setText("现没有评测申请有管理，您真勤劳！");
        listView.setEmptyView(emptyview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of evalreqlist (position 1 is element 0), so
                // position-1 maps back to the row. Only rows whose state is "申请已提交" open the
                // review screen; taps on other rows are ignored.
                if(evalreqlist.get(position-1).getState().equals("申请已提交")){
                    //记住点击的位置，供 onNewIntent 更新该条目
                     curitem_id= position-1;
                    Intent intent = new Intent(ManagerEvalReqListActivity.this, NotifClickShenHeActivity.class);
                    // Only the request id travels with the intent.
                    intent.putExtra("NotifClick_ID",evalreqlist.get(position-1).getId());
                    startActivity(intent);
                }
            }
        });

        // BOTH enables pulling down and pulling up, which reach the two callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down asks for the DOWN direction from first_time. The third argument is
                // null and reaches the DAO as its last parameter.
                new QueryEvalTask().execute(String.valueOf(first_time),QUERY_DIRECT.DOWN.toString(),null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up asks for the UP direction from last_time, the earliest createdate
                // seen so far.
                new QueryEvalTask().execute(String.valueOf(last_time),QUERY_DIRECT.UP.toString(),null);
            }
        });

        // Initial load in the DOWN direction, with first_time still 0 at this point.
        new QueryEvalTask().execute(String.valueOf(first_time),QUERY_DIRECT.DOWN.toString(),null);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The outcome is taken from shared preferences, not from the incoming intent.
        oper = AppSharePrefManager.getInstance(this).getManagerEvalReq_oper();
        // Without a remembered row, the intent changes nothing.
        if(curitem_id>-1){
            if(oper.equals("PASS")){
                // PASS marks the row "已发布" and stamps its confirm date string with the current
                // time. This change is made in memory only; no DAO call is made here.
                evalreqlist.get(curitem_id).setState("已发布");

                final Calendar cal= Calendar.getInstance();
                EvalRequest tmpreq= evalreqlist.get(curitem_id);
                tmpreq.setConfirm_date_str(DateFormatHelp.DATETIME_FORMAT.format(cal.getTime()));
            }
            else if(oper.equals("NG")){
                // Removing by object means the row at curitem_id is dropped; curitem_id is reset
                // afterwards, so another intent cannot act on whichever row moved into that slot.
                evalreqlist.remove(evalreqlist.get(curitem_id));
            }
            adapter.notifyDataSetChanged();
            curitem_id = -1;
        }
    }


    /**
     * Each instance runs once. tmplist and type carry the batch and its direction from
     * doInBackground to onPostExecute.
     */
    private class QueryEvalTask extends AsyncTask<String,Void,Boolean> {
        List<EvalRequest> tmplist= new ArrayList<EvalRequest>();
        private String type;
        @Override
        protected Boolean doInBackground(String... param) {
            // type is kept because onPostExecute receives only the Boolean, yet it must know where
            // to insert the batch.
            type = param[1];
            if (QUERY_DIRECT.valueOf(param[1]) == QUERY_DIRECT.UP) {
                tmplist.addAll(evalreqImpl.getEvalReqList_forManager(Long.valueOf(param[0]), pagenum, QUERY_DIRECT.UP, param[2]));
            }
            if (QUERY_DIRECT.valueOf(param[1]) == QUERY_DIRECT.DOWN) {
                tmplist.addAll(evalreqImpl.getEvalReqList_forManager(Long.valueOf(param[0]), pagenum, QUERY_DIRECT.DOWN,param[2]));
            }
            // Example: with first_time 0, take a batch whose first row has createdate 1000 and
            // whose last row has 400; first_time becomes 1000 and last_time becomes 400. An empty
            // batch returns false and leaves both bounds and the list unchanged.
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
            // The dialog is built once and reused; each later task only shows it again.
            if (progDialog == null) {
                progDialog = CustomProgress.show(ManagerEvalReqListActivity.this, "加载中...", true, null);
            }
            progDialog.show();

            // The DAO is created lazily on the UI thread before the first query, so doInBackground
            // reads a field that has already been assigned.
            if (evalreqImpl == null) {
                try {
                    evalreqImpl = new EvalRequestDaoImpl(((FangApplication) getApplication()).CONNECTION_SOURCE, EvalRequest.class);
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
            // An UP batch is appended after the current rows, and a DOWN batch is inserted before
            // them.
            if (aBoolean) {
                if (QUERY_DIRECT.valueOf(type) == QUERY_DIRECT.UP) {
                    evalreqlist.addAll(evalreqlist.size(), tmplist);
                } else if (QUERY_DIRECT.valueOf(type) == QUERY_DIRECT.DOWN) {
                    evalreqlist.addAll(0, tmplist);
                }
                adapter.notifyDataSetChanged();
            }
            // This runs even after an empty load, so the pull indicator is always reset.
            listView.onRefreshComplete();
        }
    }




    /**
     * Hides the parent title and right button, makes both the back image and the parent title
     * close the screen, and sets the screen title.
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
        ((TextView)findViewById(android.R.id.title)).setText("评测申请管理");
        ((TextView)findViewById(R.id.right_btn)).setVisibility(View.INVISIBLE);
    }

}
