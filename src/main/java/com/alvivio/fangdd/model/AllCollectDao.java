/*
 * Declares the ORMLite DAO for AllCollect, keyed by Long, covering a user's collection records
 * identified by doctype and docid. It has methods to insert or update, cancel, check existence,
 * list categories, count collections of a document, and page one category with skip and fetch
 * counts.
 */
package com.alvivio.fangdd.model;

import com.alvivio.fangdd.modelutil.CollectCategoryUtil;
import com.alvivio.fangdd.modelutil.MainInfoUtil;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface AllCollectDao extends Dao<AllCollect, Long> {

	public boolean insertOrUpdate(Integer userid, Integer doctype,
			String docid);

	public boolean cancelCollect(Integer userid, Integer doctype,
			String docid);

	/*
	 * 是否存在收藏
	 */
	public boolean findCollectRecord(Integer userid, Integer doctype,
			String docid);

	public List<CollectCategoryUtil> findCategory(Integer userid);

	public int findCollectNum(Integer doctype, String docid);

	/***
	 * 查询登录用户的某个Category
	 * 
	 * @param userId
	 * @param collection_category
	 *            品类
	 * @param skipNum
	 *            开始跳过的项数
	 * @param fetchNum
	 *            取的数量
	 **/

	List<MainInfoUtil> getSingleCategoryList(Integer userId,
			Integer collection_category, Integer skipNum, Integer fetchNum);

}
