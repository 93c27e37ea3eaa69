/*
 * Plain data holder for one accepted evaluation request, with getters and setters and no logic.
 * ZhiYeZheService reads reqid to build its detail intent, and reads prof_username and
 * createdate_str to build the notification text, so a null in either of those two shows there as
 * the word null.
 */
package com.alvivio.fangdd.notifyutil;

public class GuwenEvalQiangDanUtil {


	/**
	 * None of the shown services read userid, prof_userimage_url, createdate or createdate_rel.
	 */
	private Integer userid;
    private String prof_username;
    private String prof_userimage_url;
    private Integer reqid;//评测id
    private Long createdate;//创建时间
    private String createdate_str;//创建日期
    private String createdate_rel;//相对日期

    public Integer getReqid() {
        return reqid;
    }

    public void setReqid(Integer reqid) {
        this.reqid = reqid;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getProf_username() {
        return prof_username;
    }

    public void setProf_username(String prof_username) {
        this.prof_username = prof_username;
    }

    public String getProf_userimage_url() {
        return prof_userimage_url;
    }

    public void setProf_userimage_url(String prof_userimage_url) {
        this.prof_userimage_url = prof_userimage_url;
    }

    public Long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(Long createdate) {
        this.createdate = createdate;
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
}
