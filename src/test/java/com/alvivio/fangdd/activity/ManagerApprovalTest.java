/*
 * Robolectric tests for the manager side: the background service that posts a notification for
 * each waiting evaluation request, and the evaluation and viewing request lists with their review
 * screens. Requests are inserted straight into eval_request and kanfang_request. Lists are started
 * through activity controllers, and each review screen is started from the intent that tapping a
 * row recorded. When a review approves, deletes or goes back, it finishes and starts the list
 * again; the test hands that intent to the same list controller with newIntent. The static until
 * and texts helpers are also used by other tests in this package.
 */
package com.alvivio.fangdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.server.PingTaiService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Issue 14: the manager approves evaluation and viewing requests. */
@Config(qualifiers = "w400dp-h3000dp")
public class ManagerApprovalTest extends DbTest {

	/**
	 * Fixed once when the class loads, so that inserted times and expected formatted dates agree
	 * within a test.
	 */
	private static final long NOW = System.currentTimeMillis();

	private long evalReq(String loupan, String state, long createdate) throws Exception {
		// Each request gets a new user of its own. Only published requests get a confirm_date, set
		// one second after creation, and the list displays it.
		return sql("insert into eval_request(userid,username,loupanname,createdate,state,focus_desc,intent_huxing,price_seg,telno,confirm_date) "
				+ "values(?,?,?,?,?,?,?,?,?,?)", user("u" + loupan, null), "张三", loupan, createdate, state, "学位", "三居室",
				"200~250", "13800000000", state.equals("已发布") ? createdate + 1000 : null);
	}

	private long kanfangReq(String loupan, String state, long createdate) throws Exception {
		// All viewing requests belong to user id 7 and share the same contact details, so rows
		// differ only in house, state and creation time.
		return sql("insert into kanfang_request(userid,username,loupanname,createdate,state,sex,telno,yue_date,yue_time,memo) "
				+ "values(?,?,?,?,?,?,?,?,?,?)", 7, "李四", loupan, createdate, state, "女", "13900000000", "2030年5月1日", "10点", "带车");
	}

	private long manager() throws Exception {
		long id = user("manager", "管理员");
		// The review stores this id as the confirming user, as
		// reviewPublishesOrDeletesAndTheListFollows checks.
		AppSharePrefManager.getInstance(RuntimeEnvironment.getApplication()).setLastest_login_id((int) id);
		return id;
	}

	protected static void until(Callable<Boolean> done) throws Exception {
		// Each round sleeps 50 ms for background threads and advances the main looper by 50 ms.
		// After 200 rounds, about 10 s, it fails with "timed out" if the condition is still false.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		assertTrue("timed out", done.call());
	}

	/**
	 * Concatenates the text of every shown TextView under the view, depth first, each followed by
	 * '|'. A hidden view adds nothing, and neither do its children.
	 */
	static String texts(View view) {
		if (!view.isShown())
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}

