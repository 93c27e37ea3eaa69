/*
 * Tests the professional evaluation page of house H1 and the pages reached from it: all comments,
 * the photo pager, search and subject reports, plus the collect star. @Before inserts the house
 * and one evaluation with eight aspect scores, two descriptions and two 地段 pictures, and logs 张三
 * in. open starts the page and waits for its list adapter. Tests then read rows through the Ui
 * helpers, click views, and check started intents, database rows, widget drawables or the image
 * loader's memory cache.
 */
package com.alvivio.fangdd.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/** Issue 8: the standard evaluation page, its comments, photos, collect, search and subject reports. */
public class EvalNormalTest extends DbTest {

	/**
	 * The logged-in reader; comments and collects are stored under this id.
	 */
	private long me;

	@Before
	public void house() throws Exception {
		me = user("张三", "普通用户");
		AppSharePrefManager.getInstance(RuntimeEnvironment.getApplication()).setLastest_login_id((int) me);
		sql("insert into houseinfo(newCode,title,city,profesion_score) values('H1','阳光花园','深圳',8.5)");
		// The eight aspect scores run from 8 down to 1 in column order, so zhoubian_score is 1;
		// its description '环境安静' appears under the 环境 title, and diduan_imgurl holds two URLs
		// separated by ';'.
		sql("insert into evaluation_professional(newCode,userCode,impression,diduan_score,jiaotong_score,peitao_score,huxing_score,"
				+ "price_score,shequ_score,dev_score,zhoubian_score,diduan_desc,zhoubian_desc,diduan_imgurl) values('H1','7','总体印象不错',"
				+ "8,7,6,5,4,3,2,1,'地段很好','环境安静','http://127.0.0.1:9/a.png;http://127.0.0.1:9/b.png')");
	}

