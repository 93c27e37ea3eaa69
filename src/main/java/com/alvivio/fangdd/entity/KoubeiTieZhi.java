/*
 * Serializable data holder for one review post about a housing project: the project name and
 * image, the author's avatar, nickname, id and consultant flag, a display text for the post's age,
 * its creation time, view, share, praise and comment counts, the post id, and the satisfied and
 * unsatisfied texts. Each field has a plain getter and setter with no checks or conversion, so
 * every value is exactly what the caller last set.
 */
package com.alvivio.fangdd.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * changing fields makes earlier serialized instances fail to deserialize.
 */
public class KoubeiTieZhi implements Serializable{
	
	private String loupan_name;  //楼盘名称
	private String loupan_gailan_imageurl;  //楼盘提子图片
	private String touxiang_url;	//用户头像
	private String username_alias;  //用户昵称
	private String userid;		//用户编号
	/**
	 * Held as a String rather than a boolean; this class gives its values no meaning and never
	 * checks them.
	 */
	private String isvip;		//是否是置业顾问
	/**
	 * Ready-to-show text kept separately from createtime_long; nothing here derives one from the
	 * other, so a caller that sets one must update the other.
	 */
	private String frmDays;		//发帖几天前
	/**
	 * Milliseconds since 1970 need a long, because current values are far above the int maximum of
	 * about 2.1 billion.
	 */
	private long createtime_long;  //创建距1970毫秒数
	/**
	 * The counters are 0 until set, and their setters accept any int, including negative values.
	 */
	private int viewnum;		//浏览数
	private int sharenum;		//分享数
	private int praisenum;		//赞数
	private int commentnum;		// comment(回复)数量
	private int tiezhi_id;		//贴子id
	private String satifycontent;	//满意内容
	private String unsatifycontent;	//不满内容
	
	
	public String getLoupan_name() {
		return loupan_name;
	}
	public void setLoupan_name(String loupan_name) {
		this.loupan_name = loupan_name;
	}
	public String getLoupan_gailan_imageurl() {
		return loupan_gailan_imageurl;
	}
	public void setLoupan_gailan_imageurl(String loupan_gailan_imageurl) {
		this.loupan_gailan_imageurl = loupan_gailan_imageurl;
	}
	public long getCreatetime_long() {
		return createtime_long;
	}
	public void setCreatetime_long(long createtime_long) {
		this.createtime_long = createtime_long;
	}
	public String getUnsatifycontent() {
		return unsatifycontent;
	}
	public void setUnsatifycontent(String unsatifycontent) {
		this.unsatifycontent = unsatifycontent;
	}
	public int getTiezhi_id() {
		return tiezhi_id;
	}
	public void setTiezhi_id(int tiezhi_id) {
		this.tiezhi_id = tiezhi_id;
	}
	public int getCommentnum() {
		return commentnum;
	}
	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}
	public String getTouxiang_url() {
		return touxiang_url;
	}
	public void setTouxiang_url(String touxiang_url) {
		this.touxiang_url = touxiang_url;
	}
	public String getUsername_alias() {
		return username_alias;
	}
	public void setUsername_alias(String username_alias) {
		this.username_alias = username_alias;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getIsvip() {
		return isvip;
	}
	public void setIsvip(String isvip) {
		this.isvip = isvip;
	}
	public String getFrmDays() {
		return frmDays;
	}
	public void setFrmDays(String frmDays) {
		this.frmDays = frmDays;
	}
	public int getViewnum() {
		return viewnum;
	}
	public void setViewnum(int viewnum) {
		this.viewnum = viewnum;
	}
	public int getSharenum() {
		return sharenum;
	}
	public void setSharenum(int sharenum) {
		this.sharenum = sharenum;
	}
	public int getPraisenum() {
		return praisenum;
	}
	public void setPraisenum(int praisenum) {
		this.praisenum = praisenum;
	}
	public String getSatifycontent() {
		return satifycontent;
	}
	public void setSatifycontent(String satifycontent) {
		this.satifycontent = satifycontent;
	}
	
	
}
