/*
 * Shows the consultant's grabbed evaluations under two radio tabs, unanswered and answered. Each
 * tab is backed by a new EvalReqReplyFragment. A tab switch replaces the fragment in
 * fragment_container and passes the tab type and the logged-in user id as arguments. The
 * unanswered tab is loaded only on first creation; after recreation the fragment manager restores
 * the existing fragment.
 */
package com.alvivio.fangdd.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvivio.fangdd.R;
import com.alvivio.fangdd.fragment.EvalReqReplyFragment;
import com.alvivio.fangdd.manager.AppSharePrefManager;

/**
 * 顾问: 已抢到的评测, 分 未回复/已回复 两个标签
 */
public class GuWenEvalQiangDanOKListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_guwen_qiangdan_oklist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
		setWindowTitle();

		RadioGroup tabs = (RadioGroup) findViewById(R.id.tab_group);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.tab_unreply) {
					showTab(EvalReqReplyFragment.TYPE_UNFINISH);
				} else if (checkedId == R.id.tab_replied) {
					showTab(EvalReqReplyFragment.TYPE_FINISHED);
				}
			}
		});
		// Skipped on recreation so the restored fragment is not replaced by a second copy.
		if (savedInstanceState == null) {
			showTab(EvalReqReplyFragment.TYPE_UNFINISH);
		}
	}

	private void showTab(int type) {
		// The login id is read on every switch, so each new fragment gets the current id.
		int userid = AppSharePrefManager.getInstance(this).getLastest_login_id();
		Bundle bundle = new Bundle();
		bundle.putInt(EvalReqReplyFragment.TYPE, type);
		bundle.putInt(EvalReqReplyFragment.USERID, userid);
		Fragment fragment = new EvalReqReplyFragment();
		fragment.setArguments(bundle);
		// replace removes the previous tab's fragment. No back-stack entry is added, so Back
		// leaves the activity instead of undoing tab switches.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment)
				.commit();
	}

	private void setWindowTitle() {
		findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
		((TextView) findViewById(android.R.id.title)).setText("已抢到的评测");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuWenEvalQiangDanOKListActivity.this.finish();
			}
		});
	}
}
