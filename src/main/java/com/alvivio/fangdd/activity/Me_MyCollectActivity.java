/*
 * Shows the logged-in user's collected houses in a swipe-to-delete list inside a pull-to-refresh
 * scroll view, with a search box that filters and highlights titles. Every change to the list goes
 * through one of four AsyncTasks: an initial load, a keyword search, a delete, and a batch load of
 * 5 rows run by a pull down or a pull up. Each task queries the DAO on a background thread and
 * changes houselist only in onPostExecute on the UI thread, then calls notifyDataSetChanged. The
 * fields first_time and last_time act as cursors for the two pull directions, and templist keeps
 * the full list while a search is active.
 */
package com.alvivio.fangdd.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.base.ActionBarTouchActivity;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.CollectHouse;
import com.alvivio.fangdd.model.CollectHouseDaoImpl;
import com.alvivio.fangdd.modelutil.CollectHouseUtil;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.alvivio.fangdd.util.NetWorkUtils;
import com.alvivio.fangdd.util.PullToRefreshUtils;
import com.alvivio.fangdd.util.StringUtils;
import com.alvivio.fangdd.view.MySwipeMenuListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Me_MyCollectActivity extends ActionBarTouchActivity {

	private MySwipeMenuListView listView;
	private SearchView mSearchView;
	
	private LinearLayout main_success;
	private LinearLayout main_failure;
	
	private CollectHouseAdapter adapter;
	CollectHouseDaoImpl collecthousedaoImpl;
	CustomProgress progDialog; 
	
	private PullToRefreshScrollView scrollview_p2r;
	ILoadingLayout startLabels;
	ILoadingLayout endLabels;
	/**
	 * Set to the current time at the end of every task; the pull listeners use it to label how
	 * long ago the list last changed.
	 */
	private Long doPull_time;//最后一次下拉刷新的时间
	/**
	 * Becomes true once a pull up returns fewer than 5 rows; after that, pulling up only ends the
	 * refresh and runs no query.
	 */
	private boolean isLast=false;
	/**
	 * Tasks start from onCreate only when this is above zero.
	 */
	private Integer curUser_id=0;//当前登陆用户的ID
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Empty means no search is active; the adapter uses it to highlight titles, and QueryBatchData
	 * passes it to the DAO as a filter.
	 */
	private String keyword = "";
	/**
	 * Cursor for pull down; only ever raised, to the first row's collect time of a batch when that
	 * time is later.
	 */
	private Long first_time = (long)0;//第一条的录入时间
	/**
	 * Starts 5,000,000 ms past the current time, so the first loaded batch always lowers it; for
	 * example, rows ending at a collect time of 300 set it to 300. After that it only drops.
	 */
	private Long last_time = Calendar.getInstance().getTimeInMillis()+5000000;//最后一条的录入时间
	/**
	 * Rows the adapter shows; changed only on the UI thread.
	 */
	private List<CollectHouseUtil> houselist = new ArrayList<CollectHouseUtil>();
	/**
	 * Full list saved when a search starts, and restored when the search text is cleared.
	 */
	private List<CollectHouseUtil> templist = new ArrayList<CollectHouseUtil>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);

		setActionBars();
		
		// When the network check fails, no layout is set and nothing below runs, so the views, the
		// adapter and the tasks are never created.
		if(NetWorkUtils.findNetWorkandHandle(Me_MyCollectActivity.this,null,null)){
			setContentView(R.layout.activity_me_my_collect);

			ViewGroup ll = (ViewGroup) findViewById(R.id.layout);
			ll.setOnTouchListener(this);
			main_success = (LinearLayout)findViewById(R.id.main_success);
			main_failure = (LinearLayout)findViewById(R.id.main_failure);
	
			// Must run before any task starts, because every onPostExecute calls
			// adapter.notifyDataSetChanged.
			setListView();
			setScrollView();
			setSearchView();

			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.house_defaultpic)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new SimpleBitmapDisplayer())
					.build();
			
			//使用登陆后存储的Id
			AppSharePrefManager sharepref = AppSharePrefManager
					.getInstance(Me_MyCollectActivity.this);
			curUser_id=sharepref.getLastest_login_id();
			// Without a stored login id, nothing is loaded, and the list shows its empty view
			// until a pull.
			if (curUser_id>0) {
				new QueryCollectHouse_Sync().execute(curUser_id);
			}
		}
	}
	private void setActionBars() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowCustomEnabled(true);
			// Both the hidden parent title and the back button close the activity.
			actionBar.setCustomView(R.layout.actionbar_custom_view_right);

			((TextView) actionBar.getCustomView().findViewById(R.id.parent_title))
					.setVisibility(View.INVISIBLE);
			((TextView) actionBar.getCustomView().findViewById(R.id.parent_title))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							finish();
						}
					});

			((TextView) actionBar.getCustomView().findViewById(android.R.id.title))
					.setText("我的收藏");

			((TextView) actionBar.getCustomView().findViewById(R.id.right_btn))
					.setVisibility(View.INVISIBLE);
			((ImageButton) actionBar.getCustomView().findViewById(R.id.back_btn))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							finish();
						}
					});
		}
	}
	
    private void setListView() {
        
        listView = (MySwipeMenuListView) findViewById(android.R.id.list);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
        	
        });
        
        //创建一个SwipeMenuListView 使用的SwipeMenu实例
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(menuItemClickLis);
        
        RelativeLayout nullContent = (RelativeLayout)findViewById(R.id.default_layout_nodata);
        // Shown in place of the list whenever the adapter's count is 0.
        listView.setEmptyView(nullContent);

        adapter = new CollectHouseAdapter();
        listView.setAdapter(adapter);
    }
    
    /**
     * Reads houselist directly, so any change to that list must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    private class CollectHouseAdapter extends BaseAdapter {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		StringBuffer htmlStr = new StringBuffer("");
		private LayoutInflater inflater;
		
		CollectHouseAdapter() {
			inflater = LayoutInflater.from(Me_MyCollectActivity.this);
		}

		@Override
		public int getCount() {
			return houselist.size();
		}

		@Override
		public Object getItem(int position) {
			return houselist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is only the row's position and is not tied to a house.
			return position;
		}
		
		/**
		 * Gives the swipe-delete listener the code that identifies the house at this row in the
		 * DAO call.
		 */
		public String getNewCode(int pos) {
			return houselist.get(pos).getNewCode();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			View view = convertView;
			// A new row is inflated only when there is no recycled view; a recycled view gets its
			// holder back from its tag.
			if (convertView==null) {
				view = inflater.inflate(R.layout.my_collect_item_new, parent, false);
				holder = new ViewHolder();
				holder.loupan_image = (ImageView) view.findViewById(R.id.loupan_image);
				holder.loupan_title = (TextView) view.findViewById(R.id.loupan_title);
				holder.createtime = (TextView) view.findViewById(R.id.createtime);
				holder.loupan_name = (TextView) view.findViewById(R.id.loupan_name);
				
				view.setTag(holder);
			}else{
				holder=(ViewHolder)view.getTag();
			}
			
			holder.createtime.setText(houselist.get(position).getCollectTime_str());
			
			// Titles are highlighted only while a search keyword is set.
			if ("".equals(keyword)) {
				holder.loupan_title.setText(houselist.get(position).getLoupan_title());
			} else {
				holder.loupan_title.setText(setKeyWordColor(houselist.get(position).getLoupan_title(), keyword));
			}
			holder.loupan_name.setText(houselist.get(position).getLoupan_name());
			holder.newCode = houselist.get(position).getNewCode();
			// Uses the application-wide image options and this adapter's own first-display
			// listener.
			ImageLoader.getInstance().displayImage(
					houselist.get(position).getGailan_image_url(),
					holder.loupan_image, FangApplication.options,
					animateFirstListener);
			
			return view;
		}
		
	}
	
	private static class ViewHolder {
		String newCode;
		ImageView loupan_image;
		TextView loupan_title;
		TextView createtime;
		TextView loupan_name;
	}
	
    /**
     * Gives every row one red delete item of width 130 at menu index 0.
     */
    private SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    Me_MyCollectActivity.this);
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            // set item width
            deleteItem.setWidth(130);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };
    
    private SwipeMenuListView.OnMenuItemClickListener menuItemClickLis = new SwipeMenuListView.OnMenuItemClickListener(){

		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			// Position and house code are passed as strings; the task parses the position back and
			// removes that row when it finishes.
			new DeleteCollectHouse_Sync().execute(adapter.getNewCode(position),String.valueOf(position));
			return false;/*这里等异步删除完毕之后再删除记录*/
		}
    	
    };
    
    private void setScrollView(){
		
		scrollview_p2r=(PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
		init();
		scrollview_p2r.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
	
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			// Shows the time since the last task finished; it stays null until one has finished.
			if(doPull_time!=null){
				startLabels
				.setLastUpdatedLabel(StringUtils.calcRelativTime(doPull_time) + "前更新");
			}
			
		    // Asks for a batch newer than the first_time cursor in the DOWN direction.
		    new QueryBatchData().execute(String.valueOf(curUser_id),
								    		String.valueOf(first_time),
								    		QUERY_DIRECT.DOWN.toString());
	
		}
	
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	
			if(doPull_time!=null){
				endLabels
						.setLastUpdatedLabel(StringUtils.calcRelativTime(doPull_time) + "前更新");
			}
	
			// Older rows are requested only until a short batch has set isLast.
			if (!isLast) {
				 new QueryBatchData().execute(String.valueOf(curUser_id),
									    		String.valueOf(last_time),
									    		QUERY_DIRECT.UP.toString());
			} else {
				scrollview_p2r.onRefreshComplete();
	
			}
		}
		});
	}

    /*
     * 添加搜索框的功能
     */
    private void setSearchView() {
    	mSearchView = (SearchView) findViewById(R.id.mSearchView);
		mSearchView.setOnClickListener(
				new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Clicking anywhere on the search view expands it into edit mode.
						mSearchView.setIconified(false);
					}
				}
		);
		
		mSearchView.setOnQueryTextListener(
				new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextSubmit(String query) {
						// Returning false leaves submit to the SearchView's default handling;
						// filtering happens on each text change.
						return false;
					}
					@Override
					public boolean onQueryTextChange(String newText) {
						//搜索开始时保存完整列表, 清空搜索时由此恢复
						if ("".equals(keyword) && !"".equals(newText)) {
							templist.clear();
							templist.addAll(houselist);
						}
						keyword = newText;
						Log.w("MyLog", "newText--"+newText);
						//将列表清空
						houselist.clear();
						if (!"".equals(newText)) {
							// Each keystroke starts its own task; results from older keystrokes
							// are dropped in onPostExecute.
							new SearchCollectHouse_Sync().execute(newText);
						} else {

							Log.w("MyLog", "templist--" + templist.size());
							// Clearing the search text restores the saved full list.
							houselist.addAll(templist);
							
							adapter.notifyDataSetChanged();
						}
						return false;
					}
				}
				);
	}

    /*
     * 将字符串 匹配的关键词显示为不同的颜色
     * 输入参数：
     * (1)content内容
     * (2)keyword关键词
     */
    private SpannableString setKeyWordColor(String content, String keyword) {
    	SpannableString s=new SpannableString(content); 
    	// Quoting makes regex characters in the keyword match literally. With content "abcab" and
    	// keyword "ab", the spans cover [0,2) and [3,5).
    	Pattern p=Pattern.compile(Pattern.quote(keyword)); 
    	Matcher m=p.matcher(s); 
    	while(m.find()){ 
    		int start=m.start(); 
    		int end=m.end(); 
    		s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fang_bg_color)), start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
  
    	} 
    	return s; 
    		} 
    
    private void init() {
		//上拉和下拉更新数据
		
	startLabels = scrollview_p2r.getLoadingLayoutProxy(true, false);
	startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
	if(first_time!=null){
		startLabels.setLastUpdatedLabel(StringUtils.calcRelativTime(first_time)+"前更新");
	}
	startLabels.setRefreshingLabel("好嘞,正在刷新...");// 刷新时
	startLabels.setReleaseLabel("你敢放,我就敢刷新...");// 下来达到一定距离时，显示的提示
	
	endLabels = scrollview_p2r.getLoadingLayoutProxy(false, true);
	endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
	if(last_time!=null){
		endLabels.setLastUpdatedLabel(StringUtils.calcRelativTime(last_time)+"前更新");
	}
	
	endLabels.setRefreshingLabel("正在载入...");// 刷新时
	endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
    }

    
    /**
     * Initial load of every house the user collected, run once from onCreate.
     */
    private class QueryCollectHouse_Sync extends AsyncTask<Integer, Void, Boolean> {
		private List<CollectHouseUtil> rows = new ArrayList<CollectHouseUtil>(); // added to houselist on the UI thread, in onPostExecute
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			//首次加载时将数据库中的数据加载出来
			List<CollectHouseUtil> retarr = new ArrayList<CollectHouseUtil>();
			retarr = collecthousedaoImpl.getMyCollectHouse(params[0]);
			if (retarr!=null&&retarr.size()> 0) {
				// The cursors are widened from the batch ends. With collect times [900, 500, 300],
				// first_time goes from 0 to 900 and last_time goes to 300.
				if(first_time<retarr.get(0).getCollectTime())
					first_time = retarr.get(0).getCollectTime();
				if(last_time>retarr.get(retarr.size() - 1).getCollectTime())
					last_time = retarr.get(retarr.size() - 1).getCollectTime();
				// Rows are kept only when exactly one argument was passed, as onCreate does;
				// otherwise nothing is added.
				if (params.length==1) {
					rows = retarr;
				}
			}
			return true;
		}
		protected void onPreExecute() {
			// The dialog is created once and then reused by the load and delete tasks, so its text
			// is the one given when it was first created.
			if(progDialog==null){
				progDialog = CustomProgress.show(Me_MyCollectActivity.this, "加载中...",true,null);
			}
			progDialog.show();
			// The DAO is created lazily on the UI thread; after a SQLException the field stays
			// null.
			if(collecthousedaoImpl==null){
				try {
					collecthousedaoImpl = new CollectHouseDaoImpl(((FangApplication) getApplication()).CONNECTION_SOURCE,CollectHouse.class);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
        }
		
        protected void onPostExecute(Boolean result) {

        	if(progDialog!=null&&progDialog.isShowing()){
 				progDialog.dismiss();
 			}   
        	//更新UI显示
        	houselist.addAll(rows);
        	adapter.notifyDataSetChanged();
    		doPull_time = Calendar.getInstance().getTimeInMillis();
        }
    }
    
	/**
	 * Runs one keyword search for the search box.
	 */
	private class SearchCollectHouse_Sync extends AsyncTask<String, View, Boolean> {
		private String query; // the search text these rows were found for
		private List<CollectHouseUtil> rows;

		@Override
		protected Boolean doInBackground(String... params) {
			List<CollectHouseUtil> retarr = new ArrayList<CollectHouseUtil>();
			retarr = collecthousedaoImpl.getSearchMyCollectHouse(curUser_id,params[0]);
			// Appended in onPostExecute, on the UI thread, to the list that onQueryTextChange has
			// just cleared, and only while the search text is still the one searched for: results
			// from earlier keystrokes are dropped.
			query = params[0];
			rows = retarr;
			return true;
		}
		
		protected void onPreExecute() {
			// No load task has run without a stored login, so the DAO may not exist yet.
			if(collecthousedaoImpl==null){
				try {
					collecthousedaoImpl = new CollectHouseDaoImpl(((FangApplication) getApplication()).CONNECTION_SOURCE,CollectHouse.class);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
        protected void onPostExecute(Boolean result) {

        	// Keeps results only if the search text has not changed since this task started.
        	if (query.equals(keyword)) {
        		houselist.addAll(rows);
        	}
        	// Refreshes even when the results are dropped, because onQueryTextChange already
        	// cleared the list.
        	adapter.notifyDataSetChanged();        	
    		doPull_time = Calendar.getInstance().getTimeInMillis();
        }
	}
    
	/**
	 * Removes one collected house through the DAO, then removes its row.
	 */
	private class DeleteCollectHouse_Sync extends AsyncTask<String, View, Boolean> {
		private int position;
		@Override
		protected Boolean doInBackground(String... params) {
			// Parses the row position back from the string the swipe listener passed.
			position = Integer.valueOf(params[1]);
			return collecthousedaoImpl.cancelCollect(curUser_id, params[0]);
		}
		
		protected void onPreExecute() {
			if(progDialog==null){
				progDialog = CustomProgress.show(Me_MyCollectActivity.this, "删除中...",true,null);
			}
			progDialog.show();
			if(collecthousedaoImpl==null){
				try {
					collecthousedaoImpl = new CollectHouseDaoImpl(((FangApplication) getApplication()).CONNECTION_SOURCE,CollectHouse.class);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
        }
		
        protected void onPostExecute(Boolean result) {
        	//更新UI显示
        	if(progDialog!=null&&progDialog.isShowing()){
 				progDialog.dismiss();
 			}
			// Removes the row by the position captured at swipe time. The loop over templist below
			// runs backward, so a removal does not shift indices it has not visited yet.
			String newCode = houselist.remove(position).getNewCode();
			// The house also leaves the copy that clearing a search restores.
			for (int i = templist.size() - 1; i >= 0; i--) {
				if (newCode.equals(templist.get(i).getNewCode()))
					templist.remove(i);
			}
        	adapter.notifyDataSetChanged();		//刷新ListView
    		doPull_time = Calendar.getInstance().getTimeInMillis();
        }
	}
	
	/**
	 * Loads a batch of 5 rows older or newer than a cursor time, for pull up and pull down.
	 */
	private class QueryBatchData extends AsyncTask<String, Void, Boolean> {	
		private List<CollectHouseUtil> rows; // added to houselist on the UI thread, in onPostExecute
		/**
		 * Set for DOWN batches so that onPostExecute puts their rows at the top of the list.
		 */
		private boolean front = false;

		protected void onPreExecute() {
			// No load task has run without a stored login, so the DAO may not exist yet.
			if(collecthousedaoImpl==null){
				try {
					collecthousedaoImpl = new CollectHouseDaoImpl(((FangApplication) getApplication()).CONNECTION_SOURCE,CollectHouse.class);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			List<CollectHouseUtil> retarr = new ArrayList<CollectHouseUtil>();

			// Passes the current keyword to the DAO, so pulls made during a search stay filtered.
			if(QUERY_DIRECT.valueOf(params[2])==QUERY_DIRECT.UP){
				retarr = collecthousedaoImpl.getBatchMyCollectHouse(5, Integer.valueOf(params[0]), Long.valueOf(params[1]), QUERY_DIRECT.UP,keyword);
			}else if(QUERY_DIRECT.valueOf(params[2])==QUERY_DIRECT.DOWN){
				retarr = collecthousedaoImpl.getBatchMyCollectHouse(5, Integer.valueOf(params[0]), Long.valueOf(params[1]), QUERY_DIRECT.DOWN,keyword);
			}
			if (retarr != null && retarr.size() > 0) {
				// An older batch with fewer than the 5 asked for means no older rows are left.
				if(retarr.size()<5 && QUERY_DIRECT.valueOf(params[2])==QUERY_DIRECT.UP)
					isLast=true;
				
				// first_time is raised only when this batch's first row has a later collect time.
				if (first_time==null) {
					first_time=retarr.get(0).getCollectTime();
				} else {
					if(first_time<retarr.get(0).getCollectTime()){
						first_time = retarr.get(0).getCollectTime();
					}
				}
				
				// last_time is lowered only when this batch's last row has an earlier collect
				// time.
				if (last_time==null) {
					last_time = retarr.get(retarr.size() - 1).getCollectTime();
				} else {
					if(last_time>retarr.get(retarr.size() - 1).getCollectTime()){
						last_time = retarr.get(retarr.size() - 1).getCollectTime();
					}
				}
					
				
				if (QUERY_DIRECT.valueOf(params[2])==QUERY_DIRECT.UP) {
					rows = retarr;
				} else if(QUERY_DIRECT.valueOf(params[2])==QUERY_DIRECT.DOWN){
					rows = retarr; front = true;
				}
				return true;
			} else {
				// An empty result adds nothing, and it leaves isLast unchanged.
				return false;
			}
		}
        protected void onPostExecute(Boolean result) {

			// Ends the refresh animation whether or not the batch returned rows.
			scrollview_p2r.onRefreshComplete();    //更新UI显示
	    	doPull_time = Calendar.getInstance().getTimeInMillis();
	    	if (result) {
	    		// A DOWN batch goes in at index 0 and an UP batch is appended.
	    		houselist.addAll(front ? 0 : houselist.size(), rows);
	    	}
		    adapter.notifyDataSetChanged();

			if (isLast) {
				 // Once no older rows are left, the pull-up footer is switched to its last-page
				 // layout.
				 PullToRefreshUtils.setLastPullLayout(scrollview_p2r);
			}
        }
	}

}
