/*
 * Tests tipping through WeChat pay and the two lists of tips, against the database. Each tip test
 * opens a standard evaluation page, scrolls to its tip row and picks or types an amount. It then
 * builds the answer activity from the intent that the pay request started.
 * WXAPIFactory.answerPaidForTest chooses whether that answer reports a payment, and the After
 * method sets it back to unpaid. The list tests insert app_payrec rows directly and check order,
 * paging and which rows each user sees.
 */
package com.alvivio.fangdd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivio.fangdd.activity.EvalNormalActivity;
import com.alvivio.fangdd.activity.PayForGuwenListActivity;
import com.alvivio.fangdd.activity.PayForZhiYeListActivity;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Issue 16: tips (打赏) through WeChat pay, and the lists of tips paid and received. */
public class TipsTest extends DbTest {

	private long me;
	private long guwen;

	@After
	public void unpaid() {
		// Set through a static call, so it is reset after every test and a paid answer cannot
		// carry over into the next one.
		WXAPIFactory.answerPaidForTest(false);
	}

	private void login(boolean asConsultant) throws Exception {
		me = user("小王", null);
		guwen = user("李顾问", "顾问");
		// With asConsultant the consultant is logged in, which the list of tips received needs.
		AppSharePrefManager.getInstance(RuntimeEnvironment.getApplication()).setLastest_login_id((int) (asConsultant ? guwen : me));
	}

