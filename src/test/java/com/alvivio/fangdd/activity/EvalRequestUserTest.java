/*
 * Drives the buyer's side of evaluation requests under Robolectric, against the database that
 * DbTest provides. Before each test a buyer is logged in through AppSharePrefManager, so every
 * screen loads that user's rows. Tests seed eval_request and eval_response rows with the SQL
 * helpers and launch screens with start. waitFor alternates real sleeps with idling the main
 * looper, so that background loads can post their results. Checks read the visible text of the
 * view tree, the intents a screen started, dialogs and toasts, and the tables afterwards,
 * following the path of asking, listing, opening the detail and reading the evaluation.
 */
package com.alvivio.fangdd.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.modelutil.HouseGailan;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Issue 12: the user's personal evaluation requests: ask, list, detail, read the evaluation. */
public class EvalRequestUserTest extends DbTest {

	/**
	 * Cast to FangApplication because fillForm adds to its fullHouseNameWithinCity list, which the
	 * request form reads for its building spinner.
	 */
	private FangApplication app = (FangApplication) RuntimeEnvironment.getApplication();
	/**
	 * Id of the logged-in buyer, set anew before every test; seeded rows and the SQL checks use it
	 * as userid.
	 */
	private long buyer;

	/**
	 * Stores both the id and the username, so screens that read either one see the same buyer; the
	 * preference takes an int, hence the cast.
	 */
	@Before
	public void login() throws Exception {
		buyer = user("买家", null);
		AppSharePrefManager.getInstance(app).setLastest_login_id((int) buyer);
		AppSharePrefManager.getInstance(app).setLastest_login_username("买家");
	}

	/**
	 * Seeds one request with fixed form values for the given user and returns what sql returns,
	 * which the tests use as the request id (for example, it is compared with the
	 * EvalReqDetail_ReqId extra). The state argument decides which status label the screens show.
	 */
	private long request(long userid, String state, String loupan) throws Exception {
		return sql("insert into eval_request(userid,username,newcode,loupanname,createdate,state,focus_desc,intent_huxing,price_seg,telno,extradesc)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?)", userid, "买家", "5001", loupan, System.currentTimeMillis(), state, "学位", "三居室", "200~250", "13800000000", "尽快");
	}

	/**
	 * replydate is filled only when state is "Y", so a "N" row models a consultant who grabbed the
	 * request but has not answered yet; the row is always open ("Y") and dasang_state is "N".
	 */
	private long response(long guwen, long reqid, String state, long date, String total) throws Exception {
		return sql("insert into eval_response(userid,reqid,createdate,totaldesc,isopen,state,replydate,dasang_state) values(?,?,?,?,?,?,?,?)",
				guwen, reqid, date, total, "Y", state, "Y".equals(state) ? date : null, "N");
	}

