/*
 * Drives the profile screen end to end under Robolectric, against a stub HTTP file server and a
 * seeded useinfo row. start serves a red 40 px PNG as the user's avatar, points the upload.url
 * system property at the same server, and inserts the row whose key me every later query matches;
 * stop undoes both. Most tests enter through openProfile, which boots MainActivity once per test
 * as the device's user and follows the side menu's avatar row into ModifiedDataActivity. The
 * helpers edit, save and row change and read the shown fields, and save waits until the database
 * agrees.
 */
package com.alvivio.fangdd.activity;

import static com.alvivio.fangdd.activity.SettingsHelpFeedbackTest.press;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.stubserver.FileServer;
import com.sun.net.httpserver.HttpServer;

/** Issue 7: the profile from the side menu's avatar row, its edits, the avatar upload and the consultant certification. */
public class ProfileTest extends DbTest {

	/**
	 * Fixed device id handed to the telephony shadow in openProfile and stored as the row's userid
	 * in start, so the main screen's login ends on this row, as openProfile waits for.
	 */
	private static final String IMEI = "860000000000007";
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppSharePrefManager prefs = AppSharePrefManager.getInstance(app);
	private HttpServer server;
	/**
	 * Directory the stub server serves: uploads land here, and the edit test checks it still holds
	 * only me.png.
	 */
	private File served;
	private String base;
	/**
	 * Key of the seeded row as returned by sql; compared with the login id in prefs and used in
	 * every where idd=? query.
	 */
	private long me;
	/**
	 * Kept across openProfile calls within one test, so a second open goes through the same main
	 * screen and the later-open checks see what the first open stored in prefs.
	 */
	private MainActivity main;

	@Before
	public void start() throws Exception {
		served = Files.createTempDirectory("served").toFile();
		png(new File(served, "me.png"), Color.RED, 40);
		// Port 0 lets the system pick a free port, which is read back on the next line.
		server = FileServer.start(0, served);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Set before any activity starts so the avatar upload reaches the stub server; cleared in
		// stop so it does not carry into other tests.
		System.setProperty("upload.url", base + "/fileupload/uploadf");
		// qq is left null; registerdate 1420070400000 ms shows as 2015-01-01 and level 3 as LV3,
		// as the first test expects.
		me = sql("insert into useinfo(userid,name,userimage,sex,email,qq,placedesc,personaldesc,registerdate,level) values(?,?,?,?,?,?,?,?,?,?)",
				IMEI, "小王", base + "/files/me.png", "男", "wang@mail.example", null, "龙华", "想买学区房", 1420070400000L, 3);
	}

	@After
	public void stop() {
		System.clearProperty("upload.url");
		server.stop(0);
	}

	/**
	 * Writes a size by size square of one colour as PNG; the tests tell avatars apart only by
	 * centre pixel colour or width, so colour and size are all that matter.
	 */
	private static void png(File file, int color, int size) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Starts the main screen as the device's user and opens the profile from the side menu's avatar row. */
	private ActivityController<ModifiedDataActivity> openProfile() throws Exception {
		// Only the first open in a test boots MainActivity; later opens reuse it, which is how a
		// second open reads prefs instead of the row.
		if (main == null) {
			shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The login finishes in the background; opening before the login id equals me would
			// show the profile of no user or the wrong one.
			until(() -> prefs.getLastest_login_id() == me);
		}
		main.findViewById(R.id.item_00).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Clearing the queued intent keeps a later getNextStartedActivity from returning this
		// stale one.
		shadowOf(main).clearNextStartedActivities();
		// Robolectric only records the started intent, so the profile activity is built by hand
		// from it.
		ActivityController<ModifiedDataActivity> c = Robolectric.buildActivity(ModifiedDataActivity.class, intent).setup();
		settle();
		return c;
	}

	/**
	 * Sleeps 20 times 50 ms, about one second in all, idling the main looper after each nap so
	 * results posted by background work get handled; a fixed wait, not a condition.
	 */
	private static void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Each profile row is a container whose value sits in a child with id myval.
	 */
	private static String row(Activity a, int id) {
		return ((TextView) a.findViewById(id).findViewById(R.id.myval)).getText().toString();
	}

