/*
 * Runs the ORMLite DAO implementations against DbTest's connection source and checks the results
 * of their queries. Covered are the district-filtered home feed, a professional evaluation, a
 * building's evaluations, comment posting and paging, collections, device registration, password
 * change, nearby people and update info. Rows are inserted with raw SQL through DbTest's sql and
 * user helpers, so each test fills only the columns its query reads. Two paging tests insert over
 * a thousand rows in one statement to check offsets past 1000.
 */
package com.alvivio.fangdd.model;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.alvivio.fangdd.Constants;
import com.alvivio.fangdd.DbTest;
import com.alvivio.fangdd.entity.KoubeiTieZhi;
import com.alvivio.fangdd.manager.AppSharePrefManager;
import com.alvivio.fangdd.modelutil.CollectCategoryUtil;
import com.alvivio.fangdd.modelutil.MainInfoUtil;
import com.alvivio.fangdd.modelutil.NearlyManUtil;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.baidu.mapapi.model.LatLng;

/** The home feed, the standard evaluation, comments, collections, registration and updates. */
public class FeedAndDocsDaoTest extends DbTest {

	private static void house(String newcode, String title, String district) throws Exception {
		// Each house gets a houseinfo row with fixed coordinates, score and images, plus an
		// evaluation_professional row by user code '7', timestamped now, whose impression and
		// title are derived from the house title.
		sql("insert into houseinfo(newCode,title,district,picaddress,mapx,mapy,profesion_score,images) values(?,?,?,?,114.02,22.65,8.5,'a.jpg')",
				newcode, title, district, "http://127.0.0.1/" + newcode + ".jpg");
		sql("insert into evaluation_professional(newCode,userCode,impression,evaluation_time_long,title,price_score) values(?,'7',?,?,?,8)",
				newcode, title + "印象", System.currentTimeMillis(), title + "评测");
	}

	@Test
	public void homeFeedShowsTheChosenAreasEvaluationsAndTheOtherKinds() throws Exception {
		house("1001", "龙华花园", "龙华新区");
		house("1002", "南山花园", "南山区");
		house("1003", "福田花园", "福田区");
		long author = user("小王", null);
		sql("insert into kanfang_diary(userid,title,totaldesc,createdate) values(?,?,?,?)", author, "看房日记", "好", 1L);
		// The chosen districts are joined with ';'. From three houses and one diary, the feed
		// keeps the two evaluations in those districts, drops the third, and places the diary
		// last.
		List<MainInfoUtil> feed = new HouseInfoDaoImpl(cs, HouseInfo.class).getFullMainInfo("南山区;福田区", "", "", "");
		assertEquals(3, feed.size());
		assertEquals("stand_eval", feed.get(0).getKind());
		assertTrue(feed.get(0).getTitle().endsWith("花园"));
		assertFalse(feed.get(0).getTitle().equals("龙华花园") || feed.get(1).getTitle().equals("龙华花园"));
		assertEquals("diary", feed.get(2).getKind());
		assertEquals("小王", feed.get(2).getAuthor());
	}

	@Test
	public void standardEvaluationReadsScoresAndPlace() throws Exception {
		house("2001", "龙华花园", "龙华新区");
		ProfessionalEval eval = new ProfessionalEvalDaoImpl(cs, ProfessionalEval.class).getProfEval("2001");
		assertEquals("龙华花园印象", eval.getImpression());
		// mapx is read as longitude and mapy as latitude; the building score comes from
		// profesion_score.
		assertEquals(114.02, eval.getLng(), 1e-9);
		assertEquals(22.65, eval.getLat(), 1e-9);
		assertEquals(8.5f, eval.getLoupanScore(), 1e-6);
		assertEquals("7", eval.getUserCode());
	}