	private EvalNormalActivity open() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), EvalNormalActivity.class)
				.putExtra(EvalNormalActivity.EvalNormal_ID, "H1").putExtra(EvalNormalActivity.EvalNormal_name, "阳光花园");
		// The list is filled after setup returns, so waitFor polls until its adapter is set.
		final EvalNormalActivity a = Robolectric.buildActivity(EvalNormalActivity.class, in).setup().get();
		Ui.waitFor(() -> ((ListView) a.findViewById(R.id.list)).getAdapter() != null);
		return a;
	}

	@Test
	public void readsEvaluationWithGridSectionsAndLatestComments() throws Exception {
		// Three comments at createtime 0, 1000 and 2000, so 评论2 is the newest.
		for (int i = 0; i < 3; i++)
			sql("insert into all_talk(userid,docid,doctype,createtime,contentdesc) values(?,'H1',1,?,?)", me, 1000L * i, "评论" + i);
		EvalNormalActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.list);
		String rows = Ui.rows(list);
		assertTrue(rows, rows.contains("总体印象不错") && rows.contains("地段很好") && rows.contains("环境|\n环境安静"));
		// the latest two comments, by their writer, and the more button
		assertTrue(rows, rows.contains("张三|") && rows.contains("评论2|") && rows.contains("评论1|") && !rows.contains("评论0"));
		assertTrue(rows, rows.contains("更多评论"));

		// The grade grid sits in adapter row 2; getChildAt counts from the first visible row, so
		// that offset is subtracted.
		GridView grid = (GridView) list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.house_grade);
		// Grid item 4 shows the house's profesion_score 8.5, and item 8 shows 环境 with its score 1
		// formatted to one decimal.
		assertEquals("8.5分", ((TextView) grid.getAdapter().getView(4, null, grid)).getText().toString());
		assertEquals("环境(1.0)", ((TextView) grid.getAdapter().getView(8, null, grid)).getText().toString());
		grid.performItemClick(null, 8, 8); // 环境 scrolls to its section title
		// Row 17 holds 环境's section title, which the list scrolls to the top.
		Ui.waitFor(() -> list.getFirstVisiblePosition() == 17);
		assertEquals("环境", ((TextView) list.getChildAt(0)).getText().toString());

		// The more button in the last row opens all comments with docid H1 and doctype 1.
		list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.btn_more).performClick();
		Intent all = shadowOf(a).getNextStartedActivity();
		assertEquals(AllCommentActivity.class.getName(), all.getComponent().getClassName());
		assertEquals("H1", all.getStringExtra("docid"));
		assertEquals(1, all.getIntExtra("doctype", 0));

		// The apply button opens EvalRequestActivity.
		a.findViewById(R.id.shenqing_eval).performClick();
		assertEquals(EvalRequestActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sectionPictureOpensPhotoPagerAtItsPosition() throws Exception {
		EvalNormalActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.list);
		// Row 4 is the 地段 section, whose picture strip has one slot per possible picture.
		View diduan = list.getAdapter().getView(4, null, list);
		ViewGroup pictures = (ViewGroup) diduan.findViewById(R.id.picture1);
		// With two URLs, slots 0 and 1 show and slot 2 is hidden.
		assertEquals(View.VISIBLE, pictures.getChildAt(1).getVisibility());
		assertEquals(View.GONE, pictures.getChildAt(2).getVisibility());
		pictures.getChildAt(1).performClick();
		Intent photos = shadowOf(a).getNextStartedActivity();
		assertEquals(SimpleImage_Page_Activity.class.getName(), photos.getComponent().getClassName());

		// Given the started intent, the pager holds both pictures and begins at the tapped one,
		// index 1.
		SimpleImage_Page_Activity p = Robolectric.buildActivity(SimpleImage_Page_Activity.class, photos).setup().get();
		ViewPager pager = (ViewPager) ((ViewGroup) p.findViewById(R.id.content)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void recycledSectionRowKeepsItsOwnPicture() throws Exception {
		// Two drawable URIs, which the image loader reads without the network, one each for 地段 and
		// 交通.
		String diduan = "drawable://" + R.drawable.good_eval, jiaotong = "drawable://" + R.drawable.bad_eval;
		sql("update evaluation_professional set diduan_imgurl=?, jiaotong_imgurl=?", diduan, jiaotong);
		ListView list = (ListView) open().findViewById(R.id.list);
		ListAdapter rows = list.getAdapter();
		// Rows 4 and 6 are the 地段 and 交通 sections.
		rows.getView(4, null, list); // both pictures once loaded and kept in memory
		rows.getView(6, null, list);
		Ui.waitFor(() -> cached(diduan) && cached(jiaotong));
		// Dropping only 地段's bitmap forces its next load to run in the background, while 交通's is
		// still in memory.
		MemoryCacheUtils.removeFromCache(diduan, ImageLoader.getInstance().getMemoryCache());
		// scrolling: 地段's row loads its picture again, and its view is reused for 交通 before that ends
		View row = rows.getView(4, null, list);
		// Binding row 6 into the same view sets 交通's picture from memory before 地段's reload ends.
		rows.getView(6, row, list);
		ImageView slot = (ImageView) ((ViewGroup) row.findViewById(R.id.picture1)).getChildAt(0);
		Drawable shown = slot.getDrawable();
		Ui.waitFor(() -> cached(diduan));
		Ui.drainTasks(); // the late load has posted its result
		// The late 地段 result must not replace the picture now bound for 交通.
		assertSame(shown, slot.getDrawable());
	}

	/**
	 * True once the image loader's memory cache holds a bitmap of any size for the URI.
	 */
	private static boolean cached(String uri) {
		return !MemoryCacheUtils.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache()).isEmpty();
	}

	@Test
	public void commentOnEvaluationAndOnAllCommentsPage() throws Exception {
		EvalNormalActivity a = open();
		// The editor panel stays hidden until the comment button is pressed.
		View editor = a.findViewById(R.id.comm_edit);
		a.findViewById(R.id.comment).performClick();
		assertEquals(View.VISIBLE, editor.getVisibility());
		a.findViewById(R.id.comm_send).performClick(); // 返回: nothing typed closes the editor
		assertEquals(View.GONE, editor.getVisibility());
		a.findViewById(R.id.comment).performClick();
		((EditText) a.findViewById(R.id.comm_ed)).setText("  好房子 ");
		a.findViewById(R.id.comm_send).performClick();
		Ui.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("好房子", one("select contentdesc from all_talk where userid=? and doctype=1 and docid='H1'", me));

		// Eleven more comments on H1; with the one just sent that makes 12 of doctype 1, while the
		// doctype 3 row belongs to a diary and must not be listed.
		for (int i = 0; i < 11; i++)
			sql("insert into all_talk(userid,docid,doctype,createtime,contentdesc) values(?,'H1',1,?,?)", me, 1000L + i, "旧评论" + i);
		sql("insert into all_talk(userid,docid,doctype,createtime,contentdesc) values(?,'H1',3,1,'日记的评论')", me);
		Intent in = new Intent(a, AllCommentActivity.class).putExtra("docid", "H1").putExtra("doctype", 1);
		AllCommentActivity all = Robolectric.buildActivity(AllCommentActivity.class, in).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) all.findViewById(R.id.list);
		ListView rows = list.getRefreshableView();
		// The first page shows 10 comments, not counting header and footer views.
		Ui.waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 10);
		// pulling up loads the next page of 10
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list)).onPullUpToRefresh(list);
		Ui.waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 12);

		((EditText) all.findViewById(R.id.comm_ed)).setText("再来一条");
		all.findViewById(R.id.comm_send).performClick();
		// The new comment becomes the newest doctype 1 row by createtime.
		Ui.waitFor(() -> "再来一条".equals(one("select contentdesc from all_talk where doctype=1 order by createtime desc limit 1")));
		// The first data row after the headers shows the new comment.
		Ui.waitFor(() -> Ui.texts(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows), new StringBuilder()).contains("再来一条"));
	}

	@Test
	public void starCollectsAndUncollectsAndShowsStateOnOpen() throws Exception {
		EvalNormalActivity a = open();
		ImageButton star = (ImageButton) a.findViewById(R.id.antionbar_sc);
		// An uncollected house shows the evalnormal_collection star.
		assertEquals(R.drawable.evalnormal_collection, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		Ui.waitFor(() -> one("select count(*) from all_collect where userid=? and doctype=1 and docid='H1'", me).toString().equals("1"));
		// A newly opened page reads the collect state and shows evalnormal_collection3.
		EvalNormalActivity again = open();
		ImageButton star2 = (ImageButton) again.findViewById(R.id.antionbar_sc);
		assertEquals(R.drawable.evalnormal_collection3, shadowOf(star2.getDrawable()).getCreatedFromResId());
		star2.performClick();
		Ui.waitFor(() -> one("select count(*) from all_collect").toString().equals("0"));
		// Uncollecting resets the star on the same screen.
		assertEquals(R.drawable.evalnormal_collection, shadowOf(star2.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void searchFiltersCityHouseNamesAndOpensEvaluation() throws Exception {
		sql("insert into houseinfo(newCode,title,city) values('H2','星河花园','深圳')");
		sql("insert into houseinfo(newCode,title,city) values('H3','海景大厦','深圳')");
		// H4 is marked disabled, and its name must not be offered.
		sql("insert into houseinfo(newCode,title,city,isDisabled) values('H4','停售花园','深圳','Y')");
		FangApplication app = (FangApplication) RuntimeEnvironment.getApplication();
		Ui.drainTasks(); // the names the application loaded at its start, before these rows
		app.fullHouseNameWithinCity.clear();
		// Clearing the application's city name list and running onCreate again reloads the names
		// with the new rows; drainTasks waits for that load.
		app.onCreate();
		Ui.drainTasks();

		PreciseSearchActivity s = Robolectric.buildActivity(PreciseSearchActivity.class).setup().get();
		ListView list = (ListView) s.findViewById(android.R.id.list);
		// Before any query, the list is empty.
		assertEquals(0, list.getAdapter().getCount());
		((SearchView) s.findViewById(R.id.mSearchView)).setQuery("花园", false);
		// "花园" matches 星河花园 and 阳光花园 but not the disabled 停售花园.
		assertEquals("星河花园|\n阳光花园|\n", Ui.rows(list));
		// Position 1 is 阳光花园, which opens its evaluation with newCode H1 and its title.
		list.performItemClick(null, 1, 1);
		Intent eval = shadowOf(s).getNextStartedActivity();
		assertEquals(EvalNormalActivity.class.getName(), eval.getComponent().getClassName());
		assertEquals("H1", eval.getStringExtra(EvalNormalActivity.EvalNormal_ID));
		assertEquals("阳光花园", eval.getStringExtra(EvalNormalActivity.EvalNormal_name));
		((SearchView) s.findViewById(R.id.mSearchView)).setQuery("", false);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void subjectReportShowsTitleAndItsPage() throws Exception {
		// sql returns the new row's id, which is passed as the report id extra.
		long id = sql("insert into subject_report(title,subject_time,impression,subjectUrl) values('龙华楼市报告','2016-05-01','龙华新区供应增加','http://127.0.0.1:9/report/1.html')");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SubjectReportActivity.class)
				.putExtra("SubjectRpt_ID", String.valueOf(id)).putExtra("SubjectRpt_Name", "龙华");
		SubjectReportActivity r = Robolectric.buildActivity(SubjectReportActivity.class, in).setup().get();
		TextView title = (TextView) r.findViewById(R.id.title);
		Ui.waitFor(() -> "龙华楼市报告".equals(title.getText().toString()));
		assertEquals("龙华新区供应增加", ((TextView) r.findViewById(R.id.impression)).getText().toString());
		// The web view loads the report's subjectUrl.
		assertEquals("http://127.0.0.1:9/report/1.html", shadowOf((WebView) r.findViewById(R.id.webview)).getLastLoadedUrl());

		// An id with no row makes the page show that the report no longer exists.
		in.putExtra("SubjectRpt_ID", String.valueOf(id + 1));
		SubjectReportActivity gone = Robolectric.buildActivity(SubjectReportActivity.class, in).setup().get();
		Ui.waitFor(() -> "该专题报告已不存在".equals(((TextView) gone.findViewById(R.id.impression)).getText().toString()));
	}
}
