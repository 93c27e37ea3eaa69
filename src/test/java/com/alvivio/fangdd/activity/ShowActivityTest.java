/*
 * Runs the launch screen under Robolectric and checks where it hands over. On a fresh install it
 * sets the first-login flag, finishes, opens the area guide and starts the locate service, whose
 * start command writes an address into the location preferences. Once the current version name is
 * stored, it opens the main activity and leaves the flag false. The static flag is reset before
 * and after each test so one run cannot leak into the next.
 */
package com.alvivio.fangdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.guide.AreaGuideActivity;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.server.LocateService;
import com.alvivio.fangdd.util.AndroidUtils;

/** The splash: fades in, starts the locate service, then opens the area guide (first run) or the main feed. */
@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Constants.isFirstLogin = false;
	}

	@After
	public void tearDown() {
		Constants.isFirstLogin = false;
	}

	/** Runs the splash until it hands over and returns the activity it started. */
	private Intent splash(ShowActivity[] out) {
		// setup() drives the activity through create, start and resume, so anything the splash
		// schedules on start is already queued on the main looper.
		ShowActivity splash = Robolectric.buildActivity(ShowActivity.class).setup().get();
		// Advances the main looper clock by three seconds so any delayed handover posted by the
		// splash runs before the started activity is read; with less time getNextStartedActivity
		// could still return null.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		// The one-element array hands the splash instance back to the caller while the method
		// itself returns the next intent.
		out[0] = splash;
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void firstRunStartsLocatingAndOpensTheAreaGuide() {
		ShowActivity[] splash = new ShowActivity[1];
		Intent next = splash(splash);
		assertEquals(AreaGuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(Constants.isFirstLogin);
		assertTrue(splash[0].isFinishing());

		// the started locate service saves the stand-in location in the fdd_location prefs
		Intent locate = shadowOf(app).getNextStartedService();
		// Robolectric only records started services, so the captured intent is used to build and
		// run LocateService by hand.
		assertEquals(LocateService.class.getName(), locate.getComponent().getClassName());
		// Start flags 0 and start id 1 stand for a single ordinary start of the service.
		Robolectric.buildService(LocateService.class, locate).create().startCommand(0, 1);
		// Lets anything the service posted to the main thread run before the preferences are read.
		ShadowLooper.idleMainLooper();
		SharedPreferences loc = app.getSharedPreferences("fdd_location.xml", 0);
		assertEquals("广东省深圳市龙华新区民治大道", loc.getString("address", null));
	}

	@Test
	public void laterRunOpensTheMainFeed() {
		// Storing the running build's version name is what makes the splash treat this as a later
		// run.
		AppSharePrefManager.getInstance(app).setVersionName(AndroidUtils.getCurrentAppVersionName(app));
		Intent next = splash(new ShowActivity[1]);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(false, Constants.isFirstLogin);
	}
}
