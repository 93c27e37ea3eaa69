/*
 * Shows the signed-in user's saved entries of the DOCTYPE_KANFANG_DIARY type as a list that grows
 * by ten rows each time it is pulled up from the bottom. onCreate builds the custom title bar and
 * the list, then starts a GetCollAsy for the first page. Each pull advances currPage and starts
 * another task. A task creates the shared DAO if needed, queries one page off the UI thread,
 * appends any rows to the list the activity shares with CollDiaryAdapter, and ends the refresh
 * indicator. Tapping a row opens DiaryReadActivity for that entry.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.AllCollect;
import com.alvivio.fangdd.model.AllCollectDaoImpl;
import com.alvivio.fangdd.modelutil.MainInfoUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏日记
 */
public class CollectDiaryActivity extends Activity {

    private PullToRefreshListView listView;
    private CollDiaryAdapter adapter;

    /**
     * The adapter holds this same instance, so rows appended here show up once
     * notifyDataSetChanged is called.
     */
    private List<MainInfoUtil> list = new ArrayList<MainInfoUtil>();

    /**
     * Page size; it is also the step by which currPage advances.
     */
    private static final int addPage = 10;
    /**
     * Paging value handed to the DAO: 0 for the first load, then 10, then 20 after each later
     * pull.
     */
    private int currPage = 0;
    /**
     * Created by the first task's onPreExecute and reused by every later task.
     */
    private AllCollectDaoImpl mAllCollectDaoImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom title has to be requested before setContentView, or the window throws; its
        // layout can only be set after the content view exists.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_collect_diary);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
        setWindowTitle();
        initView();
        new GetCollAsy().execute(Constants.DOCTYPE_KANFANG_DIARY);
    }


    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.list);
        // Only a pull past the end triggers onRefresh, so a refresh here means loading more rows
        // rather than reloading.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new CollDiaryAdapter(CollectDiaryActivity.this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CollectDiaryActivity.this, DiaryReadActivity.class);
                // The click position counts the header row the pull-to-refresh list puts before
                // the data, so i - 1 is the index into list; the first entry arrives as 1 and maps
                // to 0.
                intent.putExtra("DiaryRead_ID", list.get(i - 1).getId());
                intent.putExtra("DiaryRead_title", list.get(i - 1).getTitle());
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Advanced before execute because doInBackground reads currPage only when it runs.
                // After two pulls the task asks for 20.
                currPage += addPage;
                new GetCollAsy().execute(Constants.DOCTYPE_KANFANG_DIARY);
            }
        });
    }

    private void setWindowTitle() {
        // Hidden, yet still wired to close the screen; back_btn is the visible way out.
        findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
        findViewById(R.id.parent_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectDiaryActivity.this.finish();
            }
        });
        ((TextView) findViewById(android.R.id.title)).setText("看房日记");
        findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectDiaryActivity.this.finish();
            }
        });
    }

    /**
     * An AsyncTask runs only once, so every load creates a new instance.
     */
    private class GetCollAsy extends AsyncTask<Integer, Void, Boolean> {
        /**
         * Page from the last query; onPostExecute reads it only when the result is true.
         */
        List<MainInfoUtil> temps;

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Runs off the UI thread. It reads currPage at run time, so it fetches whatever offset
            // was set before execute. Without a DAO nothing is fetched.
            if (mAllCollectDaoImpl == null)
                return false;
            // Query keys: the id stored as the latest login, the doc type passed to execute,
            // currPage and the page size of 10.
            temps = mAllCollectDaoImpl.getSingleCategoryList(AppSharePrefManager.getInstance(CollectDiaryActivity.this).getLastest_login_id(), params[0], currPage, addPage);
            if (temps.size() > 0)
                return true;
            else
                return false;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the DAO exists by the time the query
            // runs unless construction threw; then doInBackground returns false.
            if (mAllCollectDaoImpl == null) {
                try {
                    mAllCollectDaoImpl = new AllCollectDaoImpl(FangApplication.CONNECTION_SOURCE, AllCollect.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // An empty page leaves the list unchanged, but the indicator is still cleared below so
            // the user can pull again.
            if (aBoolean) {
                list.addAll(temps);
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        }
    }


    /**
     * Binds each saved entry to an item_collect_diary row, showing title, summary, creation time
     * and comment count.
     */
    private class CollDiaryAdapter extends BaseAdapter {
        private List<MainInfoUtil> list;
        private Context context;
        private LayoutInflater inflater;

        private CollDiaryAdapter(Context context, List<MainInfoUtil> list) {
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so ids change whenever rows shift.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The holder is filled once when a row is inflated and kept in its tag, so a recycled
            // row skips the findViewById lookups.
            ViewHolper vh;
            if (view == null) {
                vh = new ViewHolper();
                view = inflater.inflate(R.layout.item_collect_diary, viewGroup, false);
                vh.content = (TextView) view.findViewById(R.id.content);
                vh.title = (TextView) view.findViewById(R.id.title);
                vh.comm_num = (TextView) view.findViewById(R.id.comm_num);
                vh.time = (TextView) view.findViewById(R.id.time);
                view.setTag(vh);
            } else {
                vh = (ViewHolper) view.getTag();
            }
            vh.title.setText(list.get(i).getTitle());
            vh.content.setText(list.get(i).getSummary());
            vh.time.setText(list.get(i).getCreatedatestr());
            // The comment count is converted to text before it is shown.
            vh.comm_num.setText(String.valueOf(list.get(i).getCommentnum()));
            return view;
        }

        class ViewHolper {
            private TextView title, content, time, comm_num;
            private ImageView img;
        }
    }

}
