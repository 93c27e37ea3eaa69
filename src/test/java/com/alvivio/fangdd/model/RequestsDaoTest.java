/*
 * Runs the request, consultant, chat and tip DAOs against DbTest's database. It follows an
 * evaluation request from submission through manager confirmation to consultants grabbing it, and
 * checks that each notification query returns a row only once. It also checks the response cap per
 * request, a three-day window and paging past a thousand tip rows. One test races closing a
 * ref-counted SQLite helper against taking it again, pinning the closer with the helper's monitor
 * so the taker arrives mid-close.
 */
package com.alvivio.fangdd.model;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.modelsqlite.UserEvalreqQiangdanHelper;
import com.alvivio.fangdd.modelsqlite.UserEvalreqReplyHelper;
import com.alvivio.fangdd.modelsqlite.UserKanfangConfirmHelper;
import com.alvivio.fangdd.modelutil.DaogouTalkUser;
import com.alvivio.fangdd.modelutil.EvalReq4GuwenUtil;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.notifyutil.ManagerEvalApplyUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/** Evaluation and viewing requests, consultants, chat and tips. */
public class RequestsDaoTest extends DbTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private static long request(long userid, String state, long createdate) throws Exception {
		// Inserts a request for house 5001 and returns its generated id. confirm_date equals
		// createdate only for the published state and is null otherwise.
		return sql("insert into eval_request(userid,username,newcode,loupanname,createdate,state,focus_desc,confirm_date) values(?,?,?,?,?,?,?,?)",
				userid, "买家", "5001", "龙华花园", createdate, state, "学位", "已发布".equals(state) ? createdate : null);
	}

	@Test
	public void evaluationRequestGoesFromSubmitToManagerToConsultants() throws Exception {
		long buyer = user("买家", null);
		long manager = user("经理", "管理员");
		long now = System.currentTimeMillis();
		EvalRequestDaoImpl dao = new EvalRequestDaoImpl(cs, EvalRequest.class);
		EvalRequest req = new EvalRequest();
		req.setUserid((int) buyer);
		req.setLoupanname("龙华花园");
		req.setNewcode("5001");
		req.setFocus_desc("学位");
		req.setState("申请已提交");
		// Created one second before now, so a read bounded by now sees it.
		req.setCreatedate(now - 1000);
		dao.create(req);

		List<ManagerEvalApplyUtil> waiting = dao.getUserEvalApply(now, ctx);
		assertEquals(1, waiting.size());
		assertEquals("【龙华花园】学位", waiting.get(0).getApplydesc());
		// The waiting-request notice is a one-shot: the first call returns it and the second
		// returns nothing.
		assertTrue("each waiting request is notified once", dao.getUserEvalApply(now, ctx).isEmpty());

		List<EvalRequest> managerList = dao.getEvalReqList_forManager(0, 6, QUERY_DIRECT.NONE, "");
		assertEquals("客服审核中", managerList.get(0).getNextState());
		// Confirmation publishes the request and succeeds only once; a second confirm on the same
		// id is refused.
		assertTrue(dao.confirmEvalReq((int) manager, req.getId()));
		assertFalse("only a waiting request is confirmed", dao.confirmEvalReq((int) manager, req.getId()));
		assertEquals("已发布", one("select state from eval_request where id=?", req.getId()));

		// Consultants and the buyer are each notified of the published request once.
		assertEquals(1, dao.getManagerEvalConfirm_forGuwen(ctx, Constants.MAX_RESPONSE_NUMBER_EVALREQ).size());
		assertTrue(dao.getManagerEvalConfirm_forGuwen(ctx, Constants.MAX_RESPONSE_NUMBER_EVALREQ).isEmpty());
		assertEquals(1, dao.getManagerEvalConfirm((int) buyer, ctx).size());
		assertTrue(dao.getManagerEvalConfirm((int) buyer, ctx).isEmpty());
	}

	@Test
	public void consultantsGrabUpToTheResponseLimitOnce() throws Exception {
		long buyer = user("买家", null);
		long reqid = request(buyer, "已发布", System.currentTimeMillis());
		EvalRequestDaoImpl dao = new EvalRequestDaoImpl(cs, EvalRequest.class);
		long first = user("顾问1", "顾问");
		List<EvalReq4GuwenUtil> open = dao.getEvalReq4GuwenUtilList((int) first, 0L, 10, QUERY_DIRECT.NONE, "N");
		assertEquals(1, open.size());
		// Each consultant may respond once. The next MAX_RESPONSE_NUMBER_EVALREQ minus one
		// consultants fill the request, after which a further consultant is refused.
		assertTrue(dao.writeEvalResp((int) reqid, (int) first, Constants.MAX_RESPONSE_NUMBER_EVALREQ));
		assertFalse("one response per consultant", dao.writeEvalResp((int) reqid, (int) first, Constants.MAX_RESPONSE_NUMBER_EVALREQ));
		for (int i = 2; i <= Constants.MAX_RESPONSE_NUMBER_EVALREQ; i++)
			assertTrue(dao.writeEvalResp((int) reqid, (int) user("顾问" + i, "顾问"), Constants.MAX_RESPONSE_NUMBER_EVALREQ));
		assertFalse("the request is full", dao.writeEvalResp((int) reqid, (int) user("晚来的", "顾问"), Constants.MAX_RESPONSE_NUMBER_EVALREQ));
		assertEquals(Constants.MAX_RESPONSE_NUMBER_EVALREQ, dao.getMyEvalReqQiangdan((int) reqid).size());
		assertEquals(Integer.valueOf(Constants.MAX_RESPONSE_NUMBER_EVALREQ), dao.getEvalReqRecieveNum((int) reqid));
		// Grabbing a request records receipts but no replies.
		assertEquals(Integer.valueOf(0), dao.getEvalReqReplyNum((int) reqid));
		// The buyer is told of every grab once; a second read is empty.
		assertEquals(Constants.MAX_RESPONSE_NUMBER_EVALREQ, dao.getGuwenEvalQiangDan((int) buyer, ctx).size());
		assertTrue(dao.getGuwenEvalQiangDan((int) buyer, ctx).isEmpty());
	}

	@Test
	public void theThreeDayWindowKeepsEveryHourOfItAndNothingOlder() throws Exception {
		long buyer = user("买家", null);
		long hour = 3600 * 1000L, now = System.currentTimeMillis();
		for (int i = 0; i < 24; i++)
			request(buyer, "已发布", now - 60 * hour - i * hour - 15 * 60 * 1000L);
		// hours 60..71 ago are inside the 3 days, 72..83 outside
		assertEquals(12, new EvalRequestDaoImpl(cs, EvalRequest.class).getManagerEvalConfirm((int) buyer, ctx).size());
	}

	@Test
	public void aHelperTakenWhileTheLastHolderClosesItIsOpen() throws Exception {
		race(() -> UserEvalreqQiangdanHelper.getHelper(ctx));
		race(() -> UserEvalreqReplyHelper.getHelper(ctx));
		race(() -> UserKanfangConfirmHelper.getHelper(ctx));
	}

	/** One thread gives back the last reference while another takes the helper: the taker must get an open one. */
	private static void race(Callable<OrmLiteSqliteOpenHelper> getHelper) throws Exception {
		// This call's reference is the one the closer thread gives back.
		OrmLiteSqliteOpenHelper last = getHelper.call();
		OrmLiteSqliteOpenHelper[] taken = new OrmLiteSqliteOpenHelper[1];
		Thread closer = new Thread(last::close);
		Thread taker = new Thread(() -> {
			try {
				taken[0] = getHelper.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// the helper's own lock, which SQLiteOpenHelper.close() takes, holds the closer inside close()
		synchronized (last) {
			closer.start();
			// Once the closer is BLOCKED on that monitor, the taker starts.
			until(() -> closer.getState() == Thread.State.BLOCKED);
			taker.start();
			// The taker either blocks on the same monitor or finishes without it. Both states mean
			// it has run as far as it can while the close is pending.
			until(() -> taker.getState() == Thread.State.BLOCKED || taker.getState() == Thread.State.TERMINATED);
		}
		closer.join();
		taker.join();
		// Whichever order the threads resolve in, the taker's helper must be open; it is then
		// closed to release that reference.
		assertTrue(taken[0].isOpen());
		taken[0].close();
	}

	@Test
	public void responseDetailsAreStoredInTheTableTheReadsUse() throws Exception {
		EvalResponseDetail detail = new EvalResponseDetail();
		detail.setRespid(9);
		detail.setH1_loupanname("龙华花园");
		new EvalResponseDetailDaoImpl(cs, EvalResponseDetail.class).create(detail);
		// Read back with raw SQL to show the DAO writes to eval_response_detail.
		assertEquals("龙华花园", one("select h1_loupanname from eval_response_detail where respid=9"));
	}

	@Test
	public void viewingRequestsListForTheUserAndTheManager() throws Exception {
		long uid = user("看房人", null);
		KanFangRequestDaoImpl dao = new KanFangRequestDaoImpl(cs, KanFangRequest.class);
		KanFangRequest req = new KanFangRequest();
		req.setUserid((int) uid);
		req.setLoupanname("龙华花园");
		req.setState("申请已提交");
		req.setCreatedate(System.currentTimeMillis());
		req.setYue_date("2026-12-20");
		req.setYue_time("10:00");
		dao.create(req);
		List<KanFangRequest> mine = dao.getReqList((int) uid);
		assertEquals(1, mine.size());
		assertEquals("2026-12-20", mine.get(0).getYue_date());
		assertEquals("客服审核中", mine.get(0).getNextState());
		assertEquals(1, dao.getReqList_forManager(0, 6, QUERY_DIRECT.NONE, "").size());
		// Another user's list does not include this request.
		assertTrue(dao.getReqList((int) user("别人", null)).isEmpty());
	}

	@Test
	public void consultantsOfAHouseWithTheirCountsChatAndInbox() throws Exception {
		long guwen = user("顾问", "顾问");
		long buyer = user("买家", null);
		// sql returns the generated id, used as daogou_id in the evaluations and chat below.
		long daogou = sql("insert into house_daogou(newcode,usercode,isMain,telno) values('6001',?,'Y','13800000000')", guwen);
		sql("insert into daogou_eval(daogou_id,eval,evaldesc,evaltime,usercode) values(?,'good','好',1,?)", daogou, buyer);
		sql("insert into daogou_eval(daogou_id,eval,evaldesc,evaltime,usercode) values(?,'bad','差',2,?)", daogou, buyer);
		HouseDaoGouDaoImpl houseDaogou = new HouseDaoGouDaoImpl(cs, HouseDaoGou.class);
		List<HouseDaoGou> consultants = houseDaogou.findHouseDaogouByNewcode("6001");
		assertEquals(1, consultants.size());
		assertEquals("顾问", consultants.get(0).getUsername());
		// Both evaluations count toward this consultant, whether read from the list or through
		// countEval.
		assertEquals(Integer.valueOf(2), consultants.get(0).getEvalCount());
		assertEquals(Integer.valueOf(2), houseDaogou.countEval((int) guwen, "6001"));

		DaoGouTalkDaoImpl talk = new DaoGouTalkDaoImpl(cs, DaoGouTalk.class);
		for (int i = 0; i < 3; i++) {
			DaoGouTalk t = new DaoGouTalk();
			t.setDaogou_id((int) daogou);
			// Messages alternate buyer, consultant, buyer, with talk times 100 to 102, all in the
			// buyer's thread.
			t.setUsercode((int) (i % 2 == 0 ? buyer : guwen));
			t.setForusercode((int) buyer);
			t.setTalkcontent("消息" + i);
			t.setTalktime(100L + i);
			talk.create(t);
		}
		List<DaoGouTalk> last = talk.getLastDaogouTalk((int) daogou, (int) buyer, 2);
		assertEquals(2, last.size());
		// The last two messages come back oldest first, so message 2 is second.
		assertEquals("消息2", last.get(1).getTalkcontent());
		List<DaogouTalkUser> inbox = talk.findLastTalkUser((int) guwen, "6001", 10);
		assertEquals(1, inbox.size());
		assertEquals("买家", inbox.get(0).getUsername());
		// The consultant's inbox has one entry per buyer, carrying that buyer's latest message.
		assertEquals("消息2", inbox.get(0).getLastSendReply());
	}

	@Test
	public void tipRecordsArePagedForPayerAndConsultant() throws Exception {
		long payer = user("打赏者", null);
		long guwen = user("顾问", "顾问");
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < 1005; i++)
			values.append(i == 0 ? "" : ",").append("(" + payer + "," + guwen + ",'T" + i + "','龙华花园'," + i + ",1.0,'微信支付','标准评测','7001')");
		sql("insert into app_payrec(userid,guwenid,tranid,loupanname,paytime,paymoney,payway,doctype,docid) values" + values);
		AppPayRecDaoImpl dao = new AppPayRecDaoImpl(cs, AppPayRec.class);
		List<AppPayRec> first = dao.getPayRecByBatch((int) payer, 0, 10);
		assertEquals(10, first.size());
		// Newest first, the payer's first page starts at T1004 and carries the consultant's name.
		assertEquals("T1004", first.get(0).getTranid());
		assertEquals("顾问", first.get(0).getUsername());
		List<AppPayRec> far = dao.getPayRecByBatch_Guwen((int) guwen, 1000, 10);
		assertEquals(5, far.size());
		// The consultant's page at offset 1000 holds the last five, T4 down to T0.
		assertEquals("T4", far.get(0).getTranid());
		// Any recorded tip by this payer on the document makes isDasangOK true.
		assertTrue(dao.isDasangOK("标准评测", "7001", (int) payer));
	}
}
