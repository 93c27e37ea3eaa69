/*
 * Exercises the settings screen, the help and about pages and the feedback form, mostly by
 * building each activity directly; the update test alone goes through the side menu. settings
 * starts AppSetDetailedActicity with a server version and download path as extras, click taps a
 * row and returns the dialog it opens, and press taps a dialog button, both idling the main looper
 * so posted handlers run. Checks read prefs through AppSharePrefManager, the raw shared
 * preferences file found by reflection, toasts and rows in the test database.
 */
package com.alvivio.fangdd.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.stubserver.FileServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sun.net.httpserver.HttpServer;

/** Issue 6: the side menu's settings, help and about, and the back-key dialog's feedback. */
public class SettingsHelpFeedbackTest extends DbTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppSharePrefManager prefs = AppSharePrefManager.getInstance(app);

	/**
	 * The extras carry what the side menu passes: the version found on the server and the download
	 * URL.
	 */
	private AppSetDetailedActicity settings(String version, String downPath) {
		Intent intent = new Intent(app, AppSetDetailedActicity.class)
				.putExtra(AppSetDetailedActicity.APP_serviceVersionName, version)
				.putExtra(AppSetDetailedActicity.APP_downPath, downPath);
		return Robolectric.buildActivity(AppSetDetailedActicity.class, intent).setup().get();
	}

	/** Presses a dialog button; the dialog hands the click on through the main looper. */
	static void press(AlertDialog dialog, int button) {
		// Package-private so ProfileTest confirms its dialogs the same way.
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static AlertDialog click(AppSetDetailedActicity a, int row) {
		a.findViewById(row).performClick();
		ShadowLooper.idleMainLooper();
		// The latest dialog is the one the row opened, provided the row opens one; otherwise an
		// older or null dialog is returned.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void clearCacheEmptiesTheCachesAndRelabelsTheSize() throws Exception {
		// the loader is one per process: point it at this test's app, as FangApplication does in the app
		ImageLoader.getInstance().destroy();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		// The cache directory comes from the default configuration built for this app.
		File images = ImageLoader.getInstance().getDiskCache().getDirectory();
		images.mkdirs();
		File cached = new File(images, "pic");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// 2048 zero bytes, which the size label shows as 2.0 K.
			out.write(new byte[2048]);
		}
		// A file in the app's cache dir outside the image cache, which clearing must also remove.
		File other = new File(app.getCacheDir(), "other");
		other.createNewFile();
		final AppSetDetailedActicity a = settings("1.0", null);
		final TextView size = (TextView) a.findViewById(R.id.tv_clean_size);
		// 2048 / 1024 = 2.0 K; the empty other file adds nothing.
		assertEquals("2.0 K", size.getText().toString());

		press(click(a, R.id.lin_setting_clean), DialogInterface.BUTTON_POSITIVE);
		// Clearing runs in the background, after which the label reads 0 M.
		until(() -> "0 M".equals(size.getText().toString()));
		assertFalse(cached.exists());
		assertFalse(other.exists());
	}

	@Test
	public void notificationOptionsAreSavedOnOkOnly() throws Exception {
		AppSetDetailedActicity a = settings("1.0", null);
		AlertDialog dialog = click(a, R.id.lin_setting_notify);
		// Item 1 toggles the second notification option away from its saved true.
		shadowOf(dialog.getListView()).performItemClick(1);
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue("cancel keeps the saved options", prefs.getApp_setting_Notity_2());

		dialog = click(a, R.id.lin_setting_notify);
		shadowOf(dialog.getListView()).performItemClick(1);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs.getApp_setting_Notity_2());
		// The other two options keep their saved true values.
		assertTrue(prefs.getApp_setting_Notity_1() && prefs.getApp_setting_Notity_3());
	}

	@Test
	public void fontSizeChosenStaysOpenAndIsSavedOnOk() throws Exception {
		AppSetDetailedActicity a = settings("1.0", null);
		AlertDialog dialog = click(a, R.id.lin_setting_fontSize);
		// Item 2 is the third size, stored as position 2 and as 18 under app_setting_fontsize.
		shadowOf(dialog.getListView()).performItemClick(2);
		assertTrue("an item tap does not close the dialog", dialog.isShowing());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, prefs.getFont_Position());
		assertEquals(18, app.getSharedPreferences(spFile(), Context.MODE_PRIVATE).getInt("app_setting_fontsize", 0));

		// reopened, OK without a tap keeps the saved choice
		a = settings("1.0", null);
		dialog = click(a, R.id.lin_setting_fontSize);
		// The saved position comes back checked.
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, prefs.getFont_Position());
	}

	/**
	 * The preferences file name is private in AppSharePrefManager; reflection reads it so the raw
	 * key can be checked.
	 */
	private String spFile() throws Exception {
		java.lang.reflect.Method m = AppSharePrefManager.class.getDeclaredMethod("getSpFileName");
		m.setAccessible(true);
		return (String) m.invoke(prefs);
	}

	@Test
	public void newerServerVersionFromTheMenuOffersTheDownload() throws Exception {
		File dir = Files.createTempDirectory("files").toFile();
		// The file holds the three bytes APK, enough to prove the download copies it.
		Files.write(new File(dir, "kfq.apk").toPath(), "APK".getBytes());
		HttpServer server = FileServer.start(0, dir);
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/kfq.apk";
			// Server version 1.10 against the app's 1.0 counts as newer, so an update is offered.
			sql("insert into kfqupdate(software_type,verno,downpath) values('ANDROID','1.10',?)", url);
			shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000006");
			final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Waits until the login has created the one useinfo row, then gives the version check
			// time to post its result.
			until(() -> one("select count(*) from useinfo").toString().equals("1"));
			Thread.sleep(300);
			ShadowLooper.idleMainLooper();
			// item_01 is the side menu's settings row.
			main.findViewById(R.id.item_01).findViewById(R.id.item_click).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(url, intent.getStringExtra(AppSetDetailedActicity.APP_downPath));
			AppSetDetailedActicity a = Robolectric.buildActivity(AppSetDetailedActicity.class, intent).setup().get();
			// apphint shows the installed 1.0, and the hint icon marks the update.
			assertEquals("1.0", ((TextView) a.findViewById(R.id.tv_setting_apphint)).getText().toString());
			assertEquals(View.VISIBLE, a.findViewById(R.id.iv_setting_apphint).getVisibility());

			AlertDialog notice = click(a, R.id.lin_setting_appupdate);
			press(notice, DialogInterface.BUTTON_POSITIVE);
			// The download goes to the app's files dir under the name kfq.apk.
			final File apk = new File(a.getFilesDir(), "kfq.apk");
			until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("下载完成"));
			assertEquals("APK", new String(Files.readAllBytes(apk.toPath())));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void sameOrOlderServerVersionShowsNoUpdate() throws Exception {
		for (String version : new String[] {"1.0", "0.9"}) {
			// Reset so a dialog from the previous round cannot pass the null check.
			ShadowAlertDialog.reset();
			// The port 1 URL is never used, since no dialog opens.
			AppSetDetailedActicity a = settings(version, "http://127.0.0.1:1/files/kfq.apk");
			assertEquals(View.GONE, a.findViewById(R.id.iv_setting_apphint).getVisibility());
			a.findViewById(R.id.lin_setting_appupdate).performClick();
			assertNull(ShadowAlertDialog.getLatestDialog());
		}
	}

	@Test
	public void helpAndAboutShowTheirPages() throws Exception {
		UserHelpActivity help = Robolectric.buildActivity(UserHelpActivity.class).setup().get();
		assertEquals("帮助", ((TextView) help.findViewById(android.R.id.title)).getText().toString());
		AboutKFQActivity about = Robolectric.buildActivity(AboutKFQActivity.class).setup().get();
		// About shows the app's version 1.0.
		assertEquals("版本号: 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
	}

	@Test
	public void feedbackIsSavedWithTheLoginIdAndTime() throws Exception {
		// The id from user becomes the login id that the feedback row must carry.
		long uid = user("反馈人", null);
		prefs.setLastest_login_id((int) uid);
		final FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		a.findViewById(R.id.submit).performClick();
		// Empty advice is refused with a toast and nothing is saved, as the count of 1 below
		// confirms.
		assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());

		((RatingBar) a.findViewById(R.id.rating)).setRating(4);
		((EditText) a.findViewById(R.id.advice)).setText("地图希望能显示学区");
		// Taken before the submit so createtime can be checked as not earlier.
		long before = System.currentTimeMillis();
		a.findViewById(R.id.submit).performClick();
		until(() -> a.isFinishing());
		assertEquals("提交成功,谢谢您的反馈!", ShadowToast.getTextOfLatestToast());
		assertEquals(1L, ((Number) one("select count(*) from usradvice")).longValue());
		assertEquals((int) uid, ((Number) one("select usercode from usradvice")).intValue());
		// The four stars set above are stored as starnum.
		assertEquals(4f, ((Number) one("select starnum from usradvice")).floatValue(), 0);
		assertEquals("地图希望能显示学区", one("select advicetext from usradvice"));
		assertTrue(((Number) one("select createtime from usradvice")).longValue() >= before);
	}
}
