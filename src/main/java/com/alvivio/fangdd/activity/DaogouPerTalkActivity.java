/*
 * Shows a pull-to-refresh list of the users one guide has talked with, read from a local DAO in
 * pages of eight and opened into a chat screen on tap. onCreate reads the intent extras and, only
 * when the network check passes, builds the layout, image options and list, then starts a load
 * with no arguments. Pulling down runs the task with first_time and DOWN, pulling up with
 * last_time and UP. The task updates the two time cursors in the background and adds its rows to
 * totalList on the UI thread, at the front for DOWN and at the end otherwise.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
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
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.model.DaoGouTalk;
import com.alvivio.fangdd.model.DaoGouTalkDaoImpl;
import com.alvivio.fangdd.modelutil.DaogouTalkUser;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.alvivio.fangdd.util.NetWorkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaogouPerTalkActivity extends Activity{
	
	private PullToRefreshListView listView;
    private DaogouPerAdapter adapter;
    private DaoGouTalkDaoImpl daogouTalkDaoImpl;
    /**
     * Starts at 0 so the first batch's newest time always replaces it; with a first row time of
     * 1500, first_time becomes 1500.
     */
    private Long first_time = 0L;
    /**
     * Starts at Long.MAX_VALUE so the first batch's oldest time always replaces it and later UP
     * queries use that time.
     */
    private Long last_time = Long.MAX_VALUE;
    /**
     * Backing list for the adapter; only changed in onPostExecute, followed by
     * notifyDataSetChanged.
     */
    private List<DaogouTalkUser> totalList = new ArrayList<DaogouTalkUser>();
    private int daogou_usercode;
    private String newcode;
    private int daogou_id;
    public static final String DAOGOU_USERCODE="daogou_usercode";
    public static final String NEWCODE = "newcode";
    public static final String DAOGOU_ID="daogou_id";
    
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;
    /**
     * Row limit passed to every DAO query, so each load adds at most this many rows.
     */
    private static final int showNum=8;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	daogou_usercode = this.getIntent().getIntExtra(DAOGOU_USERCODE, 0);
        newcode = this.getIntent().getStringExtra(NEWCODE);
        daogou_id = this.getIntent().getIntExtra(DAOGOU_ID, 0);
        // When this returns false, no layout, DAO or list is set up and the activity shows no
        // content.
        boolean networkConn = NetWorkUtils.findNetWorkandHandle(this,null, null);
        if(networkConn){
        	setContentView(R.layout.activity_daogou_per_talk);
        	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
            setWindowTitle();
            
            try {
                // A SQLException is only printed; daogouTalkDaoImpl then keeps its null value.
                daogouTalkDaoImpl = new DaoGouTalkDaoImpl(FangApplication.CONNECTION_SOURCE,DaoGouTalk.class);
        	   } catch (SQLException e) {
        		   e.printStackTrace();
        	   }
            
            //构建universalimageloader拉去图片设置属性
            options= new DisplayImageOptions.Builder()
    		.showImageOnLoading(R.drawable.house_defaultpic) // resource or drawable
    		.showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable
    		.showImageOnFail(R.drawable.ic_error) // resource or drawable
                    .cacheInMemory(true)
    		.cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer()) // default
    		.build();
            
           listView = (PullToRefreshListView)findViewById(android.R.id.list);
          
           adapter=new DaogouPerAdapter();
           listView.setAdapter(adapter);
           
           // BOTH enables pull-down and pull-up, which map to the two callbacks below.
           listView.setMode(PullToRefreshBase.Mode.BOTH);
           
           // Passing no arguments selects the initial-load branch of doInBackground.
           new DaogouPerTalk_Asy()
    		.execute();
           
           listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

   			@Override
   			public void onPullDownToRefresh(
   					PullToRefreshBase<ListView> refreshView) {
   				
   				// Each refresh makes a new task because an AsyncTask instance can run only once.
   				new DaogouPerTalk_Asy()
   				.execute(String.valueOf(first_time),QUERY_DIRECT.DOWN.toString());
   			}

   			@Override
   			public void onPullUpToRefresh(
   					PullToRefreshBase<ListView> refreshView) {
   				
   				new DaogouPerTalk_Asy()
   				.execute(String.valueOf(last_time),QUERY_DIRECT.UP.toString());
   			}
   		});
           
           listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

   			@Override
   			public void onItemClick(AdapterView<?> parent, View view,
   					int position, long id) {
   				Intent intent=new Intent(DaogouPerTalkActivity.this,DaogouTalkActivity.class);
   				
   				intent.putExtra("daogou_id",daogou_id);
   				intent.putExtra("corr_daogou_id",daogou_usercode);
   				// The pull-to-refresh list puts a header row at position 0, so tapped position 1
   				// maps to totalList index 0.
   				intent.putExtra("Forusercode",totalList.get(position-1).getUsercode());
   				intent.putExtra("daogou_name",totalList.get(position-1).getUsername());
   				startActivity(intent);
   			}
   		});
        
        }
    }
    
    private void setWindowTitle() {
        findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);//隐藏parent_title，因显示返回按钮
        ((TextView) findViewById(android.R.id.title)).setText("\u5728\u7ebf\u54a8\u8be2");
        findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.parent_title).setOnClickListener(new View.OnClickListener() {//点击返回按钮，返回到父activity
            public void onClick(View v) {
                DaogouPerTalkActivity.this.finish();
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DaogouPerTalkActivity.this.finish();
			}
		});
    }
    
    private class DaogouPerAdapter extends BaseAdapter{

    	 private LayoutInflater inflater;
    	     
    	    public DaogouPerAdapter() {
    	        this.inflater = LayoutInflater.from(DaogouPerTalkActivity.this);
    	    }

			@Override
			public int getCount() {
				return totalList.size();
			}

			@Override
			public Object getItem(int position) {
				return totalList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder ;
		        // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a
		        // row is first inflated.
		        if (convertView == null) {
		            holder=new ViewHolder();
		            
		            convertView = inflater.inflate(R.layout.daogou_per_talk_item, parent, false);
		            holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
		            holder.talk_object = (TextView) convertView.findViewById(R.id.talk_object);
		            holder.talk_time = (TextView) convertView.findViewById(R.id.talk_time);
		            holder.talk_content = (TextView) convertView.findViewById(R.id.talk_content);
		            convertView.setTag(holder);
		        } else {
		            holder = (ViewHolder) convertView.getTag();
		        }
		        
		        DaogouTalkUser d=totalList.get(position);
		        
		        holder.talk_content.setText(d.getLastSendReply());
		        
		        holder.talk_time.setText(d.getLastQuestiontime_str());
		        
		        holder.talk_object.setText(d.getUsername());
		        
		        // With these options a missing URI shows ic_empty, a failed load ic_error, and
		        // loaded images are cached in memory and on disk.
		        ImageLoader.getInstance().displayImage(d.getUserimage_url(), holder.touxiang,options,animateFirstListener);
		        
		        return convertView;
			}
			
			 private class ViewHolder {
				 private ImageView touxiang;
		         private TextView talk_object;
		         private TextView talk_time;
		         private TextView talk_content;
			 }  
    }
    
    /**
     * Params are either empty for the first load or a time string plus a QUERY_DIRECT name; the
     * Boolean result says whether any rows came back.
     */
    private class DaogouPerTalk_Asy extends AsyncTask<String, Void, Boolean>{
		private List<DaogouTalkUser> rows; // added to totalList on the UI thread, in onPostExecute
		/**
		 * Set only for a DOWN result, which makes onPostExecute put the rows before the existing
		 * ones.
		 */
		private boolean front = false;

		@Override
		protected Boolean doInBackground(String... params) {
			List<DaogouTalkUser> retarr=new ArrayList<DaogouTalkUser>();
			if(params.length==0){
				// Initial query takes only the user code, newcode and limit, with no time cursor.
				retarr = daogouTalkDaoImpl.findLastTalkUser(daogou_usercode,newcode,showNum);
				if(retarr!=null&&retarr.size()>0){
					// Only widens the cursor, so a batch whose first row is older than first_time
					// leaves it as it is.
					if(first_time<retarr.get(0).getLastQuestiontime()){
						first_time = retarr.get(0).getLastQuestiontime();
					}
					if(last_time>retarr.get(retarr.size()-1).getLastQuestiontime()){
						last_time = retarr.get(retarr.size()-1).getLastQuestiontime();
					}
					rows = retarr;
					return true;
				}else return false;
			}else{
			    
				// params[1] is the enum name from toString, so valueOf turns it back into the
				// constant; both branches pass the same time string in params[0].
				if(QUERY_DIRECT.valueOf(params[1])==QUERY_DIRECT.UP){
					retarr = daogouTalkDaoImpl.findBatchTalkUser(daogou_usercode,newcode,showNum,params[0],QUERY_DIRECT.UP);
				}else if(QUERY_DIRECT.valueOf(params[1])==QUERY_DIRECT.DOWN){
					retarr = daogouTalkDaoImpl.findBatchTalkUser(daogou_usercode,newcode,showNum,params[0],QUERY_DIRECT.DOWN);
				}
				// A null or empty batch returns false and leaves the cursors and totalList
				// unchanged.
				if(retarr!=null&&retarr.size()>0){
					// Rows come newest first: first_time stays the newest time seen and last_time
					// the oldest, as after the initial load.
					if(first_time<retarr.get(0).getLastQuestiontime()){
						first_time = retarr.get(0).getLastQuestiontime();
					}
					if(last_time>retarr.get(retarr.size()-1).getLastQuestiontime()){
						last_time = retarr.get(retarr.size()-1).getLastQuestiontime();
					}
					// UP rows go at the end; DOWN rows also set front so they go on top.
					if(QUERY_DIRECT.valueOf(params[1])==QUERY_DIRECT.UP){
						rows = retarr;
				    }else if(QUERY_DIRECT.valueOf(params[1])==QUERY_DIRECT.DOWN){
				    	rows = retarr; front = true;
				    }
					return true;
				}else return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs whatever the result, so the refresh indicator stops even when no rows came
			// back.
			listView.onRefreshComplete();
			if(result){
				// With 8 rows held and a DOWN batch of 3, the new rows take indexes 0 to 2 and the
				// old ones move to 3 to 10; an UP batch is added from index 8.
				totalList.addAll(front ? 0 : totalList.size(), rows);
				adapter.notifyDataSetChanged();
			}
		}
    }
   
}
