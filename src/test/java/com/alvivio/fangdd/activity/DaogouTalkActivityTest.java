/*
 * Tests the chat between the logged-in customer 王买家 and 张顾问, opened from the consultant page. say
 * inserts messages of this one conversation, with the customer as forusercode. The tests check
 * which messages show, that sending writes a row and also brings in newer messages, where the list
 * scrolls after a send, and that a pull down loads older messages.
 */
package com.alvivio.fangdd.activity;

import static org.junit.Assert.*;

import org.junit.Test;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivio.fangdd.R;
import com.alvivio.fangdd.model.DaoGouTalk;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Issue 10, a customer's chat with a consultant. */
public class DaogouTalkActivityTest extends ConsultantDbTest {

	/**
	 * usercode is the sender: zhang for the consultant's lines, wang for the customer's.
	 */
	private void say(long from, String text, long time) throws Exception {
		sql("insert into daogou_talk(daogou_id,usercode,forusercode,talkcontent,talktime) values(?,?,?,?,?)", zhangDg, from, wang, text, time);
	}

	/** The chat as the consultant page's talk button opens it for the customer. */
	private DaogouTalkActivity chat() throws Exception {
		return start(DaogouTalkActivity.class, click(daoGou(), R.id.talk_layout));
	}

	@Test
	public void showsTheConversationAndSendsAMessage() throws Exception {
		long now = System.currentTimeMillis();
		say(wang, "请问还有房吗", now - 3000);
		say(zhang, "有的", now - 2000);
		long zhao = user("赵买家", null);
		// A message in 赵买家's own conversation with the same consultant, which must not appear in
		// this chat.
		sql("insert into daogou_talk(daogou_id,usercode,forusercode,talkcontent,talktime) values(?,?,?,'别人的话',?)", zhangDg, zhao, zhao, now - 1000);
		DaogouTalkActivity a = chat();
		settle(a, "有的");
		String screen = texts(a);
		// The screen starts with the consultant's name as the chat's title.
		assertTrue(screen, screen.startsWith("张顾问\n"));
		assertTrue(screen, screen.contains("请问还有房吗\n张顾问\n有的\n"));
		assertFalse(screen.contains("别人的话"));

		// A consultant message written after the screen loaded; sending should bring it in along
		// with the sent one.
		say(zhang, "欢迎来看", now - 500);
		((EditText) a.findViewById(R.id.talk_edit)).setText("明天去看");
		a.findViewById(R.id.talk_send).performClick();
		settle(a, "明天去看");
		assertTrue(texts(a), texts(a).contains("有的\n张顾问\n欢迎来看\n明天去看\n"));
		// The sent row is stored with the customer as sender in this conversation.
		assertEquals(wang, ((Number) one("select usercode from daogou_talk where talkcontent='明天去看' and daogou_id=? and forusercode=?", zhangDg, wang)).longValue());
	}

	@Test
	public void movesToTheSentMessageAndPullDownLoadsOlderOnes() throws Exception {
		StringBuilder tall = new StringBuilder();
		// Forty extra lines make each message row taller than the list, so only one row fits at a
		// time.
		for (int i = 0; i < 40; i++)
			tall.append("\n…");
		for (int i = 1; i <= 10; i++)
			say(i % 2 == 0 ? zhang : wang, "第" + i + "条" + tall, 1000L + i);
		DaogouTalkActivity a = chat();
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(android.R.id.list);
		ListView lv = list.getRefreshableView();
		settle(a, "第3条");
		((EditText) a.findViewById(R.id.talk_edit)).setText("明天去看" + tall);
		a.findViewById(R.id.talk_send).performClick();
		// The first page held the newest 8 of the 10 (第3条 to 第10条); after the send there are 9
		// messages plus the header and footer.
		until(() -> lv.getAdapter().getCount() == 9 + 2 && texts(a).contains("明天去看"));
		// every row is taller than the list: the row on top is the one selected, the new message
		String top = ((TextView) lv.getChildAt(0).findViewById(R.id.talk_content)).getText().toString();
		assertTrue(top, top.startsWith("明天去看"));

		// Pull down loads the two older messages: 11 plus 2 rows is 13, and 第1条 comes first after
		// the header.
		pull(list, true);
		assertEquals(13, lv.getAdapter().getCount());
		assertTrue(((DaoGouTalk) lv.getAdapter().getItem(1)).getTalkcontent().startsWith("第1条"));
	}
}
