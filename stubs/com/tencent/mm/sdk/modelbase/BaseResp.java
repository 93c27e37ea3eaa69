package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, delivered to an
 * IWXAPIEventHandler by IWXAPI.handleIntent. errCode 0 is success, -2 user cancelled.
 */
public abstract class BaseResp {

	public int errCode;
	public String errStr;
	public String transaction;
	public String openId;

	public abstract int getType();

	/** Writes the response into the extras of the intent that carries it. */
	public void toBundle(Bundle bundle) {
		bundle.putInt("wxapi_command_type", getType());
		bundle.putInt("wxapi_resp_errcode", errCode);
		bundle.putString("wxapi_resp_errstr", errStr);
		bundle.putString("wxapi_resp_transaction", transaction);
		bundle.putString("wxapi_resp_openid", openId);
	}

	/** Reads the response back from the extras written by toBundle. */
	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("wxapi_resp_errcode");
		errStr = bundle.getString("wxapi_resp_errstr");
		transaction = bundle.getString("wxapi_resp_transaction");
		openId = bundle.getString("wxapi_resp_openid");
	}
}