	@Test
	public void aBuildingsEvaluationsCarryTheirStoredPraiseAndViewCounts() throws Exception {
		long author = user("评测者", null);
		// The author's id is stored as text in userCode.
		sql("insert into house_evaluation(userCode,newCode,advantage,evaluation_time_long,praise_num,view_num) values(?,'2002','近地铁',?,3,9)",
				String.valueOf(author), System.currentTimeMillis());
		HouseEvaluationDaoImpl dao = new HouseEvaluationDaoImpl(cs, HouseEvaluation.class);
		KoubeiTieZhi recent = dao.getNearlyKoubeiTie(10, "2002").get(0);
		// Paging downward from 0 must carry the same stored praise and view counts as the recent
		// query.
		KoubeiTieZhi paged = dao.getNextBatchKoubeiTie(10, "2002", 0L, QUERY_DIRECT.DOWN).get(0);
		for (KoubeiTieZhi tie : new KoubeiTieZhi[] { recent, paged }) {
			assertEquals(3, tie.getPraisenum());
			assertEquals(9, tie.getViewnum());
		}
	}

	@Test
	public void commentsArePostedAndPagedNewestFirst() throws Exception {
		long uid = user("评论者", null);
		AllTalkDaoImpl dao = new AllTalkDaoImpl(cs, AllTalk.class);
		for (int i = 0; i < 12; i++) {
			AllTalk talk = new AllTalk();
			talk.setUserid((int) uid);
			talk.setDocid("3001");
			talk.setDoctype(Constants.DOCTYPE_NORMAL_EVAL);
			// Creation times run 1000 to 1011, so newest-first paging puts comment 11 first and
			// leaves comments 1 and 0 for offset 10.
			talk.setCreatetime(1000L + i);
			talk.setContentdesc("评论" + i);
			dao.create(talk);
		}
		List<AllTalk> first = dao.getTalkByBatch(Constants.DOCTYPE_NORMAL_EVAL, "3001", 0, 10);
		assertEquals(10, first.size());
		assertEquals("评论11", first.get(0).getContentdesc());
		assertEquals("评论者", first.get(0).getUsername());
		List<AllTalk> second = dao.getTalkByBatch(Constants.DOCTYPE_NORMAL_EVAL, "3001", 10, 10);
		assertEquals(2, second.size());
		assertEquals("评论0", second.get(1).getContentdesc());
		assertEquals(Integer.valueOf(12), dao.getTalkNum(Constants.DOCTYPE_NORMAL_EVAL, "3001"));
	}

	@Test
	public void commentPagingPastAThousand() throws Exception {
		long uid = user("评论者", null);
		StringBuilder values = new StringBuilder();
		// 1003 comments with createtime 0 to 1002. Newest first, offset 1000 leaves only times 2,
		// 1 and 0, so the page has three rows starting at comment 2.
		for (int i = 0; i < 1003; i++)
			values.append(i == 0 ? "" : ",").append("(" + uid + ",'3002',1," + i + ",'评论" + i + "')");
		sql("insert into all_talk(userid,docid,doctype,createtime,contentdesc) values" + values);
		List<AllTalk> page = new AllTalkDaoImpl(cs, AllTalk.class).getTalkByBatch(1, "3002", 1000, 10);
		assertEquals(3, page.size());
		assertEquals("评论2", page.get(0).getContentdesc());
	}

	@Test
	public void collectUncollectFindAndListByCategory() throws Exception {
		house("4001", "龙华花园", "龙华新区");
		long uid = user("收藏者", null);
		AllCollectDaoImpl dao = new AllCollectDaoImpl(cs, AllCollect.class);
		assertFalse(dao.findCollectRecord((int) uid, Constants.DOCTYPE_NORMAL_EVAL, "4001"));
		// insertOrUpdate returns true when the collection is saved; afterwards the record is found
		// and counted once.
		assertTrue(dao.insertOrUpdate((int) uid, Constants.DOCTYPE_NORMAL_EVAL, "4001"));
		assertTrue(dao.findCollectRecord((int) uid, Constants.DOCTYPE_NORMAL_EVAL, "4001"));
		assertEquals(1, dao.findCollectNum(Constants.DOCTYPE_NORMAL_EVAL, "4001"));
		List<CollectCategoryUtil> categories = dao.findCategory((int) uid);
		assertEquals(1, categories.size());
		// The normal-evaluation doc type is listed under its display name, with a count of one.
		assertEquals("标准评测", categories.get(0).getCategory());
		assertEquals(Integer.valueOf(1), categories.get(0).getNum());
		List<MainInfoUtil> list = dao.getSingleCategoryList((int) uid, Constants.DOCTYPE_NORMAL_EVAL, 0, 10);
		assertEquals(1, list.size());
		assertEquals("4001", list.get(0).getId());
		// cancelCollect removes the record, so a later lookup finds nothing.
		assertTrue(dao.cancelCollect((int) uid, Constants.DOCTYPE_NORMAL_EVAL, "4001"));
		assertFalse(dao.findCollectRecord((int) uid, Constants.DOCTYPE_NORMAL_EVAL, "4001"));
	}

