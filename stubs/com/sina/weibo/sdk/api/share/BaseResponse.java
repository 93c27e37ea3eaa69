package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's BaseResponse: the Weibo app's answer to a share
 * (errCode as in WBConstants.ErrorCode).
 */
public class BaseResponse {

	public int errCode;
	public String errMsg;
}
