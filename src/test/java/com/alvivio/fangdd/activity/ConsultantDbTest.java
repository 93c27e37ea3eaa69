package com.alvivio.fangdd.activity;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Issue 10: two consultants of one building (张顾问 the main one, 李顾问) and a customer 王买家. */
public abstract class ConsultantDbTest extends DbTest {

	protected static final String NEWCODE = "2810875660";
	/**
	 * zhangDg and liDg are the house_daogou row ids the inserts return, not the useinfo ids zhang
	 * and li. Intent extras are checked against both kinds.
	 */
	protected long zhang, li, wang, zhangDg, liDg;

	@Before
	public void consultants() throws Exception {
		zhang = user("张顾问", "顾问");
		li = user("李顾问", "顾问");
		wang = user("王买家", null);
		// The two consultants get different figures so a test can tell whose card is shown. li's
		// skillyear 2 is expected on screen as "2.0年".
		sql("update useinfo set skillyear=3.5, service_customer_num=12, goodCommentRatio=0.9, cellphone='13800000001' where idd=?", zhang);
		sql("update useinfo set skillyear=2, service_customer_num=7, goodCommentRatio=0.4, cellphone='13800000002' where idd=?", li);
		zhangDg = sql("insert into house_daogou(newcode,usercode,isMain,telno) values(?,?,'Y','0755-1')", NEWCODE, zhang);
		liDg = sql("insert into house_daogou(newcode,usercode,isMain,telno) values(?,?,'N','0755-2')", NEWCODE, li);
		// The customer is logged in last. A test that needs the consultant's view calls login
		// again before opening a screen.
		login(wang);
	}

	protected static void login(long id) {
		// The preference holds an int, so the id is narrowed with a cast.
		AppSharePrefManager.getInstance(RuntimeEnvironment.getApplication()).setLastest_login_id((int) id);
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The consultant page as the feed opens it. */
	protected DaoGouActivity daoGou() throws Exception {
		DaoGouActivity a = start(DaoGouActivity.class, new Intent(RuntimeEnvironment.getApplication(), DaoGouActivity.class)
				.putExtra(DaoGouActivity.GUWEN_ID, String.valueOf(zhang)).putExtra(DaoGouActivity.NEWCODE, NEWCODE));
		settle(a, "张顾问");
		return a;
	}

	/** Clicks a view and returns the intent of the activity it starts. */
	protected static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// This is null if the click starts nothing. Each call takes one intent off Robolectric's
		// queue of started activities.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Lets background tasks and the UI run until the screen shows the text (at most 10 s). */
	protected static void settle(Activity a, final String text) throws Exception {
		until(() -> texts(a).contains(text));
	}

	protected static void until(Callable<Boolean> done) throws Exception {
		// This runs at most 100 rounds, each of 100 ms of real time and 100 ms of looper time. A
		// timeout throws nothing, so the caller must assert the condition again.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		// One more idle, so UI work posted by the task that just finished runs before the caller
		// reads the screen.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/** The visible texts of a screen, one a line. */
	protected static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// isShown is false if the view or any ancestor is hidden, so gone rows and panels add no
		// text.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** A pull down or up as the release of the user's drag ends it; returns when the list stops refreshing. */
	@SuppressWarnings("unchecked")
	protected static void pull(PullToRefreshListView list, boolean down) throws Exception {
		// These are private field names of the pull-to-refresh library; if they change, this
		// throws NoSuchFieldException.
		Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		mode.setAccessible(true);
		listener.setAccessible(true);
		// The mode is set as a drag would leave it, so code reading the current mode sees this
		// pull's direction.
		mode.set(list, down ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END);
		// Set before the callback, otherwise isRefreshing is already false and the wait below
		// returns at once.
		list.setRefreshing(true);
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list);
		if (down)
			l.onPullDownToRefresh(list);
		else
			l.onPullUpToRefresh(list);
		// Returns once the screen's load calls onRefreshComplete, or after the timeout of until.
		until(() -> !list.isRefreshing());
	}
}
