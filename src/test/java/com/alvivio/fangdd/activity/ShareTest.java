/*
 * Checks the share panel of the evaluation and diary pages and what each target does, using
 * package shadows instead of real WeChat, QQ or Weibo apps. pages seeds house H1, its evaluation
 * and diary 42, which the two pages load by id; install fakes an installed package so tests can
 * compare behaviour before and after. share taps a page's share button and, unless entry is 0, one
 * entry of the popup panel; WeChat and QQ sends are then read back as the application's next
 * started activity.
 */
package com.alvivio.fangdd.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.wxpayutil.AppRegister;

/** Issue 17: sharing an evaluation or a diary to WeChat, Moments, QQ and Weibo. */
public class ShareTest extends DbTest {

	private Application app;

	@Before
	public void pages() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The evaluation page opens by code H1 and the diary by id 42, matching these rows.
		sql("insert into houseinfo(newCode,title,city) values('H1','阳光花园','深圳')");
		sql("insert into evaluation_professional(newCode,impression) values('H1','不错')");
		sql("insert into kanfang_diary(id,userid,title) values(42,1,'周末看房记')");
	}

	/**
	 * Registers the package with the shadow package manager so installed-app checks find it.
	 */
	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private Activity evaluation() {
		return Robolectric.buildActivity(EvalNormalActivity.class, new Intent(app, EvalNormalActivity.class)
				.putExtra("EvalNormal_ID", "H1").putExtra("EvalNormal_name", "阳光花园")).setup().get();
	}

	private Activity diary() {
		return Robolectric.buildActivity(DiaryReadActivity.class, new Intent(app, DiaryReadActivity.class)
				.putExtra("DiaryRead_ID", "42").putExtra("DiaryRead_title", "周末看房记")).setup().get();
	}

	/** Taps the share button of the page and then one entry of the panel. */
	private PopupWindow share(Activity page, int entry) {
		page.findViewById(R.id.antionbar_share).performClick();
		ShadowLooper.idleMainLooper();
		PopupWindow panel = shadowOf(app).getLatestPopupWindow();
		// Entry 0 only opens the panel.
		if (entry != 0)
			panel.getContentView().findViewById(entry).performClick();
		return panel;
	}

	@Test
	public void sharePanelOffersFourTargetsAndCloses() throws Exception {
		PopupWindow panel = share(evaluation(), 0);
		assertTrue(panel.isShowing());
		String texts = Ui.texts(panel.getContentView(), new StringBuilder());
		// The panel lists the four targets and then cancel, in this order.
		assertEquals("微信好友|微信朋友圈|新浪微博|QQ|取消|", texts);
		panel.getContentView().findViewById(R.id.share_cancel).performClick();
		assertFalse(panel.isShowing());

		panel = share(diary(), 0);
		// a tap above the panel, outside its window
		View window = panel.getContentView().getRootView();
		long now = SystemClock.uptimeMillis();
		// y = -20 lies above the panel's window; an ACTION_DOWN there closes the panel.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, -20, 0));
		assertFalse(panel.isShowing());
	}

	@Test
	public void wechatFriendAndMomentsSendTheWebPage() throws Exception {
		share(evaluation(), R.id.share_weixin_friend);
		// Without com.tencent.mm installed, a toast appears instead of the editor.
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		install("com.tencent.mm");

		share(evaluation(), R.id.share_weixin_friend);
		// The editor dialog pre-fills the share text with the house name.
		AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("微信好友", shadowOf(editor).getTitle().toString());
		EditText text = (EditText) shadowOf(editor).getView();
		assertEquals("Hi,有个看房去app,用它找到一个好房子,阳光花园---这个楼盘真心不错!", text.getText().toString());
		editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals(EvalNormalActivity.SHARE_URL + "H1", sent.getStringExtra("wxapi_webpageurl"));
		// Scene 0 is the friend target; the Moments share below sends 1.
		assertEquals(0, sent.getIntExtra("wxapi_scene", -1));
		assertEquals(text.getText().toString(), sent.getStringExtra("wxapi_description"));

		share(diary(), R.id.share_weixin_friend_circle);
		editor = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("微信朋友圈", shadowOf(editor).getTitle().toString());
		editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		sent = shadowOf(app).getNextStartedActivity();
		assertEquals(DiaryReadActivity.SHARE_URL + "42", sent.getStringExtra("wxapi_webpageurl"));
		assertEquals(1, sent.getIntExtra("wxapi_scene", -1));
		assertEquals("【看房日记】周末看房记", sent.getStringExtra("wxapi_title"));
		// The diary send carries a non-empty thumbnail.
		assertTrue(sent.getByteArrayExtra("wxapi_thumbdata").length > 0);

		// an emptied text sends nothing
		share(diary(), R.id.share_weixin_friend);
		editor = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(editor).getView()).setText("");
		editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// No intent is started, so empty text sends nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void qqShareGoesToQqAndShowsItsOutcome() throws Exception {
		// share_sms is the panel entry that goes to QQ.
		share(evaluation(), R.id.share_sms);
		assertEquals("分享失败Error Message: QQ未安装", ShadowToast.getTextOfLatestToast());
		// Without QQ nothing is started, only the failure toast.
		assertNull(shadowOf(app).getNextStartedActivity());

		install("com.tencent.mobileqq");
		share(diary(), R.id.share_sms);
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mobileqq", sent.getPackage());
		assertEquals("看房去，只为你服务！", sent.getStringExtra("title"));
		assertEquals(DiaryReadActivity.SHARE_URL + "42", sent.getStringExtra("targetUrl"));
		assertEquals("Hi,这个看房日记很好,你值得拥有。", sent.getStringExtra("summary"));
		assertNotNull(sent.getStringExtra("imageUrl"));
		// After the send the page reports 分享成功.
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		share(evaluation(), R.id.share_sms);
		// The evaluation share targets SHARE_URL followed by H1.
		assertEquals(EvalNormalActivity.SHARE_URL + "H1", shadowOf(app).getNextStartedActivity().getStringExtra("targetUrl"));
	}

	@Test
	public void weiboShowsNotYetDone() throws Exception {
		share(evaluation(), R.id.share_weibo);
		assertEquals("正实现中...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wechatRefreshBroadcastReachesAppRegister() throws Exception {
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		// An AppRegister must be among the receivers matching WeChat's refresh action.
		assertTrue(shadowOf(app).getReceiversForIntent(refresh).stream().anyMatch(r -> r instanceof AppRegister));
		// Sent to this package only; the test passes if handling it throws nothing.
		app.sendBroadcast(refresh.setPackage(app.getPackageName()));
		ShadowLooper.idleMainLooper();
	}
}
