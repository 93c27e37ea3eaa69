/*
 * Shows the logged-in user's consultant-authentication status and lets them apply. QueryAuthTask
 * loads the user's UserInfo and UserAuthen. A role of 管理员 or 顾问 takes precedence over any
 * application; otherwise the application state picks the message and whether the apply button
 * shows. ApplyTask resets an existing UserAuthen row to "create" or inserts a new one. On success
 * it brings ModifiedDataActivity forward with CLEAR_TOP and SINGLE_TOP and finishes; both tasks
 * share the progress dialog, the DAOs and userAuthen.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.UserAuthen;
import com.alvivio.fangdd.model.UserAuthenDaoImpl;
import com.alvivio.fangdd.model.UserInfo;
import com.alvivio.fangdd.model.UserInfoDaoImpl;
import com.alvivio.fangdd.util.AndroidUtils;
import com.alvivio.fangdd.util.DateFormatHelp;
import com.alvivio.fangdd.util.StringUtils;

import java.sql.SQLException;
import java.util.Calendar;

/**
 * 顾问认证: shows the user's useinfo_authen state and lets him apply (again after a refusal); after
 * applying it returns to the profile, whose onNewIntent re-reads the role.
 */
public class GuwenAuthActivity extends Activity {

	/**
	 * Read once in onCreate and used as the key by both tasks.
	 */
	private Integer curUserid;
	/**
	 * Set by QueryAuthTask. ApplyTask updates this row instead of inserting a new one when it is
	 * non-null.
	 */
	private UserAuthen userAuthen;
	private UserAuthenDaoImpl userAuthenImpl;
	private UserInfoDaoImpl userinfoDao;
	private CustomProgress progDialog;
	private TextView tv_state;
	private TextView tv_apply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_guwen_auth);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
		setWindowTitle();

		curUserid = AppSharePrefManager.getInstance(this).getLastest_login_id();
		tv_state = (TextView) findViewById(R.id.auth_state);
		tv_apply = (TextView) findViewById(R.id.apply);
		// Hidden until QueryAuthTask finds no application, a refused one, or an unrecognised
		// state.
		tv_apply.setVisibility(View.GONE);
		tv_apply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button only becomes visible in QueryAuthTask.onPostExecute, so by the time
				// it is clicked userAuthen already holds the loaded row or null.
				new ApplyTask().execute();
			}
		});
		new QueryAuthTask().execute();
	}

	private void setWindowTitle() {
		TextView home_title = (TextView) findViewById(R.id.parent_title);
		home_title.setVisibility(View.INVISIBLE);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GuwenAuthActivity.this.finish();
			}
		});
		((TextView) findViewById(android.R.id.title)).setText("顾问认证");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
	}

	/**
	 * Each DAO is created only when null. Both share one try, so an exception from the first
	 * constructor skips the second.
	 */
	private void initDao() {
		try {
			if (userAuthenImpl == null)
				userAuthenImpl = new UserAuthenDaoImpl(FangApplication.CONNECTION_SOURCE, UserAuthen.class);
			if (userinfoDao == null)
				userinfoDao = new UserInfoDaoImpl(FangApplication.CONNECTION_SOURCE, UserInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private class QueryAuthTask extends AsyncTask<Void, Void, Boolean> {
		private UserInfo uInfo;

		@Override
		protected void onPreExecute() {
			if (progDialog == null) progDialog = CustomProgress.show(GuwenAuthActivity.this, "加载中...", true, null);
			progDialog.show();
			initDao();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Both lookups are keyed by curUserid. The task always returns true, and onPostExecute
			// decides everything from the loaded objects.
			uInfo = userinfoDao.getUserInfo(curUserid);
			userAuthen = userAuthenImpl.findUserAuthen(curUserid);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();
			// Role checks come first, so an admin or consultant never sees the apply button even
			// if an application row exists. The final else treats any state other than create,
			// pass and ng like having no application.
			if (uInfo != null && "管理员".equals(uInfo.getRolename())) {
				tv_state.setText("您已是认证客服");
			} else if (uInfo != null && "顾问".equals(uInfo.getRolename())) {
				tv_state.setText("您已是认证顾问");
			} else if (userAuthen == null) {
				tv_state.setText("您还没有申请顾问认证");
				tv_apply.setText("申请顾问认证");
				tv_apply.setVisibility(View.VISIBLE);
			} else if ("create".equals(userAuthen.getState())) {
				tv_state.setText("认证申请中\n申请时间: " + toTime(userAuthen.getCreatedate()));
			} else if ("pass".equals(userAuthen.getState())) {
				tv_state.setText("顾问认证通过\n认证时间: " + toTime(userAuthen.getAuthendate()));
			} else if ("ng".equals(userAuthen.getState())) {
				tv_state.setText("Sorry!认证未通过,原因: " + userAuthen.getReseandesc());
				tv_apply.setText("再次申请");
				tv_apply.setVisibility(View.VISIBLE);
			} else {
				tv_state.setText("您还没有申请顾问认证");
				tv_apply.setText("申请顾问认证");
				tv_apply.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Formats epoch milliseconds with DATETIME_FORMAT; null gives an empty string instead of a
	 * date.
	 */
	private String toTime(Long time) {
		return time == null ? "" : StringUtils.toStringTime(time, DateFormatHelp.DATETIME_FORMAT);
	}

	private class ApplyTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// The "提交中..." text is used only if no dialog exists yet; after QueryAuthTask the
			// existing loading dialog is shown again.
			if (progDialog == null) progDialog = CustomProgress.show(GuwenAuthActivity.this, "提交中...", true, null);
			progDialog.show();
			initDao();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// A refused application is reopened, otherwise a new one is made.
				if (userAuthen != null) {
					// The row goes back to pending and the refusal reason is cleared, so the next
					// query shows the "create" branch with the new time.
					userAuthen.setState("create");
					userAuthen.setReseandesc(null);
					userAuthen.setCreatedate(Calendar.getInstance().getTimeInMillis());
					// update returns the number of changed rows, so 0 counts as failure.
					return userAuthenImpl.update(userAuthen) > 0;
				}
				UserAuthen newAuthen = new UserAuthen();
				// A new row gets only the user, state "create" and creation time; authendate and
				// the reason stay unset.
				newAuthen.setUserid(curUserid);
				newAuthen.setState("create");
				newAuthen.setCreatedate(Calendar.getInstance().getTimeInMillis());
				return userAuthenImpl.create(newAuthen) > 0;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();
			if (aBoolean) {
				AndroidUtils.showMsg(GuwenAuthActivity.this, "申请已提交,请等待审核");
				Intent intent = new Intent(GuwenAuthActivity.this, ModifiedDataActivity.class);
				// CLEAR_TOP with SINGLE_TOP finishes any activities above an existing
				// ModifiedDataActivity and delivers this intent to it through onNewIntent. When
				// there is none in the task, a new one starts.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				GuwenAuthActivity.this.finish();
			} else {
				AndroidUtils.showMsg(GuwenAuthActivity.this, "申请失败");
			}
		}
	}
}
