/*
 * Robolectric tests for the viewing-request form and for the user's own list of requests, run
 * against the database set up by DbTest. A user is logged in by writing its id, name, phone and
 * sex into AppSharePrefManager. Houses are seeded and the application restarted, so that its
 * background load of house names can fill the house spinner. The tests then drive the spinners,
 * the date dialog and the text fields, and check both the stored rows and what the screen shows.
 * The until and texts helpers are shared from ManagerApprovalTest, and idle advances the main
 * looper so that posted work and dialogs take effect.
 */
package com.alvivio.fangdd.activity;

import static com.alvivio.fangdd.activity.ManagerApprovalTest.texts;
import static com.alvivio.fangdd.activity.ManagerApprovalTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.modelutil.HouseGailan;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Issue 15: booking a viewing and the user's own viewing requests. */
@Config(qualifiers = "w400dp-h3000dp")
public class KanfangRequestTest extends DbTest {

	/**
	 * Row id of the logged-in user; login sets it, and the tests compare it with the userid stored
	 * in kanfang_request.
	 */
	private long uid;

	private void login() throws Exception {
		uid = user("王五", null);
		AppSharePrefManager p = AppSharePrefManager.getInstance(RuntimeEnvironment.getApplication());
		// The form prefills name, phone and sex from these preferences, which
		// bookViewingSavesRequestAndUpdatesUser asserts before anything is typed.
		p.setLastest_login_id((int) uid);
		p.setLastest_login_username("王五");
		p.setLastest_login_phone_num("13700000000");
		p.setLastest_sex("女");
	}

	private static void idle() {
		// Runs the main-looper tasks due within the next 100 ms, so that clicks, spinner
		// selections and dialog results have posted their effects before the next assertion.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/** Houses of the city, as the application loads them when it starts. */
	private void houses() throws Exception {
		sql("insert into houseinfo(newCode,title,city,isDisabled) values('1001','万科城','深圳','N'),('1002','星河丹堤','深圳','N')");
		final FangApplication app = (FangApplication) RuntimeEnvironment.getApplication();
		app.onCreate(); // the start loads the house names in the background
		// The load runs on another thread, so this polls until the second seeded house shows up in
		// fullHouseNameWithinCity.
		until(() -> {
			for (HouseGailan h : app.fullHouseNameWithinCity)
				if ("星河丹堤".equals(h.getTitle()))
					return true;
			return false;
		});
	}

	private Activity form() throws Exception {
		Activity a = Robolectric.buildActivity(KanfangRequestActivity.class, new Intent()).setup().get();
		// setup has taken the activity through create, start and resume; idling then lets the work
		// the activity posted run.
		idle();
		return a;
	}

	private static void choose(Activity a, int spinner, String value) {
		Spinner s = (Spinner) a.findViewById(spinner);
		// Position 0 is skipped, so it can never be chosen. If several items match, the last match
		// is the one left selected; if none matches, the selection is not changed.
		for (int i = 1; i < s.getCount(); i++)
			if (value.equals(s.getItemAtPosition(i)))
				s.setSelection(i);
		idle();
	}

	private static void pickDate(Activity a, int year, int month, int day) {
		a.findViewById(R.id.yue_date).performClick();
		// The date field's click opens a DatePickerDialog, and the most recent dialog is taken to
		// be that one.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based as in Calendar, so passing 4 stands for May.
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void bookViewingSavesRequestAndUpdatesUser() throws Exception {
		login();
		houses();
		final Activity a = form();
		assertNull(((Spinner) a.findViewById(R.id.spinner_loupan)).getSelectedItem());
		// texts joins visible TextViews with '|', so this checks that the title, labels, prompt
		// and prefilled name appear in exactly this order, with nothing shown between them.
		assertTrue(texts(a.getWindow().getDecorView()).contains("预约看房|楼盘|请选楼盘名称|姓名|王五|"));
		assertEquals("13700000000", text(a, R.id.telno));
		assertTrue(((RadioButton) a.findViewById(R.id.rb_woman)).isChecked());

		a.findViewById(R.id.evalreq_query).performClick(); // the hotline
		// The hotline click starts a dial intent with a fixed tel: URI, and the shadow records it
		// instead of dialing.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000123456", dial.getDataString());

		choose(a, R.id.spinner_loupan, "星河丹堤");
		choose(a, R.id.yue_time, "15点");
		pickDate(a, 2030, 4, 1);
		// The month index 4 passed to the dialog is shown as month 5 in the field.
		assertEquals("2030年5月1日", text(a, R.id.yue_date));
		((EditText) a.findViewById(R.id.username)).setText("王小五");
		((EditText) a.findViewById(R.id.telno)).setText("13711112222");
		((EditText) a.findViewById(R.id.memo)).setText("带车");
		// The name and phone are changed before submitting, so the request must also update the
		// user row and the saved phone, not only create a request.
		a.findViewById(R.id.apply).performClick();

		// Saving runs off the main thread, so the test waits for the new cellphone in useinfo
		// before reading the other columns.
		until(() -> "13711112222".equals(one("select cellphone from useinfo where idd=?", uid)));
		assertEquals("王小五", one("select name from useinfo where idd=?", uid));
		assertEquals("13711112222", AppSharePrefManager.getInstance(a).getLastest_login_phone_num(""));
		assertEquals(1L, one("select count(*) from kanfang_request"));
		// concat_ws joins the columns with '|' in the listed order; the state column must hold the
		// submitted label, and userid the logged-in id.
		assertEquals("星河丹堤|申请已提交|2030年5月1日|15点|王小五|13711112222|女|带车|" + uid,
				one("select concat_ws('|',loupanname,state,yue_date,yue_time,username,telno,sex,memo,userid) from kanfang_request"));
		// After saving, the form shows a success dialog, and its positive button finishes the
		// form.
		AlertDialog ok = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) ok.findViewById(R.id.message)).getText().toString().startsWith("恭喜您,申请成功"));
		ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void bookingRefusesAMissingField() throws Exception {
		login();
		houses();
		// Each pass leaves out one required input: 0 the house, 1 the time, 2 the date, 3 the name
		// set to a single space, 4 the phone cleared. Name and phone come prefilled from login, so
		// in each pass only the one gap can cause the refusal.
		for (int missing = 0; missing < 5; missing++) {
			Activity a = form();
			if (missing != 0)
				choose(a, R.id.spinner_loupan, "万科城");
			if (missing != 1)
				choose(a, R.id.yue_time, "9点");
			if (missing != 2)
				pickDate(a, 2030, 0, 2);
			if (missing == 3)
				((EditText) a.findViewById(R.id.username)).setText(" ");
			if (missing == 4)
				((EditText) a.findViewById(R.id.telno)).setText("");
			a.findViewById(R.id.apply).performClick();
			assertEquals("case " + missing, "至少要输入楼盘、姓名和联系方式、预约日期和时间", ShadowToast.getTextOfLatestToast());
			// Clearing the recorded toasts keeps the next pass from reading this pass's message.
			ShadowToast.reset();
		}
		idle();
		// Idling lets any save that was posted run before the count proves that nothing was
		// stored.
		assertEquals(0L, one("select count(*) from kanfang_request"));
	}

