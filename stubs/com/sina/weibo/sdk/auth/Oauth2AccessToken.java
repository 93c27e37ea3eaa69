package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's Oauth2AccessToken: the access token of a Weibo authorisation.
 */
public class Oauth2AccessToken {

	private final String token;

	private Oauth2AccessToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	/** Reads the token from the "access_token" value of an authorisation result ("" if none). */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		String token = bundle == null ? null : bundle.getString("access_token");
		return new Oauth2AccessToken(token == null ? "" : token);
	}
}
