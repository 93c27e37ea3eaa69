/*
 * Keeps the Weibo access token in private SharedPreferences, saving only the token string and
 * rebuilding an Oauth2AccessToken from it on read.
 */
package com.alvivio.fangdd.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权的 access token
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_ACCESS_TOKEN = "access_token";

	/**
	 * 没有保存过时返回 null
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String token = pref.getString(KEY_ACCESS_TOKEN, null);
		if (token == null) {
			return null;
		}
		Bundle bundle = new Bundle();
		// Only the token string is put in the bundle, so the rebuilt token carries nothing else
		// from the token that was saved.
		bundle.putString(KEY_ACCESS_TOKEN, token);
		return Oauth2AccessToken.parseAccessToken(bundle);
	}

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// A null token is ignored, so any token saved earlier stays in place.
		if (token == null) {
			return;
		}
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_ACCESS_TOKEN, token.getToken()).commit();
	}
}
