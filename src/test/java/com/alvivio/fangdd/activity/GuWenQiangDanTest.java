/*
 * Exercises the consultant's side: GuWenService polls for published requests and posts one
 * notification per request, consultants grab a request from the notification or from the open
 * list, list the requests they grabbed, and write their evaluation. Rows are seeded with SQL
 * helpers, and login creates a consultant and stores only its id in AppSharePrefManager. waitFor
 * allows up to 150 rounds of sleeping and idling the looper, and start also idles the looper after
 * setup so that work posted during resume runs. Some tests hand results between two separately
 * started activities, or capture background tasks to control the order in which results arrive.
 */
package com.alvivio.fangdd.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.server.GuWenService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Issue 13: consultants are told of new requests, grab them, list them and write their evaluations. */
public class GuWenQiangDanTest extends DbTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * confirm_date is set only for the "已发布" (published) state, so unpublished requests carry no
	 * confirmation time.
	 */
	private static long request(long buyer, String state, String loupan) throws Exception {
		long now = System.currentTimeMillis();
		return sql("insert into eval_request(userid,username,newcode,loupanname,createdate,state,focus_desc,intent_huxing,price_seg,confirm_date) values(?,?,?,?,?,?,?,?,?,?)",
				buyer, "买家", "5001", loupan, now, state, "学位", "三房", "300-400万", "已发布".equals(state) ? now : null);
	}

	/**
	 * The arguments are the request first, then the consultant. A replied ("Y") row gets replydate
	 * one second after createdate, and totaldesc is "评测" followed by the consultant id.
	 */
	private static long response(long reqid, long guwen, String state, long createdate) throws Exception {
		return sql("insert into eval_response(userid,reqid,createdate,totaldesc,isopen,state,replydate,dasang_state) values(?,?,?,?,'Y',?,?,'N')",
				guwen, reqid, createdate, "评测" + guwen, state, "Y".equals(state) ? createdate + 1000 : null);
	}

	/**
	 * Every login creates a new user with the role "顾问".
	 */
	private long login(String name) throws Exception {
		long id = user(name, "顾问");
		AppSharePrefManager.getInstance(app).setLastest_login_id((int) id);
		return id;
	}

	/**
	 * 150 rounds of about 100 ms each, roughly fifteen seconds, before the assertion fails.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 150 && !done.call(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertTrue(done.call());
	}

	/**
	 * The extra 100 ms of looper time runs callbacks that were posted while the activity was
	 * resuming.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return c.get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void serviceNotifiesEachPublishedRequestOnce() throws Exception {
		// The default zone is saved here and restored in finally.
		TimeZone zone = TimeZone.getDefault();
		int utcHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
		// Picks a zone offset that makes local time noon at this moment. For example, UTC hour 3
		// gives "GMT+09:00", and UTC hour 20 gives "GMT-08:00". Over hours 0 to 23 the offset
		// ranges from +12 to -11, and %+03d always writes the sign and two digits.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
		GuWenService service = null;
		try {
			long buyer = user("买家", null);
			long first = request(buyer, "已发布", "龙华花园");
			// An unreviewed request, which must never be notified.
			request(buyer, "申请已提交", "未审核");
			// as MainActivity starts it for a 顾问
			Intent intent = new Intent("com.alvivio.fangdd.server.GuWenService").setPackage(app.getPackageName());
			// Resolving the action through the manifest checks that the intent reaches
			// GuWenService.
			ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
			assertEquals(GuWenService.class.getName(), info.serviceInfo.name);
			service = Robolectric.buildService(GuWenService.class, intent).create().get();
			// A shorter value of time; the test later sleeps for this long after onDestroy,
			// treating it as the period between polls.
			service.time = 500;
			service.onStartCommand(intent, 0, 1);
			final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
			// A request published while the service runs must produce a second notification.
			request(buyer, "已发布", "民治花园");
			waitFor(() -> shadowOf(nm).getAllNotifications().size() == 2);
			// Three more polling periods pass to show that neither request is notified again.
			Thread.sleep(1500);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			List<Notification> all = shadowOf(nm).getAllNotifications();
			assertEquals("each request once", 2, all.size());
			// The order of the notifications is not fixed, so the one for 龙华花园 is picked by its
			// text.
			Notification n = all.get(0).extras.getString(Notification.EXTRA_TEXT).contains("龙华花园") ? all.get(0) : all.get(1);
			assertEquals("抢单啦!", n.extras.getString(Notification.EXTRA_TITLE));
			assertEquals("【龙华花园】学位", n.extras.getString(Notification.EXTRA_TEXT));
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(NotifClickQiangDanActivity.class.getName(), open.getComponent().getClassName());
			// Tapping the notification opens the grab screen with the request id and StartMode
			// true.
			assertEquals(first, open.getIntExtra(NotifClickQiangDanActivity.NotifClickQiangDan_ID, 0));
			assertTrue(open.getBooleanExtra(NotifClickQiangDanActivity.NotifClickQiangDan_StartMode, false));
			service.onDestroy(); // a stopped service polls no more
			Thread.sleep(service.time);
			Ui.drainTasks();
			// A request published after onDestroy must not produce a third notification during the
			// two seconds that follow.
			request(buyer, "已发布", "观澜花园");
			for (int i = 0; i < 20; i++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			}
			assertEquals(2, shadowOf(nm).getAllNotifications().size());
		} finally {
			// Lowers service.flag even when an assertion fails, so that nothing keeps running
			// after the test.
			if (service != null)
				service.flag = false;
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void grabFromTheNotificationOffersToWriteNow() throws Exception {
		long reqid = request(user("买家", null), "已发布", "龙华花园");
		long guwen = login("顾问甲");
		Intent intent = new Intent(app, NotifClickQiangDanActivity.class)
				.putExtra(NotifClickQiangDanActivity.NotifClickQiangDan_ID, (int) reqid)
				.putExtra(NotifClickQiangDanActivity.NotifClickQiangDan_StartMode, true);
		NotifClickQiangDanActivity a = start(NotifClickQiangDanActivity.class, intent);
		waitFor(() -> text(a, R.id.title).equals("龙华花园"));
		// The order number is "EVAL" followed by the id padded to eight digits, so id 42 shows as
		// "EVAL00000042".
		assertEquals("EVAL" + String.format("%08d", reqid), text(a, R.id.dan_number));
		a.findViewById(R.id.but_go).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您抢到 龙华花园 评测啦！请在7天内回复。", shadowOf(dialog).getMessage().toString());
		// Grabbing inserts an unanswered ("N") response for this consultant.
		assertEquals("N", one("select state from eval_response where reqid=? and userid=?", reqid, guwen));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GuWenEvalQiangDanDetalActivity.class.getName(), next.getComponent().getClassName());
		// Confirming the dialog opens the writing screen for the grabbed request.
		assertEquals(reqid, next.getIntExtra(GuWenEvalQiangDanDetalActivity.GuWenEvalQiangDanDetal_ID, 0));
	}

	@Test
	public void grabOfAFullRequestShowsWhoGrabbedIt() throws Exception {
		long reqid = request(user("买家", null), "已发布", "龙华花园");
		// Fills the request up to MAX_RESPONSE_NUMBER_EVALREQ grabs, each by a different
		// consultant one second earlier than the last.
		for (int i = 1; i <= Constants.MAX_RESPONSE_NUMBER_EVALREQ; i++)
			response(reqid, user("顾问" + i, "顾问"), "N", System.currentTimeMillis() - i * 1000);
		long late = login("晚来的");
		// This static flag is cleared first, so the later check proves that the failed grab set
		// it.
		GuWenEvalQiangDianListActivity.flag = false;
		NotifClickQiangDanActivity a = start(NotifClickQiangDanActivity.class, new Intent(app, NotifClickQiangDanActivity.class)
				.putExtra(NotifClickQiangDanActivity.NotifClickQiangDan_ID, (int) reqid)
				.putExtra(NotifClickQiangDanActivity.NotifClickQiangDan_StartMode, true));
		waitFor(() -> text(a, R.id.title).equals("龙华花园"));
		a.findViewById(R.id.but_go).performClick();
		final ListView list = (ListView) a.findViewById(R.id.list);
		// The list on the grab screen shows every consultant who already grabbed the request.
		waitFor(() -> list.getAdapter().getCount() == Constants.MAX_RESPONSE_NUMBER_EVALREQ);
		assertEquals(" 您慢啦", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.show).getVisibility());
		assertTrue("the open list reloads", GuWenEvalQiangDianListActivity.flag);
		// The late consultant gets no response row.
		assertNull(one("select id from eval_response where userid=?", late));
	}

	@Test
	public void openRequestsListGrabsForAResult() throws Exception {
		long buyer = user("买家", null);
		long open = request(buyer, "已发布", "龙华花园");
		long full = request(buyer, "已发布", "满额花园");
		for (int i = 1; i <= Constants.MAX_RESPONSE_NUMBER_EVALREQ; i++)
			response(full, user("顾问" + i, "顾问"), "N", System.currentTimeMillis());
		// Of the three requests, only the published one that still has room should be listed; the
		// full one and the unreviewed one are left out.
		request(buyer, "申请已提交", "未审核");
		long guwen = login("顾问甲");
		GuWenEvalQiangDianListActivity a = start(GuWenEvalQiangDianListActivity.class, new Intent(app, GuWenEvalQiangDianListActivity.class));
		final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		// A non-null row also means the list has been laid out, so the row can be clicked.
		waitFor(() -> rows(lv) == 1 && row(lv, 0) != null);
		int pos = lv.getHeaderViewsCount();
		lv.performItemClick(row(lv, 0), pos, lv.getItemIdAtPosition(pos));
		// The open list starts the grab screen for a result with StartMode false and ISADLE 0.
		Intent grab = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(open, grab.getIntExtra(NotifClickQiangDanActivity.NotifClickQiangDan_ID, 0));
		assertFalse(grab.getBooleanExtra(NotifClickQiangDanActivity.NotifClickQiangDan_StartMode, true));
		assertEquals(0, grab.getIntExtra(NotifClickQiangDanActivity.ISADLE, -1));

		NotifClickQiangDanActivity g = start(NotifClickQiangDanActivity.class, grab);
		waitFor(() -> text(g, R.id.title).equals("龙华花园"));
		g.findViewById(R.id.but_go).performClick();
		// Started in this mode, the grab screen finishes with RESULT_OK instead of showing the
		// dialog.
		waitFor(() -> g.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
		assertEquals("N", one("select state from eval_response where reqid=? and userid=?", open, guwen));
		// The result is handed back by hand, because the two activities were built separately.
		shadowOf(a).receiveResult(grab, Activity.RESULT_OK, shadowOf(g).getResultIntent());
		assertEquals("您抢到 龙华花园 评测啦！请在7天内回复。", ShadowToast.getTextOfLatestToast());
		// The list reloads after the result, and the grabbed request is no longer offered.
		assertEquals(0, rows(lv));
	}

	/**
	 * Child views are indexed from the first visible position, so the data index is offset by the
	 * headers and by the scroll; this returns null while the row is not laid out.
	 */
	private static View row(ListView lv, int i) {
		return lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
	}

	/**
	 * Counts data rows only, leaving out header and footer views.
	 */
	private static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	@Test
	public void grabbedListWritesDeletesAndOpensOwnEvaluation() throws Exception {
		long buyer = user("买家", null);
		long unanswered = request(buyer, "已发布", "龙华花园");
		long answered = request(buyer, "已发布", "民治花园");
		long now = System.currentTimeMillis();
		// On the answered request, the reply of 顾问乙 is newer than the one written by the logged-in
		// consultant.
		response(answered, user("顾问乙", "顾问"), "Y", now - 1000);
		long guwen = login("顾问甲");
		response(answered, guwen, "Y", now - 5000);
		long respid = response(unanswered, guwen, "N", now - 3000);
		// Ensures the id check after the delete cannot be met by the request id by chance.
		assertTrue(respid != unanswered);
		GuWenEvalQiangDanOKListActivity a = start(GuWenEvalQiangDanOKListActivity.class, new Intent(app, GuWenEvalQiangDanOKListActivity.class));
		// Kept in an array so the lambdas can see the list that is fetched again after the tab
		// switch.
		final ListView[] lv = { ((PullToRefreshListView) a.findViewById(R.id.list0)).getRefreshableView() };
		// The unanswered tab lists only the "N" grab of this consultant.
		waitFor(() -> rows(lv[0]) == 1 && row(lv[0], 0) != null);
		assertEquals("龙华花园", ((TextView) row(lv[0], 0).findViewById(R.id.loupan_name)).getText().toString());
		row(lv[0], 0).findViewById(R.id.write_reply).performClick();
		Intent write = shadowOf(a).getNextStartedActivity();
		assertEquals(GuWenEvalQiangDanDetalActivity.class.getName(), write.getComponent().getClassName());
		assertEquals(unanswered, write.getIntExtra(GuWenEvalQiangDanDetalActivity.GuWenEvalQiangDanDetal_ID, 0));
		row(lv[0], 0).findViewById(R.id.del_action).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(lv[0]) == 0);
		// Confirming the delete removes the consultant's response row, not the request.
		assertNull(one("select id from eval_response where id=?", respid));

		((android.widget.RadioButton) a.findViewById(R.id.tab_replied)).setChecked(true);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// The list is fetched again because the tab switch can replace the view.
		lv[0] = ((PullToRefreshListView) a.findViewById(R.id.list0)).getRefreshableView();
		waitFor(() -> rows(lv[0]) == 1 && row(lv[0], 0) != null);
		row(lv[0], 0).performClick();
		Intent person = shadowOf(a).getNextStartedActivity();
		assertEquals(EvalPersonActivity.class.getName(), person.getComponent().getClassName());
		EvalPersonActivity p = start(EvalPersonActivity.class, person);
		waitFor(() -> text(p, R.id.guwen_name).length() > 0);
		// The opened evaluation is the consultant's own, not the newer reply of 顾问乙.
		assertEquals("评测顾问: 顾问甲", text(p, R.id.guwen_name));
	}

	@Test
	public void grabbedListTakesItsRowsOnlyWithTheirNotification() throws Exception {
		response(request(user("买家", null), "已发布", "龙华花园"), login("顾问甲"), "N", System.currentTimeMillis());
		final List<Runnable> loads = new ArrayList<Runnable>();
		// Background tasks are collected instead of run, so the test decides when the load's work
		// happens.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		GuWenEvalQiangDanOKListActivity a = start(GuWenEvalQiangDanOKListActivity.class, new Intent(app, GuWenEvalQiangDanOKListActivity.class));
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.list0)).getRefreshableView();
		// Starting the screen queues exactly one load.
		assertEquals(1, loads.size());
		loads.get(0).run(); // the load's worker part; its result waits on the main looper
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom() - 1); // a layout pass, as a resize brings, comes first
		ShadowLooper.idleMainLooper();
		// The row still appears even though its result arrived after the layout pass.
		assertEquals(1, rows(lv));
	}

	@Test
	public void writeTheEvaluationSavesTheReply() throws Exception {
		long reqid = request(user("买家", null), "已发布", "龙华花园");
		long guwen = login("顾问甲");
		long respid = response(reqid, guwen, "N", System.currentTimeMillis());
		GuWenEvalQiangDanDetalActivity a = start(GuWenEvalQiangDanDetalActivity.class, new Intent(app, GuWenEvalQiangDanDetalActivity.class)
				.putExtra(GuWenEvalQiangDanDetalActivity.GuWenEvalQiangDanDetal_ID, (int) reqid));
		waitFor(() -> a.findViewById(R.id.submit_reply).getVisibility() == View.VISIBLE);
		assertEquals("龙华花园", text(a, R.id.loupan_name));
		// An empty overall description is rejected with a toast and saves nothing.
		a.findViewById(R.id.submit_reply).performClick();
		assertEquals("总体评价不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.totaldesc)).setText("交通方便, 学位好");
		((EditText) a.findViewById(R.id.h1_loupanname)).setText("民治花园");
		((EditText) a.findViewById(R.id.h1_price)).setText("5万/平");
		a.findViewById(R.id.submit_reply).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals("回复提交成功", ShadowToast.getTextOfLatestToast());
		// Saving marks the response as replied ("Y"), stores totaldesc and replydate, and writes
		// the detail row keyed by respid.
		assertEquals("Y", one("select state from eval_response where id=?", respid));
		assertEquals("交通方便, 学位好", one("select totaldesc from eval_response where id=?", respid));
		assertNotNull(one("select replydate from eval_response where id=?", respid));
		assertEquals("5万/平", one("select h1_price from eval_response_detail where respid=? and h1_loupanname='民治花园'", respid));
	}

	@Test
	public void writingScreenOpensOnlyTheConsultantsOwnGrab() throws Exception {
		long reqid = request(user("买家", null), "已发布", "龙华花园");
		// Only another consultant has grabbed this request.
		response(reqid, user("顾问乙", "顾问"), "N", System.currentTimeMillis());
		login("顾问甲");
		GuWenEvalQiangDanDetalActivity a = start(GuWenEvalQiangDanDetalActivity.class, new Intent(app, GuWenEvalQiangDanDetalActivity.class)
				.putExtra(GuWenEvalQiangDanDetalActivity.GuWenEvalQiangDanDetal_ID, (int) reqid));
		waitFor(() -> "没有找到您抢到的这个评测".equals(ShadowToast.getTextOfLatestToast()));
		// The submit button stays hidden, so nothing can be written for a grab that is not this
		// consultant's.
		assertEquals(View.GONE, a.findViewById(R.id.submit_reply).getVisibility());
	}
}