	/**
	 * setup() carries the activity through create, start and resume and makes it visible, so its
	 * views exist and are laid out before the test touches them.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Lets background tasks run and the main looper post their results until the check holds. */
	private static void waitFor(Callable<Boolean> check) throws Exception {
		for (int i = 0; i < 100 && !check.call(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertTrue("timed out", check.call());
	}

	/**
	 * Walks the tree depth first and collects text only from shown views, so text inside GONE or
	 * INVISIBLE containers never appears; this is what lets assertFalse checks prove that content
	 * is hidden. EditText counts, since it is a TextView.
	 */
	private static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.isShown() && view instanceof TextView)
			sb.append(((TextView) view).getText()).append('\n');
		if (view.isShown() && view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}

	/**
	 * Starts from the decor view, so dialogs in other windows are not included.
	 */
	private static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/**
	 * Adds one house before launching, so the building spinner has an entry to select. Selection 3
	 * of the price spinner is expected to be stored as '150~200', and selection 3 of the layout
	 * spinner as '三居室', as the first test checks.
	 */
	private EvalRequestActivity fillForm() {
		HouseGailan house = new HouseGailan();
		house.setTitle("龙华花园");
		house.setNewCode("5001");
		app.fullHouseNameWithinCity.add(house);
		EvalRequestActivity a = start(EvalRequestActivity.class, new Intent(app, EvalRequestActivity.class));
		((Spinner) a.findViewById(R.id.spinner_loupan)).setSelection(1);
		((Spinner) a.findViewById(R.id.spinner_price)).setSelection(3);
		((Spinner) a.findViewById(R.id.spinner_huxing)).setSelection(3);
		((EditText) a.findViewById(R.id.focus_desc)).setText("学位");
		((EditText) a.findViewById(R.id.telno)).setText("13800000000");
		return a;
	}

	@Test
	public void requestFormSavesSubmittedRequestOfTheUser() throws Exception {
		final EvalRequestActivity a = fillForm();
		// Saving runs in the background, and the alert dialog appears only after it has completed.
		a.findViewById(R.id.apply).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The query matches every form field, so a row exists only if each chosen value was stored
		// as the request of this buyer with state "申请已提交".
		assertEquals("申请已提交", one("select state from eval_request where userid=? and loupanname='龙华花园' and newcode='5001'"
				+ " and price_seg='150~200' and intent_huxing='三居室' and focus_desc='学位' and telno='13800000000'", buyer));
		// Confirming the dialog must close the form.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}

	@Test
	public void requestFormRefusesMissingPhone() throws Exception {
		EvalRequestActivity a = fillForm();
		((EditText) a.findViewById(R.id.telno)).setText(" ");
		a.findViewById(R.id.apply).performClick();
		// This gives any background save time to run, so the count of 0 below shows that nothing
		// was stored, not merely that nothing had been stored yet.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals("至少要选择楼盘、价格、户型和输入联系方式", ShadowToast.getTextOfLatestToast());
		assertEquals(0L, one("select count(*) from eval_request"));
	}

	@Test
	public void myRequestsShowNextStateOpenDetailAndDeleteAfterConfirm() throws Exception {
		long mine = request(buyer, "申请已提交", "龙华花园");
		// A request of another user must not be listed.
		request(user("别人", null), "已发布", "别人的楼盘");
		final EvalRequestManagerActivity a = start(EvalRequestManagerActivity.class, new Intent(app, EvalRequestManagerActivity.class));
		waitFor(() -> screen(a).contains("龙华花园"));
		// The stored state "申请已提交" is shown as the label "【客服审核中】".
		assertTrue(screen(a).contains("【客服审核中】"));
		assertFalse(screen(a).contains("别人的楼盘"));

		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		// The pull-to-refresh list has header views, so the first data row sits at position
		// getHeaderViewsCount().
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(EvalReqDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen takes the request id as an int extra.
		assertEquals((int) mine, detail.getIntExtra("EvalReqDetail_ReqId", 0));

		// findViewById on the activity returns the delete button of the first row; the confirming
		// dialog must come before any delete.
		a.findViewById(R.id.del_action).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> screen(a).contains("您现还没有评测申请"));
		// One row is left, the other user's request, so the delete removed only the buyer's own
		// request.
		assertEquals(1L, one("select count(*) from eval_request"));
		assertNull(one("select id from eval_request where id=?", mine));
	}

	@Test
	public void aFailedDeleteKeepsTheRequestListed() throws Exception {
		request(buyer, "申请已提交", "龙华花园");
		final EvalRequestManagerActivity a = start(EvalRequestManagerActivity.class, new Intent(app, EvalRequestManagerActivity.class));
		waitFor(() -> screen(a).contains("龙华花园"));
		// Renaming the table makes the delete query fail; the finally block restores the name even
		// if the test fails.
		sql("rename table eval_request to eval_request_away");
		try {
			a.findViewById(R.id.del_action).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			// ShadowDialog.getLatestDialog() is the progress dialog the delete shows; waiting
			// until it is hidden means the failed delete has returned.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the progress of the delete
		} finally {
			sql("rename table eval_request_away to eval_request");
		}
		assertTrue(screen(a).contains("龙华花园"));
	}

	@Test
	public void detailShowsGrabbersAndRepliesAndAReplyOpensItsEvaluation() throws Exception {
		// Two consultants grab the same request: 顾问甲 has replied ("Y"), and 顾问乙 grabbed it a
		// second later without replying.
		long req = request(buyer, "已发布", "龙华花园");
		long now = System.currentTimeMillis();
		long replied = user("顾问甲", "顾问");
		response(replied, req, "Y", now, "甲的评测");
		response(user("顾问乙", "顾问"), req, "N", now + 1000, null);
		final EvalReqDetailActivity a = start(EvalReqDetailActivity.class,
				new Intent(app, EvalReqDetailActivity.class).putExtra("EvalReqDetail_ReqId", Integer.valueOf((int) req)));
		waitFor(() -> screen(a).contains("顾问甲"));
		String qiangdan = texts(a.findViewById(R.id.qiangdan_container));
		String replies = texts(a.findViewById(R.id.reply_container));
		// The grab container lists every consultant who grabbed the request, while the reply
		// container lists only those whose response has state "Y".
		assertTrue(qiangdan, qiangdan.contains("顾问甲") && qiangdan.contains("顾问乙"));
		assertTrue(replies, replies.contains("顾问甲") && !replies.contains("顾问乙"));
		assertTrue(screen(a).contains("【已发布】"));

		((ViewGroup) a.findViewById(R.id.reply_container)).getChildAt(0).performClick();
		Intent eval = shadowOf(a).getNextStartedActivity();
		assertEquals(EvalPersonActivity.class.getName(), eval.getComponent().getClassName());
		// EvalPersonActivity takes the request id as a String extra and the consultant id as an
		// Integer, unlike the int extra of the detail screen.
		assertEquals(String.valueOf(req), eval.getStringExtra("EvalPerson_ID"));
		assertEquals("龙华花园", eval.getStringExtra("EvalPerson_name"));
		assertEquals(Integer.valueOf((int) replied), eval.getSerializableExtra("EvalPerson_GuWenID"));
	}

	@Test
	public void personalEvaluationFromTheFeedShowsNewestReplyCommentsAndSetsPayFields() throws Exception {
		long req = request(buyer, "已发布", "龙华花园");
		long now = System.currentTimeMillis();
		long older = user("顾问甲", "顾问");
		long newer = user("顾问乙", "顾问");
		// The newer reply of 顾问乙 should win, because no consultant id is passed.
		response(older, req, "Y", now - 5000, "甲的总评");
		long resp = response(newer, req, "Y", now, "乙的总评");
		sql("insert into eval_response_detail(respid,h1_loupanname,h1_addr,h1_price) values(?,?,?,?)", resp, "龙华花园一期", "龙华路1号", "5万/平");
		// Three comments of the personal-evaluation doctype with rising times, plus one with
		// doctype 1 that must not appear here.
		for (int i = 1; i <= 3; i++)
			sql("insert into all_talk(userid,docid,doctype,createtime,contentdesc) values(?,?,?,?,?)",
					buyer, String.valueOf(req), Constants.DOCTYPE_PERSON_EVAL, now + i, "评论" + i);
		sql("insert into all_talk(userid,docid,doctype,createtime,contentdesc) values(?,?,?,?,?)", buyer, String.valueOf(req), 1, now + 9, "标准评测的评论");

		final EvalPersonActivity a = start(EvalPersonActivity.class, new Intent(app, EvalPersonActivity.class)
				.putExtra("EvalPerson_ID", String.valueOf(req)).putExtra("EvalPerson_name", "龙华花园"));
		waitFor(() -> screen(a).contains("乙的总评"));
		assertTrue(screen(a).contains("评测顾问: 顾问乙"));
		assertTrue(screen(a).contains("龙华花园一期") && screen(a).contains("龙华路1号"));
		// These are static fields of Constants, so they keep their values between tests; each test
		// that checks them runs a screen that sets them again.
		assertEquals(String.valueOf(req), Constants.AppPayLoupan_id);
		assertEquals("龙华花园", Constants.AppPayLoupan_name);
		assertEquals("个性评测", Constants.AppPayDoctype);
		assertEquals(String.valueOf(newer), Constants.AppPayGuwenId);
		assertEquals(String.valueOf(buyer), Constants.AppPayUserId);

		ListView lv = (ListView) a.findViewById(R.id.list);
		// Scrolls to the last row so that the comment rows get built and shown.
		lv.setSelection(lv.getCount() - 1);
		ShadowLooper.idleMainLooper();
		String bottom = screen(a);
		// Only the two newest comments of this doctype appear (3 and 2); 评论1 and the comment of
		// the other doctype are left out, and btn_more leads to the full list.
		assertTrue(bottom, bottom.contains("评论3") && bottom.contains("评论2"));
		assertFalse(bottom.contains("评论1") || bottom.contains("标准评测的评论"));
		a.findViewById(R.id.btn_more).performClick();
		Intent more = shadowOf(a).getNextStartedActivity();
		assertEquals(AllCommentActivity.class.getName(), more.getComponent().getClassName());
		// The full comment screen receives the doctype as an int and the docid as the request id
		// in String form.
		assertEquals(Constants.DOCTYPE_PERSON_EVAL, more.getIntExtra("doctype", 0));
		assertEquals(String.valueOf(req), more.getStringExtra("docid"));
	}

	@Test
	public void detailWithoutPicturesShowsNoneOfAnother() throws Exception {
		long req = request(buyer, "已发布", "龙华花园");
		long resp = response(user("顾问甲", "顾问"), req, "Y", System.currentTimeMillis(), "甲的总评");
		// The first detail row has two picture URLs joined by ';' on a closed local port, so no
		// picture can load; the second detail row has none.
		sql("insert into eval_response_detail(respid,h1_loupanname,h1_img) values(?,?,?)", resp, "一期", "http://127.0.0.1:9/1.png;http://127.0.0.1:9/2.png");
		sql("insert into eval_response_detail(respid,h1_loupanname) values(?,?)", resp, "二期");
		final EvalPersonActivity a = start(EvalPersonActivity.class, new Intent(app, EvalPersonActivity.class)
				.putExtra("EvalPerson_ID", String.valueOf(req)).putExtra("EvalPerson_name", "龙华花园"));
		waitFor(() -> screen(a).contains("甲的总评"));
		ListView lv = (ListView) a.findViewById(R.id.list);
		// scrolling on, the picture row of 二期 reuses the one of 一期
		View pictures = lv.getAdapter().getView(4, null, lv);
		lv.getAdapter().getView(7, pictures, lv);
		// A null adapter means the recycled row dropped the picture list of the earlier detail
		// instead of showing its pictures under a detail that has none.
		assertNull(((GridView) pictures.findViewById(R.id.gridView)).getAdapter());
	}

	@Test
	public void personalEvaluationOfOneConsultantFromHisAnsweredList() throws Exception {
		long req = request(buyer, "已发布", "龙华花园");
		long now = System.currentTimeMillis();
		long older = user("顾问甲", "顾问");
		response(older, req, "Y", now - 5000, "甲的总评");
		response(user("顾问乙", "顾问"), req, "Y", now, "乙的总评");
		final EvalPersonActivity a = start(EvalPersonActivity.class, new Intent(app, EvalPersonActivity.class)
				.putExtra("EvalPerson_ID", String.valueOf(req)).putExtra("EvalPerson_name", (CharSequence) "龙华花园")
				.putExtra("EvalPerson_GuWenID", Integer.valueOf((int) older)));
		waitFor(() -> screen(a).contains("甲的总评"));
		assertTrue(screen(a).contains("评测顾问: 顾问甲"));
		assertEquals(String.valueOf(older), Constants.AppPayGuwenId);
	}
}
