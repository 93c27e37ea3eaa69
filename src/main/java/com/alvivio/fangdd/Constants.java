package com.alvivio.fangdd;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide constants, and the static fields that carry the first-run guide choices and the
 * pending tip (打赏) payment between screens.
 */
public class Constants {

	/**
	 * 文档类型 doctype, as all_collect and all_talk store it (4 is 专题).
	 */
	public static final int DOCTYPE_NORMAL_EVAL = 1;
	/**
	 * These values must match the doctype stored in all_collect and all_talk. AllCollectActivity
	 * opens a list screen by comparing against them, and EvalPersonActivity loads comments with
	 * DOCTYPE_PERSON_EVAL.
	 */
	public static final int DOCTYPE_PERSON_EVAL = 2;
	public static final int DOCTYPE_KANFANG_DIARY = 3;
	public static final int DOCTYPE_GUWEN = 5;

	/**
	 * 到过楼盘的范围(米): a development counts as visited, or nearby, within this distance.
	 */
	public static final int STEP_SCOPE_HOUSE = 500;

	/**
	 * 每个评测申请最多可抢单的顾问数
	 */
	public static final int MAX_RESPONSE_NUMBER_EVALREQ = 3;

	/**
	 * 顾问抢单后回复的期限(天)
	 */
	public static final long MAX_RESPONSE_TIMEOUT_DAYS = 7;

	/**
	 * 示例用户的头像和设备标记 (SupportGudieActivity)
	 */
	public static final String USER_IMAGE_URL = "http://www.download.example:8080/apk/touxiang.png";
	public static final String LOCAL_TAG = "LOCAL_DEMO_USER";

	/**
	 * True while the first-run guide is shown.
	 */
	public static boolean isFirstLogin = false;

	/**
	 * 引导页的选择: ids of the chosen pages or views, and their names joined by ";".
	 */
	public static List<Integer> mSelectAreas = new ArrayList<Integer>();
	/**
	 * Each _str holds the names for the ids in the list just above it, so a list and its string
	 * have to be changed together.
	 */
	public static String mSelectArea_str = "";
	public static List<Integer> mSelectHuxings = new ArrayList<Integer>();
	public static String mSelectHuxing_str = "";
	public static List<Integer> mSelectSupports = new ArrayList<Integer>();
	public static String mSelectSupport_str = "";

	/**
	 * 打赏: set by the evaluation and diary screens before the WeChat pay call, read by
	 * WXPayEntryActivity to show and record the payment.
	 */
	public static String AppPayTransaction;
	/**
	 * On the 个性评测 screen this field holds the evaluation request id, which is also the docid for
	 * its comments, rather than a development id.
	 */
	public static String AppPayLoupan_id;
	public static String AppPayLoupan_name;
	public static long AppPayTime;
	public static float AppPayMoney;
	public static String AppPayWay;
	public static String AppPayUserId;
	public static String AppPayGuwenId;
	public static String AppPayDoctype;
}
