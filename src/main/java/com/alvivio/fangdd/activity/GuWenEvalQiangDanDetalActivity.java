/*
 * Lets a consultant view one evaluation request they have grabbed and answer it. onCreate reads
 * the request id from the intent, defaulting to 0, and starts GetReqAsy. GetReqAsy loads the
 * request by id and the consultant's own response row by request id plus logged-in user id. The
 * submit button starts hidden and appears only when both rows exist and the response state is not
 * "Y". SaveReplyAsy marks the response "Y" with a reply time, inserts a detail row holding the
 * overall text and one recommended property, then updates the response; both tasks share the DAOs
 * and the progress dialog.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.model.EvalRequestDaoImpl;
import com.alvivio.fangdd.model.EvalResponse;
import com.alvivio.fangdd.model.EvalResponseDaoImpl;
import com.alvivio.fangdd.model.EvalResponseDetail;
import com.alvivio.fangdd.model.EvalResponseDetailDaoImpl;

import java.sql.SQLException;

/**
 * 顾问写评测回复: 显示评测需求, 填写总体评价和一个推荐楼盘, 保存后回复状态为 Y.
 * GuWenEvalQiangDanDetal_ID 为评测需求 id (eval_request.id), 回复按 需求id + 当前登录顾问 查得.
 */
public class GuWenEvalQiangDanDetalActivity extends Activity {
	public static final String GuWenEvalQiangDanDetal_ID = "GuWenEvalQiangDanDetal_ID";

