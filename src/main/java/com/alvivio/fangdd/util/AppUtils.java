package com.alvivio.fangdd.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alvivio.fangdd.manager.AppSharePrefManager;

public class AppUtils {

	/**
	 * 保存的版本名为空或与当前版本不同时，是第一次进入（引导结束时保存版本名）
	 */
	public static boolean isFirstTimeInThisApp(Context context) {
		String saved = AppSharePrefManager.getInstance(context).getVersionName();
		return TextUtils.isEmpty(saved) || !saved.equals(AndroidUtils.getCurrentAppVersionName(context));
	}

	/**
	 * 直接拨打电话
	 */
	public static void call(Context context, String phone) {
		startPhone(context, Intent.ACTION_CALL, phone);
	}

	/**
	 * 打开拨号界面
	 */
	public static void call2(Context context, String phone) {
		startPhone(context, Intent.ACTION_DIAL, phone);
	}

	private static void startPhone(Context context, String action, String phone) {
		Intent intent = new Intent(action, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