	/** The standard evaluation page of 龙华花园 (by the consultant), scrolled to its tip row. */
	private Activity evaluationAtTipRow() throws Exception {
		// The evaluation's author is the consultant, so login must run first.
		sql("insert into houseinfo(newCode,title,picAddress,mapx,mapy) values('5001','龙华花园','',114.03,22.65)");
		sql("insert into evaluation_professional(newCode,userCode,title,impression,goodpoint,badpoint,evaluation_time_long) values('5001',?,'龙华花园评测','印象','好','差',1)",
				String.valueOf(guwen));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvalNormalActivity.class);
		intent.putExtra("EvalNormal_ID", "5001");
		intent.putExtra("EvalNormal_name", "龙华花园");
		final Activity a = Robolectric.buildActivity(EvalNormalActivity.class, intent).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.list);
		until(() -> {
			a.findViewById(R.id.header_layout1).requestLayout(); // the device lays the page out again after the load
			return list.getAdapter() != null;
		});
		list.setSelection(list.getAdapter().getCount() - 3); // the tip row comes before the two comment rows
		// Waits until the 1-yuan button exists and is shown, because the row's views are only
		// found once the row is on screen.
		until(() -> a.findViewById(R.id.ds_1_yuan) != null && a.findViewById(R.id.ds_1_yuan).isShown());
		return a;
	}

	/** Types an amount into the dialog of the 其他金额 button and confirms it. */
	private static void tipTyped(Activity page, String yuan) {
		// The other-amount button opens a dialog whose view is the amount field.
		page.findViewById(R.id.ds_none_yuan).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(yuan);
		// Confirming runs the dialog's handler, and idling then delivers any toast or started
		// activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The WeChat answer screen the pay request started. */
	private static Activity payAnswer() {
		// The pay request leads to an activity started on the application, and it must be the
		// WeChat answer screen.
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
	}

	@Test
	public void unpaidTipShowsCancelledWithTheOrderAndRecordsNothing() throws Exception {
		login(false);
		Activity page = evaluationAtTipRow();
		// The 10-yuan button pays without a dialog, and the answer shows ￥10.0元.
		page.findViewById(R.id.ds_10_yuan).performClick();
		Activity answer = payAnswer();
		ShadowLooper.idleMainLooper();
		String texts = shown(answer.getWindow().getDecorView());
		assertTrue(texts, texts.matches(".*支付状态\\|用户取消\\|交易流水号\\|\\d+\\|楼盘名称\\|龙华花园\\|支付时间\\|.+\\|打赏金额\\|￥10.0元\\|支付方式\\|微信支付\\|"));
		// Gives a background insert time to run, so the zero count below means nothing was
		// recorded.
		Thread.sleep(300);
		assertEquals(0L, one("select count(*) from app_payrec"));
	}

	@Test
	public void emptyTypedAmountIsRefused() throws Exception {
		login(false);
		// An empty amount gets a toast and starts no pay request.
		tipTyped(evaluationAtTipRow(), "");
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void paidTipShowsSuccessAndRecordsThePayment() throws Exception {
		login(false);
		WXAPIFactory.answerPaidForTest(true);
		// 2.5 yuan, which is recorded as paymoney 2.5.
		tipTyped(evaluationAtTipRow(), "2.5");
		final Activity answer = payAnswer();
		assertEquals("支付成功", ((TextView) answer.findViewById(R.id.state)).getText().toString());
		// The record is written in the background, so the test waits for it.
		until(() -> Long.valueOf(1).equals(one("select count(*) from app_payrec")));
		// The record joins payer, consultant, house, amount, way, document type and id with the
		// trade number shown on the answer screen.
		assertEquals(me + "|" + guwen + "|5001|龙华花园|2.5|微信支付|标准评测|5001|" + ((TextView) answer.findViewById(R.id.transaction)).getText(),
				one("select concat_ws('|',userid,guwenid,loupanid,loupanname,paymoney,payway,doctype,docid,tranid) from app_payrec"));
	}

	private void payrec(long payer, long consultant, String tranid, long paytime) throws Exception {
		// Every tip is 5 yuan for the same evaluation and differs only in payer, consultant, trade
		// number and time.
		sql("insert into app_payrec(userid,guwenid,tranid,loupanname,loupanid,paytime,paymoney,payway,doctype,docid) values(?,?,?,'龙华花园','5001',?,5,'微信支付','标准评测','5001')",
				payer, consultant, tranid, paytime);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void pullUp(PullToRefreshBase view) throws Exception {
		// Only the two-way listener is read, so these lists must register OnRefreshListener2.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2) f.get(view)).onPullUpToRefresh(view);
	}

	@Test
	public void tipsIPaidShowTenAPageNewestFirst() throws Exception {
		login(false);
		// Twelve tips by me, T10 to T21 at rising times, and one by another user that must not
		// appear.
		for (int i = 10; i < 22; i++)
			payrec(me, guwen, "T" + i, 1000L * i);
		payrec(user("别人", null), guwen, "OTHER", 99000);
		Activity a = Robolectric.buildActivity(PayForZhiYeListActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.list);
		final ListView list = ptr.getRefreshableView();
		// The adapter counts the list's header and footer views, so they are added to every
		// expected count.
		final int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
		until(() -> list.getAdapter().getCount() == 10 + extra);
		ShadowLooper.idleMainLooper();
		String texts = shown(list);
		// Newest first: T21 leads, and its amount of 5 is shown as ￥5.0.
		assertTrue(texts, texts.startsWith("标准评测打赏|￥5.0|楼盘|龙华花园|顾问名称|李顾问|支付方式|微信支付|交易单号|T21|"));
		pullUp(ptr);
		// The pull-up adds the two remaining tips, T11 and T10.
		until(() -> list.getAdapter().getCount() == 12 + extra);
	}

	@Test
	public void tipsReceivedShowThePayers() throws Exception {
		login(true);
		payrec(me, guwen, "T1", 1000);
		// A tip to another consultant, which must not appear in this consultant's list.
		payrec(me, user("王顾问", "顾问"), "OTHER", 2000);
		Activity a = Robolectric.buildActivity(PayForGuwenListActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
		until(() -> list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		ShadowLooper.idleMainLooper();
		String texts = shown(list);
		// The payer's name is shown in place of the consultant's.
		assertTrue(texts, texts.contains("置业名称|小王|") && texts.contains("交易单号|T1|"));
	}
}
