/*
 * Displays one subject report whose id and name arrive in the intent. The name is shown at once as
 * a placeholder title. QueryReportTask then loads the report for that id and the logged-in user,
 * replaces the title, fills time and impression, and loads the image through the shared
 * ImageLoader options. It loads subjectUrl in the WebView, or hides the WebView when the URL is
 * empty. A missing report keeps the placeholder title and shows a not-found message.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.SubjectReport;
import com.alvivio.fangdd.model.SubjectReportDaoImpl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.SQLException;

/**
 * 专题报告: one subject report, its picture and impression, and the report page of subjectUrl.
 */
public class SubjectReportActivity extends Activity {

	/**
	 * The value must be a String extra holding a decimal integer, such as "12", because
	 * doInBackground parses it with Integer.valueOf.
	 */
	public static final String SubjectRpt_ID = "SubjectRpt_ID";
	public static final String SubjectRpt_Name = "SubjectRpt_Name";

	private SubjectReportDaoImpl subjectReportDaoImpl;
	private CustomProgress progDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_subject_report);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
		setWindowTitle();

		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra(SubjectRpt_Name));
		new QueryReportTask().execute(getIntent().getStringExtra(SubjectRpt_ID));
	}

	private void setWindowTitle() {
		TextView home_title = (TextView) findViewById(R.id.parent_title);
		home_title.setVisibility(View.INVISIBLE);
		((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SubjectReportActivity.this.finish();
			}
		});
		((TextView) findViewById(android.R.id.title)).setText("专题报告");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
	}

	private class QueryReportTask extends AsyncTask<String, Void, SubjectReport> {

		@Override
		protected void onPreExecute() {
			if (progDialog == null) progDialog = CustomProgress.show(SubjectReportActivity.this, "加载中...", true, null);
			progDialog.show();
			if (subjectReportDaoImpl == null) {
				try {
					subjectReportDaoImpl = new SubjectReportDaoImpl(FangApplication.CONNECTION_SOURCE, SubjectReport.class);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected SubjectReport doInBackground(String... params) {
			// The lookup uses both the login id and the report id.
			return subjectReportDaoImpl.getSubReport(AppSharePrefManager.getInstance(SubjectReportActivity.this).getLastest_login_id(), Integer.valueOf(params[0]));
		}

		@Override
		protected void onPostExecute(SubjectReport report) {
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();
			// The early return leaves the image and web view untouched when no report is found.
			if (report == null) {
				((TextView) findViewById(R.id.impression)).setText("该专题报告已不存在");
				return;
			}
			((TextView) findViewById(R.id.title)).setText(report.getTitle());
			((TextView) findViewById(R.id.time)).setText(report.getSubject_time());
			((TextView) findViewById(R.id.impression)).setText(report.getImpression());
			// Uses the app-wide display options and listener from FangApplication.
			ImageLoader.getInstance().displayImage(report.getImgurl(), (ImageView) findViewById(R.id.img), FangApplication.options, FangApplication.animateFirstListener);
			WebView webView = (WebView) findViewById(R.id.webview);
			if (!TextUtils.isEmpty(report.getSubjectUrl())) {
				// A plain WebViewClient keeps link navigation inside this WebView instead of
				// passing it to an external browser.
				webView.setWebViewClient(new WebViewClient());
				webView.loadUrl(report.getSubjectUrl());
			} else {
				// Hidden so an empty web area takes no space.
				webView.setVisibility(View.GONE);
			}
		}
	}
}
