/*
 * Lists evaluation requests the consultant can still grab, loaded in pages of 10 using confirm
 * times as cursors. first_time holds the newest loaded confirm time and last_time the oldest.
 * Pulling down queries past first_time and prepends the results; pulling up queries past last_time
 * and appends them. Tapping a row opens NotifClickQiangDanActivity for that request, and a
 * successful grab returns its id, which removes the row here. The static flag makes onResume reset
 * both cursors and reload from scratch.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.adapter.GuWenEvalQiangDanListAdapter;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.model.EvalRequestDaoImpl;
import com.alvivio.fangdd.modelutil.EvalReq4GuwenUtil;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 顾问: 未抢到的评测 (仍可抢的评测需求), 下拉取更新的, 上拉取更早的
 */
public class GuWenEvalQiangDianListActivity extends Activity {
	/**
	 * NotifClickQiangDanActivity 抢单失败时置 true: 列表已过时, onResume 时重新加载
	 */
	public static boolean flag = false;

	private static final int REQ_QIANGDAN = 1;
	private PullToRefreshListView listView;
	private GuWenEvalQiangDanListAdapter adapter;
	private List<EvalReq4GuwenUtil> reqlist = new ArrayList<EvalReq4GuwenUtil>();
	private EvalRequestDaoImpl evalreqImpl;
	private CustomProgress progDialog;
	/**
	 * Page size passed to every query.
	 */
	private int pagenum = 10;
	/**
	 * Newest confirm time loaded so far. It starts at 0, so the first loaded row's time is always
	 * larger and replaces it.
	 */
	private Long first_time = 0L;
	/**
	 * Oldest confirm time loaded so far. It starts 5,000,000 ms (about 83 minutes) past the
	 * current time, so the last row of the first page is smaller and replaces it.
	 */
	private Long last_time = Calendar.getInstance().getTimeInMillis() + 5000000L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_guwen_qiangdian_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
		setWindowTitle();

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new GuWenEvalQiangDanListAdapter(this, reqlist);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.empty_));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position - 1: 跳过下拉刷新的头
				EvalReq4GuwenUtil req = reqlist.get(position - 1);
				Intent intent = new Intent(GuWenEvalQiangDianListActivity.this, NotifClickQiangDanActivity.class);
				intent.putExtra(NotifClickQiangDanActivity.NotifClickQiangDan_ID, req.getReqid().intValue());
				intent.putExtra(NotifClickQiangDanActivity.NotifClickQiangDan_StartMode, false);
				intent.putExtra(NotifClickQiangDanActivity.ISADLE, req.getQiangdan_num().intValue());
				startActivityForResult(intent, REQ_QIANGDAN);
			}
		});
		// BOTH enables pull-down and pull-up refresh on the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new QueryReqTask().execute(String.valueOf(first_time), QUERY_DIRECT.DOWN.toString());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new QueryReqTask().execute(String.valueOf(last_time), QUERY_DIRECT.UP.toString());
			}
		});
		// Reset because the static flag outlives earlier instances; a stale true would otherwise
		// trigger a second full reload in the first onResume.
		flag = false;
		// The initial load uses direction NONE with cursor 0, and its results are appended to the
		// empty list.
		new QueryReqTask().execute(String.valueOf(first_time), QUERY_DIRECT.NONE.toString());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// flag is static, so it can be set while this activity is paused beneath
		// NotifClickQiangDanActivity and is seen here on return.
		if (flag) {
			// 抢单失败后列表已过时, 从头重新加载
			flag = false;
			reqlist.clear();
			adapter.notifyDataSetChanged();
			first_time = 0L;
			// Uses the same start bound as the field initializer, so the next page's oldest time
			// replaces it.
			last_time = Calendar.getInstance().getTimeInMillis() + 5000000L;
			new QueryReqTask().execute(String.valueOf(first_time), QUERY_DIRECT.NONE.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_QIANGDAN && resultCode == RESULT_OK && data != null) {
			int reqid = data.getIntExtra(NotifClickQiangDanActivity.NotifClickQiangDan_ID, 0);
			String loupanname = data.getStringExtra(NotifClickQiangDanActivity.NotifClickQiangDan_LoupanName);
			// 已抢到的需求不再属于本列表
			for (int i = 0; i < reqlist.size(); i++) {
				// getReqid returns a boxed value that is compared with an int here, so it is
				// unboxed and compared by value.
				if (reqlist.get(i).getReqid() == reqid) {
					reqlist.remove(i);
					// Only the first matching row is removed.
					break;
				}
			}
			adapter.notifyDataSetChanged();
			Toast.makeText(this, "您抢到 " + loupanname + " 评测啦！请在7天内回复。", Toast.LENGTH_SHORT).show();
		}
	}

	private class QueryReqTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Each task has its own buffer, so results from overlapping pulls are not mixed before
		 * onPostExecute merges them.
		 */
		List<EvalReq4GuwenUtil> tmplist = new ArrayList<EvalReq4GuwenUtil>();
		private String type;

		@Override
		protected void onPreExecute() {
			if (progDialog == null) {
				progDialog = CustomProgress.show(GuWenEvalQiangDianListActivity.this, "加载中...", true, null);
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
		protected Boolean doInBackground(String... param) {
			type = param[1];
			Integer userid = AppSharePrefManager.getInstance(GuWenEvalQiangDianListActivity.this).getLastest_login_id();
			// param[0] is the cursor time and param[1] the direction name; the userid, page size
			// and "N" are passed through to the DAO query.
			tmplist.addAll(evalreqImpl.getEvalReq4GuwenUtilList(userid, Long.valueOf(param[0]), pagenum, QUERY_DIRECT.valueOf(param[1]), "N"));
			if (tmplist.size() > 0) {
				// 按 confirm_date 降序: 第一条最新, 最后一条最早
				if (first_time < tmplist.get(0).getConfirmdate_long()) {
					first_time = tmplist.get(0).getConfirmdate_long();
				}
				// last_time only moves back. For example, if last_time is now+5,000,000 and the
				// page's last row has confirm time T, T is smaller and becomes the cursor for the
				// next pull-up.
				if (last_time > tmplist.get(tmplist.size() - 1).getConfirmdate_long()) {
					last_time = tmplist.get(tmplist.size() - 1).getConfirmdate_long();
				}
				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			if (aBoolean) {
				// DOWN results are newer and go to the top; UP and NONE results are appended.
				if (QUERY_DIRECT.valueOf(type) == QUERY_DIRECT.DOWN) {
					reqlist.addAll(0, tmplist);
				} else {
					reqlist.addAll(tmplist);
				}
				adapter.notifyDataSetChanged();
			}
			// Called for every result, including empty pages, so the pull indicator always stops.
			listView.onRefreshComplete();
		}
	}

	private void setWindowTitle() {
		findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
		((TextView) findViewById(android.R.id.title)).setText("未抢到的评测");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuWenEvalQiangDianListActivity.this.finish();
			}
		});
	}
}
