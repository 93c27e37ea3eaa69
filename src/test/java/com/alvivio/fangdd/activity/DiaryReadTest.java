/*
 * Tests the diary reading screen against rows written in @Before: a diary by 李四 with two sections,
 * a header picture that cannot load, and 张三 logged in as the reader. open starts the screen for
 * the diary and waits until its list has an adapter. The tests then read rows through the Ui
 * helpers, click items, and check the intents or database rows they produce. One test also calls
 * the diary DAO directly to check the names it fills in.
 */
package com.alvivio.fangdd.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.FangApplication;
import com.alvivio.fangdd.R;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.model.KanfangDiary;
import com.alvivio.fangdd.model.KanfangDiaryDaoImpl;
import com.alvivio.fangdd.modelutil.KanfangDiaryUtil;

/** Issue 9: reading a viewing diary, commenting on it and collecting it. */
public class DiaryReadTest extends DbTest {

	/**
	 * Ids of the reader, the author and the diary, set in diary() before each test.
	 */
	private long me, author, diary;

	@Before
	public void diary() throws Exception {
		// The reader is the logged-in user, so comments and collects are written under this id.
		me = user("张三", "普通用户");
		AppSharePrefManager.getInstance(RuntimeEnvironment.getApplication()).setLastest_login_id((int) me);
		// The author's avatar is a drawable resource URI, so it loads without the network.
		author = sql("insert into useinfo(userid,name,userimage,rolename) values('imei-a','李四',?,'普通用户')",
				"drawable://" + R.drawable.share_ic_launcher);
		// a header picture that cannot be loaded, and no consultant
		diary = sql("insert into kanfang_diary(userid,title,totaldesc,peitu_img,createdate) values(?,'周末看房记','总的来说值得一看','http://127.0.0.1:9/none.png',1)", author);
		// sec_img holds two picture URLs separated by ';'; the second section has none.
		sql("insert into kanfang_diary_detail(parentid,sec_title,sec_text,sec_img) values(?,'小区环境','绿化很好','http://127.0.0.1:9/1.png;http://127.0.0.1:9/2.png')", diary);
		sql("insert into kanfang_diary_detail(parentid,sec_title,sec_text) values(?,'样板间','采光不错')", diary);
	}

