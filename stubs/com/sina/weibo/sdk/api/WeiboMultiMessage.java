package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's WeiboMultiMessage: the message of a Weibo share.
 */
public class WeiboMultiMessage {

	public TextObject textObject;
}
