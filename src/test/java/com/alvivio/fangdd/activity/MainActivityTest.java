/*
 * Robolectric tests for the main screen. The device id is fixed and the phone-state permission
 * granted, so that the start-up registration task can identify the device. Each test starts
 * MainActivity and waits for the feed task to close its progress dialog. The feed test builds
 * every row through the adapter and clicks it; the other tests check the user row and service
 * chosen for the device, the side-menu rows, the animation of the hover menu and the exit dialog.
 * Constants.mSelectArea_str and Constants.isFirstLogin are static state that outlives a single
 * test, so they are reset around each one.
 */
package com.alvivio.fangdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.manager.AppSharePrefManager;

/** The main screen: feed, device registration and roles, side menu, hover menu, back. */
public class MainActivityTest extends DbTest {

	/**
	 * Device id returned by the shadow TelephonyManager. The registration test expects the
	 * generated user name to take the first eight digits of it, giving USER_86000000.
	 */
	private static final String IMEI = "860000000000042";
	/**
	 * One day in milliseconds, used to age the feed rows relative to now.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	private Application app;

	/**
	 * The static area selection survives between tests in the same process, so it is cleared after
	 * each test as well as before it.
	 */
	@After
	public void forgetArea() {
		Constants.mSelectArea_str = "";
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Grants READ_PHONE_STATE and fixes the device id, so that registration sees the same IMEI
		// on every run.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		// Resets the static flags that an earlier test in the same process may have changed.
		Constants.isFirstLogin = false;
		Constants.mSelectArea_str = "";
	}