	private DiaryReadActivity open() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DiaryReadActivity.class)
				.putExtra("DiaryRead_ID", String.valueOf(diary)).putExtra("DiaryRead_title", "周末看房记");
		// setup() runs the activity through create, start and resume; the data arrives later, so
		// waitFor polls for the adapter.
		final DiaryReadActivity a = Robolectric.buildActivity(DiaryReadActivity.class, in).setup().get();
		Ui.waitFor(() -> ((ListView) a.findViewById(R.id.list)).getAdapter() != null);
		return a;
	}

	@Test
	public void readsDiaryWhoseHeaderPictureFails() throws Exception {
		long guwen = user("王顾问", "顾问");
		// Giving the diary a consultant makes the screen show 王顾问.
		sql("update kanfang_diary set prof_userid=?", guwen);
		for (int i = 0; i < 2; i++)
			sql("insert into all_talk(userid,docid,doctype,createtime,contentdesc) values(?,?,3,?,?)", me, String.valueOf(diary), 1000L * i, "日记评论" + i);
		DiaryReadActivity a = open();
		assertEquals("周末看房记", ((TextView) a.findViewById(R.id.diary_title)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.list);
		String rows = Ui.rows(list);
		assertTrue(rows, rows.contains("王顾问") && rows.contains("总的来说值得一看"));
		// Ui.rows ends each view's text with '|' and separates rows with newlines; a section's
		// text follows its title in the same row, indented.
		assertTrue(rows, rows.contains("小区环境|\n      绿化很好|") && rows.contains("样板间|\n      采光不错|"));
		// Both comments show, followed by the more button.
		assertTrue(rows, rows.contains("日记评论1|") && rows.contains("日记评论0|") && rows.contains("更多评论"));

		// Adapter position 5 is the first section's picture row, whose grid holds its two
		// pictures.
		GridView grid = (GridView) list.getAdapter().getView(5, null, list).findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping the second picture opens the photo pager at position 1 with both URLs.
		grid.performItemClick(null, 1, 1);
		Intent photos = shadowOf(a).getNextStartedActivity();
		assertEquals(SimpleImage_Page_Activity.class.getName(), photos.getComponent().getClassName());
		assertEquals(1, photos.getIntExtra("LOUPAN_PHOTO_IMAGE_POSITION", -1));
		assertEquals(2, photos.getCharSequenceArrayExtra("loupan_image_urls").length);

		// The more button sits in the list's last row and opens all comments for this diary with
		// doctype 3.
		list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.btn_more).performClick();
		Intent all = shadowOf(a).getNextStartedActivity();
		assertEquals(AllCommentActivity.class.getName(), all.getComponent().getClassName());
		assertEquals(String.valueOf(diary), all.getStringExtra("docid"));
		assertEquals(3, all.getIntExtra("doctype", 0));
	}

	@Test
	public void sectionWithoutTitleOrPicturesShowsNoneOfAnother() throws Exception {
		// Without a title, the first section shows only its indented text.
		sql("update kanfang_diary_detail set sec_title=null where sec_title='小区环境'");
		DiaryReadActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.list);
		String rows = Ui.rows(list);
		assertTrue(rows, rows.contains("      绿化很好|") && rows.contains("样板间|\n      采光不错|"));
		// scrolling on, the picture row of 样板间 reuses the one of the first section
		View pictures = list.getAdapter().getView(5, null, list);
		// Position 8, the second section's picture row, is bound into the view of position 5;
		// since that section has no pictures, the grid must drop the first section's adapter.
		list.getAdapter().getView(8, pictures, list);
		assertNull(((GridView) pictures.findViewById(R.id.gridView)).getAdapter());
	}

	@Test
	public void showsAuthorAvatarOfDiaryWithoutConsultant() throws Exception {
		DiaryReadActivity a = open();
		ImageView avatar = (ImageView) a.findViewById(R.id.zuozhe_icon);
		// The avatar starts as house_defaultpic and changes once the author's image has loaded.
		Ui.waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.house_defaultpic);

		// The DAO reads the same database through the application's connection source.
		KanfangDiaryDaoImpl dao = new KanfangDiaryDaoImpl(FangApplication.CONNECTION_SOURCE, KanfangDiary.class);
		KanfangDiaryUtil d = dao.getKanfangDiary((int) me, (int) diary);
		assertEquals("李四", d.getKanfangDiary().getUsername());
		// No consultant was set, so the consultant's name is null while the author's name is
		// filled in.
		assertNull(d.getKanfangDiary().getProf_username());
		assertNull(dao.getKanfangDiary((int) me, (int) diary + 1)); // a deleted diary
	}

	@Test
	public void commentsOnAndCollectsDiary() throws Exception {
		DiaryReadActivity a = open();
		((EditText) a.findViewById(R.id.comm_ed)).setText("写得好");
		// The success toast shows the background write has ended.
		a.findViewById(R.id.comm_send).performClick();
		Ui.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("写得好", one("select contentdesc from all_talk where userid=? and doctype=3 and docid=?", me, String.valueOf(diary)));

		ImageButton star = (ImageButton) a.findViewById(R.id.antionbar_sc);
		star.performClick();
		// The collect row for the diary is stored with doctype 3.
		Ui.waitFor(() -> one("select count(*) from all_collect where userid=? and doctype=3 and docid=?", me, String.valueOf(diary)).toString().equals("1"));
		// A freshly opened screen reads the collect state from the database and shows the filled
		// star, evalnormal_collection_so.
		ImageButton star2 = (ImageButton) open().findViewById(R.id.antionbar_sc);
		assertEquals(R.drawable.evalnormal_collection_so, shadowOf(star2.getDrawable()).getCreatedFromResId());
		star2.performClick();
		// Clicking the star on the new screen removes the row again.
		Ui.waitFor(() -> one("select count(*) from all_collect").toString().equals("0"));
	}
}
