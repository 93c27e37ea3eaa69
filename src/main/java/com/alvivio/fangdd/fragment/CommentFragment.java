/*
 * Shows one guide's reviews in a pull-to-refresh list, filtered by the type argument into all,
 * good or bad. DaogouEval_Asy reads them from the local database in batches of showNum for
 * GuideCommentActivity.daogou_id: the first load passes NONE, pulling down passes first_time with
 * DOWN, and pulling up passes last_time with UP. Each batch moves those time cursors in the
 * background and is inserted into totalList on the UI thread, at the front for DOWN and at the end
 * otherwise. GuideAdapter renders totalList, which is cleared each time the view is created while
 * onDestroyView resets the cursors.
 */
package com.alvivio.fangdd.fragment;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.activity.GuideCommentActivity;
import com.alvivio.fangdd.model.DaogouEval;
import com.alvivio.fangdd.model.DaogouEvalDaoImpl;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.alvivio.fangdd.util.DateFormatHelp;
import com.alvivio.fangdd.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CommentFragment extends Fragment {
    private static final int showNum=8;//每次展示8条
    /**
     * The filter handed to the DAO: empty for all reviews, "good" or "bad"; onCreateView sets it
     * from type.
     */
    private String eval = "";
    private GuideAdapter adapter;
    private PullToRefreshListView pullListView;
    /**
     * The adapter holds this same list instance; it changes only in onCreateView (clear) and in
     * onPostExecute (addAll), both on the UI thread.
     */
    private List<DaogouEval> totalList = new ArrayList<DaogouEval>();
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Starts at 0, so the first batch's newest evaltime always raises it; after that it only
     * grows.
     */
    private Long first_time = 0L;                           //记录点评数据最新一条时间帖子时间；
    /**
     * Starts 5,000,000 ms (about 83 minutes) after the current time, so it lies above any evaltime
     * up to then and the first batch lowers it; after that it only shrinks.
     */
    private Long last_time = Calendar.getInstance().getTimeInMillis() + 5000000L;            //记录点评数据最前一条时间帖子时间；
    private Long doPull_time; //记录最近刷新时间
    // 从数据库取数据
    private DaogouEvalDaoImpl daogouEvalDaoImpl;

    // 点评类型：全部点评查询0，好评1，差评2
    public static final String TYPE = "type";
    public static final int TYPE_ALL = 0;
    public static final int TYEP_BAD = 2;
    public static final int TYPE_GOOD = 1;
    private int type;

    public static CommentFragment newInstance(Bundle bundle) {
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public CommentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, type keeps its field default of 0, which equals TYPE_ALL as well.
            type = getArguments().getInt(TYPE, TYPE_ALL);//默认全部点评
        }
        try {
            // If the constructor throws, daogouEvalDaoImpl stays null and the exception is only
            // printed.
            daogouEvalDaoImpl = new DaogouEvalDaoImpl(FangApplication.CONNECTION_SOURCE, DaogouEval.class);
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
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // The adapter wraps totalList itself, so rows added later appear after
        // notifyDataSetChanged without building a new adapter.
        adapter =new GuideAdapter(totalList);
        //区分是哪种类型的点评
        switch (type) {
            case TYPE_ALL:
                eval="";
                v = inflater.inflate(R.layout.fragment_comment, container, false);
                pullListView = (PullToRefreshListView) v.findViewById(R.id.list0);
                break;
            case TYPE_GOOD:
                eval="good";
                v = inflater.inflate(R.layout.fragment_comment1, container, false);
                pullListView = (PullToRefreshListView) v.findViewById(R.id.list1);
                break;
            case TYEP_BAD:
                eval="bad";
                v = inflater.inflate(R.layout.fragment_comment2, container, false);
                pullListView = (PullToRefreshListView) v.findViewById(R.id.list2);
                break;
        }
        pullListView.setAdapter(adapter);
        // Cleared before the first load so a recreated view does not show earlier batches twice;
        // this matches the cursor reset in onDestroyView.
        totalList.clear();
        // first_time is still 0 here, either at its initial value or after the reset in
        // onDestroyView.
        new DaogouEval_Asy().execute(String.valueOf(first_time), QUERY_DIRECT.NONE.toString(), eval);//首次加载点评
        setListView();
        return v;
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Both cursors return to their starting values, so the next onCreateView begins a fresh
        // load that matches the cleared totalList.
        first_time = 0L;
        last_time = Calendar.getInstance().getTimeInMillis() + 5000000L;
    }
    private void setListView(){
        // BOTH turns on pull-down and pull-up; each gesture starts a new loader task with the
        // matching cursor.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // do work to pull down refresh here
                        new DaogouEval_Asy().execute(String.valueOf(first_time), QUERY_DIRECT.DOWN.toString(), eval);//更新动态数据
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // do work to pull up to refresh here
                        new DaogouEval_Asy().execute(String.valueOf(last_time), QUERY_DIRECT.UP.toString(), eval);//向上拉刷新数据
                    }

                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    private OnFragmentInteractionListener mListener;


    /**
     * 从数据库分批读取点评，并存入totalList
     */
    private class DaogouEval_Asy extends AsyncTask<String, Void, Boolean> {
        private List<DaogouEval> rows; // added to totalList on the UI thread, in onPostExecute
        /**
         * True only for DOWN batches, which go to index 0; NONE and UP batches are appended.
         */
        private boolean front = false;

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs off the UI thread and moves the time cursors; the rows go into totalList in
            // onPostExecute.
            List<DaogouEval> retarr = daogouEvalDaoImpl.getBatchDaogouEval(GuideCommentActivity.daogou_id, showNum, params[0], QUERY_DIRECT.valueOf(params[1]),params[2]);
            // A null or empty batch returns false and leaves both cursors, rows and totalList
            // unchanged.
            if (retarr ==null || retarr.size()<=0) {
                return false;
            } else {
                // Row 0 is taken as the newest and the last row as the oldest, so the code relies
                // on batches ordered newest first; for example, times 900 down to 200 raise
                // first_time to at least 900 and lower last_time to at most 200.
                if (first_time < retarr.get(0).getEvaltime())
                    first_time = retarr.get(0).getEvaltime();
                if (last_time > retarr.get(retarr.size() - 1).getEvaltime())
                    last_time = retarr.get(retarr.size() - 1).getEvaltime();
                rows = retarr;
                front = QUERY_DIRECT.valueOf(params[1]) == QUERY_DIRECT.DOWN;   //add to first, else to end
                return true;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            doPull_time = Calendar.getInstance().getTimeInMillis();
            // The refresh indicator stops whether or not rows came back, so an empty pull still
            // ends the spinner.
            pullListView.onRefreshComplete();
            if (aBoolean)
                totalList.addAll(front ? 0 : totalList.size(), rows);
            adapter.notifyDataSetChanged();

            if (aBoolean) {
            }

        }
    }


    public class GuideAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<DaogouEval> list;

        public GuideAdapter(List<DaogouEval> list) {
            // Keeps a reference to the list, so getCount and getItem always reflect the current
            // totalList; getView reads totalList directly, which is the same object.
            this.list = list;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is given; the ViewHolder stored in
            // the tag lets reused rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.guide_comment_item, parent, false);
                holder = new ViewHolder();
                holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
                holder.userName = (TextView) convertView.findViewById(R.id.username);
                holder.comment_type = (ImageView) convertView.findViewById(R.id.comment_type);
                holder.comment_type_text = (ImageView) convertView.findViewById(R.id.comment_type_text);
                holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
                holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DaogouEval d = totalList.get(position);

            holder.userName.setText(d.getUsername());
            holder.comment_time.setText(StringUtils.toStringTime(d.getEvaltime(), DateFormatHelp.CommentTime_Format));
            holder.comment_content.setText(d.getEvaldesc());
            // Only the values "good" and "bad" set the two icons.
            if(d.getEval().equals("good")){
                holder.comment_type.setImageResource(R.drawable.good_eval);
                holder.comment_type_text.setImageResource(R.drawable.good_evaltext);
            }else if(d.getEval().equals("bad")){
                holder.comment_type.setImageResource(R.drawable.bad_eval);
                holder.comment_type_text.setImageResource(R.drawable.bad_evaltext);
            }
            // The avatar loads asynchronously with the options built in onCreate, and
            // animateFirstListener is passed as the loading listener.
            ImageLoader.getInstance().displayImage(
                    d.getUserimage_url(), holder.touxiang, options,
                    animateFirstListener);
            return convertView;
        }

        class ViewHolder {
            private ImageView touxiang;
            private TextView userName;
            private ImageView comment_type;
            private ImageView comment_type_text;
            private TextView comment_time;
            private TextView comment_content;

        }


    }



}
