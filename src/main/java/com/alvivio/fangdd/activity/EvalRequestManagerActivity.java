/*
 * Lists the logged-in user's evaluation requests. QueryEvalTask runs once from onCreate, builds
 * the DAO if needed, fetches the list with getEvalReqList in the background, and appends it to the
 * list that EvalReqManagerAdapter holds. A tap sends the request id to EvalReqDetailActivity under
 * the key that screen reads.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.adapter.EvalReqManagerAdapter;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.model.EvalRequestDaoImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的评测: the current user's evaluation requests with their next state; a tap opens the
 * request's detail.
 */
public class EvalRequestManagerActivity extends Activity {
	private EvalRequestDaoImpl evalreqImpl;
	/**
	 * This is the same list object the adapter holds, so it is filled in place.
	 */
	private List<EvalRequest> evalreqlist = new ArrayList<EvalRequest>();
	private EvalReqManagerAdapter adapter;
	private PullToRefreshListView listView;
	private CustomProgress progDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_manager_eval_req_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
		setWindowTitle();

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new EvalReqManagerAdapter(this, evalreqlist);
		listView.setAdapter(adapter);

		// The empty view gets its own message before being attached to the list.
		View view = findViewById(R.id.empty_);
		((TextView) view.findViewById(R.id.text)).setText("您现还没有评测申请，去申请一个吧！");
		listView.setEmptyView(view);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position - 1 skips the pull-to-refresh header row.
				Intent intent = new Intent(EvalRequestManagerActivity.this, EvalReqDetailActivity.class);
				// Example: the first data row arrives as position 1 and maps to index 0;
				// EvalReqDetailActivity reads this extra with getIntExtra.
				intent.putExtra("EvalReqDetail_ReqId", evalreqlist.get(position - 1).getId());
				startActivity(intent);
			}
		});

		new QueryEvalTask().execute();
	}

	private class QueryEvalTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * This list is replaced by the one getEvalReqList returns.
		 */
		List<EvalRequest> tmplist = new ArrayList<EvalRequest>();

		@Override
		protected Boolean doInBackground(String... params) {
			tmplist = evalreqImpl.getEvalReqList(AppSharePrefManager.getInstance(EvalRequestManagerActivity.this).getLastest_login_id());
			// An empty result gives false, so nothing is added and the empty view stays visible.
			return tmplist.size() > 0;
		}

		/**
		 * Although it is written after doInBackground, this runs first, so the DAO exists before
		 * the query runs.
		 */
		@Override
		protected void onPreExecute() {
			if (progDialog == null) {
				progDialog = CustomProgress.show(EvalRequestManagerActivity.this, "加载中...", true, null);
			}
			progDialog.show();
			if (evalreqImpl == null) {
				try {
					evalreqImpl = new EvalRequestDaoImpl(FangApplication.CONNECTION_SOURCE, EvalRequest.class);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();
			if (aBoolean) {
				// Rows are appended, not replaced; this is safe only because the task runs once
				// per activity instance.
				evalreqlist.addAll(tmplist);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void setWindowTitle() {
		TextView home_title = (TextView) findViewById(R.id.parent_title);
		home_title.setVisibility(View.INVISIBLE);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EvalRequestManagerActivity.this.finish();
			}
		});
		((TextView) findViewById(android.R.id.title)).setText("我的评测");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
	}
}
