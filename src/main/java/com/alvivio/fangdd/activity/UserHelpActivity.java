/*
 * Shows a fixed help page under a custom title bar. The title reads 帮助, the parent title and right
 * button are hidden, and the back button closes the page.
 */
package com.alvivio.fangdd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivio.fangdd.R;

/**
 * 帮助: a page of help text.
 */
public class UserHelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after content is added. The setFeatureInt call below works only once this feature is on.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_user_help);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_custom_view_right);

		// INVISIBLE rather than GONE keeps the hidden view's space, so the other title-bar views
		// stay where the layout puts them.
		findViewById(R.id.parent_title).setVisibility(View.INVISIBLE);
		((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserHelpActivity.this.finish();
			}
		});
		((TextView) findViewById(android.R.id.title)).setText("帮助");
		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
	}
}
