/*
 * Exercises the four guide activities under Robolectric on DbTest's database. The area and layout
 * guides cap choices at two on a ViewPager of tappable pages, the price guide saves one option,
 * and the amenities guide ends the run in MainActivity and stores the version name. The last test
 * walks from the main screen's title through the guides back into the same singleTask main screen.
 * The guides keep their choices in static Constants fields, so they are cleared both before and
 * after every test.
 */
package com.alvivio.fangdd.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.activity.MainActivity;
import com.alvivio.fangdd.activity.MainActivityTest;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.util.AndroidUtils;
import com.alvivio.fangdd.util.AppUtils;

/** The four first-run guides: area, layout, price, amenities. */
public class FirstRunGuidesTest extends DbTest {

	private Application app;
	private AppSharePrefManager prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = AppSharePrefManager.getInstance(app);
		forgetChoices();
		// Set after forgetChoices, which clears this flag, so each guide test starts as a first
		// run unless it resets the flag itself.
		Constants.isFirstLogin = true;
	}

	/** The guides' choices are static: none is left for the next test. */
	@After
	public void forgetChoices() {
		Constants.isFirstLogin = false;
		Constants.mSelectAreas.clear();
		Constants.mSelectArea_str = "";
		Constants.mSelectHuxings.clear();
		Constants.mSelectSupports.clear();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String next(Activity a) {
		// 1100 ms of looper time lets a delayed start go through. A null result means nothing was
		// started, which lets a test assert that no further screen opened.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Taps the pager page at a position, turning to it first so that it is instantiated. */
	private static void tapPage(ViewPager pager, java.util.List<View> pages, int position) {
		// Jumping without smooth scroll and then idling makes the pager instantiate the page's
		// view before it is clicked.
		pager.setCurrentItem(position, false);
		ShadowLooper.idleMainLooper();
		pages.get(position).performClick();
	}

	@Test
	public void areaGuideTakesAtMostTwoAreasAndSavesThem() {
		AreaGuideActivity area = Robolectric.buildActivity(AreaGuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) area.findViewById(R.id.view_pager);
		// The area pager has ten pages.
		assertEquals(10, pager.getAdapter().getCount());
		View next = area.findViewById(R.id.nextstep);
		assertFalse(next.isEnabled());
		// Taps page 0 and then page 3; the label joins the selections with ';' in tap order.
		tapPage(pager, area.childViews, 0);
		tapPage(pager, area.childViews, 3);
		assertEquals("福田区;南山区", text(area, R.id.selarea));
		// A third choice is refused with a toast and the label is unchanged.
		tapPage(pager, area.childViews, 9);
		assertEquals("至多选2个", ShadowToast.getTextOfLatestToast());
		// Tapping a chosen page again deselects it, so only page 3's area remains and the next
		// button stays enabled.
		tapPage(pager, area.childViews, 0);
		assertEquals("南山区", text(area, R.id.selarea));
		assertTrue(next.isEnabled());
		next.performClick();
		assertEquals(HuxingGuideActivity.class.getName(), next(area));
		// The choice is kept both in the static field and in the shared preferences.
		assertEquals("南山区", Constants.mSelectArea_str);
		assertEquals("南山区", prefs.getGuideAreaSel());
	}

	@Test
	public void layoutGuideTakesAtMostTwoAndBackReturnsToTheAreaGuide() {
		HuxingGuideActivity huxing = Robolectric.buildActivity(HuxingGuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) huxing.findViewById(R.id.view_pager);
		assertEquals(6, pager.getAdapter().getCount());
		// Pages 5 and 1 are taken and page 2 is refused, so the label lists exactly those two in
		// tap order.
		tapPage(pager, huxing.childViews, 5);
		tapPage(pager, huxing.childViews, 1);
		tapPage(pager, huxing.childViews, 2);
		assertEquals("至多选2个", ShadowToast.getTextOfLatestToast());
		assertEquals("别墅;二居室", text(huxing, R.id.selarea));
		huxing.findViewById(R.id.nextstep).performClick();
		assertEquals(MoneyGuideActivity.class.getName(), next(huxing));
		assertEquals("别墅;二居室", Constants.mSelectHuxing_str);

		// A fresh layout guide: the back key opens the area guide and finishes this screen.
		huxing = Robolectric.buildActivity(HuxingGuideActivity.class).setup().get();
		huxing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AreaGuideActivity.class.getName(), next(huxing));
		assertTrue(huxing.isFinishing());
	}

	@Test
	public void priceGuideSavesTheTappedOptionAndOpensTheAmenities() {
		MoneyGuideActivity money = Robolectric.buildActivity(MoneyGuideActivity.class).setup().get();
		// Advances the looper before the tap so whatever the price guide posts on start has run.
		ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
		money.findViewById(R.id.between_400_800).performClick();
		assertEquals(SupportGudieActivity.class.getName(), next(money));
		assertTrue(money.isFinishing());
		// The tapped option's label is stored under guidepricesel in fdd_app.xml.
		assertEquals("400-800万", app.getSharedPreferences("fdd_app.xml", 0).getString("guidepricesel", null));
	}

	@Test
	public void backDuringThePriceGuidesExitOpensOnlyTheLayoutGuide() {
		MoneyGuideActivity money = Robolectric.buildActivity(MoneyGuideActivity.class).setup().get();
		ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
		money.findViewById(R.id.between_400_800).performClick();
		// The tap's exit is delayed; back is pressed 500 ms in, before it fires.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		money.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HuxingGuideActivity.class.getName(), shadowOf(money).getNextStartedActivity().getComponent().getClassName());
		// After a further 1100 ms nothing else was started: the pending move to the amenities
		// guide was dropped once back opened the layout guide.
		assertEquals(null, next(money));
	}

	@Test
	public void amenitiesGuideEndsTheFirstRunInTheMainFeed() {
		SupportGudieActivity support = Robolectric.buildActivity(SupportGudieActivity.class).setup().get();
		View next = support.findViewById(R.id.nextstep);
		assertFalse(next.isEnabled());
		support.findViewById(R.id.support_food).performClick();
		support.findViewById(R.id.support_edu).performClick();
		assertEquals("餐饮;教育", text(support, R.id.selarea));
		// Tapping a chosen amenity again removes it from the label.
		support.findViewById(R.id.support_food).performClick();
		assertEquals("教育", text(support, R.id.selarea));
		assertTrue(AppUtils.isFirstTimeInThisApp(app));
		next.performClick();
		assertEquals(MainActivity.class.getName(), next(support));
		assertTrue(support.isFinishing());
		// Finishing the amenities guide ends the first run: the version name is stored and the app
		// no longer reports a first launch.
		assertFalse(AppUtils.isFirstTimeInThisApp(app));
		assertEquals(AndroidUtils.getCurrentAppVersionName(app), prefs.getVersionName());
	}

	@Test
	public void fromTheMainTitleTheGuidesEndInTheSameMainScreenWithTheNewArea() throws Exception {
		// Entered from the main screen rather than as a first run.
		Constants.isFirstLogin = false;
		// The main screen reads the device id, so the phone-state permission is granted and the
		// telephony shadow is given an id.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000077");
		// One house in the district the area guide's page 3 selects, with an evaluation
		// timestamped now, so the feed has content after the switch.
		sql("insert into houseinfo(newCode,title,district,isDisabled) values('1','南山府','南山区','N')");
		sql("insert into evaluation_professional(newCode,impression,evaluation_time_long) values('1','好',?)", System.currentTimeMillis());
		// The stored area is what the main title shows at first, followed by '@' and the city.
		prefs.setGuideAreaSel("福田区");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		MainActivityTest.waitForTasks();
		assertEquals("福田区@深圳", text(main, R.id.t_show));
		main.findViewById(R.id.t_show).performClick();
		Intent toArea = shadowOf(main).getNextStartedActivity();
		// The area guide is built from the exact intent the title click started, so it sees
		// whatever that intent carries.
		AreaGuideActivity area = Robolectric.buildActivity(AreaGuideActivity.class, toArea).setup().get();
		// Page 3 is the district whose house was inserted above (the area test shows it as the
		// second of pages 0 and 3).
		tapPage((ViewPager) area.findViewById(R.id.view_pager), area.childViews, 3);
		area.findViewById(R.id.nextstep).performClick();
		// the layout and price guides follow; the amenities guide is skipped
		SupportGudieActivity support = Robolectric.buildActivity(SupportGudieActivity.class).setup().get();
		support.findViewById(R.id.skipstep).performClick();
		Intent back = shadowOf(support).getNextStartedActivity();
		// MainActivity is singleTask: the running screen gets the intent (onNewIntent)
		ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
		// newIntent delivers the intent to the already-running controller, which is what
		// singleTask does on a real device.
		controller.newIntent(back);
		MainActivityTest.waitForTasks();
		assertEquals("南山区@深圳", text(main, R.id.t_show));
		// Coming from the main screen and skipping does not store a version name.
		assertEquals(null, prefs.getVersionName());
		// The feed list is the first child of the listview container. Its count also includes any
		// header or footer views, not only adapter rows.
		android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) main.findViewById(R.id.listview)).getChildAt(0);
		assertEquals(2, list.getCount());
	}
}
