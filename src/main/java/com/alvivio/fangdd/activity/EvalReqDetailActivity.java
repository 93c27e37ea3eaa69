/*
 * Shows one evaluation request by the id in the EvalReqDetail_ReqId extra. QueryDetailTask loads
 * the request row, its grab list and its reply list off the main thread; onPostExecute then fills
 * the detail fields and inflates one row per consultant into each of two containers. A reply row
 * opens EvalPersonActivity with that request id, development name and consultant id, so the next
 * screen shows that consultant's reply.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.model.EvalRequestDaoImpl;
import com.alvivio.fangdd.modelutil.MyEvalReqQiangdan;
import com.alvivio.fangdd.modelutil.MyEvalReqReply;
import com.alvivio.fangdd.util.DateFormatHelp;
import com.alvivio.fangdd.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;
import java.util.List;

/**
 * One evaluation request of the user: what was asked, the consultants who grabbed it and those who
 * replied; a tap on a reply opens that consultant's evaluation.
 */
public class EvalReqDetailActivity extends Activity {

	private Integer reqid;
	private EvalRequestDaoImpl evalreqImpl;
	private CustomProgress progDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_eval_req_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
		setWindowTitle();

		// A missing extra gives 0; the lookup then normally finds no row and the 该评测申请已不存在 message
		// is shown.
		reqid = getIntent().getIntExtra("EvalReqDetail_ReqId", 0);
		new QueryDetailTask().execute(reqid);
	}

	private class QueryDetailTask extends AsyncTask<Integer, Void, Boolean> {
		private EvalRequest evalRequest;
		private List<MyEvalReqQiangdan> qiangdans;
		private List<MyEvalReqReply> replys;

		@Override
		protected void onPreExecute() {
			if (progDialog == null) {
				progDialog = CustomProgress.show(EvalReqDetailActivity.this, "加载中...", true, null);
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
		protected Boolean doInBackground(Integer... params) {
			try {
				// A query error is only printed and leaves evalRequest null, which gives the same
				// missing-request message.
				evalRequest = evalreqImpl.queryForId(params[0]);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Both lists are queried even when the request row was not found; onPostExecute then
			// returns before using them.
			qiangdans = evalreqImpl.getMyEvalReqQiangdan(params[0]);
			replys = evalreqImpl.getMyEvalReqReply(params[0]);
			// Success depends only on the request row, not on the grab or reply lists.
			return evalRequest != null;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();
			if (!aBoolean) {
				((TextView) findViewById(R.id.loupan_name)).setText("该评测申请已不存在");
				return;
			}
			((TextView) findViewById(R.id.loupan_name)).setText(evalRequest.getLoupanname());
			((TextView) findViewById(R.id.state)).setText("【" + evalRequest.getState() + "】");
			// With no create date the createtime field keeps its layout text; otherwise the time
			// is formatted with DATETIME_FORMAT.
			if (evalRequest.getCreatedate() != null) {
				((TextView) findViewById(R.id.createtime)).setText(StringUtils.toStringTime(evalRequest.getCreatedate(), DateFormatHelp.DATETIME_FORMAT));
			}
			((TextView) findViewById(R.id.huxing)).setText(evalRequest.getIntent_huxing());
			((TextView) findViewById(R.id.priceseg)).setText(evalRequest.getPrice_seg());
			((TextView) findViewById(R.id.peitao)).setText(evalRequest.getFocus_desc());
			((TextView) findViewById(R.id.telno)).setText(evalRequest.getTelno());
			((TextView) findViewById(R.id.memo)).setText(evalRequest.getExtradesc());

			LayoutInflater inflater = LayoutInflater.from(EvalReqDetailActivity.this);
			LinearLayout qiangdan_container = (LinearLayout) findViewById(R.id.qiangdan_container);
			// The container is cleared first, so it holds only the rows from this result.
			qiangdan_container.removeAllViews();
			for (MyEvalReqQiangdan item : qiangdans) {
				View row = inflater.inflate(R.layout.item_qiangdan_layout, qiangdan_container, false);
				((TextView) row.findViewById(R.id.user_name)).setText(item.getUsername());
				((TextView) row.findViewById(R.id.time)).setText(item.getQiangdantime());
				ImageLoader.getInstance().displayImage(item.getUserimage_url(), (ImageView) row.findViewById(R.id.user_icon), FangApplication.options, FangApplication.animateFirstListener);
				qiangdan_container.addView(row);
			}
			if (qiangdans.size() == 0) {
				((TextView) findViewById(R.id.qiangdan_title)).setText("抢单顾问: 还没有顾问抢单");
			}

			LinearLayout reply_container = (LinearLayout) findViewById(R.id.reply_container);
			reply_container.removeAllViews();
			// item is final so the click listener below can capture it.
			for (final MyEvalReqReply item : replys) {
				// Reply rows reuse the grab-row layout and show the reply time in its time field.
				View row = inflater.inflate(R.layout.item_qiangdan_layout, reply_container, false);
				((TextView) row.findViewById(R.id.user_name)).setText(item.getUsername());
				((TextView) row.findViewById(R.id.time)).setText(item.getReplytime());
				ImageLoader.getInstance().displayImage(item.getUserimage_url(), (ImageView) row.findViewById(R.id.user_icon), FangApplication.options, FangApplication.animateFirstListener);
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(EvalReqDetailActivity.this, EvalPersonActivity.class);
						// The id is sent as a String because EvalPersonActivity reads it with
						// getStringExtra and parses it; that screen also casts the consultant
						// extra to Integer, so getGuwenid must box to one.
						intent.putExtra("EvalPerson_ID", String.valueOf(item.getReqid()));
						intent.putExtra("EvalPerson_name", item.getLoupanname());
						intent.putExtra("EvalPerson_GuWenID", item.getGuwenid());
						startActivity(intent);
					}
				});
				reply_container.addView(row);
			}
			if (replys.size() == 0) {
				((TextView) findViewById(R.id.reply_title)).setText("顾问回复: 还没有顾问回复");
			}
		}
	}

	private void setWindowTitle() {
		TextView home_title = (TextView) findViewById(R.id.parent_title);
		home_title.setVisibility(View.INVISIBLE);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EvalReqDetailActivity.this.finish();
			}
		});
		((TextView) findViewById(android.R.id.title)).setText("评测详情");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
	}
}
