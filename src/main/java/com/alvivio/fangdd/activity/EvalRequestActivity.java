/*
 * Collects an evaluation request. The three spinners are wrapped in NothingSelectedSpinnerAdapter
 * with a hint row, the development names are copied from FangApplication at creation, and the
 * phone number is prefilled from preferences. The apply button checks the required choices;
 * SaveReq_Sync then reads the form into a new EvalRequest on the main thread, inserts it in the
 * background, and on success shows a dialog whose OK button closes the screen.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.adapter.NothingSelectedSpinnerAdapter;
import com.alvivio.fangdd.dialog.CustomProgress;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.EvalRequest;
import com.alvivio.fangdd.model.EvalRequestDaoImpl;
import com.alvivio.fangdd.modelutil.HouseGailan;
import com.alvivio.fangdd.util.AndroidUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 申请个性评测: the user picks an estate, price range and wanted layout, writes what matters to
 * him, and the form is saved as an eval_request in state 申请已提交.
 */
public class EvalRequestActivity extends Activity {

	/**
	 * Layout labels, saved as chosen into intent_huxing.
	 */
	private static final String[] m_huxings = new String[] {
		"一居室", "二居室", "三居室", "四居室", "复式", "别墅"
	};

	/**
	 * Price ranges in 万 (see the spinner hint), saved as text such as "150~200" into price_seg.
	 */
	private static final String[] m_prices = new String[] {
		"100以下", "100~150", "150~200",
		"200~250", "250~300", "300~350", "350~400", "400~500"
	};

	private Spinner spinner_loupan;
	private Spinner spinner_price;
	private Spinner spinner_huxing;
	private EditText et_focus;
	private EditText et_telno;
	private EditText et_memo;

	private EvalRequestDaoImpl evalreqdaoImpl;
	private CustomProgress progDialog;

	/**
	 * Holds titles only; the development's code is looked up again by title when saving.
	 */
	private List<String> loupanlist = new ArrayList<String>();
	private Integer curUserid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_eval_request);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
		setWindowTitle();

		curUserid = AppSharePrefManager.getInstance(this).getLastest_login_id();

		// The names are copied once, so names loaded after this point appear only when the screen
		// is reopened.
		loupanlist.clear();
		for (HouseGailan item : ((FangApplication)getApplication()).fullHouseNameWithinCity) {
			loupanlist.add(item.getTitle());
		}
		spinner_loupan = (Spinner) findViewById(R.id.spinner_loupan);
		// The apply check treats a null selected item as no choice made, which is the case while
		// the hint row is showing.
		spinner_loupan.setAdapter(new NothingSelectedSpinnerAdapter(
				new ArrayAdapter<String>(this, R.layout.myspinner, loupanlist),
				R.layout.spinner_row_nothing_selected, this, "请选楼盘名称"));

		spinner_price = (Spinner) findViewById(R.id.spinner_price);
		spinner_price.setAdapter(new NothingSelectedSpinnerAdapter(
				new ArrayAdapter<String>(this, R.layout.myspinner, m_prices),
				R.layout.spinner_row_nothing_selected, this, "请选价格(万)"));

		spinner_huxing = (Spinner) findViewById(R.id.spinner_huxing);
		spinner_huxing.setAdapter(new NothingSelectedSpinnerAdapter(
				new ArrayAdapter<String>(this, R.layout.myspinner, m_huxings),
				R.layout.spinner_row_nothing_selected, this, "请选户型"));

		et_focus = (EditText) findViewById(R.id.focus_desc);
		et_telno = (EditText) findViewById(R.id.telno);
		// An empty string is the default when no phone number is stored.
		et_telno.setText(AppSharePrefManager.getInstance(this).getLastest_login_phone_num(""));
		et_memo = (EditText) findViewById(R.id.memo);

		findViewById(R.id.apply).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three spinners and a non-blank phone are required; focus and memo are
				// optional. Example: a phone of "   " trims to "" and is rejected.
				if (spinner_loupan.getSelectedItem() == null
						|| spinner_price.getSelectedItem() == null
						|| spinner_huxing.getSelectedItem() == null
						|| et_telno.getText().toString().trim().equals("")) {
					AndroidUtils.showMsg(EvalRequestActivity.this, "至少要选择楼盘、价格、户型和输入联系方式");
					return;
				}
				new SaveReq_Sync().execute();
			}
		});
	}

	private void setWindowTitle() {
		TextView home_title = (TextView) findViewById(R.id.parent_title);
		home_title.setVisibility(View.INVISIBLE);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EvalRequestActivity.this.finish();
			}
		});
		((TextView) findViewById(android.R.id.title)).setText("申请评测");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
	}

	private class SaveReq_Sync extends AsyncTask<Void, Void, Boolean> {

		private EvalRequest evalreq = new EvalRequest();

		@Override
		protected void onPreExecute() {
			if (progDialog == null) {
				progDialog = CustomProgress.show(EvalRequestActivity.this, "加载中...", true, null);
			}
			progDialog.show();
			try {
				if (evalreqdaoImpl == null)
					evalreqdaoImpl = new EvalRequestDaoImpl(FangApplication.CONNECTION_SOURCE, EvalRequest.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// The form is read here because onPreExecute runs on the main thread, where views may
			// be touched; doInBackground only inserts the row.
			String loupanname = spinner_loupan.getSelectedItem().toString();
			// The first title that matches sets newcode; with no match, newcode is left unset and
			// the row is still saved.
			for (HouseGailan item : ((FangApplication)getApplication()).fullHouseNameWithinCity) {
				if (loupanname.equals(item.getTitle())) {
					evalreq.setNewcode(item.getNewCode());
					break;
				}
			}
			evalreq.setUserid(curUserid);
			evalreq.setUsername(AppSharePrefManager.getInstance(EvalRequestActivity.this).getLastest_login_username());
			evalreq.setLoupanname(loupanname);
			evalreq.setPrice_seg(spinner_price.getSelectedItem().toString());
			evalreq.setIntent_huxing(spinner_huxing.getSelectedItem().toString());
			// Focus and phone are trimmed, while the memo is saved exactly as typed.
			evalreq.setFocus_desc(et_focus.getText().toString().trim());
			evalreq.setTelno(et_telno.getText().toString().trim());
			evalreq.setExtradesc(et_memo.getText().toString());
			// The creation time is stored as epoch milliseconds.
			evalreq.setCreatedate(Calendar.getInstance().getTimeInMillis());
			evalreq.setState("申请已提交");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// create returns the number of rows inserted, so a value above 0 means the request
				// was saved.
				return evalreqdaoImpl.create(evalreq) > 0;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if (progDialog != null && progDialog.isShowing())
				progDialog.dismiss();
			// On failure the progress dialog is only dismissed and the form stays filled, so the
			// user can tap apply again.
			if (aBoolean) {
				View dialogView = LayoutInflater.from(EvalRequestActivity.this).inflate(R.layout.alertdialog_custom, null);
				((TextView) dialogView.findViewById(R.id.message)).setText("恭喜您,申请成功，我们的客服人员审核后将发布给顾问评测,你可以去首页【左上角】菜单中查看【我的评测】了解进度！");
				new AlertDialog.Builder(EvalRequestActivity.this, R.style.kfqAppThemeDialog)
						.setTitle("提示")
						.setView(dialogView)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								EvalRequestActivity.this.finish();
							}
						}).show();
			}
		}
	}
}
