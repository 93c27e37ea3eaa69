package com.alvivio.fangdd.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

	public static boolean isNetworkAble(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 有网络时返回 true；没有时弹框提示（message 为空用默认文字），点确定回调 onOk
	 */
	public static boolean findNetWorkandHandle(Context context, DialogInterface.OnClickListener onOk, String message) {
		if (isNetworkAble(context)) {
			return true;
		}
		new AlertDialog.Builder(context)
				.setTitle("网络异常")
				.setMessage(message == null ? "当前没有可用的网络，请检查网络设置" : message)
				.setPositiveButton("确定", onOk)
				.show();
		return false;
	}
}
