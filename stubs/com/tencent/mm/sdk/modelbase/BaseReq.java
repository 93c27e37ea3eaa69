package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's BaseReq: a request sent to WeChat through IWXAPI.sendReq.
 */
public abstract class BaseReq {

	public String transaction;

	public abstract int getType();

	/** Writes the request into the extras of the intent that carries it. */
	public void toBundle(Bundle bundle) {
		bundle.putInt("wxapi_command_type", getType());
		bundle.putString("wxapi_transaction", transaction);
	}
}
