/*
 * Builds a WeChat pay request on the device, signs it and sends it through the api object of
 * FangApplication. callPay first puts the order fields into a sorted map and signs them to make
 * the prepay id, then signs the request's own fields, which include that id. sign joins the sorted
 * key=value pairs, adds the key and hashes the result with md5. Before sending, the trade number
 * and pay way are stored in Constants. getInstance keeps one instance for each application
 * context.
 */
package com.alvivio.fangdd.wxpayutil;

import android.content.Context;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.FangApplication;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 微信支付（打赏）：在本地生成订单和签名，经 FangApplication 的 api 发给微信
 */
public class KanfangPay {

	private static final String APP_ID = "YOUR_WX_APP_ID";
	private static final String PARTNER_ID = "YOUR_WX_PARTNER_ID";
	private static final String API_KEY = "YOUR_WX_API_KEY";

	private static KanfangPay instance;

	private Context context;

	private KanfangPay(Context context) {
		// Only the application context is kept, and callPay casts it to FangApplication, so the
		// application must be that class.
		this.context = context.getApplicationContext();
	}

	public static KanfangPay getInstance(Context context) {
		// a new instance when the application is another one (each Robolectric test boots its own)
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new KanfangPay(context);
		}
		return instance;
	}

	/**
	 * @param body      商品描述
	 * @param notifyUrl 支付结果通知地址
	 * @param totalFee  金额，单位分
	 */
	public void callPay(String body, String notifyUrl, String totalFee) {
		Random random = new Random();
		// nextInt(9000) gives 0 to 8999, so the suffix is always four digits from 1000 to 9999,
		// added after the millisecond time.
		String outTradeNo = System.currentTimeMillis() + String.valueOf(1000 + random.nextInt(9000));

		//订单参数，没有商户服务器，预支付id由订单在本地生成
		SortedMap<String, String> order = new TreeMap<String, String>();
		order.put("appid", APP_ID);
		order.put("body", body);
		order.put("mch_id", PARTNER_ID);
		order.put("notify_url", notifyUrl);
		order.put("out_trade_no", outTradeNo);
		order.put("total_fee", totalFee);

		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = PARTNER_ID;
		// The prepay id must be set before signParams is built, because the second signature
		// covers it.
		req.prepayId = "wx" + sign(order).toLowerCase();
		req.nonceStr = md5(String.valueOf(random.nextInt(10000)));
		// The timestamp is in whole seconds, unlike the millisecond time in the trade number.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";

		SortedMap<String, String> signParams = new TreeMap<String, String>();
		signParams.put("appid", req.appId);
		signParams.put("noncestr", req.nonceStr);
		signParams.put("package", req.packageValue);
		signParams.put("partnerid", req.partnerId);
		signParams.put("prepayid", req.prepayId);
		signParams.put("timestamp", req.timeStamp);
		// The TreeMap orders the keys alphabetically as appid, noncestr, package, partnerid,
		// prepayid, timestamp, and that order is the one sign joins them in.
		req.sign = sign(signParams);

		//支付结果页面读取
		Constants.AppPayTransaction = outTradeNo;
		Constants.AppPayWay = "微信支付";

		((FangApplication) context).api.sendReq(req);
	}

	/**
	 * 按参数名排序拼接，加 key 后 MD5，转大写
	 */
	private String sign(SortedMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Every entry ends with '&', so the key part follows the last pair directly, as in
			// a=1&b=2&key=….
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		sb.append("key=").append(API_KEY);
		// md5 returns lowercase hex, and it is uppercased here; callPay lowercases it again for
		// the prepay id.
		return md5(sb.toString()).toUpperCase();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0 to 255, so %02x always prints two digits
				// (-1 gives ff), and 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// The checked exceptions from the algorithm lookup or the UTF-8 encoding are rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}
}
