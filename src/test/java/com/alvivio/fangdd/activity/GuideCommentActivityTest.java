/*
 * Robolectric tests for the consultant comment screen. Comment rows are inserted straight into
 * daogou_eval, and the screen is started from the intent that a click on the consultant page's
 * comment area produces. The tests then check the order of the comments, the filtering by tab,
 * paging by pull gestures and the intent for writing a comment. The consultant ids and the user
 * come as fields inherited from ConsultantDbTest.
 */
package com.alvivio.fangdd.activity;

import static org.junit.Assert.*;

import org.junit.Test;

import android.content.Intent;
import android.widget.ListView;

import com.alvivio.fangdd.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Issue 10, the comments on a consultant: all/good/bad tabs, paging, the way to write one. */
public class GuideCommentActivityTest extends ConsultantDbTest {

	/**
	 * Every comment is written by the inherited user wang, and time is in epoch milliseconds,
	 * which sets the newest-first order that the tests assert.
	 */
	private void comment(long daogou, String eval, String text, long time) throws Exception {
		sql("insert into daogou_eval(daogou_id,eval,evaldesc,evaltime,usercode) values(?,?,?,?,?)", daogou, eval, text, time, wang);
	}

	/** Opens the comments from the consultant page's comment area. */
	private GuideCommentActivity comments() throws Exception {
		Intent intent = click(daoGou(), R.id.comment_layout);
		// The intent must carry both inherited ids: the first under daogou_id and the second under
		// daogou_id2. The comments inserted by this class are keyed by the second id.
		assertEquals(zhang, intent.getIntExtra("daogou_id", 0));
		assertEquals(zhangDg, intent.getIntExtra("daogou_id2", 0));
		return start(GuideCommentActivity.class, intent);
	}

	@Test
	public void tabsShowAllGoodAndBadCommentsOfTheConsultant() throws Exception {
		long now = System.currentTimeMillis();
		comment(zhangDg, "good", "耐心", now - 3000);
		comment(zhangDg, "bad", "迟到", now - 2000);
		comment(zhangDg, "good", "专业", now - 1000);
		// This comment belongs to a different consultant, so no tab may show it even though it is
		// the newest row.
		comment(liDg, "good", "别人的评论", now);
		GuideCommentActivity a = comments();
		settle(a, "耐心");
		String all = texts(a);
		// The three own comments were inserted at now-3000, now-2000 and now-1000, so newest first
		// means the third text comes before the second, and the second before the first.
		assertTrue(all, all.indexOf("专业") < all.indexOf("迟到") && all.indexOf("迟到") < all.indexOf("耐心"));
		assertFalse(all.contains("别人的评论"));

		a.findViewById(R.id.tab_bad).performClick();
		settle(a, "迟到");
		assertFalse(texts(a).contains("耐心"));
		a.findViewById(R.id.tab_good).performClick();
		settle(a, "耐心");
		assertTrue(texts(a).contains("专业") && !texts(a).contains("迟到"));

		Intent write = click(a, R.id.write_comment);
		assertEquals(DaogouEvalActivity.class.getName(), write.getComponent().getClassName());
		assertEquals(zhangDg, write.getIntExtra(DaogouEvalActivity.DAOGOU_ID, 0));
		assertEquals(wang, write.getIntExtra(DaogouEvalActivity.USERCODE, 0));
	}

	@Test
	public void pullUpLoadsOlderCommentsAndPullDownNewerOnes() throws Exception {
		long now = System.currentTimeMillis();
		// Ten comments with strictly rising times inside the last 100 seconds, so comment 1 is the
		// oldest and comment 10 the newest.
		for (int i = 1; i <= 10; i++)
			comment(zhangDg, "good", "评论" + i, now - 100000 + i);
		GuideCommentActivity a = comments();
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.list0);
		// The first page holds 8 comments plus 2 list positions that are not comments; item 1 is
		// the first comment, as the later assertions show.
		until(() -> list.getRefreshableView().getAdapter().getCount() == 8 + 2);
		pull(list, false);
		// Pulling up fetches the 2 remaining older comments, giving 10 comments plus the 2 extra
		// positions.
		assertEquals(12, list.getRefreshableView().getAdapter().getCount());
		comment(zhangDg, "bad", "最新", now);
		// Pulling down prepends the comment inserted after the first load, giving 13 positions,
		// with it at position 1 and the oldest comment at 11.
		pull(list, true);
		ListView lv = list.getRefreshableView();
		assertEquals(13, lv.getAdapter().getCount());
		assertEquals("最新", ((com.alvivio.fangdd.model.DaogouEval) lv.getAdapter().getItem(1)).getEvaldesc());
		assertEquals("评论1", ((com.alvivio.fangdd.model.DaogouEval) lv.getAdapter().getItem(11)).getEvaldesc());
	}
}
