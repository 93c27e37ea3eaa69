package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's BaseRequest: a request sent to the Weibo app.
 */
public abstract class BaseRequest {

	public String transaction;
}
