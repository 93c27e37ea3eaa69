/*
 * Dialog with the custom_progress layout and a message line. The static show builds, configures
 * and shows it in one call, then returns it so the caller can dismiss it later.
 */
package com.alvivio.fangdd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.alvivio.fangdd.R;

/**
 * 加载中对话框：转圈加提示文字
 */
public class CustomProgress extends Dialog {

	public CustomProgress(Context context) {
		super(context);
	}

	/**
	 * 显示对话框并返回它
	 */
	public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context);
		// This must come before setContentView, because Android rejects feature requests once
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The message view exists only after this call, so the lookup on the next line has to
		// follow it.
		dialog.setContentView(R.layout.custom_progress);
		((TextView) dialog.findViewById(R.id.custom_progress_message)).setText(message);
		dialog.setCancelable(cancelable);
		// A null cancelListener simply means nothing extra runs on cancel.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
