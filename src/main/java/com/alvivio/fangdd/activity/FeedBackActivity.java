/*
 * Collects a star rating and a written advice text and stores them as one UserAdvice row for the
 * logged-in user. The submit button rejects whitespace-only text before it starts SaveAdviceTask.
 * The task reads the form on the UI thread in onPreExecute and inserts the row on a background
 * thread. On success it shows a thanks message and closes the screen; otherwise the screen stays
 * open with the text kept.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.UserAdvice;
import com.alvivio.fangdd.model.UserAdviceDaoImpl;
import com.alvivio.fangdd.util.AndroidUtils;

import java.sql.SQLException;
import java.util.Calendar;

/**
 * 意见反馈: a star rating and the user's advice, saved as a usradvice row.
 */
public class FeedBackActivity extends Activity {

	private RatingBar ratingBar;
	private EditText et_advice;
	/**
	 * Built by the first SaveAdviceTask and reused by later submits.
	 */
	private UserAdviceDaoImpl userAdviceDaoImpl;
	/**
	 * Created on the first submit and shown again on each later one.
	 */
	private CustomProgress progDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_feed_back);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
		setWindowTitle();

		ratingBar = (RatingBar) findViewById(R.id.rating);
		et_advice = (EditText) findViewById(R.id.advice);
		findViewById(R.id.submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so input made only of spaces counts as empty and never
				// reaches the database.
				if (et_advice.getText().toString().trim().equals("")) {
					AndroidUtils.showMsg(FeedBackActivity.this, "请输入您的意见或建议");
					return;
				}
				new SaveAdviceTask().execute();
			}
		});
	}

	private void setWindowTitle() {
		TextView home_title = (TextView) findViewById(R.id.parent_title);
		home_title.setVisibility(View.INVISIBLE);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedBackActivity.this.finish();
			}
		});
		((TextView) findViewById(android.R.id.title)).setText("意见反馈");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
	}

	private class SaveAdviceTask extends AsyncTask<Void, Void, Boolean> {
		private UserAdvice advice = new UserAdvice();

		@Override
		protected void onPreExecute() {
			// CustomProgress.show creates the dialog; the separate show() call redisplays it on
			// later submits after an earlier dismiss.
			if (progDialog == null) progDialog = CustomProgress.show(FeedBackActivity.this, "提交中...", true, null);
			progDialog.show();
			// The DAO and all form values are prepared here on the UI thread, so doInBackground
			// only writes the row and never touches views.
			try {
				if (userAdviceDaoImpl == null)
					userAdviceDaoImpl = new UserAdviceDaoImpl(FangApplication.CONNECTION_SOURCE, UserAdvice.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			advice.setUsercode(AppSharePrefManager.getInstance(FeedBackActivity.this).getLastest_login_id());
			advice.setStarnum(ratingBar.getRating());
			advice.setAdvicetext(et_advice.getText().toString().trim());
			// Creation time is stored as epoch milliseconds.
			advice.setCreatetime(Calendar.getInstance().getTimeInMillis());
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// create returns the number of inserted rows, so only a count above 0 counts as
				// success.
				return userAdviceDaoImpl.create(advice) > 0;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();
			// On failure the activity stays open with the entered text, so tapping submit again
			// retries with a new task.
			if (aBoolean) {
				AndroidUtils.showMsg(FeedBackActivity.this, "提交成功,谢谢您的反馈!");
				FeedBackActivity.this.finish();
			} else {
				AndroidUtils.showMsg(FeedBackActivity.this, "提交失败");
			}
		}
	}
}
