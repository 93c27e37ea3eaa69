/*
 * Tests the consultant page using the superclass fixture: 张顾问 is the main consultant of building
 * NEWCODE, 李顾问 is a second one, and 王买家 is the logged-in customer. Each test opens the page with
 * daoGou(), which waits until 张顾问's name shows. It then reads the screen as newline-joined visible
 * texts, clicks views, and checks the texts, the database rows written, or the intent that the
 * click started.
 */
package com.alvivio.fangdd.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Intent;
import android.widget.GridView;

import com.alvivio.fangdd.R;

/** Issue 10, the consultant page: card, other consultants, call, collect, chat. */
public class DaoGouActivityTest extends ConsultantDbTest {

	@Test
	public void showsTheMainConsultantAndSwapsToAnotherOnATap() throws Exception {
		// One good comment by 王买家 on 张顾问's house_daogou row, so the card shows a count of 1 along
		// with the commenter's name and text.
		sql("insert into daogou_eval(daogou_id,eval,evaldesc,evaltime,usercode) values(?,'good','很专业',?,?)", zhangDg, System.currentTimeMillis(), wang);
		DaoGouActivity a = daoGou();
		String card = texts(a);
		// The card lists, in this order, the name, skillyear 3.5 from the fixture with "年"
		// appended, and service_customer_num 12.
		assertTrue(card, card.contains("张顾问\n3.5年\n已服务12位购房者\n"));
		assertTrue(card, card.contains("0755-1\n"));
		assertTrue(card, card.contains("评论详情（1）\n"));
		assertTrue(card, card.contains("王买家\n"));
		// The comment text is followed directly by the "其他导购" heading and then the only other
		// consultant of NEWCODE.
		assertTrue(card, card.contains("很专业\n其他导购\n李顾问\n"));

		GridView grid = (GridView) a.findViewById(R.id.gridView);
		// Position 0 in the grid of other consultants is 李顾问; tapping it should replace the card
		// with his.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// skillyear 2 is shown as "2.0年", so the wait matches that formatted value.
		settle(a, "李顾问\n2.0年");
		card = texts(a);
		// 李顾问 has no comment: his own served count, not 张顾问's
		assertTrue(card, card.contains("李顾问\n2.0年\n已服务7位购房者\n"));
		// After the swap, the grid lists 张顾问 as the other consultant.
		assertTrue(card, card.contains("暂无评论\n其他导购\n张顾问\n"));
		Intent call = click(a, R.id.call_layout);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call uses the useinfo cellphone of the consultant shown (13800000002 for 李顾问), not
		// the telno of his house_daogou row.
		assertEquals("tel:13800000002", call.getDataString());
	}

	@Test
	public void collectsAndUncollectsTheConsultant() throws Exception {
		DaoGouActivity a = daoGou();
		a.findViewById(R.id.antionbar_sc).performClick();
		// The collect row for a consultant is stored with doctype 5 and holds the consultant's
		// user id as a string in docid; until polls because the write need not be done when the
		// click returns.
		until(() -> one("select count(*) from all_collect where userid=? and doctype=5 and docid=?", wang, String.valueOf(zhang)).equals(1L));
		// The count over the whole table shows the click wrote exactly one row.
		assertEquals(1L, one("select count(*) from all_collect"));
		a.findViewById(R.id.antionbar_sc).performClick();
		until(() -> one("select count(*) from all_collect").equals(0L));
		assertEquals(0L, one("select count(*) from all_collect"));
		// After uncollecting, the star is back to the evalnormal_collections drawable.
		assertEquals(R.drawable.evalnormal_collections, shadowOf(((android.widget.ImageButton) a.findViewById(R.id.antionbar_sc)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void chatOpensTheConversationForACustomerAndTheInboxForTheConsultant() throws Exception {
		// For the customer, the talk button opens the chat, carrying the consultant's house_daogou
		// id, the customer as FOR_ID and the consultant's name.
		Intent chat = click(daoGou(), R.id.talk_layout);
		assertEquals(DaogouTalkActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(zhangDg, chat.getIntExtra(DaogouTalkActivity.DAOGOU_ID, 0));
		assertEquals(wang, chat.getIntExtra(DaogouTalkActivity.FOR_ID, 0));
		assertEquals("张顾问", chat.getStringExtra(DaogouTalkActivity.DAOGOU_NAME));

		// Logged in as the consultant shown, the same button opens his inbox, keyed by his user
		// code, his house_daogou id and the building.
		login(zhang);
		Intent inbox = click(daoGou(), R.id.talk_layout);
		assertEquals(DaogouPerTalkActivity.class.getName(), inbox.getComponent().getClassName());
		assertEquals(zhang, inbox.getIntExtra(DaogouPerTalkActivity.DAOGOU_USERCODE, 0));
		assertEquals(zhangDg, inbox.getIntExtra(DaogouPerTalkActivity.DAOGOU_ID, 0));
		assertEquals(NEWCODE, inbox.getStringExtra(DaogouPerTalkActivity.NEWCODE));
	}
}
