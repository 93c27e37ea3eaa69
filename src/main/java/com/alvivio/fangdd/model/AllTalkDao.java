/*
 * Declares the comment DAO: a paged comment list and a comment count for one document, keyed by
 * doctype and docid.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.Dao;

import java.util.List;

/**
 * 
 * @类名称： AllTalkDao
 * @类功能描述： 得到所有评论DAO 接口
 */
public interface AllTalkDao extends Dao<AllTalk, Long> {

	// 查找一个文档的评论信息（批次加载）
	public List<AllTalk> getTalkByBatch(Integer docType,String docId,Integer startIndex, int batchNum);
	public Integer getTalkNum(Integer doctype, String docid);
}
