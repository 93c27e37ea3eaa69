/*
 * Shows the signed-in user's saved entries of the DOCTYPE_GUWEN type, reusing the diary screen
 * layout and a list that loads ten more rows per pull from the bottom. onCreate sets up the title
 * bar titled 顾问 and the list, then starts the first GetCollAsy. Each later pull advances currPage
 * and starts a fresh task. The task creates the DAO on first use, queries one page in the
 * background and appends the result to the list the adapter shares. A tapped row opens
 * DaoGouActivity with the entry's id under GUWEN_ID.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏顾问
 */
public class CollectGuwenActivity extends Activity {

    private PullToRefreshListView listView;
    private CollDiaryAdapter adapter;

    /**
     * Shared with the adapter by reference; appending here and calling notifyDataSetChanged is how
     * new rows reach the screen.
     */
    private List<MainInfoUtil> list = new ArrayList<MainInfoUtil>();

    private static final int addPage = 10;
    /**
     * Sent to the DAO as the paging value. It starts at 0 and grows by 10 on every pull, so the
     * third load asks for 20.
     */
    private int currPage = 0;
    private AllCollectDaoImpl mAllCollectDaoImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // Uses the diary layout; only the title text and the row layout differ from the diary
        // screen.
        setContentView(R.layout.activity_collect_diary);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
        setWindowTitle();
        initView();
        new GetCollAsy().execute(Constants.DOCTYPE_GUWEN);
    }


    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.list);
        // Refresh fires only when the list is pulled past its end, which turns it into a load-more
        // gesture.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new CollDiaryAdapter(CollectGuwenActivity.this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CollectGuwenActivity.this, DaoGouActivity.class);
                // The position includes the header row that the pull-to-refresh list inserts, so
                // one is subtracted; a tap on the first entry gives position 1 and index 0.
                intent.putExtra("GUWEN_ID", list.get(i-1).getId());
                intent.putExtra("newCode", "2810875660");
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Set before the task starts, since the background query reads currPage when it
                // runs.
                currPage += addPage;
                new GetCollAsy().execute(Constants.DOCTYPE_GUWEN);
            }
        });
    }

    private void setWindowTitle() {
        findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
        findViewById(R.id.parent_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectGuwenActivity.this.finish();
            }
        });
        ((TextView) findViewById(android.R.id.title)).setText("顾问");
        findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectGuwenActivity.this.finish();
            }
        });
    }


    /**
     * Each load gets its own task object, because an AsyncTask can be executed only once.
     */
    private class GetCollAsy extends AsyncTask<Integer, Void, Boolean> {
        List<MainInfoUtil> temps;

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Background thread. currPage is read here, after the UI thread has already advanced
            // it. Without a DAO nothing is fetched.
            if (mAllCollectDaoImpl == null)
                return false;
            // The user id comes from the stored latest login. The doc type comes from execute's
            // argument.
            temps = mAllCollectDaoImpl.getSingleCategoryList(AppSharePrefManager.getInstance(CollectGuwenActivity.this).getLastest_login_id(), params[0], currPage, addPage);
            if (temps.size() > 0)
                return true;
            else
                return false;
        }

        /**
         * Runs on the UI thread before the query. If the constructor throws, the trace is printed
         * and the DAO stays null, so doInBackground returns false and the next task tries again.
         */
        @Override
        protected void onPreExecute() {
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
            // Rows are added only when the page was non-empty. The refresh indicator is stopped
            // either way, so a failed or empty load never leaves the list stuck in its refreshing
            // state.
            if (aBoolean) {
                list.addAll(temps);
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        }
    }


    /**
     * Binds each saved entry to an item_collect_guwen row with title, summary, comment count and
     * an optional picture.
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
            // Ids are plain positions, not stable per entry.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolper vh;
            if (view == null) {
                vh = new ViewHolper();
                view = inflater.inflate(R.layout.item_collect_guwen, viewGroup, false);
                vh.img = (ImageView) view.findViewById(R.id.img);
                vh.content = (TextView) view.findViewById(R.id.content);
                vh.title = (TextView) view.findViewById(R.id.title);
                vh.comm_num = (TextView) view.findViewById(R.id.comm_num);
                vh.time = (TextView) view.findViewById(R.id.time);
                // Hidden once when the row is inflated. Nothing shows it again, so recycled rows
                // keep it hidden.
                vh.time.setVisibility(View.GONE);
                view.setTag(vh);
            } else {
                vh = (ViewHolper) view.getTag();
            }
            vh.title.setText(list.get(i).getTitle());
            vh.content.setText(list.get(i).getSummary());
            vh.comm_num.setText(String.valueOf(list.get(i).getCommentnum()));
            // Visibility is set in both branches because a recycled row may still carry the state
            // of the entry it showed before.
            if (!TextUtils.isEmpty(list.get(i).getPeitu_img())) {
                vh.img.setVisibility(View.VISIBLE);
                // Loads the picture with the display options and first-display listener shared
                // through FangApplication.
                ImageLoader.getInstance().displayImage(list.get(i).getPeitu_img(), vh.img, FangApplication.options, FangApplication.animateFirstListener);
            } else {
                vh.img.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHolper {
            private TextView title, content, time, comm_num;
            private ImageView img;
        }
    }
}
