/*
 * Holds one row of the eval_response table, which ORMLite reads and writes through
 * EvalResponseDaoImpl, together with display values that a query can fill in. Only fields
 * annotated with @DatabaseField are columns. createdate_str, promptstr, username, userimage_url,
 * price_seg, huxing, peitao, loupanname and evalResponseDetails are never persisted and stay null
 * until code such as getEvalResponse_forGuwen sets them.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Because daoClass is set, DaoManager.createDao returns an EvalResponseDaoImpl for this class, and
 * that is how getEvalResponse_forGuwen becomes reachable.
 */
@DatabaseTable(tableName = "eval_response", daoClass=EvalResponseDaoImpl.class)
public class EvalResponse implements Serializable {

 
	/**
	 * Leave this null when creating a row so that the table assigns the id on insert.
	 */
	@DatabaseField(generatedId=true)
	private Integer id;
	
	@DatabaseField
	private Integer userid;
	
	@DatabaseField
	private Integer reqid;
	
	/**
	 * Holds epoch milliseconds; getEvalResponse_forGuwen sorts and pages on this column and
	 * formats it into createdate_str and promptstr.
	 */
	@DatabaseField
	private Long createdate;
	
	private String createdate_str;
	
	@DatabaseField
	private String totaldesc;

	/**
	 * 接单的楼评
	 */
	private List<EvalResponseDetail> evalResponseDetails;
	
	
	@DatabaseField
	private String isopen;
	
	@DatabaseField
	private String state;
	
	
	
	/**
	 * getEvalResponse_forGuwen fills this from the useinfo row of the request's owner, not from
	 * the responding user.
	 */
	private String username;
	
	private String userimage_url;
	
	/**
	 * Holds epoch milliseconds; the raw query copies it only when the column is not null.
	 */
	@DatabaseField
	private Long replydate;
	
	@DatabaseField
	private String dasang_state;
	
	private String promptstr;
	
	/**
	 * getEvalResponse_forGuwen copies these from the joined eval_request row, and peitao receives
	 * that row's focus_desc column.
	 */
	private String price_seg;
	private String huxing;
	private String peitao;
	
	private String loupanname;
	
	
	
	public String getLoupanname() {
		return loupanname;
	}

	public void setLoupanname(String loupanname) {
		this.loupanname = loupanname;
	}

	public String getPeitao() {
		return peitao;
	}

	public void setPeitao(String peitao) {
		this.peitao = peitao;
	}

	public String getHuxing() {
		return huxing;
	}

	public void setHuxing(String huxing) {
		this.huxing = huxing;
	}

	public String getPrice_seg() {
		return price_seg;
	}

	public void setPrice_seg(String price_seg) {
		this.price_seg = price_seg;
	}

	public String getCreatedate_str() {
		return createdate_str;
	}

	public void setCreatedate_str(String createdate_str) {
		this.createdate_str = createdate_str;
	}

	public String getPromptstr() {
		return promptstr;
	}

	public void setPromptstr(String promptstr) {
		this.promptstr = promptstr;
	}

	public String getDasang_state() {
		return dasang_state;
	}

	public void setDasang_state(String dasang_state) {
		this.dasang_state = dasang_state;
	}

	public Long getReplydate() {
		return replydate;
	}

	public void setReplydate(Long replydate) {
		this.replydate = replydate;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserimage_url() {
		return userimage_url;
	}

	public void setUserimage_url(String userimage_url) {
		this.userimage_url = userimage_url;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIsopen() {
		return isopen;
	}

	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}

	public List<EvalResponseDetail> getEvalResponseDetails() {
		return evalResponseDetails;
	}

	public void setEvalResponseDetails(List<EvalResponseDetail> evalResponseDetails) {
		this.evalResponseDetails = evalResponseDetails;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public Integer getReqid() {
		return reqid;
	}

	public void setReqid(Integer reqid) {
		this.reqid = reqid;
	}

	public Long getCreatedate() {
		return createdate;
	}

	public void setCreatedate(Long createdate) {
		this.createdate = createdate;
	}

	public String getTotaldesc() {
		return totaldesc;
	}

	public void setTotaldesc(String totaldesc) {
		this.totaldesc = totaldesc;
	}
	
	
}
