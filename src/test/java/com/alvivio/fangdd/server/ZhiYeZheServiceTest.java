package com.alvivio.fangdd.server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.activity.EvalReqDetailActivity;
import com.alvivio.fangdd.manager.AppSharePrefManager;

/** Issue 12: the ordinary user's service tells once of an approved request and of each consultant who took it. */
public class ZhiYeZheServiceTest extends DbTest {

	private final TimeZone zone = TimeZone.getDefault();
	private ZhiYeZheService service;

	@After
	public void stop() {
		if (service != null)
			service.flag = false;
		TimeZone.setDefault(zone);
	}

	@Test
	public void userIsToldOnceOfApprovalAndOfEachGrabAndTheNotificationOpensTheDetail() throws Exception {
		// a zone where it is now midday, so DateFormatHelp.timeListen() lets the service poll
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)));

		Application app = RuntimeEnvironment.getApplication();
		long buyer = user("买家", null);
		AppSharePrefManager.getInstance(app).setLastest_login_id((int) buyer);
		long now = System.currentTimeMillis();
		long req = sql("insert into eval_request(userid,username,loupanname,createdate,state,focus_desc,confirm_date) values(?,?,?,?,?,?,?)",
				buyer, "买家", "龙华花园", now, "已发布", "学位", now);
		sql("insert into eval_request(userid,username,loupanname,createdate,state,focus_desc) values(?,?,?,?,?,?)",
				buyer, "买家", "南山花园", now, "申请已提交", "地铁");
		for (String guwen : new String[] { "顾问甲", "顾问乙" })
			sql("insert into eval_response(userid,reqid,createdate,isopen,state,dasang_state) values(?,?,?,?,?,?)",
					user(guwen, "顾问"), req, now, "Y", "N", "N");

		// as MainActivity starts it for a user without a role
		Intent start = new Intent(ZhiYeZheService.ACTION).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveService(start, 0);
		assertEquals(ZhiYeZheService.class.getName(), info.serviceInfo.name);
		service = Robolectric.buildService(ZhiYeZheService.class, start).create().get();
		service.time = 300;
		service.onStartCommand(start, 0, 1);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 100 && shadowOf(nm).size() < 3; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		for (int i = 0; i < 20; i++) { // more polls: nothing is told twice
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		List<String> told = new ArrayList<String>();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			told.add(n.extras.getString(Notification.EXTRA_TITLE) + ":" + n.extras.getString(Notification.EXTRA_TEXT));
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(EvalReqDetailActivity.class.getName(), open.getComponent().getClassName());
			assertEquals((int) req, open.getIntExtra("EvalReqDetail_ReqId", 0));
		}
		assertEquals(told.toString(), 3, told.size());
		assertTrue(told.toString(), told.contains("评测申请已通过:【龙华花园】学位"));
		String grabs = told.toString();
		assertTrue(grabs, grabs.contains("评测已被接单:顾问顾问甲") && grabs.contains("评测已被接单:顾问顾问乙"));

		service.onDestroy(); // a stopped service polls no more
		Thread.sleep(service.time);
		CountDownLatch polled = new CountDownLatch(1); // the poll under way, if any, ends
		AsyncTask.SERIAL_EXECUTOR.execute(polled::countDown);
		polled.await(10, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		sql("insert into eval_response(userid,reqid,createdate,isopen,state,dasang_state) values(?,?,?,?,?,?)",
				user("顾问丙", "顾问"), req, System.currentTimeMillis(), "Y", "N", "N");
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertEquals(3, shadowOf(nm).size());
	}
}