	@Test
	public void myRequestsListAndDelete() throws Exception {
		login();
		// sql returns the id of the new row, which is used later to prove that exactly this
		// request was deleted.
		long a = sql("insert into kanfang_request(userid,username,loupanname,createdate,state,sex,telno,yue_date,yue_time,memo) "
				+ "values(?,'王五','万科城',?,'申请已提交','女','13700000000','2030年5月1日','10点','带车')", uid, 2000L);
		sql("insert into kanfang_request(userid,username,loupanname,createdate,state,yue_date,yue_time) "
				+ "values(?,'王五','星河丹堤',?,'已确认','2030年6月1日','14点')", uid, 1000L);
		// A request from another user id, which the list must not show.
		sql("insert into kanfang_request(userid,username,loupanname,createdate,state) values(99,'别人','龙华九龙山',3000,'申请已提交')");
		final Activity list = Robolectric.buildActivity(KanfangRequestManagerActivity.class, new Intent()).setup().get();
		final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		until(() -> lv.getChildCount() == 4); // header, two rows, footer
		// The rows are ordered by createdate descending, so the request created at 2000 is listed
		// before the one created at 1000.
		String shown = texts(lv);
		assertTrue(shown, shown.contains("万科城|【申请已提交】|姓名|王五|性别|女|电话|13700000000|预约日期|2030年5月1日|预约时间|10点|备注|带车|"
				+ "星河丹堤|【已确认】|"));
		assertTrue(shown, shown.contains("预约日期|2030年6月1日|预约时间|14点|"));
		assertTrue(!shown.contains("龙华九龙山"));

		// Child 1 is the first data row, because child 0 is the header.
		lv.getChildAt(1).findViewById(R.id.del_action).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.message)).getText().toString().startsWith("你确定要删除吗"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the deletion is confirmed, the list reloads with one child fewer. The table keeps
		// the other user's row and the second request, which now heads the list.
		until(() -> lv.getChildCount() == 3);
		assertEquals(0L, one("select count(*) from kanfang_request where id=?", a));
		assertEquals(2L, one("select count(*) from kanfang_request"));
		assertTrue(texts(lv).startsWith("星河丹堤|"));
	}
}
