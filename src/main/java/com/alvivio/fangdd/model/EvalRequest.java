/*
 * Maps an eval_request row through ORMLite, with EvalRequestDaoImpl named as its DAO class. Fields
 * annotated with DatabaseField are stored columns named after the fields; the four without it,
 * nextState, confirm_date_str, createtime_str and createtime_rel, exist only in memory and change
 * only through their setters. It implements Serializable, and since no field is transient,
 * serializing an instance carries those unsaved text fields along with the stored ones.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(daoClass = EvalRequestDaoImpl.class, tableName = "eval_request")
public class EvalRequest implements Serializable {

	/**
	 * generatedId lets the database assign id when a row is created, so a new instance leaves it
	 * null before saving.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private Integer userid;
	
	@DatabaseField
	private String username;
	
	@DatabaseField
	private String newcode;
	
	@DatabaseField
	private String loupanname;
	
	/**
	 * createdate and confirm_date hold Long numbers, and nothing in this class turns them into
	 * createtime_str, createtime_rel or confirm_date_str, so that text must be set separately and
	 * can fall out of step with them.
	 */
	@DatabaseField
	private Long createdate;
	
	@DatabaseField
	private Integer prof_userid;
	
	@DatabaseField
	private String price_seg;
	
	
	@DatabaseField
	private String extradesc;
	
	
	/**
	 * state is the stored value; the unannotated nextState beside it is lost on save and reload.
	 */
	@DatabaseField
	private String state;

	@DatabaseField
	private String focus_desc;

	@DatabaseField
	private String intent_huxing;

	@DatabaseField
	private String telno;

	@DatabaseField
	private Long confirm_date;

	@DatabaseField
	private Integer confirm_userid;
	
	/**
	 * Not a column, so reading a row back always leaves it null until it is set in memory.
	 */
	private String nextState;
	
	private String confirm_date_str;
	
	private String createtime_str;
	
	private String createtime_rel;

	public String getConfirm_date_str() {
		return confirm_date_str;
	}

	public void setConfirm_date_str(String confirm_date_str) {
		this.confirm_date_str = confirm_date_str;
	}

	public String getNextState() {
		return nextState;
	}

	public void setNextState(String nextState) {
		this.nextState = nextState;
	}

	public Integer getConfirm_userid() {
		return confirm_userid;
	}

	public void setConfirm_userid(Integer confirm_userid) {
		this.confirm_userid = confirm_userid;
	}

	public Long getConfirm_date() {
		return confirm_date;
	}

	public void setConfirm_date(Long confirm_date) {
		this.confirm_date = confirm_date;
	}

	public String getCreatetime_str() {
		return createtime_str;
	}

	public void setCreatetime_str(String createtime_str) {
		this.createtime_str = createtime_str;
	}

	public String getCreatetime_rel() {
		return createtime_rel;
	}

	public void setCreatetime_rel(String createtime_rel) {
		this.createtime_rel = createtime_rel;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPrice_seg() {
		return price_seg;
	}

	public void setPrice_seg(String price_seg) {
		this.price_seg = price_seg;
	}

	public String getExtradesc() {
		return extradesc;
	}

	public void setExtradesc(String extradesc) {
		this.extradesc = extradesc;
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

	public String getNewcode() {
		return newcode;
	}

	public void setNewcode(String newcode) {
		this.newcode = newcode;
	}

	public String getLoupanname() {
		return loupanname;
	}

	public void setLoupanname(String loupanname) {
		this.loupanname = loupanname;
	}

	public Long getCreatedate() {
		return createdate;
	}

	public void setCreatedate(Long createdate) {
		this.createdate = createdate;
	}

	public Integer getProf_userid() {
		return prof_userid;
	}

	public void setProf_userid(Integer prof_userid) {
		this.prof_userid = prof_userid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getFocus_desc() {
		return focus_desc;
	}

	public void setFocus_desc(String focus_desc) {
		this.focus_desc = focus_desc;
	}

	public String getIntent_huxing() {
		return intent_huxing;
	}

	public void setIntent_huxing(String intent_huxing) {
		this.intent_huxing = intent_huxing;
	}

	public String getTelno() {
		return telno;
	}

	public void setTelno(String telno) {
		this.telno = telno;
	}

}
