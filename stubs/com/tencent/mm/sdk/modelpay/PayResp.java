package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's PayResp: the answer to a PayReq (type 5, COMMAND_PAY_BY_WX).
 */
public class PayResp extends BaseResp {

	public String prepayId;
	public String returnKey;
	public String extData;

	@Override
	public int getType() {
		return 5;
	}

	/**
	 * The WeChat SDK uses the same key names with a leading underscore, which this stub leaves
	 * off.
	 */
	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString("wxapi_payresp_prepayid", prepayId);
		bundle.putString("wxapi_payresp_returnkey", returnKey);
		bundle.putString("wxapi_payresp_extdata", extData);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		prepayId = bundle.getString("wxapi_payresp_prepayid");
		returnKey = bundle.getString("wxapi_payresp_returnkey");
		extData = bundle.getString("wxapi_payresp_extdata");
	}
}
