package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the QQ Open SDK's Tencent: shares to the QQ app (package com.tencent.mobileqq). When
 * QQ is not installed the listener gets onError; otherwise the share goes to QQ by intent and the
 * listener gets onComplete.
 */
public class Tencent {

	private static final String QQ_PACKAGE = "com.tencent.mobileqq";

	private final String appId;
	private final Context context;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		try {
			context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(new UiError(-1, "QQ未安装", QQ_PACKAGE));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain");
		intent.putExtras(params);
		intent.putExtra("appid", appId);
		intent.putExtra(Intent.EXTRA_TEXT, params.getString("summary") + " " + params.getString("targetUrl"));
		activity.startActivity(intent);
		// This reports done as soon as QQ opens, while the QQ SDK reports only once QQ's result
		// comes back.
		listener.onComplete(null);
	}

	/** The outcome was already reported by shareToQQ, so a result needs no more handling. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
