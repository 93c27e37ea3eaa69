package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory. The IWXAPI it makes stands for the WeChat app
 * (package com.tencent.mm) and its pay service: shares go to that package by intent; a pay request
 * is billing and answers unpaid (errCode -2, user cancelled) to
 * {@code <app package>.wxapi.WXPayEntryActivity}.
 */
public class WXAPIFactory {

	private static final String WX_PACKAGE = "com.tencent.mm";

	private static volatile boolean answerPaid;

	/**
	 * TEST ONLY: makes the following pay requests answer paid (errCode 0) instead of unpaid.
	 * No app code may call this.
	 */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context, appId);
	}

	private static class WXApi implements IWXAPI {

		private final Context context;
		private String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Bundle extras = new Bundle();
			Intent intent;
			// Unlike the WeChat SDK, a PayReq never reaches WeChat, and no install check is made.
			if (req instanceof PayReq) {
				PayResp resp = new PayResp();
				resp.errCode = answerPaid ? 0 : -2;
				resp.transaction = req.transaction;
				resp.prepayId = ((PayReq) req).prepayId;
				resp.extData = ((PayReq) req).extData;
				resp.toBundle(extras);
				intent = new Intent().setClassName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXPayEntryActivity");
			} else {
				if (!isWXAppInstalled()) {
					return false;
				}
				req.toBundle(extras);
				extras.putString("wxapi_appid", appId);
				intent = new Intent(Intent.ACTION_SEND).setPackage(WX_PACKAGE).setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, extras.getString("wxapi_webpageurl", extras.getString("wxapi_text")));
			}
			intent.putExtras(extras);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}

		/** Decodes a pay response from the intent extras; false when the intent carries none. */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent == null ? null : intent.getExtras();
			// Only pay answers are decoded. Share answers, which the SDK also delivers, give false
			// here.
			if (extras == null || extras.getInt("wxapi_command_type") != 5) {
				return false;
			}
			BaseResp resp = new PayResp();
			resp.fromBundle(extras);
			handler.onResp(resp);
			return true;
		}
	}
}
