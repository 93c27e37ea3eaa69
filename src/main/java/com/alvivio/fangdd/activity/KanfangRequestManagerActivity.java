/*
 * Shows the logged-in user's viewing requests. onCreate binds KanfangRequestManagerAdapter to
 * kanfangreqlist and starts QueryEvalTask. The task builds the DAO on the UI thread, loads the
 * requests for the stored login id in the background into its own list, and, if any exist, appends
 * them to kanfangreqlist on the UI thread and notifies the adapter.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.adapter.KanfangRequestManagerAdapter;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.KanFangRequest;
import com.alvivio.fangdd.model.KanFangRequestDaoImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class KanfangRequestManagerActivity extends Activity {
	private KanFangRequestDaoImpl kanfangreqImpl;
	/**
	 * The adapter holds this same list instance. Rows are added by mutating it in place, followed
	 * by notifyDataSetChanged.
	 */
	private List<KanFangRequest> kanfangreqlist = new ArrayList<KanFangRequest>();

	private KanfangRequestManagerAdapter adapter;
	private Long first_time = 0L;
	private Long last_time = Calendar.getInstance().getTimeInMillis()+5000000L;
	private int pagenum =6;

	private PullToRefreshListView listView;
	private ActionBar actionBar;
	private CustomProgress progDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_manager_eval_req_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);

		setWindowTitle();

		listView = (PullToRefreshListView) this.findViewById(R.id.listview);
		adapter = new KanfangRequestManagerAdapter(this,kanfangreqlist );
		listView.setAdapter(adapter);
		
		View view = findViewById(R.id.empty_);
		TextView tv = (TextView) view.findViewById(R.id.text);
		tv.setText("您现还没有看房申请，去申请一个吧！");
		// The list shows this view, with its prompt to make a request, while the adapter has no
		// rows.
		listView.setEmptyView(view);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		// The list is loaded once per onCreate. There is no refresh listener in this class.
		QueryEvalTask queryEvalTask = new QueryEvalTask();
		queryEvalTask.execute();
	}


	private class QueryEvalTask extends AsyncTask<String, Void, Boolean> {

		List<KanFangRequest> tmplist = new ArrayList<KanFangRequest>();

		@Override
		protected Boolean doInBackground(String... params) {
			// 获取当前用户的预约列表
			if (kanfangreqImpl == null)
				return false;
			tmplist = kanfangreqImpl.getReqList( AppSharePrefManager.getInstance(KanfangRequestManagerActivity.this).getLastest_login_id() );
			
			// An empty result returns false, so onPostExecute leaves the list untouched and the
			// empty view remains.
			return tmplist.size() > 0 ? true : false;
		}

		@Override
		protected void onPreExecute() {
			if(progDialog==null){
				progDialog = CustomProgress.show(KanfangRequestManagerActivity.this, "加载中...", true, null);
			}
			progDialog.show();
			// The DAO is built on the UI thread before doInBackground dereferences it. A
			// SQLException here leaves it null, and the background call then returns false.
			if (kanfangreqImpl == null) {
				try {
					kanfangreqImpl = new KanFangRequestDaoImpl(((FangApplication)getApplication()).CONNECTION_SOURCE,KanFangRequest.class);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			// Progress is dismissed whatever the result, including when the DAO could not be
			// built.
			if(progDialog!=null && progDialog.isShowing() )
				progDialog.dismiss();
			if (aBoolean) {
				// addAll appends rather than replaces. Running this task again would add the same
				// requests a second time.
				kanfangreqlist.addAll(tmplist);
				adapter.notifyDataSetChanged();
			}
		}
	}

	
	/**
	 * Same title setup as the booking form: back arrow and hidden title both finish, the title
	 * text is 我的预约, and the right-hand button is hidden.
	 */
	private void setWindowTitle() {
		TextView home_title = (TextView)findViewById( R.id.parent_title);
		home_title.setVisibility(View.INVISIBLE);
		((ImageView) findViewById(R.id.back_btn)).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						KanfangRequestManagerActivity.this.finish();
					}
				});
		
		home_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				KanfangRequestManagerActivity.this.finish();
			}
		});
		TextView title = (TextView) findViewById(android.R.id.title);
		title.setText("我的预约");
		TextView mybook_btn = (TextView) findViewById(R.id.right_btn);
		mybook_btn.setVisibility(View.INVISIBLE);
	}
}
