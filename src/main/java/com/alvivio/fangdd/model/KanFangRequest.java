/*
 * KanFangRequest is an ORMLite entity for the kanfang_request table. Each row is one viewing
 * request: the property (newcode, loupanname), the applicant's contact details, the booked date
 * and time, a state string, and three follow-up timestamps. Fields with @DatabaseField are
 * columns. The remaining fields are filled by KanFangRequestDaoImpl or the caller for display:
 * formatted and relative forms of the timestamps, the next state, and user or adviser names and
 * images. Serializable lets a whole object, including the display-only fields, be passed in
 * serialized form.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite reads daoClass to build a KanFangRequestDaoImpl whenever a DAO for this class is
 * requested, which makes the custom query methods available.
 */
@DatabaseTable(daoClass = KanFangRequestDaoImpl.class, tableName = "kanfang_request")
public class KanFangRequest implements  Serializable{

	/**
	 * The database assigns the value on insert. It stays null on a new object until create() runs.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

    @DatabaseField
    private String newcode;
    
    @DatabaseField
    private String loupanname;
    

    @DatabaseField
    private String state;
    
    @DatabaseField
    private String memo;
    
    /**
     * Compared numerically against create_time in getReqList_forManager, and the rows are sorted
     * on it newest first.
     */
    @DatabaseField
    private Long createdate;
    
    @DatabaseField
    private String telno;
    
    @DatabaseField
    private String username;
    
    @DatabaseField
    private String sex;
    
    @DatabaseField
    private Integer userid;

    @DatabaseField
    private Integer prof_userid;

    /**
     * The booked date and time are stored as plain strings. No code here parses or checks them.
     */
    @DatabaseField
    private String yue_date;
    
    /**
     * Epoch milliseconds: the DAO passes it to Calendar.setTimeInMillis before formatting it into
     * replydate_str.
     */
    @DatabaseField
    private Long replydate;
    
    private String replydate_str;
    
    /**
     * The output of StringUtils.calcRelativTime(replydate). It is not persisted and stays null
     * when replydate is null.
     */
    private String replydate_rel;
    
    @DatabaseField
    private String replydesc;
    
    
    @DatabaseField
    private Long processdate;
    
    /**
     * Filled by the DAO the same way as the replydate pair, from processdate.
     */
    private String processdate_str;
    
    private String processdate_rel;
    
    @DatabaseField
    private Long enddate;
    
    /**
     * Filled by the DAO the same way as the replydate pair, from enddate.
     */
    private String enddate_str;
    
    private String enddate_rel;
    
    @DatabaseField
    private String yue_time;

    /**
     * Set only for three specific state values, matched with equals. Any other state leaves it
     * null.
     */
    private String nextState;//下一个状态值
    
    private String guwen_username;//顾问姓名
    
    private String guwen_userimage_url;//为用户分配的顾问的头像

    private String username_app;//APP用户注册姓名
    
    private String userimage_url;//APP用户的头像
    
    /**
     * Neither query method in KanFangRequestDaoImpl sets the createdate display pair, so it stays
     * null unless a caller fills it.
     */
    private String createdate_str;
    
    private String createdate_rel;
    
    
    
	public String getNextState() {
		return nextState;
	}

	public void setNextState(String nextState) {
		this.nextState = nextState;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public Long getProcessdate() {
		return processdate;
	}

	public void setProcessdate(Long processdate) {
		this.processdate = processdate;
	}

	public Long getEnddate() {
		return enddate;
	}

	public void setEnddate(Long enddate) {
		this.enddate = enddate;
	}


	public String getProcessdate_str() {
		return processdate_str;
	}

	public void setProcessdate_str(String processdate_str) {
		this.processdate_str = processdate_str;
	}

	public String getProcessdate_rel() {
		return processdate_rel;
	}

	public void setProcessdate_rel(String processdate_rel) {
		this.processdate_rel = processdate_rel;
	}

	public String getEnddate_str() {
		return enddate_str;
	}

	public void setEnddate_str(String enddate_str) {
		this.enddate_str = enddate_str;
	}

	public String getEnddate_rel() {
		return enddate_rel;
	}

	public void setEnddate_rel(String enddate_rel) {
		this.enddate_rel = enddate_rel;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getLoupanname() {
		return loupanname;
	}

	public void setLoupanname(String loupanname) {
		this.loupanname = loupanname;
	}

	public String getNewcode() {
		return newcode;
	}

	public void setNewcode(String newcode) {
		this.newcode = newcode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public String getTelno() {
		return telno;
	}

	public void setTelno(String telno) {
		this.telno = telno;
	}

	public String getYue_date() {
		return yue_date;
	}

	public void setYue_date(String yue_date) {
		this.yue_date = yue_date;
	}

	public String getYue_time() {
		return yue_time;
	}

	public void setYue_time(String yue_time) {
		this.yue_time = yue_time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Integer getProf_userid() {
		return prof_userid;
	}

	public void setProf_userid(Integer prof_userid) {
		this.prof_userid = prof_userid;
	}

	public Long getReplydate() {
		return replydate;
	}

	public void setReplydate(Long replydate) {
		this.replydate = replydate;
	}



	public Long getCreatedate() {
		return createdate;
	}

	public void setCreatedate(Long createdate) {
		this.createdate = createdate;
	}

	public String getReplydesc() {
		return replydesc;
	}

	public void setReplydesc(String replydesc) {
		this.replydesc = replydesc;
	}

	public String getGuwen_username() {
		return guwen_username;
	}

	public void setGuwen_username(String guwen_username) {
		this.guwen_username = guwen_username;
	}

	public String getGuwen_userimage_url() {
		return guwen_userimage_url;
	}

	public void setGuwen_userimage_url(String guwen_userimage_url) {
		this.guwen_userimage_url = guwen_userimage_url;
	}

	public String getUsername_app() {
		return username_app;
	}

	public void setUsername_app(String username_app) {
		this.username_app = username_app;
	}

	public String getUserimage_url() {
		return userimage_url;
	}

	public void setUserimage_url(String userimage_url) {
		this.userimage_url = userimage_url;
	}

	public String getCreatedate_str() {
		return createdate_str;
	}

	public void setCreatedate_str(String createdate_str) {
		this.createdate_str = createdate_str;
	}

	public String getCreatedate_rel() {
		return createdate_rel;
	}

	public void setCreatedate_rel(String createdate_rel) {
		this.createdate_rel = createdate_rel;
	}

	public String getReplydate_str() {
		return replydate_str;
	}

	public void setReplydate_str(String replydate_str) {
		this.replydate_str = replydate_str;
	}

	public String getReplydate_rel() {
		return replydate_rel;
	}

	public void setReplydate_rel(String replydate_rel) {
		this.replydate_rel = replydate_rel;
	}

    
    
}
