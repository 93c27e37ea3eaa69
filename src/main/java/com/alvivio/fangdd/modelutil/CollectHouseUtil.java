/*
 * Holds one row of data as a plain serializable bean. Each field is private and reached only
 * through a getter and setter pair that stores and returns the value unchanged, with no checks,
 * defaults or derived values. No code ties the fields to one another, so a caller that fills
 * collectTime and collectTime_str must keep them consistent itself. Every field starts as null,
 * and the boxed Integer, Float and Long getters return that null, so unboxing them into primitives
 * before a setter has run throws NullPointerException.
 */
package com.alvivio.fangdd.modelutil;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives the version from the class shape; adding,
 * removing or retyping a field changes it, and previously serialized instances no longer read
 * back.
 */
public class CollectHouseUtil implements Serializable {
    private String newCode;
    private String loupan_title;
    private Integer juli;  //离楼盘距离
    /**
     * scrore is a boxed Float, so getScrore returns null until setScrore has been called.
     */
    private Float scrore;
    private Integer checknum;  //查房数
    private Integer disscusnum; //	点评数
    private Integer sharenum;  //分享数
    private Integer collectnum;  //收藏数
    private String loupan_name;  //楼盘名称
    private String gailan_image_url;  //楼盘概览的图片
    private String vipUsername;  //贵宾用户的名字
    private String vipUser_image_url;     //贵宾用户的用户图像
    /**
     * collectTime is separate from collectTime_str, and setting one leaves the other as it was.
     */
    private Long collectTime;
    private String collectTime_str;
    private String goodPoint ;
    private String badPoint ;
	/**
	 * isupdated is a String, not a Boolean, so any text is accepted and nothing here compares it
	 * to a fixed value.
	 */
	private String isupdated;
    
    
    public String getIsupdated() {
		return isupdated;
	}

	public void setIsupdated(String isupdated) {
		this.isupdated = isupdated;
	}

	public String getLoupan_title() {
		return loupan_title;
	}

	public void setLoupan_title(String loupan_title) {
		this.loupan_title = loupan_title;
	}

	public Integer getJuli() {
        return juli;
    }

    public void setJuli(Integer juli) {
        this.juli = juli;
    }

    public Float getScrore() {
        return scrore;
    }

    public void setScrore(Float scrore) {
        this.scrore = scrore;
    }

    public Integer getChecknum() {
        return checknum;
    }

    public void setChecknum(Integer checknum) {
        this.checknum = checknum;
    }

    public Integer getDisscusnum() {
        return disscusnum;
    }

    public void setDisscusnum(Integer disscusnum) {
        this.disscusnum = disscusnum;
    }

    public Integer getSharenum() {
        return sharenum;
    }

    public void setSharenum(Integer sharenum) {
        this.sharenum = sharenum;
    }

    public Integer getCollectnum() {
        return collectnum;
    }

    public void setCollectnum(Integer collectnum) {
        this.collectnum = collectnum;
    }

    public String getLoupan_name() {
        return loupan_name;
    }

    public void setLoupan_name(String loupan_name) {
        this.loupan_name = loupan_name;
    }

    public String getGailan_image_url() {
        return gailan_image_url;
    }

    public void setGailan_image_url(String gailan_image_url) {
        this.gailan_image_url = gailan_image_url;
    }

    public String getVipUsername() {
        return vipUsername;
    }

    public void setVipUsername(String vipUsername) {
        this.vipUsername = vipUsername;
    }

    public String getVipUser_image_url() {
        return vipUser_image_url;
    }

    public void setVipUser_image_url(String vipUser_image_url) {
        this.vipUser_image_url = vipUser_image_url;
    }

    public Long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(Long collectTime) {
        this.collectTime = collectTime;
    }

    public String getCollectTime_str() {
        return collectTime_str;
    }

    public void setCollectTime_str(String collectTime_str) {
        this.collectTime_str = collectTime_str;
    }

    public String getGoodPoint() {
        return goodPoint;
    }

    public void setGoodPoint(String goodPoint) {
        this.goodPoint = goodPoint;
    }

    public String getBadPoint() {
        return badPoint;
    }

    public void setBadPoint(String badPoint) {
        this.badPoint = badPoint;
    }

	public String getNewCode() {
		return newCode;
	}

	public void setNewCode(String newCode) {
		this.newCode = newCode;
	}
    
    
}
