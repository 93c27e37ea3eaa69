/*
 * ORMLite entity for the app_payrec table, one row per payment. Each row links the payer userid
 * and guwenid, a development by loupanid and loupanname, and a document by doctype and docid. It
 * also holds the amount, the payment way and two transaction ids. Three fields that are never
 * stored carry display values that callers set.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Tip (打赏) payments made through WeChat pay.
 */
@DatabaseTable(daoClass = AppPayRecDaoImpl.class, tableName = "app_payrec")
public class AppPayRec implements Serializable {

	/**
	 * The id is null before insert and is filled in by ORMLite after create.
	 */
	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField
	private Integer userid;

	@DatabaseField
	private Integer guwenid;

	/**
	 * tranid and wxtranid are separate text columns, and nothing in this class links or checks
	 * them.
	 */
	@DatabaseField
	private String tranid;

	@DatabaseField
	private String wxtranid;

	@DatabaseField
	private String loupanname;

	@DatabaseField
	private String loupanid;

	/**
	 * paytime and createtime are separate Long columns. paytimestr is set by callers and is not
	 * derived from paytime.
	 */
	@DatabaseField
	private Long paytime;

	/**
	 * This is a Float object, so it stays null until set, and unboxing a null amount throws.
	 */
	@DatabaseField
	private Float paymoney; // 元

	@DatabaseField
	private String payway;

	@DatabaseField
	private Long createtime;

	/**
	 * Unlike doctype in AllTalk and AllCollect, this column is text.
	 */
	@DatabaseField
	private String doctype; // 文档类型的文字, e.g. "标准评测"

	@DatabaseField
	private String docid;

	/**
	 * Not stored; username and userimage come from the joined useinfo row of the consultant.
	 */
	private String username;
	/**
	 * These are not columns, so ORMLite leaves them null on a query.
	 */
	private String userimage;
	private String paytimestr;

	public void setId(Long id) {
		this.id = id;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public void setGuwenid(Integer guwenid) {
		this.guwenid = guwenid;
	}

	public String getTranid() {
		return tranid;
	}

	public void setTranid(String tranid) {
		this.tranid = tranid;
	}

	public void setWxtranid(String wxtranid) {
		this.wxtranid = wxtranid;
	}

	public String getLoupanname() {
		return loupanname;
	}

	public void setLoupanname(String loupanname) {
		this.loupanname = loupanname;
	}

	public void setLoupanid(String loupanid) {
		this.loupanid = loupanid;
	}

	public Long getPaytime() {
		return paytime;
	}

	public void setPaytime(Long paytime) {
		this.paytime = paytime;
	}

	public Float getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(Float paymoney) {
		this.paymoney = paymoney;
	}

	public String getPayway() {
		return payway;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}

	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}

	public String getDoctype() {
		return doctype;
	}

	public void setDoctype(String doctype) {
		this.doctype = doctype;
	}

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public void setPaytimestr(String paytimestr) {
		this.paytimestr = paytimestr;
	}
}
