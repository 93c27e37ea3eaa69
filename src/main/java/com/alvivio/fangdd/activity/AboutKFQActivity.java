/*
 * Shows the 关于 screen: a custom title bar whose back button closes it, plus the installed version
 * name read through AndroidUtils.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.alvivio.fangdd.R;
import com.alvivio.fangdd.util.AndroidUtils;

/**
 * 关于: the app's name and installed version.
 */
public class AboutKFQActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout can
		// only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_about_kfq);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);

		findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutKFQActivity.this.finish();
			}
		});
		((TextView) findViewById(android.R.id.title)).setText("关于");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);

		((TextView) findViewById(R.id.version)).setText("版本号: " + AndroidUtils.getCurrentAppVersionName(this));
	}
}
