/*
 * Tests the consultant's inbox: the customers who talked with 张顾问's house_daogou row, each shown
 * with the latest message of their conversation. Messages are inserted straight into daogou_talk
 * with say. The consultant then logs in and opens the inbox through the consultant page's talk
 * button. One test checks the rows and the chat a row opens; the other checks that paging by pulls
 * never lists a customer twice.
 */
package com.alvivio.fangdd.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import android.content.Intent;
import android.widget.ListView;

import com.alvivio.fangdd.R;
import com.alvivio.fangdd.modelutil.DaogouTalkUser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Issue 10, the consultant's inbox: customers with their last message. */
public class DaogouPerTalkActivityTest extends ConsultantDbTest {

	/**
	 * forusercode names the customer of the conversation and usercode the sender, so a customer's
	 * own message has both equal and a reply has usercode zhang.
	 */
	private void say(long from, long customer, String text, long time) throws Exception {
		sql("insert into daogou_talk(daogou_id,usercode,forusercode,talkcontent,talktime) values(?,?,?,?,?)", zhangDg, from, customer, text, time);
	}

	/** The inbox as the consultant page's talk button opens it for the consultant shown. */
	private DaogouPerTalkActivity inbox() throws Exception {
		login(zhang);
		return start(DaogouPerTalkActivity.class, click(daoGou(), R.id.talk_layout));
	}

	@Test
	public void listsCustomersWithTheirLastMessageAndOpensTheChat() throws Exception {
		long now = System.currentTimeMillis();
		long zhao = user("赵买家", null);
		// For 王买家 the reply "有的" at now-4000 is newer than his question at now-5000, so only the
		// reply should show; 赵买家's message at now-3000 is the newest overall.
		say(wang, wang, "请问还有房吗", now - 5000);
		say(zhang, wang, "有的", now - 4000);
		say(zhao, zhao, "几点开门", now - 3000);
		DaogouPerTalkActivity a = inbox();
		settle(a, "几点开门");
		String screen = texts(a);
		// 赵买家's row comes before 王买家's, newest conversation first.
		assertTrue(screen, screen.contains("赵买家\n") && screen.contains("几点开门\n王买家\n") && screen.contains("有的\n"));
		assertFalse(screen.contains("请问还有房吗"));

		ListView lv = ((PullToRefreshListView) a.findViewById(android.R.id.list)).getRefreshableView();
		// Position 2 is 王买家: the list's header row takes position 0 and 赵买家 position 1.
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(DaogouTalkActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(wang, chat.getIntExtra(DaogouTalkActivity.FOR_ID, 0));
		assertEquals(zhangDg, chat.getIntExtra(DaogouTalkActivity.DAOGOU_ID, 0));
		// In this direction DAOGOU_NAME carries the customer's name, the other party of the chat.
		assertEquals("王买家", chat.getStringExtra(DaogouTalkActivity.DAOGOU_NAME));
		DaogouTalkActivity talk = start(DaogouTalkActivity.class, chat);
		settle(talk, "请问还有房吗");
		// The chat shows the customer's name, then both messages oldest first.
		assertTrue(texts(talk).contains("王买家\n请问还有房吗\n有的\n"));
	}

	@Test
	public void repeatedPullsShowEachCustomerOnce() throws Exception {
		long now = System.currentTimeMillis();
		// Ten customers, each with a placeholder row that the next update rewrites.
		for (int i = 1; i <= 10; i++)
			say(user("客" + i, null), 0, "", 0);
		// Each row becomes the customer's own message "消息"+id, timed now minus the user id, so a
		// lower id means a newer message.
		sql("update daogou_talk set forusercode=usercode, talkcontent=concat('消息', usercode), talktime=? - usercode", now);
		DaogouPerTalkActivity a = inbox();
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(android.R.id.list);
		ListView lv = list.getRefreshableView();
		// The first page holds 8 customers, plus the header and footer rows, hence 10.
		until(() -> lv.getAdapter().getCount() == 8 + 2);
		pull(list, false);
		// One pull up adds the remaining 2 of the 10 customers: 10 + 2 = 12.
		assertEquals(12, lv.getAdapter().getCount());
		// A second pull up finds nothing more, and the pull down reloads from the start.
		pull(list, false);
		pull(list, true);
		// 王买家 sends a newer message, so the next pull down brings him in on top as an 11th
		// customer.
		say(wang, wang, "新消息", now + 1000);
		pull(list, true);
		Set<Integer> customers = new HashSet<Integer>();
		// Positions 1 to count-2 skip the header and footer rows.
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++)
			customers.add(((DaogouTalkUser) lv.getAdapter().getItem(i)).getUsercode());
		// 11 distinct customers in 13 rows (11 plus 2) show that the repeated pulls listed no
		// customer twice.
		assertEquals(11, customers.size());
		assertEquals(13, lv.getAdapter().getCount());
		assertEquals("新消息", ((DaogouTalkUser) lv.getAdapter().getItem(1)).getLastSendReply());
	}
}
