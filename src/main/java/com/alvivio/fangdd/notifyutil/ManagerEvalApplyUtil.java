package com.alvivio.fangdd.notifyutil;

/**
 * Plain data holder for one pending evaluation application that the role services turn into a
 * notification.
 */
public class ManagerEvalApplyUtil {

	private Integer reqid;//评测申请id
	private String username;
	private String userimage_url;
	private Long createdate;//创建时间
	private String applydesc;//【楼盘】关注点

	public Integer getReqid() {
		return reqid;
	}

	public void setReqid(Integer reqid) {
		this.reqid = reqid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserimage_url(String userimage_url) {
		this.userimage_url = userimage_url;
	}

	public void setCreatedate(Long createdate) {
		this.createdate = createdate;
	}

	public String getApplydesc() {
		return applydesc;
	}

	public void setApplydesc(String applydesc) {
		this.applydesc = applydesc;
	}
}