	@Test
	public void aDeviceUserIsRegisteredAndFoundByItsDeviceId() throws Exception {
		UserInfoDaoImpl dao = new UserInfoDaoImpl(cs, UserInfo.class);
		// hasExist looks users up by the device id stored in userid.
		assertFalse(dao.hasExist("860000000000001"));
		UserInfo user = new UserInfo();
		user.setUserid("860000000000001");
		user.setName("USER_86000000");
		user.setRegChannel("PHONE_IMEI");
		user.setLevel(1);
		user.setRegisterdate(System.currentTimeMillis());
		dao.create(user);
		// create fills the generated idd back into the entity.
		assertNotNull(user.getIdd());
		assertTrue(dao.hasExist("860000000000001"));
		UserInfo found = dao.getUserInfo_byImei("860000000000001");
		assertEquals(user.getIdd(), found.getIdd());
		assertEquals("USER_86000000", dao.getUserInfo(user.getIdd().intValue()).getName());
	}

	@Test
	public void aPasswordIsChangedOnlyForAPhoneAccountWithAPassword() throws Exception {
		UserInfoDaoImpl dao = new UserInfoDaoImpl(cs, UserInfo.class);
		assertFalse("no account has this number", dao.updatePasswd("13800000001", "new"));
		long idd = user("小李", null);
		sql("update useinfo set cellphone='13800000001',pwd='old',regChannel='PHONE_IMEI' where idd=?", idd);
		// A phone number alone is not enough. With regChannel PHONE_IMEI the update is refused and
		// the stored password is unchanged.
		assertFalse("a device account has no password", dao.updatePasswd("13800000001", "new"));
		assertEquals("old", one("select pwd from useinfo where idd=?", idd));
		// Only the HASPASSWD_PHONE channel lets the password be replaced.
		sql("update useinfo set regChannel='HASPASSWD_PHONE' where idd=?", idd);
		assertTrue(dao.updatePasswd("13800000001", "new"));
		assertEquals("new", one("select pwd from useinfo where idd=?", idd));
	}

	@Test
	public void nearbyPeopleArePagedPastTheFirstTen() throws Exception {
		long me = user("我", null);
		// The caller is stored as the latest login id before nearby people are queried.
		AppSharePrefManager.getInstance(RuntimeEnvironment.getApplication()).setLastest_login_id((int) me);
		for (int i = 1; i <= 12; i++)
			sql("update useinfo set mapy_lat=?,mapx_lng=114.02,lastestdate=? where idd=?", 22.65 + i * 0.001, System.currentTimeMillis(), user("邻居" + i, null));
		List<NearlyManUtil> page = new UserInfoDaoImpl(cs, UserInfo.class).getBatchNearlyMans(new LatLng(22.65, 114.02), 10, 10, RuntimeEnvironment.getApplication());
		// Nearest first, offset 10 leaves neighbours 11 and 12, so the page holds two rows,
		// starting with neighbour 11.
		assertEquals(2, page.size());
		assertEquals("邻居11", page.get(0).getName());
	}

	@Test
	public void updateInfoIsReadForTheSoftwareType() throws Exception {
		sql("insert into kfqupdate(software_type,verno,downpath,release_date) values('ANDROID','2.0','http://127.0.0.1/fangdd.apk',1)");
		KfqUpdate update = new KfqUpdateDaoImpl(cs, KfqUpdate.class).getUpdateInfo("ANDROID");
		assertEquals("2.0", update.getVerno());
		assertEquals("http://127.0.0.1/fangdd.apk", update.getDownpath());
	}
}
