/*
 * Lists the payment records sent by the logged-in user in a pull-to-refresh list, ten rows per
 * batch. onCreate sets up the title bar and list, then loads offset 0. Pulling down reloads from
 * 0, and pulling up adds showNum to startIndex and loads the next batch. Each GetPayListInfoAys
 * task builds the DAO on the UI thread, calls getPayRecByBatch in the background with the last
 * login id, and merges the result into appPayRecs, the list the adapter shows.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.adapter.PayForZhiYeAdapter;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.AppPayRec;
import com.alvivio.fangdd.model.AppPayRecDaoImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 打赏记录列表
 */
public class PayForZhiYeListActivity extends Activity {
	private PullToRefreshListView listView;
	private PayForZhiYeAdapter adapter;
	/**
	 * Batch size; pull-up offsets grow by this amount: 0, 10, 20.
	 */
	private int showNum = 10;
	private int startIndex = 0;
	/**
	 * Adapter data; onPostExecute changes it on the UI thread and then notifies the adapter.
	 */
	private List<AppPayRec> appPayRecs = new ArrayList<>();
	private AppPayRecDaoImpl mAppPayRecDaoImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout set
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_pay_for_zhi_ye_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.actionbar_custom_view_right);
		setWindowTitle();
		initView();
		new GetPayListInfoAys().execute(startIndex, showNum);
	}

	/**
	 * 初始化列表
	 */
	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH turns on pull-down and pull-up, which call the two callbacks below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Offset 0 tells onPostExecute to replace rows instead of appending them.
				startIndex = 0;
				new GetPayListInfoAys().execute(startIndex, showNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// From offset 10, for example, the next request starts at 20.
				startIndex = startIndex + showNum;
				new GetPayListInfoAys().execute(startIndex, showNum);
			}
		});
		// The adapter gets the same appPayRecs list that onPostExecute fills before
		// notifyDataSetChanged.
		adapter = new PayForZhiYeAdapter(this, appPayRecs,null);
		listView.setAdapter(adapter);

		View view = findViewById(R.id.empty_);
		View promptView = view.findViewById(R.id.text);
		((TextView) promptView).setText("您还没有打赏过，快去评测看看吧!");


		// Shown by the list while the adapter has no rows.
		listView.setEmptyView(view);
	}


	/**
	 * 初始化标题栏
	 */
	private void setWindowTitle() {

		((TextView) findViewById(R.id.parent_title))
				.setVisibility(View.INVISIBLE);

		((TextView) findViewById(R.id.parent_title))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(android.R.id.title)).setText("打赏列表");
		((TextView) findViewById(R.id.right_btn)).setVisibility(View.INVISIBLE);

		final ImageButton left = (ImageButton)findViewById(R.id.back_btn);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	private class GetPayListInfoAys extends AsyncTask<Integer, Void, Boolean> {
		private List<AppPayRec> temps = new ArrayList<>();
		/**
		 * The offset this task requested, saved in doInBackground so onPostExecute does not depend
		 * on the activity's later value of startIndex.
		 */
		private int startIndex = 0;

		@Override
		protected Boolean doInBackground(Integer... params) {
			startIndex = params[0];
			Integer login_id = AppSharePrefManager.getInstance(PayForZhiYeListActivity.this).getLastest_login_id();

			temps = mAppPayRecDaoImpl.getPayRecByBatch(login_id, params[0], params[1]);
			// An empty batch returns false, leaving the shown rows untouched.
			return temps.size() > 0 ? true : false;
		}

		@Override
		protected void onPreExecute() {
			try {
				// Created on the UI thread before the background query. If it throws SQLException,
				// only the trace is printed and the field is not reassigned.
				mAppPayRecDaoImpl = new AppPayRecDaoImpl(FangApplication.CONNECTION_SOURCE,
						AppPayRec.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (aBoolean) {
				// Offset 0 replaces all rows; other offsets append, for example 10 existing plus 4
				// new give 14.
				if (startIndex == 0) {
					appPayRecs.clear();
					appPayRecs.addAll(temps);
				} else {
					appPayRecs.addAll(appPayRecs.size(), temps);
				}

				adapter.notifyDataSetChanged();
			}
			// Always stops the pull indicator, even when nothing was added.
			listView.onRefreshComplete();
		}
	}

}
