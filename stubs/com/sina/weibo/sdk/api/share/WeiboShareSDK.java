/*
 * Unlike the Weibo SDK, whose five-argument sendRequest falls back to a web share page using
 * authInfo and token when the Weibo app is missing, this stub ignores authInfo, token and listener
 * and just returns false.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's WeiboShareSDK. The IWeiboShareAPI it makes hands a share to the Weibo
 * app (package com.sina.weibo) by intent, or returns false when Weibo is not installed; it decodes
 * the answer (extras "_weibo_resp_errcode", "_weibo_resp_errstr") in handleWeiboResponse.
 */
public class WeiboShareSDK {

	private static final String WEIBO_PACKAGE = "com.sina.weibo";

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboShareAPI() {

			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
					WeiboAuthListener listener) {
				try {
					context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("text/plain");
				intent.putExtra("_weibo_appKey", appKey);
				intent.putExtra("_weibo_transaction", request.transaction);
				if (request instanceof SendMultiMessageToWeiboRequest) {
					SendMultiMessageToWeiboRequest r = (SendMultiMessageToWeiboRequest) request;
					if (r.multiMessage != null && r.multiMessage.textObject != null) {
						intent.putExtra(Intent.EXTRA_TEXT, r.multiMessage.textObject.text);
					}
				}
				activity.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
				response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
				handler.onResponse(response);
				return true;
			}
		};
	}
}
