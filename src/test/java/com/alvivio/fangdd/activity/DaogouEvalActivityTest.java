/*
 * Tests writing a comment on the consultant, reaching the writer screen as a user would: the
 * consultant page, then its comment list, then the write button. submit fills in the rating and
 * text and presses submit; the tests read back the toast and the daogou_eval row.
 */
package com.alvivio.fangdd.activity;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.RatingBar;

import com.alvivio.fangdd.R;

/** Issue 10, writing a comment on a consultant: good above two stars, bad otherwise. */
public class DaogouEvalActivityTest extends ConsultantDbTest {

	/** The comment screen as the consultant's comments open it. */
	private DaogouEvalActivity writer() throws Exception {
		// Each click returns the intent the screen started, and that intent builds the next
		// activity, so the extras are the ones the app itself passes.
		GuideCommentActivity comments = start(GuideCommentActivity.class, click(daoGou(), R.id.comment_layout));
		return start(DaogouEvalActivity.class, click(comments, R.id.write_comment));
	}

	private static void submit(DaogouEvalActivity a, float stars, String text) {
		((RatingBar) a.findViewById(R.id.rate_price)).setRating(stars);
		((EditText) a.findViewById(R.id.user_comment)).setText(text);
		a.findViewById(R.id.submit_comment).performClick();
	}

	@Test
	public void threeStarsAreSavedAsAGoodComment() throws Exception {
		DaogouEvalActivity a = writer();
		// The padding spaces are expected to be trimmed, since the row is looked up by evaldesc
		// '很耐心'.
		submit(a, 3, "  很耐心  ");
		// The screen finishes once the comment is saved, and until polls for that.
		until(() -> a.isFinishing());
		assertTrue(a.isFinishing());
		assertEquals("您的评论提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("good", one("select eval from daogou_eval where daogou_id=? and usercode=? and evaldesc='很耐心'", zhangDg, wang));
	}

	@Test
	public void twoStarsAreBadAndAnEmptyTextIsRefused() throws Exception {
		DaogouEvalActivity a = writer();
		// Whitespace-only text is refused with a toast even at five stars, and nothing is saved,
		// as the final count of 1 shows.
		submit(a, 5, "   ");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// Two stars are stored as 'bad'.
		submit(a, 2, "不回电话");
		until(() -> a.isFinishing());
		assertEquals("bad", one("select eval from daogou_eval where evaldesc='不回电话'"));
		assertEquals(1L, one("select count(*) from daogou_eval"));
	}
}
