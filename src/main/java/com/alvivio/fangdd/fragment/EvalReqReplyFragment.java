/*
 * Shows an advisor's evaluation requests as a pull-to-refresh list, either unanswered or already
 * answered depending on the type argument. Arguments are read in onCreate, and the data access
 * object is also built there, so both are ready before onCreateView starts the first load. Each
 * load runs an EvalReply_Async task that queries ten rows in the background from a time cursor and
 * direction. The task moves first_time forward to the newest createdate and last_time back to the
 * oldest one. On the UI thread it puts the new rows at the top of totalList for pull-down and at
 * the bottom otherwise, and the adapter then redraws from that shared list.
 */
package com.alvivio.fangdd.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.adapter.EvalReqReplyAdapter;
import com.alvivio.fangdd.model.EvalResponse;
import com.alvivio.fangdd.model.EvalResponseDaoImpl;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EvalReqReplyFragment extends Fragment {

    public static final String TYPE = "type";
    public static final int TYPE_UNFINISH = 0;//guwen 未回复答案的需求
    public static final int TYPE_FINISHED = 1;//guwen 已经回复答案的需求
    public static final String USERID = "USERID";//顾问id
    private int type = 0;//0代表加载未解决，1代表已经解决
    /**
     * Third query argument: "N" for TYPE_UNFINISH and "Y" for TYPE_FINISHED, set in onCreateView.
     */
    private String replystate = "";

    private EvalReqReplyAdapter adapter;
    private PullToRefreshListView pullListView;
    private List<EvalResponse> totalList = new ArrayList<>();

    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private EvalResponseDaoImpl evalrespdaoImpl;
    /**
     * Advisor id from the USERID argument, or 0 when absent; passed as the first query argument.
     */
    private int userind = 0;
    /**
     * Newest createdate loaded so far and the pull-down cursor; 0 means nothing has been loaded
     * yet.
     */
    private Long first_time = 0L;
    private Long doPull_time;//上次刷新完成的时间
    /**
     * Oldest createdate seen so far, used as the pull-up cursor; it starts about 83 minutes
     * (5,000,000 ms) ahead of the view's creation time so the first pull-up also covers items that
     * were just created.
     */
    private Long last_time = Calendar.getInstance().getTimeInMillis() + 5000000L;


    public EvalReqReplyFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment keeps type 0 (unfinished) and user id 0.
        if (getArguments() != null) {
            type = getArguments().getInt(EvalReqReplyFragment.TYPE, TYPE_UNFINISH);
            userind = getArguments().getInt(EvalReqReplyFragment.USERID,0);
        }

        // If construction throws, the stack trace is printed and onCreate goes on with the field
        // unset.
        try {
            evalrespdaoImpl = new EvalResponseDaoImpl(FangApplication.CONNECTION_SOURCE, EvalResponse.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.house_defaultpic)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // The type picks the reply state, the adapter mode (1 or 2) and the layout; both layouts
        // hold the list under R.id.list0.
        switch (type){
            case TYPE_UNFINISH:
                replystate = "N";
                adapter = new EvalReqReplyAdapter(getActivity(), totalList,1);
                view = inflater.inflate(R.layout.fragment_evalreply, container, false);
                pullListView  = (PullToRefreshListView)view.findViewById(R.id.list0);
                break;
            case TYPE_FINISHED:

                replystate = "Y";
                adapter = new EvalReqReplyAdapter(getActivity(), totalList,2);
                view = inflater.inflate(R.layout.fragment_evalreply2, container, false);
                pullListView  = (PullToRefreshListView)view.findViewById(R.id.list0);
                break;
        }

        pullListView.setAdapter(adapter);
        // The list and its time cursors start over before the initial load so that a recreated
        // view neither shows the old rows twice nor pages on from the old view's cursors.
        totalList.clear();
        first_time = 0L;
        last_time = Calendar.getInstance().getTimeInMillis() + 5000000L;
        // Parameters are always passed as cursor, direction name, reply state; the first load uses
        // cursor 0 and direction NONE.
        new EvalReply_Async().execute(String.valueOf(first_time), QUERY_DIRECT.NONE.toString(),replystate);
        setListView();
        return view;
    }

    private void setListView(){

        // BOTH turns on pull-down (newer rows) and pull-up (older rows).
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down asks for rows relative to the newest createdate seen.
                new EvalReply_Async().execute(String.valueOf(first_time), QUERY_DIRECT.DOWN.toString(),replystate);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for rows relative to the oldest createdate seen.
                new EvalReply_Async().execute(String.valueOf(last_time), QUERY_DIRECT.UP.toString(),replystate);
            }
        });
    }



    /**
     * Returns true only when the query gave at least one row; the cursors and the rows field are
     * set only in that case.
     */
    private class EvalReply_Async extends AsyncTask<String, Void, Boolean> {
        private List<EvalResponse> rows; // added to totalList on the UI thread, in onPostExecute
        private boolean front = false;

        @Override
        protected Boolean doInBackground(String... params) {
            // Parameters are parsed back from strings; 10 is the page size.
            List<EvalResponse> retarr = evalrespdaoImpl.getEvalResponse_forGuwen(userind, 10,Long.parseLong(params[0]), QUERY_DIRECT.valueOf(params[1]),params[2]);
            if (retarr != null && retarr.size() > 0) {
                // Rows are taken as newest-first. For example, createdates 500, 400, 300 with
                // first_time 450 and last_time 350 give first_time 500 and last_time 300.
                if (first_time < retarr.get(0).getCreatedate() ) {
                    first_time = retarr.get(0).getCreatedate();
                }

                if (last_time > retarr.get(retarr.size() - 1).getCreatedate() ) {
                    last_time = retarr.get(retarr.size() - 1).getCreatedate();
                }

                rows = retarr;
                // Only DOWN results go to the front, so newer rows appear above the current ones.
                front = QUERY_DIRECT.valueOf(params[1]) == QUERY_DIRECT.DOWN;
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            doPull_time =  Calendar.getInstance().getTimeInMillis();
            // Called even when nothing came back, so the refresh indicator stops after an empty
            // page too.
            pullListView.onRefreshComplete();
            if (aBoolean)
                totalList.addAll(front ? 0 : totalList.size(), rows);
            adapter.notifyDataSetChanged();
            if(aBoolean){
            }
        }
    }

}
