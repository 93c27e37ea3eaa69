/*
 * Reads a request id, a development name and an optional consultant id from the intent, and copies
 * them with the user id into Constants' payment fields for the tip screen. EvalPersonAsy then
 * loads the request content for the logged-in user, keeps the first reply, and fetches a batch of
 * comments stored under doctype 2 with the request id as docid. The reply and its comments are
 * shown through EvalPersonAdapter; the consultant to be paid is set only once a reply has loaded.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.adapter.EvalPersonAdapter;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.AllTalk;
import com.alvivio.fangdd.model.AllTalkDaoImpl;
import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.model.EvalRequestDaoImpl;
import com.alvivio.fangdd.model.EvalResponse;
import com.alvivio.fangdd.modelutil.EvalReqUtil;
import com.alvivio.fangdd.view.PinnedSectionListView;

import java.sql.SQLException;
import java.util.List;

/**
 * 个性评测: a consultant's reply to an evaluation request (the newest open reply when no
 * consultant is given), with its last two comments.
 */
public class EvalPersonActivity extends Activity {

	/**
	 * Extra keys; EvalReqDetailActivity sends the same strings as literals, so renaming these
	 * breaks that screen.
	 */
	public static final String EvalPerson_ID = "EvalPerson_ID";
	public static final String EvalPerson_name = "EvalPerson_name";
	public static final String EvalPerson_GuWenID = "EvalPerson_GuWenID";

	private PinnedSectionListView listView;
	private String reqid;
	private String loupanName;
	private Integer guwenid;
	/**
	 * Display width in pixels, passed to EvalPersonAdapter.
	 */
	private int windowWidth = 0;

	private EvalRequestDaoImpl evalRequestDaoImpl;
	private AllTalkDaoImpl mAllTalkDaoImpl;
	private CustomProgress progDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_eval_person);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
		setWindowTitle();

		reqid = getIntent().getStringExtra(EvalPerson_ID);
		CharSequence name = getIntent().getCharSequenceExtra(EvalPerson_name);
		loupanName = name == null ? null : name.toString();
		// getSerializableExtra returns null when the extra is absent, and that null is passed on
		// to getEvalReqContent.
		guwenid = (Integer) getIntent().getSerializableExtra(EvalPerson_GuWenID);

		Constants.AppPayLoupan_id = reqid; //传递到支付界面, 也是"更多评论"的docid
		Constants.AppPayLoupan_name = loupanName;
		Constants.AppPayUserId = String.valueOf(AppSharePrefManager.getInstance(this).getLastest_login_id());
		// The doctype goes to the payment screen as a text label, not as the int constant.
		Constants.AppPayDoctype = "个性评测";

		windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		((TextView) findViewById(R.id.loupan_name)).setText(loupanName);
		listView = (PinnedSectionListView) findViewById(R.id.list);

		new EvalPersonAsy().execute(reqid);
	}

	private void setWindowTitle() {
		TextView home_title = (TextView) findViewById(R.id.parent_title);
		home_title.setVisibility(View.INVISIBLE);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EvalPersonActivity.this.finish();
			}
		});
		((TextView) findViewById(android.R.id.title)).setText("个性评测");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
	}

	private class EvalPersonAsy extends AsyncTask<String, Void, Boolean> {
		private EvalResponse evalResponse;
		private List<AllTalk> allTalks;

		@Override
		protected void onPreExecute() {
			if (progDialog == null) progDialog = CustomProgress.show(EvalPersonActivity.this, "加载中...", true, null);
			progDialog.show();
			try {
				if (evalRequestDaoImpl == null)
					evalRequestDaoImpl = new EvalRequestDaoImpl(FangApplication.CONNECTION_SOURCE, EvalRequest.class);
				if (mAllTalkDaoImpl == null)
					mAllTalkDaoImpl = new AllTalkDaoImpl(FangApplication.CONNECTION_SOURCE, AllTalk.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			EvalReqUtil reqUtil = evalRequestDaoImpl.getEvalReqContent(
					AppSharePrefManager.getInstance(EvalPersonActivity.this).getLastest_login_id(), Integer.valueOf(params[0]), guwenid);
			// No reply at all, whether the content, its list or an empty list, gives false and the
			// placeholder text.
			if (reqUtil == null || reqUtil.getEvalResponselist() == null || reqUtil.getEvalResponselist().size() == 0) {
				return false;
			}
			// Only the first reply in the returned list is shown.
			evalResponse = reqUtil.getEvalResponselist().get(0);
			// The batch arguments 0 and 2 select the comments on this request stored as a 个性评测
			// document.
			allTalks = mAllTalkDaoImpl.getTalkByBatch(Constants.DOCTYPE_PERSON_EVAL, params[0], 0, 2);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			// On false, AppPayGuwenId keeps whatever value it held before this screen opened.
			if (aBoolean) {
				// The reply's consultant receives the tips paid from this screen.
				Constants.AppPayGuwenId = String.valueOf(evalResponse.getUserid());
				((TextView) findViewById(R.id.guwen_name)).setText("评测顾问: " + evalResponse.getUsername());
				listView.setAdapter(new EvalPersonAdapter(EvalPersonActivity.this, evalResponse, 0, windowWidth, allTalks));
			} else {
				((TextView) findViewById(R.id.guwen_name)).setText("还没有顾问的评测");
			}
		}
	}
}
