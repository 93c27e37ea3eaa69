/*
 * Tests the collection screens against the database. Most tests log in, insert houses,
 * evaluations, diaries and collection rows with sql, start an activity through Robolectric and
 * wait with until for its background loads. They then check the visible texts, the row counts and
 * the intent that a click starts. pull calls the pull-to-refresh listener directly through
 * reflection. Three tests queue each AsyncTask's background part in a list, so a test can run each
 * part when it chooses and fix the order in which results arrive.
 */
package com.alvivio.fangdd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alvivio.fangdd.activity.AllCollectActivity;
import com.alvivio.fangdd.activity.CollectDiaryActivity;
import com.alvivio.fangdd.activity.CollectGuwenActivity;
import com.alvivio.fangdd.activity.CollectNormalActivity;
import com.alvivio.fangdd.activity.DaoGouActivity;
import com.alvivio.fangdd.activity.DiaryReadActivity;
import com.alvivio.fangdd.activity.EvalNormalActivity;
import com.alvivio.fangdd.activity.Me_MyCollectActivity;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Issue 11: my collections (side menu 我的收藏). */
public class CollectionsTest extends DbTest {

	/**
	 * Generated keys of the logged-in user and the consultant, set by login and used by the insert
	 * helpers.
	 */
	private long me;
	private long guwen;

	private void login() throws Exception {
		me = user("小王", null);
		guwen = user("李顾问", "顾问");
		// The last login id preference takes an int, so the generated key is narrowed.
		AppSharePrefManager.getInstance(RuntimeEnvironment.getApplication()).setLastest_login_id((int) me);
	}

	/** A house with its standard evaluation (by the consultant). */
	private void house(String newcode, String title) throws Exception {
		// The evaluation row is written by the consultant, so login must run before this to set
		// guwen.
		sql("insert into houseinfo(newCode,title,picAddress,mapx,mapy) values(?,?,'',114.03,22.65)", newcode, title);
		sql("insert into evaluation_professional(newCode,userCode,title,impression,evaluation_time_long) values(?,?,?,?,1)",
				newcode, String.valueOf(guwen), title + "评测", title + "的印象");
	}

	private void collect(int doctype, Object docid, long time) throws Exception {
		// docid is stored as text whatever its source, so diary ids, user ids and house codes
		// share the column; in these tests doctype 1 means standard evaluations, 3 diaries and 5
		// consultants, as the overview counts show.
		sql("insert into all_collect(userid,doctype,docid,createtime) values(?,?,?,?)", me, doctype, String.valueOf(docid), time);
	}

	private void collectHouse(String newcode, long time) throws Exception {
		// Collected houses have their own table, with the user and the time stored as text.
		sql("insert into collect_house(userCode,newCode,collectTime) values(?,?,?)", String.valueOf(me), newcode, String.valueOf(time));
	}

	private static Activity start(Class<? extends Activity> cls) {
		// setup drives the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/** Pulls the list from its end (or start) and lets go, as the pull-to-refresh view then calls its listener. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void pull(PullToRefreshBase view, boolean up) throws Exception {
		// The listener fields are private in the library. A single-direction listener is used when
		// one is set, and otherwise the two-way listener is called for the chosen direction.
		Field one = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		Field two = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		one.setAccessible(true);
		two.setAccessible(true);
		if (one.get(view) != null)
			((PullToRefreshBase.OnRefreshListener) one.get(view)).onRefresh(view);
		else if (up)
			((PullToRefreshBase.OnRefreshListener2) two.get(view)).onPullUpToRefresh(view);
		else
			((PullToRefreshBase.OnRefreshListener2) two.get(view)).onPullDownToRefresh(view);
	}

