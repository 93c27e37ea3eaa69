/*
 * Shows every comment stored for one document and lets the user post a new one. The document id
 * and type come from the launching intent. Loading runs in GetAllCommInfoAys, which reads pages
 * from the local database through AllTalkDaoImpl using the shared startIndex/showNum offset.
 * Pull-down resets that offset and pull-up advances it. Results go into allTalks, the same list
 * the adapter displays. Posting builds mAllTalk on the UI thread, inserts it in CommSendAsy, and
 * on success reloads from offset 0.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.adapter.AllCommentAdapter;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.AllTalk;
import com.alvivio.fangdd.model.AllTalkDaoImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 全部评论
 */
public class AllCommentActivity extends Activity{

    /**
     * Intent extra keys read in onCreate; a missing DOCTYPE extra falls back to type 1.
     */
    public static final String DOCID = "docid";
    public static final String DOCTYPE = "doctype";

    private PullToRefreshListView listView;
    private AllCommentAdapter adapter;
    private LinearLayout comm_edit;
    private EditText comm_ed;
    private TextView comm_send;

    private AllTalkDaoImpl mAllTalkDaoImpl;
    /**
     * Page size and current offset shared by both refresh directions and the load task; e.g. after
     * two pull-ups startIndex is 20 and the next request asks for 10 rows from there.
     */
    private int showNum = 10;
    private int startIndex = 0;
    private int docType;
    private String docId;
    private AllTalk mAllTalk;
    /**
     * The adapter is constructed with this exact list, so it is only ever cleared or appended to,
     * never reassigned, or the adapter would stop seeing updates.
     */
    private List<AllTalk> allTalks = new ArrayList<AllTalk>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the custom-title feature request before setContentView, and
        // setFeatureInt after it, so this order must stay.
        super.onCreate(savedInstanceState);
        //自定义标题栏
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_all_comment);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
        setWindowTitle();
        docId = getIntent().getStringExtra(DOCID);
        docType = getIntent().getIntExtra(DOCTYPE, 1);

        initView();
        new GetAllCommInfoAys().execute(String.valueOf(docType), docId);
    }

    private void initView(){

        listView = (PullToRefreshListView)findViewById(R.id.list);
        // BOTH enables pull-down (reload from the start) and pull-up (load the next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                startIndex = 0;
                new GetAllCommInfoAys().execute(String.valueOf(docType), docId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                startIndex += showNum;
                new GetAllCommInfoAys().execute(String.valueOf(docType), docId);
            }
        });

        adapter = new AllCommentAdapter(this, allTalks);
        listView.setAdapter(adapter);

        /** 新评论 **/
        comm_edit = (LinearLayout)findViewById(R.id.comm_edit);
        comm_edit.setVisibility(View.VISIBLE);
        comm_ed = (EditText)findViewById(R.id.comm_ed);
        comm_send = (TextView) findViewById(R.id.comm_send);
        comm_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Input is trimmed, so whitespace-only text counts as empty and is rejected with a
                // toast.
                String content = comm_ed.getText().toString().trim();
                if("".equals(content)){
                    Toast.makeText(AllCommentActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    // mAllTalk is a field because CommSendAsy reads it later on its background
                    // thread; it carries the last logged-in user id, this document's id and type,
                    // and the current time in milliseconds.
                    mAllTalk = new AllTalk();
                    mAllTalk.setUserid(AppSharePrefManager.getInstance(AllCommentActivity.this).getLastest_login_id());
                    mAllTalk.setDocid(docId);
                    mAllTalk.setDoctype(docType);
                    mAllTalk.setCreatetime(Calendar.getInstance().getTimeInMillis());
                    mAllTalk.setContentdesc(content);
                    new CommSendAsy().execute();
                    // The box is cleared as soon as the send task starts, before its result is
                    // known.
                    comm_ed.setText("");
                }

            }
        });
    }

    private void setWindowTitle() {
        // The hidden parent title still gets a click listener; both it and back_btn just finish
        // the activity.
        findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
        findViewById(R.id.parent_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllCommentActivity.this.finish();
            }
        });
        ((TextView)findViewById(android.R.id.title)).setText("全部评论");
        findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllCommentActivity.this.finish();
            }
        });

    }

    private class GetAllCommInfoAys extends AsyncTask<String, Void, Boolean>{

        /**
         * Starts empty and is replaced by the query result in doInBackground; onPostExecute reads
         * it on the UI thread.
         */
        private List<AllTalk> temps = new ArrayList<AllTalk>();

        @Override
        protected Boolean doInBackground(String... params) {
            // startIndex is read at run time, not captured when the task was created, so it
            // reflects the latest pull direction.
            temps = mAllTalkDaoImpl.getTalkByBatch(Integer.valueOf(params[0]), params[1], startIndex, showNum);
             return temps.size() > 0 ? true : false;
        }

        @Override
        protected void onPreExecute() {
            try {
                // The DAO is rebuilt on the UI thread before every load, whereas CommSendAsy only
                // creates it when it is still null.
                mAllTalkDaoImpl = new AllTalkDaoImpl(FangApplication.CONNECTION_SOURCE, AllTalk.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if(aBoolean){
                // Offset 0 means a fresh load, so the list is replaced; any other offset appends
                // the page after the rows already shown.
                if(startIndex == 0){
                    allTalks.clear();
                    allTalks.addAll(temps);
                }else{
                    allTalks.addAll(allTalks.size(), temps);
                }
                adapter.notifyDataSetChanged();
            }
            // Called whether or not rows came back, so the pull indicator always stops.
            listView.onRefreshComplete();
        }
    }

    /**
     * 发送评论
     */
    private class CommSendAsy extends AsyncTask<String, Void, Boolean>{

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                // create returns the number of inserted rows; only a positive count is reported as
                // success, and an SQLException falls through to false.
                int n = mAllTalkDaoImpl.create(mAllTalk);
                if(n > 0){
                    return true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            if(mAllTalkDaoImpl == null){
                try {
                    mAllTalkDaoImpl = new AllTalkDaoImpl(FangApplication.CONNECTION_SOURCE, AllTalk.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if(aBoolean){
                Toast.makeText(AllCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                // After a successful insert the list is reloaded from the first page, replacing
                // whatever pages were loaded.
                startIndex = 0;
                new GetAllCommInfoAys().execute(String.valueOf(docType), docId);
            }else{
                Toast.makeText(AllCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