	private int reqid;
	private EvalRequest mEvalRequest;
	private EvalResponse mEvalResponse;
	private EvalRequestDaoImpl mEvalRequestDaoImpl;
	private EvalResponseDaoImpl mEvalResponseDaoImpl;
	private EvalResponseDetailDaoImpl mEvalResponseDetailDaoImpl;
	private CustomProgress progDialog;
	/**
	 * Kept hidden until GetReqAsy confirms an unanswered response, so SaveReplyAsy only runs once
	 * mEvalResponse has been loaded.
	 */
	private View submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_guwen_qiangdan_detal);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
		setWindowTitle();

		reqid = getIntent().getIntExtra(GuWenEvalQiangDanDetal_ID, 0);
		submit = findViewById(R.id.submit_reply);
		submit.setVisibility(View.GONE);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the overall evaluation is required; every h1_ field may be left empty.
				if (text(R.id.totaldesc).equals("")) {
					Toast.makeText(GuWenEvalQiangDanDetalActivity.this, "总体评价不能为空", Toast.LENGTH_SHORT).show();
				} else {
					new SaveReplyAsy().execute();
				}
			}
		});
		new GetReqAsy().execute(reqid);
	}

	/**
	 * Returns the trimmed text of the view with this id; the view must be an EditText or the cast
	 * throws ClassCastException.
	 */
	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	private void initDao() {
		// Only the first DAO is checked because all three are assigned in the same block.
		if (mEvalRequestDaoImpl == null) {
			try {
				mEvalRequestDaoImpl = new EvalRequestDaoImpl(FangApplication.CONNECTION_SOURCE, EvalRequest.class);
				mEvalResponseDaoImpl = new EvalResponseDaoImpl(FangApplication.CONNECTION_SOURCE, EvalResponse.class);
				mEvalResponseDetailDaoImpl = new EvalResponseDetailDaoImpl(FangApplication.CONNECTION_SOURCE, EvalResponseDetail.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	private class GetReqAsy extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			if (progDialog == null) {
				progDialog = CustomProgress.show(GuWenEvalQiangDanDetalActivity.this, "加载中...", true, null);
			}
			progDialog.show();
			initDao();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			// The response lookup is keyed by this id, so the consultant only finds their own
			// reply to the request.
			Integer userid = AppSharePrefManager.getInstance(GuWenEvalQiangDanDetalActivity.this).getLastest_login_id();
			try {
				mEvalRequest = mEvalRequestDaoImpl.queryForId(params[0]);
				// queryForFirst returns null when no response row matches this request and user,
				// which makes the task report false.
				mEvalResponse = mEvalResponseDaoImpl.queryBuilder().where().eq("reqid", params[0])
						.and().eq("userid", userid).queryForFirst();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// True only when both the request and this user's response were found.
			return mEvalRequest != null && mEvalResponse != null;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			// Request details are filled whenever the request exists, even when no response row
			// was found, so the consultant still sees what was asked.
			if (mEvalRequest != null) {
				((TextView) findViewById(R.id.loupan_name)).setText(mEvalRequest.getLoupanname());
				((TextView) findViewById(R.id.username)).setText(mEvalRequest.getUsername() + "的求评测");
				((TextView) findViewById(R.id.huxing)).setText(mEvalRequest.getIntent_huxing());
				((TextView) findViewById(R.id.priceseg)).setText(mEvalRequest.getPrice_seg());
				((TextView) findViewById(R.id.peitao)).setText(mEvalRequest.getFocus_desc());
			}
			// There are three outcomes. Missing rows show a message and keep submit hidden. State
			// "Y" fills in the saved overall text and keeps submit hidden. Any other state reveals
			// submit.
			if (!aBoolean) {
				Toast.makeText(GuWenEvalQiangDanDetalActivity.this, "没有找到您抢到的这个评测", Toast.LENGTH_SHORT).show();
			} else if ("Y".equals(mEvalResponse.getState())) {
				// 已回复过, 只显示总体评价
				((EditText) findViewById(R.id.totaldesc)).setText(mEvalResponse.getTotaldesc());
				Toast.makeText(GuWenEvalQiangDanDetalActivity.this, "该评测已回复", Toast.LENGTH_SHORT).show();
			} else {
				submit.setVisibility(View.VISIBLE);
			}
		}
	}

	private class SaveReplyAsy extends AsyncTask<Void, Void, Boolean> {
		/**
		 * A new detail row is built for each save and linked to the response through respid.
		 */
		private EvalResponseDetail detail = new EvalResponseDetail();

		@Override
		protected void onPreExecute() {
			// progDialog already exists here because GetReqAsy created it before submit could
			// become visible.
			progDialog.show();
			mEvalResponse.setTotaldesc(text(R.id.totaldesc));
			// "Y" marks the response as answered; GetReqAsy checks this value to keep submit
			// hidden when the screen is opened again.
			mEvalResponse.setState("Y");
			// The reply time is stored as epoch milliseconds.
			mEvalResponse.setReplydate(System.currentTimeMillis());
			detail.setRespid(mEvalResponse.getId());
			detail.setH1_loupanname(text(R.id.h1_loupanname));
			detail.setH1_addr(text(R.id.h1_addr));
			detail.setH1_housetype(text(R.id.h1_housetype));
			detail.setH1_price(text(R.id.h1_price));
			detail.setH1_huxing(text(R.id.h1_huxing));
			detail.setH1_soufu(text(R.id.h1_soufu));
			detail.setH1_yuegong(text(R.id.h1_yuegong));
			detail.setH1_layer(text(R.id.h1_layer));
			detail.setH1_peitao(text(R.id.h1_peitao));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// The detail insert runs first, and && skips the response update when the insert
				// returns 0. An SQLException from either call goes to the catch and yields false.
				return mEvalResponseDetailDaoImpl.create(detail) > 0
						&& mEvalResponseDaoImpl.update(mEvalResponse) > 0;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			if (aBoolean) {
				Toast.makeText(GuWenEvalQiangDanDetalActivity.this, "回复提交成功", Toast.LENGTH_SHORT).show();
				// The screen closes after a successful reply.
				finish();
			} else {
				Toast.makeText(GuWenEvalQiangDanDetalActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void setWindowTitle() {
		findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
		((TextView) findViewById(android.R.id.title)).setText("写评测");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuWenEvalQiangDanDetalActivity.this.finish();
			}
		});
	}
}
