/*
 * Shows comments about one shopping guide under three radio tabs (all, good, bad) and opens
 * DaogouEvalActivity to write a new one. Two ids arrive in the intent. daogou_id goes into a
 * static field that CommentFragment reads, while daogou_id2 is passed to the write screen along
 * with the logged-in user's id. Each tab switch replaces the fragment with a new CommentFragment
 * whose only argument is the tab type.
 */
package com.alvivio.fangdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvivio.fangdd.R;
import com.alvivio.fangdd.fragment.CommentFragment;
import com.alvivio.fangdd.manager.AppSharePrefManager;

/**
 * 导购点评: 全部/好评/差评 三个标签, 以及写点评入口
 */
public class GuideCommentActivity extends FragmentActivity {
	/**
	 * 被点评导购的 usercode, CommentFragment 查询时读取
	 */
	public static int daogou_id;
	/**
	 * house_daogou.id, 写点评时传给 DaogouEvalActivity
	 */
	private int daogou_id2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_guide_comment);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);
		setWindowTitle();

		// 必须在加载 fragment 之前设置
		daogou_id = getIntent().getIntExtra("daogou_id", 0);
		// Defaults to 0 when the extra is missing.
		daogou_id2 = getIntent().getIntExtra("daogou_id2", 0);

		RadioGroup tabs = (RadioGroup) findViewById(R.id.tab_group);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids that match no case fall through the switch and leave the current tab in
				// place.
				switch (checkedId) {
					case R.id.tab_all:
						showTab(CommentFragment.TYPE_ALL);
						break;
					case R.id.tab_good:
						showTab(CommentFragment.TYPE_GOOD);
						break;
					case R.id.tab_bad:
						showTab(CommentFragment.TYEP_BAD);
						break;
				}
			}
		});
		// On recreation the fragment manager restores the current tab, so no new fragment is
		// added.
		if (savedInstanceState == null) {
			showTab(CommentFragment.TYPE_ALL);
		}

		findViewById(R.id.write_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at click time, so the write screen gets the current login.
				int usercode = AppSharePrefManager.getInstance(GuideCommentActivity.this).getLastest_login_id();
				Intent intent = new Intent(GuideCommentActivity.this, DaogouEvalActivity.class);
				intent.putExtra(DaogouEvalActivity.DAOGOU_ID, daogou_id2);
				intent.putExtra(DaogouEvalActivity.USERCODE, usercode);
				startActivity(intent);
			}
		});
	}

	private void showTab(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt(CommentFragment.TYPE, type);
		// No back-stack entry is added, so Back closes the activity rather than undoing tab
		// switches.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, CommentFragment.newInstance(bundle))
				.commit();
	}

	private void setWindowTitle() {
		findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
		((TextView) findViewById(android.R.id.title)).setText("导购点评");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuideCommentActivity.this.finish();
			}
		});
	}
}
