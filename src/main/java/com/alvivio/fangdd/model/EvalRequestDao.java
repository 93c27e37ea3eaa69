/*
 * Declares the ORMLite data-access contract for EvalRequest rows keyed by an Integer id, on top of
 * the inherited Dao operations. Its added queries return entity lists, assembled helper objects
 * from the modelutil and notifyutil packages, Integer counts, or a boolean outcome for confirming
 * a request and writing a response. Several methods take an Android Context. The paged queries
 * take a creation-time cursor, a page number and a QUERY_DIRECT direction, as EvalResponseDao's
 * paged query does.
 */
package com.alvivio.fangdd.model;

import android.content.Context;

import com.alvivio.fangdd.modelutil.EvalReq4GuwenUtil;
import com.alvivio.fangdd.modelutil.EvalReqRecieveReplyUtil;
import com.alvivio.fangdd.modelutil.EvalReqUtil;
import com.alvivio.fangdd.modelutil.EvalTreatNumUtil;
import com.alvivio.fangdd.modelutil.MyEvalReqQiangdan;
import com.alvivio.fangdd.modelutil.MyEvalReqReply;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.notifyutil.GuwenEvalQiangDanUtil;
import com.alvivio.fangdd.notifyutil.ManagerEvalApplyUtil;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface EvalRequestDao extends Dao<EvalRequest, Integer>{

	public List<EvalRequest> getEvalReqList(Integer UserId);
	public EvalReqUtil getEvalReqContent(Integer userid,Integer reqid,Integer guwenid);
	public List<ManagerEvalApplyUtil> getManagerEvalConfirm(Integer UserId,Context context);
	public List<ManagerEvalApplyUtil> getManagerEvalConfirm_forGuwen(Context context,Integer maxRespNum);
	/**
	 * checktime is a primitive long, unlike the nullable Integer and Long arguments elsewhere, so
	 * a caller must always supply a value.
	 */
	public List<ManagerEvalApplyUtil> getUserEvalApply(long checktime,Context context);
	/**
	 * The paging arguments carry the same names as those of
	 * EvalResponseDao.getEvalResponse_forGuwen, and qiangOK is an extra String filter.
	 */
	public List<EvalReq4GuwenUtil> getEvalReq4GuwenUtilList(Integer guwenUserId,Long create_time,Integer pagenum,QUERY_DIRECT query_direct,String qiangOK);
	public boolean confirmEvalReq(Integer UserId,Integer reqid);
	public boolean writeEvalResp(Integer reqid,Integer userid,Integer maxRespNum);
	/**
	 * 获取某个顾问跟我的抢单消息
	 * @param reqid
	 * @return
	 */
	public List<MyEvalReqQiangdan> getMyEvalReqQiangdan(Integer reqid);
	
	/**
	 * 获取某个顾问跟我的打单确认列表
	 * @param reqid
	 * @return
	 */
	public List<MyEvalReqReply> getMyEvalReqReply(Integer reqid);
	
	/**
	 * 顾问的抢单列表
	 * @param userid
	 * @return
	 */
	public List<GuwenEvalQiangDanUtil> getGuwenEvalQiangDan(Integer userid,Context context);
	/**
	 * 顾问的打单确认列表
	 * @param userid
	 * @return
	 */
	public List<GuwenEvalQiangDanUtil> getGuwenEvalReplyOK(Integer userid,Context context);
	/**
	 * 我的楼评列表的打单消息数目总和
	 * @param reqid
	 * @return
	 */
	Integer getEvalReqReplyNum(Integer reqid);
	/**
	 * 打单消息列表
	 * @param reqid
	 * @return
	 */
	List<EvalReqRecieveReplyUtil> getEvalReqReplyList(Integer reqid);
	/**
	 * 我的楼评列表的抢单消息数目总和
	 * @param reqid
	 * @return
	 */
	Integer getEvalReqRecieveNum(Integer reqid);
	/**
	 * 抢单消息列表
	 * @param reqid
	 * @return
	 */
	List<EvalReqRecieveReplyUtil> getEvalReqRecieveList(Integer reqid);
	/**
	 * 首页打泊数 和 等待回复数
	 * @param userid
	 * @return
	 */
	EvalTreatNumUtil getEvalTreatNum(Integer userid);
	
	/**
	 * 用户点击我要楼评的列表
	 * @param create_time
	 * @param pagenum
	 * @param query_direct
	 * @param reqstate
	 * @return
	 */
	public List<EvalRequest> getEvalReqList_forManager(long create_time,Integer pagenum,QUERY_DIRECT query_direct,String reqstate);
	
}