	/** Starts MainActivity as the splash does and waits for its two tasks. */
	private MainActivity start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		waitForTasks();
		return main;
	}

	/** Waits until the feed task (which runs after the registration task) has closed its progress dialog. */
	public static void waitForTasks() throws InterruptedException {
		// Polls at most 200 times at 50 ms each, about 10 s, and returns without failing if the
		// dialog never closes.
		for (int i = 0; i < 200; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			// The dialog is checked only after the fifth round, so the wait always lasts at least
			// 300 ms, even if the latest dialog was already closed when polling began.
			if (i > 4 && !ShadowDialog.getLatestDialog().isShowing())
				return;
		}
	}

	/**
	 * Depth-first search, including the view itself, that returns the first ListView found, or
	 * null if there is none.
	 */
	private static ListView list(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = list(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Inserts an enabled house together with a professional evaluation of it. The evaluation's
	 * impression is the title plus a fixed suffix, and its time decides where it sits in the feed.
	 */
	private static void house(String newcode, String title, String district, long time) throws Exception {
		sql("insert into houseinfo(newCode,title,district,isDisabled) values(?,?,?,'N')", newcode, title, district);
		sql("insert into evaluation_professional(newCode,impression,evaluation_time_long) values(?,?,?)",
				newcode, title + "的印象", time);
	}

	@Test
	public void feedShowsEachKindForTheSavedAreaAndOpensItsScreen() throws Exception {
		long now = System.currentTimeMillis();
		// Only this first house lies in the district saved below as the guide area, so it alone
		// appears as a standard evaluation.
		house("2810001", "福田花园", "福田区", now - 2 * DAY);
		house("2810002", "龙华名苑", "龙华新区", now - DAY);
		long author = user("小李", null);
		sql("insert into kanfang_diary(userid,title,totaldesc,createdate) values(?,?,?,?)", author, "周末看房", "很好", now - 3 * 3600 * 1000L);
		long req = sql("insert into eval_request(userid,loupanname,focus_desc,intent_huxing,createdate) values(?,?,?,?,?)",
				author, "星河湾", "学校", "三居室", now - 5 * DAY);
		sql("insert into eval_response(reqid,isopen,state) values(?,'Y','Y')", req);
		// The special report is 40 days old and belongs to the other district, yet the test still
		// expects it in the feed.
		sql("insert into subject_report(title,impression,district,subject_time_long) values(?,?,?,?)", "龙华专题", "综述", "龙华新区", now - 40 * DAY);
		// a returning user whose guide chose 福田区 (the process, and with it Constants, is new)
		AppSharePrefManager.getInstance(app).setGuideAreaSel("福田区");

		MainActivity main = start();
		// The title shows the saved district followed by '@' and the city.
		assertEquals("福田区@深圳", ((TextView) main.findViewById(R.id.t_show)).getText().toString());
		ListView list = list(main.findViewById(R.id.listview));
		List<View> rows = new ArrayList<View>();
		List<String> titles = new ArrayList<String>();
		// The loop starts at 1 because position 0 is not a feed item, so rows.get(i - 1) is the
		// view built for position i.
		for (int i = 1; i < list.getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
			titles.add(text(rows.get(i - 1), R.id.item_title));
		}
		// The feed is ordered newest first: the diary is 3 hours old, the standard evaluation 2
		// days, the personal evaluation 5 days and the report 40 days.
		assertEquals("[【日记】周末看房, 【标准评测】福田花园, 【个性评测】星河湾, 【专题】龙华专题]", titles.toString());
		assertEquals("福田花园的印象", text(rows.get(1), R.id.item_content));
		assertEquals("看房去", text(rows.get(1), R.id.item_come));
		// The evaluation was stored two days before now, so its time reads as a count of days.
		assertEquals("2天前", text(rows.get(1), R.id.item_time));
		assertEquals("关注:学校\n户型:三居室", text(rows.get(2), R.id.item_content));
		assertEquals("小李", text(rows.get(0), R.id.item_come));

		String[][] opens = { { "DiaryReadActivity", "DiaryRead_ID" }, { "EvalNormalActivity", "EvalNormal_ID" },
				{ "EvalPersonActivity", "EvalPerson_ID" }, { "SubjectReportActivity", "SubjectRpt_ID" } };
		// The diary and report intents are checked only by their target screen. The two
		// evaluations must carry the house code or the request id as a string extra.
		String[] ids = { null, "2810001", String.valueOf(req), null };
		for (int i = 0; i < opens.length; i++) {
			// Position and id are i + 1 because the feed items start after position 0.
			list.performItemClick(rows.get(i), i + 1, i + 1);
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals("com.alvivio.fangdd.activity." + opens[i][0], next.getComponent().getClassName());
			if (ids[i] != null)
				assertEquals(ids[i], next.getStringExtra(opens[i][1]));
		}
	}

	@Test
	public void newDeviceIsRegisteredAsAUserWithTheUserRowsAndService() throws Exception {
		MainActivity main = start();
		// The new user row is keyed by the IMEI, named from its first eight digits, and stored at
		// level 1.
		Object idd = one("select idd from useinfo where userid=? and name='USER_86000000' and level=1", IMEI);
		AppSharePrefManager prefs = AppSharePrefManager.getInstance(app);
		assertEquals(((Number) idd).intValue(), prefs.getLastest_login_id().intValue());
		assertEquals("USER_86000000", prefs.getLastest_login_username());
		// A plain user gets this service and sees the user-only menu rows; the consultant and
		// manager rows stay hidden.
		assertEquals("com.alvivio.fangdd.server.ZhiYeZheSerice", shadowOf(app).getNextStartedService().getAction());
		assertEquals(View.VISIBLE, main.findViewById(R.id.item_myevalreq).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.item_mykanfang).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.item_guwen_evallist).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.item_manager_evalreq_list).getVisibility());
	}

	@Test
	public void knownDeviceLoadsItsRowAndItsRoleDecidesRowsAndService() throws Exception {
		String[][] roles = { { "顾问", "GuWenService", "item_guwen_evallist" }, { "管理员", "PingTaiService", "item_manager_evalreq_list" } };
		for (String[] role : roles) {
			// The device id is set to match the row that user creates for this role. The final
			// count of 2 shows that start-up found the existing rows and registered no new one.
			long idd = user(role[0] + "甲", role[0]);
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-" + role[0] + "甲");
			MainActivity main = start();
			assertEquals(idd, AppSharePrefManager.getInstance(app).getLastest_login_id().longValue());
			assertEquals(role[0], AppSharePrefManager.getInstance(app).getUser_rolename());
			assertEquals("com.alvivio.fangdd.server." + role[1], shadowOf(app).getNextStartedService().getAction());
			// The view id is looked up by name, because the role table holds the id names as
			// strings.
			int shown = main.getResources().getIdentifier(role[2], "id", main.getPackageName());
			assertEquals(View.VISIBLE, main.findViewById(shown).getVisibility());
			assertEquals(View.GONE, main.findViewById(R.id.item_myevalreq).getVisibility());
		}
		assertEquals(2L, ((Number) one("select count(*) from useinfo")).longValue());
	}

	@Test
	public void sideMenuOpensClosesAndEachRowOpensItsScreen() throws Exception {
		MainActivity main = start();
		View settings = main.findViewById(R.id.item_01);
		// isShown is false while the side menu is closed, even though the view exists.
		assertFalse(settings.isShown());
		main.findViewById(R.id.menu_icon).performClick();
		assertTrue(settings.isShown());
		assertEquals("应用设置", text(settings, R.id.text));
		main.findViewById(R.id.menu_icon).performClick();
		assertFalse(settings.isShown());

		// Each menu row id paired with the simple class name of the screen it must start.
		// performClick fires even on rows that are hidden for this user's role.
		Object[][] rows = { { R.id.item_00, "ModifiedDataActivity" }, { R.id.item_01, "AppSetDetailedActicity" },
				{ R.id.item_03, "UserHelpActivity" }, { R.id.item_04, "AboutKFQActivity" },
				{ R.id.item_mypay, "PayForZhiYeListActivity" }, { R.id.item_05, "AllCollectActivity" },
				{ R.id.item_myevalreq, "EvalRequestManagerActivity" }, { R.id.item_mykanfang, "KanfangRequestManagerActivity" },
				{ R.id.item_mypay_guwen, "PayForGuwenListActivity" }, { R.id.item_guwen_evallist, "GuWenEvalQiangDanOKListActivity" },
				{ R.id.item_total_evaldingdan, "GuWenEvalQiangDianListActivity" },
				{ R.id.item_manager_evalreq_list, "ManagerEvalReqListActivity" },
				{ R.id.item_manager_kanfangreq_list, "ManagerKanfangListActivity" } };
		for (Object[] row : rows) {
			View item = main.findViewById((Integer) row[0]);
			// Some rows have an item_click child that takes the click; for the others the row
			// itself is clicked.
			View click = item.findViewById(R.id.item_click);
			(click != null ? click : item).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals("com.alvivio.fangdd.activity." + row[1], next.getComponent().getClassName());
		}
	}

	@Test
	public void hoverMenuOpensTheRequestForms() throws Exception {
		MainActivity main = start();
		View container = main.findViewById(R.id.oper_container);
		main.findViewById(R.id.control_hint).performClick();
		// The menu opens with an animation, and idling for 400 ms lets it reach full scale.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertTrue(container.isShown());
		assertEquals(1f, container.getScaleX(), 0.01f);
		main.findViewById(R.id.hover_req_eval).performClick();
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		// Choosing an entry animates the container back to scale 0 before the form starts.
		assertEquals(0f, container.getScaleX(), 0.01f);
		assertEquals(EvalRequestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The second pass clicks the entry right after opening, without idling first, and the form
		// is still expected to start.
		main.findViewById(R.id.control_hint).performClick();
		main.findViewById(R.id.hover_req_kf).performClick();
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(KanfangRequestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeLeavingAndOffersFeedback() throws Exception {
		MainActivity main = start();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Back does not finish the activity at once; it shows a confirmation dialog first.
		assertEquals("您是否要退出?", shadowOf(dialog).getMessage().toString());
		assertFalse(main.isFinishing());
		// The neutral button opens the feedback screen without finishing. A second back followed
		// by the positive button finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}
}