	@Test
	public void overviewCountsEachCategoryAndOpensItsList() throws Exception {
		login();
		// Nine houses are collected, but only 5000 and 5001 are also collected as evaluations,
		// which gives the expected counts of 9 and 2.
		for (int i = 0; i < 9; i++) {
			house("500" + i, "花园" + i);
			collectHouse("500" + i, 1000 + i);
		}
		collect(1, "5000", 1);
		collect(1, "5001", 2);
		// sql returns the generated diary id, which becomes the collected docid.
		collect(3, sql("insert into kanfang_diary(userid,title,createdate) values(?,'日记',1)", guwen), 3);
		collect(5, guwen, 4);
		final Activity a = start(AllCollectActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.list);
		// One row for each of the four categories.
		until(() -> list.getAdapter().getCount() == 4);
		// Runs the posted UI work, so the rows are drawn before their texts are read.
		ShadowLooper.idleMainLooper();
		String texts = shown(a.getWindow().getDecorView());
		assertTrue(texts, texts.contains("标准评测|2|看房日记|1|顾问|1|楼盘|9|"));
		Class<?>[] opens = { CollectNormalActivity.class, CollectDiaryActivity.class, CollectGuwenActivity.class, Me_MyCollectActivity.class };
		for (int i = 0; i < opens.length; i++) {
			// Clicking row i must start the i-th entry of opens: evaluations, diaries, consultants
			// and houses, in row order.
			list.performItemClick(null, i, i);
			assertEquals(opens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void standardEvaluationsPageByTenAndOpenTheEvaluation() throws Exception {
		login();
		// Twelve evaluations collected at times 10 to 21: the first page of ten holds 5021 down to
		// 5012, and the pull-up adds 5011 and 5010.
		for (int i = 10; i < 22; i++) {
			house("50" + i, "花园" + i);
			collect(1, "50" + i, i);
		}
		Activity a = start(CollectNormalActivity.class);
		final PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.list);
		final ListView list = ptr.getRefreshableView();
		// The adapter count includes the list's header and footer views, so they are added to the
		// ten data rows.
		until(() -> list.getAdapter().getCount() == 10 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		pull(ptr, true);
		until(() -> list.getAdapter().getCount() == 12 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The position after the header views is the first data row, which is the newest
		// collection.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(EvalNormalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("newest collected first", "5021", next.getStringExtra("EvalNormal_ID"));
		assertEquals("花园21", next.getStringExtra("EvalNormal_name"));
	}

	@Test
	public void diariesAndConsultantsShowTheirCommentCountsAndOpen() throws Exception {
		login();
		long diary = sql("insert into kanfang_diary(userid,title,totaldesc,createdate) values(?,'看房日记一','摘要',1)", guwen);
		collect(3, diary, 1);
		collect(5, guwen, 1);
		// Two comments use doctype 3 and one uses doctype 1 on the same docid, so only two are
		// counted for the diary.
		for (int i = 0; i < 2; i++)
			sql("insert into all_talk(userid,docid,doctype,createtime,contentdesc) values(?,?,3,1,'好')", me, String.valueOf(diary));
		sql("insert into all_talk(userid,docid,doctype,createtime,contentdesc) values(?,?,1,1,'别的')", me, String.valueOf(diary));
		// The three evaluations of the consultant's guide entry are the 3 shown on the consultant
		// row.
		long daogou = sql("insert into house_daogou(newcode,usercode,isMain) values('5001',?,'Y')", guwen);
		for (int i = 0; i < 3; i++)
			sql("insert into daogou_eval(daogou_id,eval,usercode) values(?,'good',?)", daogou, me);

		Activity a = start(CollectDiaryActivity.class);
		final ListView diaries = ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
		until(() -> diaries.getAdapter().getCount() > 2);
		ShadowLooper.idleMainLooper();
		String texts = shown(diaries);
		assertTrue(texts, texts.contains("看房日记一|摘要|") && texts.contains("评论 |2|"));
		// Position 1 is the diary row, right after the list's header.
		diaries.performItemClick(null, 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DiaryReadActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(String.valueOf(diary), next.getStringExtra(DiaryReadActivity.DiaryRead_ID));

		Activity b = start(CollectGuwenActivity.class);
		final ListView guwens = ((PullToRefreshListView) b.findViewById(R.id.list)).getRefreshableView();
		until(() -> guwens.getAdapter().getCount() > 2);
		ShadowLooper.idleMainLooper();
		texts = shown(guwens);
		assertTrue(texts, texts.contains("李顾问|") && texts.contains("评论 |3|"));
		// Clicking the consultant row passes the consultant's user id as the GUWEN_ID extra.
		guwens.performItemClick(null, 1, 0);
		next = shadowOf(b).getNextStartedActivity();
		assertEquals(DaoGouActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(String.valueOf(guwen), next.getStringExtra(DaoGouActivity.GUWEN_ID));
	}

	@Test
	public void collectedHousesShowNewestFirstAndSwipeDeleteRemovesOne() throws Exception {
		login();
		house("5001", "龙华花园");
		house("5002", "民治新城");
		// 5002 is collected later (2000 against 1000), so it is listed first.
		collectHouse("5001", 1000);
		collectHouse("5002", 2000);
		Activity a = start(Me_MyCollectActivity.class);
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		until(() -> list.getAdapter().getCount() == 2);
		ShadowLooper.idleMainLooper();
		String texts = shown(list);
		// Each row shows the evaluation title, then the house name, a time text and the delete
		// label, newest row first.
		assertTrue(texts, texts.matches("民治新城评测\\|民治新城\\|.*前\\|删除\\|龙华花园评测\\|龙华花园\\|.*前\\|删除\\|"));
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		row.getChildAt(1).performClick(); // the row's 删除 menu item
		until(() -> list.getAdapter().getCount() == 1);
		// The delete also reaches the database and leaves only the older collection.
		assertEquals(1L, one("select count(*) from collect_house"));
		assertEquals("5001", one("select newCode from collect_house"));
	}

	@Test
	public void pullingUpKeepsPagingUntilTheOldestHouse() throws Exception {
		login();
		// Fourteen houses; the list grows from 8 to 13 to 14 over two pulls up, and the last page
		// holds only 5010, the oldest.
		for (int i = 10; i < 24; i++) {
			house("50" + i, "花园" + i);
			collectHouse("50" + i, 1000 + i);
		}
		Activity a = start(Me_MyCollectActivity.class);
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) a.findViewById(R.id.pull_refresh_scrollview);
		until(() -> list.getAdapter().getCount() == 8);
		pull(ptr, true);
		until(() -> list.getAdapter().getCount() == 13);
		pull(ptr, true);
		until(() -> list.getAdapter().getCount() == 14);
		// Row 13 is the last row, and the oldest collection must be at the end.
		assertEquals("花园10", ((TextView) list.getAdapter().getView(13, null, list).findViewById(R.id.loupan_name)).getText().toString());
	}

	@Test
	public void pulledAndFoundHousesReachTheListOnTheUiThreadAndOnlyForTheTextNowTyped() throws Exception {
		login();
		house("5001", "龙华花园");
		house("5002", "民治新城");
		collectHouse("5001", 1000);
		collectHouse("5002", 2000);
		final List<Runnable> workers = new ArrayList<Runnable>();
		// Background parts are queued here instead of running, so the test decides when each load
		// runs and in what order.
		ShadowPausedAsyncTask.overrideExecutor(workers::add);
		Activity a = start(Me_MyCollectActivity.class);
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// Runs the first load; idling the looper then delivers its result to the list.
		workers.remove(0).run();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(2, list.getChildCount());
		// Added after the first load, so only the pull-down reload can show it.
		house("5003", "龙岗花园");
		collectHouse("5003", 3000);
		pull((PullToRefreshBase<?>) a.findViewById(R.id.pull_refresh_scrollview), false);
		workers.remove(0).run(); // the pull's worker part; its result waits on the main looper
		// The bottom moves up one pixel, so the list gets new bounds for this pass.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1); // a layout pass comes first
		ShadowLooper.idleMainLooper();
		// The reload now lists all three houses, including 5003.
		assertEquals(3, list.getAdapter().getCount());
		SearchView search = (SearchView) a.findViewById(R.id.mSearchView);
		// 龙 matches both 龙华花园 and 龙岗花园, and 龙华 matches only the first.
		search.setQuery("龙", false);
		search.setQuery("龙华", false); // typed while the search for 龙 still runs
		// Both searches' background parts run, 龙 first; only the result for the text typed last
		// may reach the list, which leaves one house.
		workers.remove(0).run();
		workers.remove(0).run();
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void withoutALoginSearchingAndPullingShowAnEmptyList() throws Exception {
		final List<Runnable> workers = new ArrayList<Runnable>();
		// Loads are queued instead of run, so an empty queue shows that no screen started a load
		// without a login.
		ShadowPausedAsyncTask.overrideExecutor(workers::add);
		Activity a = start(Me_MyCollectActivity.class);
		// Two screens, so the pull and the search each start from a screen that has never loaded.
		Activity b = start(Me_MyCollectActivity.class);
		assertTrue("nothing loads without a login", workers.isEmpty());
		pull((PullToRefreshBase<?>) a.findViewById(R.id.pull_refresh_scrollview), true);
		((SearchView) b.findViewById(R.id.mSearchView)).setQuery("花园", false);
		// Running the queued parts lets any result arrive; both lists must stay empty.
		for (Runnable worker : workers)
			worker.run();
		ShadowLooper.idleMainLooper();
		assertEquals(0, ((ListView) a.findViewById(android.R.id.list)).getAdapter().getCount());
		assertEquals(0, ((ListView) b.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	@Test
	public void aHouseDeletedWhileSearchingStaysGoneWhenTheSearchIsCleared() throws Exception {
		login();
		house("5001", "龙华花园");
		house("5002", "民治新城");
		collectHouse("5001", 1000);
		collectHouse("5002", 2000);
		Activity a = start(Me_MyCollectActivity.class);
		final ListView list = (ListView) a.findViewById(android.R.id.list);
		until(() -> list.getAdapter().getCount() == 2);
		SearchView search = (SearchView) a.findViewById(R.id.mSearchView);
		// 花园 matches only 龙华花园, so one row is left.
		search.setQuery("花园", false);
		until(() -> list.getAdapter().getCount() == 1);
		ShadowLooper.idleMainLooper();
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick(); // the row's 删除 menu item
		until(() -> list.getAdapter().getCount() == 0);
		// Clearing the query lists the collections again, and the house deleted during the search
		// must not return.
		search.setQuery("", false);
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(shown(list).startsWith("民治新城评测|民治新城|"));
	}
}
