package com.alvivio.fangdd.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MMAlert {

	/**
	 * 显示带自定义内容的确认对话框
	 */
	public static AlertDialog showAlert(Context context, String title, View content, String ok, String cancel,
			DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(content)
				.setPositiveButton(ok, onOk)
				.setNegativeButton(cancel, onCancel)
				.show();
	}
}