	private static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup();
	}

	private static ListView rows(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	/** Number of requests in the list. */
	private static int shown(Activity a) {
		ListView lv = rows(a);
		// getCount includes the header and footer views, so both are subtracted to count only
		// requests.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The user's finger drags the list down (newer) or up (older) and lets go. */
	private static void pull(Activity a, boolean up) throws Exception {
		View v = a.findViewById(R.id.listview); // the screen is tall enough to show both ends
		long t = SystemClock.uptimeMillis();
		// Pulling up starts low at y 1500 and moves 40 px up per step; pulling down starts at 300
		// and moves 40 px down. The 20 steps cover 800 px in all.
		float y0 = up ? 1500 : 300, step = up ? -40 : 40;
		// All events share downTime t. Each move is 10 ms after the last, and the release comes at
		// t + 300 with no further movement.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 20; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + i * step, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, y0 + 20 * step, 0));
	}

	private static View rowOf(final Activity a, final String loupan) {
		ListView lv = rows(a);
		// Only the attached child views are searched, so a row outside the visible window is not
		// found and null is returned.
		for (int i = 0; i < lv.getChildCount(); i++)
			if (texts(lv.getChildAt(i)).startsWith(loupan + "|"))
				return lv.getChildAt(i);
		return null;
	}

	private static void assertRow(Activity a, String loupan, String start) {
		View row = rowOf(a, loupan);
		String shown = row == null ? null : texts(row);
		// Passing the shown text as the message makes a failure report what the row actually
		// displayed.
		assertTrue(shown, shown != null && shown.startsWith(start));
	}

	/** The list (singleTask) comes back to the front with the intent and draws its rows again. */
	private static void bringBack(ActivityController<?> lc, Intent intent) {
		// newIntent hands the intent to the existing list activity, and idling lets the list
		// reload and redraw before the assertions.
		lc.newIntent(intent);
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	private static void tap(Activity a, String loupan) {
		ListView lv = rows(a);
		View row = rowOf(a, loupan);
		// Position and id are taken from the list itself, so the click reaches the item listener
		// the same way a real tap would.
		int pos = lv.getPositionForView(row);
		lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
	}

	@Test
	public void serviceNotifiesEachWaitingRequestOnce() throws Exception {
		// The default zone is shifted so that local time falls in the 12 o'clock hour; at 15:00
		// UTC, for example, the offset is 12 - 15, formatted as GMT-03:00. The saved zone is
		// restored in finally.
		TimeZone saved = TimeZone.getDefault();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
		PingTaiService service = null;
		try {
			long a = evalReq("万科城", "申请已提交", NOW - 60000);
			long b = evalReq("星河丹堤", "申请已提交", NOW - 30000);
			evalReq("龙华九龙山", "已发布", NOW - 90000);
			// setPackage limits the action intent to this application.
			Intent intent = new Intent(PingTaiService.ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ServiceController<PingTaiService> sc = Robolectric.buildService(PingTaiService.class, intent).create();
			service = sc.get();
			// Lowers the service's time field to 200 ms; the test later sleeps for this long after
			// destroying the service.
			service.time = 200;
			sc.startCommand(0, 1);
			final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			// Two waiting requests give two notifications; the published request gets none.
			until(() -> shadowOf(nm).size() == 2);
			for (int i = 0; i < 20; i++) { // more polls: nothing new
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			List<Notification> all = shadowOf(nm).getAllNotifications();
			assertEquals(2, all.size());
			for (Notification n : all) {
				assertEquals("评测审核通知", n.extras.getString(Notification.EXTRA_TITLE));
				Intent open = shadowOf(n.contentIntent).getSavedIntent();
				assertEquals(NotifClickShenHeActivity.class.getName(), open.getComponent().getClassName());
				int id = open.getIntExtra("NotifClick_ID", 0);
				String text = n.extras.getString(Notification.EXTRA_TEXT);
				// Each text is the house name in brackets followed by the focus description,
				// matched to the request id that the notification's intent carries.
				assertEquals(id == a ? "【万科城】学位" : "【星河丹堤】学位", text);
				assertTrue(id == a || id == b);
			}
			sc.destroy(); // a stopped service polls no more
			// Sleeping for one interval lets a poll that is already running end before the new
			// request is inserted.
			Thread.sleep(service.time);
			Ui.drainTasks();
			// A request added after destroy must not produce a third notification.
			evalReq("观澜湖", "申请已提交", NOW - 10000);
			for (int i = 0; i < 20; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			assertEquals(2, shadowOf(nm).size());
		} finally {
			// The service's flag is cleared in finally, so this runs even when an assertion
			// failed.
			if (service != null)
				service.flag = false;
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void evalListPagesAndOpensWaitingRequest() throws Exception {
		long[] ids = new long[8];
		for (int i = 0; i < 8; i++)
			ids[i] = evalReq("楼盘" + i, i == 1 ? "已发布" : "申请已提交", NOW - i * 60000);
		final Activity list = start(ManagerEvalReqListActivity.class, new Intent()).get();
		// The first page shows 6 of the 8 requests.
		until(() -> shown(list) == 6);
		assertTrue(texts(list.getWindow().getDecorView()).contains("评测申请管理"));
		View published = rowOf(list, "楼盘1");
		// The published row shows its confirm_date, creation time plus 1000 ms, formatted with
		// DATETIME_FORMAT.
		String confirm = com.alvivio.fangdd.util.DateFormatHelp.DATETIME_FORMAT.format(NOW - 60000 + 1000);
		assertTrue(texts(published), texts(published).startsWith("楼盘1|【已发布】" + confirm + "|"));
		// Published rows draw the house name in the divider colour.
		assertEquals(list.getResources().getColor(R.color.divider),
				((TextView) published.findViewById(R.id.loupan_name)).getCurrentTextColor());
		assertRow(list, "楼盘0", "楼盘0|【申请已提交】|");

		// Pulling up loads the two oldest rows, giving 8 in all.
		pull(list, true);
		until(() -> shown(list) == 8);
		assertRow(list, "楼盘7", "楼盘7|");
		// A request dated one minute in the future is newer than every other, so after the pull
		// down it sits at position 1, right after the header.
		evalReq("新楼盘", "申请已提交", NOW + 60000);
		pull(list, false);
		until(() -> shown(list) == 9);
		assertEquals("新楼盘", ((com.alvivio.fangdd.model.EvalRequest) rows(list).getItemAtPosition(1)).getLoupanname());

		tap(list, "楼盘1"); // published: nothing opens
		assertNull(shadowOf(list).getNextStartedActivity());
		tap(list, "楼盘2");
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(NotifClickShenHeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(ids[2], open.getIntExtra("NotifClick_ID", 0));
	}

	/** Opens the review of a row from the list, waits for it to show, and clicks one of its buttons. */
	private Activity review(final Activity list, String loupan, int button) throws Exception {
		// Tapping only records the intent, so the review activity is built from that recorded
		// intent.
		tap(list, loupan);
		final Activity r = start(NotifClickShenHeActivity.class, shadowOf(list).getNextStartedActivity()).get();
		// Waits until the review has loaded the house name, so the button is clicked on a filled
		// screen.
		until(() -> loupan.equals(((TextView) r.findViewById(R.id.loupan_name)).getText().toString()));
		// A button of 0 means the review is only opened and left waiting.
		if (button != 0)
			r.findViewById(button).performClick();
		return r;
	}

	@Test
	public void reviewPublishesOrDeletesAndTheListFollows() throws Exception {
		long mgr = manager();
		long a = evalReq("楼盘A", "申请已提交", NOW - 60000);
		long b = evalReq("楼盘B", "申请已提交", NOW - 120000);
		ActivityController<ManagerEvalReqListActivity> lc = start(ManagerEvalReqListActivity.class, new Intent());
		final Activity list = lc.get();
		until(() -> shown(list) == 2);

		final Activity r = review(list, "楼盘A", R.id.but_ok);
		assertTrue(texts(r.getWindow().getDecorView()).contains("【申请已提交】"));
		until(() -> r.isFinishing());
		// Approving finishes the review and starts the list again.
		Intent back = shadowOf(r).getNextStartedActivity();
		assertEquals(ManagerEvalReqListActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("已发布", one("select state from eval_request where id=?", a));
		// confirm_userid must equal the manager id narrowed to int, as it was stored in the
		// preferences.
		assertEquals((int) mgr, one("select confirm_userid from eval_request where id=?", a));
		// confirm_date is set at approval time, so it is at least NOW.
		assertTrue((Long) one("select confirm_date from eval_request where id=?", a) >= NOW);
		bringBack(lc, back);
		assertRow(list, "楼盘A", "楼盘A|【已发布】");

		final Activity r2 = review(list, "楼盘B", R.id.but_cancel);
		until(() -> r2.isFinishing());
		assertEquals(0L, one("select count(*) from eval_request where id=?", b));
		bringBack(lc, shadowOf(r2).getNextStartedActivity());
		// Deleting removes the request from the table and, once the list is brought back, from the
		// list too.
		assertEquals(1, shown(list));
		assertNull(rowOf(list, "楼盘B"));
	}

	@Test
	public void backFromReviewLeavesTheRowAsItWas() throws Exception {
		manager();
		evalReq("楼盘A", "申请已提交", NOW - 60000);
		AppSharePrefManager.getInstance(RuntimeEnvironment.getApplication()).setManagerEvalReq_oper("NG"); // an earlier review
		ActivityController<ManagerEvalReqListActivity> lc = start(ManagerEvalReqListActivity.class, new Intent());
		final Activity list = lc.get();
		until(() -> shown(list) == 1);
		// Leaving with back, while the preferences still hold the stored NG operation, must not
		// change the row's state.
		Activity r = review(list, "楼盘A", R.id.back_btn);
		assertTrue(r.isFinishing());
		bringBack(lc, shadowOf(r).getNextStartedActivity());
		assertRow(list, "楼盘A", "楼盘A|【申请已提交】");
	}

	@Test
	public void reviewFromNotificationGoesBackToTheList() throws Exception {
		long a = evalReq("楼盘A", "申请已提交", NOW - 60000);
		ManagerEvalReqListActivity._managerevallist = null; // the app was started by the notification
		final Activity r = start(NotifClickShenHeActivity.class, new Intent().putExtra("NotifClick_ID", (int) a)).get();
		until(() -> "楼盘A".equals(((TextView) r.findViewById(R.id.loupan_name)).getText().toString()));
		r.findViewById(R.id.back_btn).performClick();
		assertTrue(r.isFinishing());
		// With no list instance left, back starts the list screen.
		assertEquals(ManagerEvalReqListActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void kanfangReviewConfirmsOrDeletesAndTheListFollows() throws Exception {
		long a = kanfangReq("楼盘A", "申请已提交", NOW - 60000);
		long b = kanfangReq("楼盘B", "申请已提交", NOW - 120000);
		// An already confirmed request; the list shows it, but tapping it opens nothing.
		kanfangReq("楼盘C", "已确认", NOW - 180000);
		ActivityController<ManagerKanfangListActivity> lc = start(ManagerKanfangListActivity.class, new Intent());
		final Activity list = lc.get();
		until(() -> shown(list) == 3);
		assertTrue(texts(list.getWindow().getDecorView()).contains("看房申请管理"));
		assertRow(list, "楼盘A", "楼盘A|【申请已提交】|姓名|李四|性别|女|电话|13900000000|预约日期|2030年5月1日|预约时间|10点|备注|带车|");
		tap(list, "楼盘C");
		assertNull(shadowOf(list).getNextStartedActivity());

		tap(list, "楼盘A");
		Activity r = start(ManagerKanfangPassActivity.class, shadowOf(list).getNextStartedActivity()).get();
		assertTrue(texts(r.getWindow().getDecorView()).contains("楼盘A|"));
		r.findViewById(R.id.but_ok).performClick();
		until(() -> r.isFinishing());
		assertEquals("已确认", one("select state from kanfang_request where id=?", a));
		// Confirming changes only the state; the other columns are kept.
		assertEquals("李四", one("select username from kanfang_request where id=?", a));
		bringBack(lc, shadowOf(r).getNextStartedActivity());
		assertRow(list, "楼盘A", "楼盘A|【已确认】");

		tap(list, "楼盘B");
		Activity r2 = start(ManagerKanfangPassActivity.class, shadowOf(list).getNextStartedActivity()).get();
		r2.findViewById(R.id.but_cancel).performClick();
		until(() -> r2.isFinishing());
		assertEquals(0L, one("select count(*) from kanfang_request where id=?", b));
		bringBack(lc, shadowOf(r2).getNextStartedActivity());
		assertEquals(2, shown(list));
		assertNull(rowOf(list, "楼盘B"));
	}

	@Test
	public void kanfangReviewRestoredWithoutTheListStillConfirms() throws Exception {
		long a = kanfangReq("楼盘A", "申请已提交", NOW - 60000);
		final Activity list = start(ManagerKanfangListActivity.class, new Intent()).get();
		until(() -> shown(list) == 1);
		tap(list, "楼盘A");
		Intent detail = shadowOf(list).getNextStartedActivity();
		ManagerKanfangListActivity._managerevallist = null; // the process was killed; the detail screen is restored first
		Activity r = start(ManagerKanfangPassActivity.class, detail).get();
		r.findViewById(R.id.but_ok).performClick();
		until(() -> r.isFinishing());
		assertEquals("已确认", one("select state from kanfang_request where id=?", a));
		// Confirming still succeeds, and because no list instance exists, the review then starts
		// the list.
		assertEquals(ManagerKanfangListActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
	}
}
