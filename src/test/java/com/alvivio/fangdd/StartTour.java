package com.alvivio.fangdd;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvivio.fangdd.activity.ShowActivity;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.util.AndroidUtils;

/**
 * The start: boots FangApplication from the manifest, starts the launcher activity ShowActivity,
 * lets time pass and follows each activity started next; for each screen it prints the visible
 * texts and saves a screenshot under target/screens/. Run it with the README's start command.
 * The first pass is a first run (the guides), the second a returning user (the main screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {

	/**
	 * This device id is read through TelephonyManager. The permission is granted before it is set.
	 */
	public static final String DEVICE_ID = "860000000000001";

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		tour("first-run");
		// as the last guide does when the first run is through
		AppSharePrefManager.getInstance(app).setVersionName(AndroidUtils.getCurrentAppVersionName(app));
		tour("returning");
	}

	private void tour(String name) throws Exception {
		Intent next = new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class);
		// A pass shows at most four screens and stops early when a screen starts nothing.
		for (int step = 1; next != null && step <= 4; step++) {
			Activity activity = show(next, name + "-" + step);
			// This is null when the activity started no other activity.
			next = shadowOf(activity).getNextStartedActivity();
		}
	}

	/** Starts the activity of an intent, lets 3 s pass, prints its texts and saves its screenshot. */
	public static Activity show(Intent intent, String name) throws Exception {
		// The class comes from the intent's component, so the intent must name one explicitly.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		// Thirty rounds of 100 ms sleep plus 100 ms looper idle give about 3 s of real and looper
		// time, enough for delayed starts and background loads.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		Activity activity = controller.get();
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + name + ": " + cls.getSimpleName() + "\n" + texts);
		save(root, name);
		return activity;
	}

	private static void collect(View view, StringBuilder texts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append("  ").append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	private static void save(View root, String name) throws Exception {
		// A root that was never laid out is skipped, since a bitmap cannot have zero width.
		if (root.getWidth() == 0)
			return;
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// In NATIVE graphics mode this really renders the views into the bitmap.
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs() is harmless when the directory already exists.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