	/**
	 * Clicking a row opens an edit dialog; with text it types into the dialog's EditText and
	 * confirms, with null it returns the dialog still open so the caller can drive a custom view
	 * such as the sex radio group.
	 */
	private static AlertDialog edit(Activity a, int id, String text) {
		a.findViewById(id).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (text != null) {
			EditText input = (EditText) shadowOf(dialog).getView();
			input.setText(text);
			press(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		return dialog;
	}

	/**
	 * The save button only shows as a visible 保存 after an edit; column may be an SQL expression,
	 * as the avatar tests pass left(userimage,n) to match just a prefix.
	 */
	private void save(final Activity a, final String column, final Object value) throws Exception {
		TextView saveButton = (TextView) a.findViewById(R.id.right_btn);
		assertEquals(View.VISIBLE, saveButton.getVisibility());
		assertEquals("保存", saveButton.getText().toString());
		saveButton.performClick();
		// String.valueOf on both sides lets a null column match a null value and numbers match
		// their text.
		until(() -> String.valueOf(value).equals(String.valueOf(one("select " + column + " from useinfo where idd=?", me))));
		// Lets the prefs and side-menu updates that follow the save arrive before the caller
		// checks them.
		settle();
	}

	@Test
	public void profileShowsFromTheDatabaseFirstThenFromThePrefs() throws Exception {
		// A pass row in useinfo_authen makes the certification area read 顾问认证通过.
		sql("insert into useinfo_authen(userid,state,createdate) values(?,?,?)", me, "pass", 1420070400000L);
		ModifiedDataActivity a = openProfile().get();
		String[] shown = {row(a, R.id.layout_gexingqianming), row(a, R.id.layout_username), row(a, R.id.layout_sex),
				row(a, R.id.layout_address), row(a, R.id.layout_qq), row(a, R.id.layout_email),
				row(a, R.id.tv_setting_registtime), row(a, R.id.tv_setting_jifen), row(a, R.id.tv_setting_dengji)};
		// The null qq shows as empty text, and the date is registerdate formatted as
		// year-month-day.
		assertEquals(Arrays.asList("想买学区房", "小王", "男", "龙华", "", "wang@mail.example", "2015-01-01", "0", "LV3"), Arrays.asList(shown));
		assertEquals("顾问认证通过", ((TextView) a.findViewById(R.id.certi_text)).getText().toString());
		assertEquals("查看验证信息", ((TextView) a.findViewById(R.id.guwen_auth)).getText().toString());
		// The avatar download ends in the background by recording a local path in prefs; only then
		// are both image views checked.
		until(() -> prefs.getNativeIconPath() != null);
		settle();
		// Pixel (20,20) is the centre of the 40 px red image.
		assertEquals(Color.RED, avatar(a).getPixel(20, 20));
		assertEquals(Color.RED, avatar(main).getPixel(20, 20));

		// a later open reads the prefs, even when the row has changed since
		sql("update useinfo set name='别人' where idd=?", me);
		ModifiedDataActivity again = openProfile().get();
		// The old name still shows although the row now says 别人.
		assertEquals("小王", row(again, R.id.layout_username));
		assertEquals("wang@mail.example", row(again, R.id.layout_email));
		assertEquals(Color.RED, avatar(again).getPixel(20, 20));
	}

	@Test
	public void editsAreSavedToTheRowThePrefsAndTheSideMenu() throws Exception {
		ModifiedDataActivity a = openProfile().get();
		// Save stays invisible until a field changes.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.right_btn).getVisibility());
		edit(a, R.id.layout_username, "老王");
		AlertDialog sex = edit(a, R.id.layout_sex, null);
		android.widget.RadioGroup group = (android.widget.RadioGroup) shadowOf(sex).getView().findViewById(R.id.radioGroup);
		((RadioButton) group.getChildAt(1)).setChecked(true);
		press(sex, DialogInterface.BUTTON_POSITIVE);
		assertEquals("女", row(a, R.id.layout_sex));
		save(a, "name", "老王");
		assertEquals("女", one("select sex from useinfo where idd=?", me));
		// qq stays null instead of being written back as empty text.
		assertEquals("unset fields stay unset", null, one("select qq from useinfo where idd=?", me));
		assertEquals(base + "/files/me.png", one("select userimage from useinfo where idd=?", me));
		// served still holds only the seed image, so nothing was uploaded.
		assertEquals("no upload without a chosen picture", Arrays.asList("me.png"), Arrays.asList(served.list()));
		assertEquals("老王", prefs.getLastest_login_username());
		// uset_name is the side menu's name label, refreshed by the save.
		assertEquals("老王", main.uset_name.getText().toString());

		// a later open works from the prefs: saving keeps the avatar URL and the unset fields
		ModifiedDataActivity again = openProfile().get();
		edit(again, R.id.layout_email, "lao@mail.example");
		save(again, "email", "lao@mail.example");
		assertEquals(base + "/files/me.png", one("select userimage from useinfo where idd=?", me));
		assertNull(one("select qq from useinfo where idd=?", me));
		assertEquals("老王", one("select name from useinfo where idd=?", me));
	}

	@Test
	public void aSaveThatChangesNoRowSaysSoAndKeepsThePrefsAndTheSideMenu() throws Exception {
		ModifiedDataActivity a = openProfile().get();
		sql("delete from useinfo where idd=?", me); // the account is gone from the server meanwhile
		edit(a, R.id.layout_username, "老王");
		a.findViewById(R.id.right_btn).performClick();
		// With the row deleted the update changes nothing, and the screen reports 保存失败 instead of
		// success.
		until(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小王", prefs.getLastest_login_username());
		assertEquals("小王", main.uset_name.getText().toString());
		assertEquals("the edit can be saved again", View.VISIBLE, a.findViewById(R.id.right_btn).getVisibility());
	}

	@Test
	public void aPictureFromTheGalleryIsUploadedAndItsUrlSaved() throws Exception {
		ModifiedDataActivity a = openProfile().get();
		// The avatar row opens a context menu: Menu.FIRST is the camera entry and Menu.FIRST + 1
		// the gallery entry.
		a.findViewById(R.id.layout_setting_touxiang).performClick();
		a.onContextItemSelected(new RoboMenuItem(Menu.FIRST + 1)); // 本地
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// the picker crops the chosen picture into the output file
		png(new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE, 150);
		// The result carries no data; the activity reads the picture from the EXTRA_OUTPUT file it
		// chose.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
		final String prefix = base + "/files/";
		// The uploaded file's name is not known in advance, so save waits on the URL prefix only,
		// with n the prefix length.
		save(a, "left(userimage," + prefix.length() + ")", prefix);

		String url = (String) one("select userimage from useinfo where idd=?", me);
		assertEquals(url, prefs.getWebIconPath());
		// The part after the prefix is the uploaded file's name inside served.
		File stored = new File(served, url.substring(prefix.length()));
		File local = new File(prefs.getNativeIconPath());
		// The avatar kept on the device and the uploaded file must hold the same bytes.
		assertTrue(Arrays.equals(Files.readAllBytes(stored.toPath()), Files.readAllBytes(local.toPath())));
		// The 150 px picture shows as 100 px.
		assertEquals("the round 100 px avatar shows", 100, avatar(a).getWidth());
		assertEquals(100, avatar(main).getWidth());
	}

	private static Bitmap avatar(Activity a) {
		// MainActivity shows the avatar in user_icon and the profile in iv_setting_touxiang; both
		// hold a BitmapDrawable.
		int id = a instanceof MainActivity ? R.id.user_icon : R.id.iv_setting_touxiang;
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	public void aCancelledPickKeepsTheAvatarAndAFailedAvatarDownloadStillAllowsANewOne() throws Exception {
		// gone.png is absent from served, so the avatar download fails.
		sql("update useinfo set userimage=? where idd=?", base + "/files/gone.png", me);
		ModifiedDataActivity a = openProfile().get();
		a.onContextItemSelected(new RoboMenuItem(Menu.FIRST)); // 拍照
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap before = avatar(a);
		shadowOf(a).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull("no crop after a cancelled camera", shadowOf(a).getNextStartedActivityForResult());
		// assertSame: a cancel must not even replace the bitmap object.
		assertSame(before, avatar(a));

		a.onContextItemSelected(new RoboMenuItem(Menu.FIRST));
		camera = shadowOf(a).getNextStartedActivityForResult().intent;
		// The 300 px shot is written where the camera intent asked for it.
		png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE, 300);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// After the crop result the 300 px shot ends up as the 100 px avatar below.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
		final String prefix = base + "/files/";
		save(a, "left(userimage," + prefix.length() + ")", prefix);
		// Despite the failed download of gone.png, the new avatar uploads and shows on both
		// screens.
		assertEquals(100, avatar(a).getWidth());
		assertEquals(100, avatar(main).getWidth());
	}

	@Test
	public void certificationApplyReturnsToTheProfileWhichShowsTheNewState() throws Exception {
		ActivityController<ModifiedDataActivity> profile = openProfile();
		ModifiedDataActivity a = profile.get();
		// With no useinfo_authen row the certification area is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.certi_container).getVisibility());
		a.findViewById(R.id.guwen_auth).performClick();
		final GuwenAuthActivity auth = Robolectric.buildActivity(GuwenAuthActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		final TextView state = (TextView) auth.findViewById(R.id.auth_state);
		until(() -> "您还没有申请顾问认证".equals(state.getText().toString()));
		auth.findViewById(R.id.apply).performClick();
		// Applying writes a create row and finishes the screen.
		until(() -> auth.isFinishing());
		assertEquals("create", one("select state from useinfo_authen where userid=?", me));

		// Finishing starts the profile again; the intent goes to the existing profile through
		// newIntent, not to a new activity.
		Intent back = shadowOf(auth).getNextStartedActivity();
		assertEquals(ModifiedDataActivity.class.getName(), back.getComponent().getClassName());
		profile.newIntent(back);
		final TextView certi = (TextView) a.findViewById(R.id.certi_text);
		// The label changes only once the refresh started by the new intent finishes.
		until(() -> "认证申请中".equals(certi.getText().toString()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.certi_container).getVisibility());
		assertEquals("查看申请明细", ((TextView) a.findViewById(R.id.guwen_auth)).getText().toString());
	}

	@Test
	public void aMissingUserRowLeavesAnEmptyProfile() throws Exception {
		// 999 matches no row; the profile starts directly, with no MainActivity or intent.
		prefs.setLastest_login_id(999);
		ModifiedDataActivity a = Robolectric.buildActivity(ModifiedDataActivity.class).setup().get();
		settle();
		assertEquals(View.GONE, a.findViewById(R.id.certi_container).getVisibility());
		assertEquals("申请顾问认证", ((TextView) a.findViewById(R.id.guwen_auth)).getText().toString());
		// The load flag stays set so the next open reads the user again.
		assertTrue("loads again next time", prefs.getIsLoadFromNet());
	}
}
