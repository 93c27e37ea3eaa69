/*
 * Shows the signed-in user's saved entries of the DOCTYPE_NORMAL_EVAL type as a picture list that
 * pages in ten rows at a time when pulled from the bottom. onCreate sets up the title bar titled
 * 标准评测, creates the list and adapter, and runs the first GetCollAsy. Later pulls bump currPage and
 * run a new task. Each task opens the DAO on first need, fetches a page off the UI thread and
 * appends it to the list the adapter reads. A tap opens EvalNormalActivity with the entry's id and
 * title.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏标准评测
 */
public class CollectNormalActivity extends Activity {

    private PullToRefreshListView listView;
    private CollNormalAdapter adapter;

    /**
     * One list serves both activity and adapter, so additions become visible after
     * notifyDataSetChanged.
     */
    private List<MainInfoUtil> list = new ArrayList<MainInfoUtil>();

    private static final int addPage = 10;
    /**
     * Paging value for the DAO: 0 first, then 10, 20 and so on, one step of addPage per pull.
     */
    private int currPage = 0;
    /**
     * Built lazily by onPreExecute and then kept for every later task.
     */
    private AllCollectDaoImpl mAllCollectDaoImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested ahead of setContentView as the window requires, with the title layout applied
        // only afterwards.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_collect_normal);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
        setWindowTitle();
        initView();
        new GetCollAsy().execute(Constants.DOCTYPE_NORMAL_EVAL);
    }


    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.list);
        // The list only refreshes from the bottom, so a refresh always means loading the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new CollNormalAdapter(CollectNormalActivity.this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CollectNormalActivity.this, EvalNormalActivity.class);
                // Subtracting one skips the leading header row of the pull-to-refresh list;
                // position 3 is list index 2.
                intent.putExtra("EvalNormal_ID", list.get(i - 1).getId());
                intent.putExtra("EvalNormal_name", list.get(i - 1).getTitle());
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Incremented first so the task started on the next line queries the new value.
                currPage += addPage;
                new GetCollAsy().execute(Constants.DOCTYPE_NORMAL_EVAL);
            }
        });
    }

    private void setWindowTitle() {
        findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
        findViewById(R.id.parent_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectNormalActivity.this.finish();
            }
        });
        ((TextView) findViewById(android.R.id.title)).setText("标准评测");
        findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectNormalActivity.this.finish();
            }
        });
    }


    /**
     * A new task per load, since each AsyncTask instance executes at most once.
     */
    private class GetCollAsy extends AsyncTask<Integer, Void, Boolean> {
        List<MainInfoUtil> temps;

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Runs off the UI thread and uses the currPage value set before execute. Without a DAO
            // nothing is fetched.
            if (mAllCollectDaoImpl == null)
                return false;
            // Arguments: the latest login id read from shared preferences, the doc type given to
            // execute, currPage and the page size.
            temps = mAllCollectDaoImpl.getSingleCategoryList(AppSharePrefManager.getInstance(CollectNormalActivity.this).getLastest_login_id(), params[0], currPage, addPage);
            if (temps.size() > 0)
                return true;
            else
                return false;
        }

        /**
         * Executes on the UI thread before the background query. A failed construction only prints
         * its trace and leaves the DAO null, which the background step treats as no data; the next
         * load tries again.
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
            // Only a non-empty page changes the list. onRefreshComplete runs regardless, so the
            // pull gesture is reset even when nothing arrived.
            if (aBoolean) {
                list.addAll(temps);
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        }
    }


    /**
     * Binds entries to item_collect_normal rows with a title, summary and a rounded thumbnail.
     */
    private class CollNormalAdapter extends BaseAdapter {
        private List<MainInfoUtil> list;
        private Context context;
        private LayoutInflater inflater;
        /**
         * Built once per adapter, not per row, and reused for every image load.
         */
        private DisplayImageOptions options;

        private CollNormalAdapter(Context context, List<MainInfoUtil> list) {
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
            // house_defaultpic covers both loading and failure, ic_empty a missing address. Images
            // are cached in memory and on disk, EXIF orientation is honoured, and corners are
            // rounded with radius 10.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.house_defaultpic)
                    .showImageForEmptyUri(R.drawable.ic_empty)
                    .showImageOnFail(R.drawable.house_defaultpic)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(10))
                    .build();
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
            // Positions serve as ids, so an id follows the row, not the entry.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolper vh;
            // Lookups happen only for new rows; recycled rows get their holder back from the tag.
            if (view == null) {
                vh = new ViewHolper();
                view = inflater.inflate(R.layout.item_collect_normal, viewGroup, false);
                vh.img = (ImageView) view.findViewById(R.id.img);
                vh.content = (TextView) view.findViewById(R.id.content);
                vh.title = (TextView) view.findViewById(R.id.title);

                view.setTag(vh);
            } else {
                vh = (ViewHolper) view.getTag();
            }
            vh.title.setText(list.get(i).getTitle());
            vh.content.setText(list.get(i).getSummary());
            // The load is requested even when the address is empty, in which case the options show
            // the ic_empty image.
            ImageLoader.getInstance().displayImage(list.get(i).getPeitu_img(), vh.img, options, FangApplication.animateFirstListener);
            return view;
        }

        class ViewHolper {
            private TextView title, content;
            private ImageView img;
        }
    }


}
