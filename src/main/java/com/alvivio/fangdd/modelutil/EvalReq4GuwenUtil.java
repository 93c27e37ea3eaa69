/*
 * Bundles one request's fields, keyed by reqid, into a serializable bean: user name and image,
 * loupanname, focusdesc, price_seg, huxing, confirmation time and qiangdan details. Every accessor
 * is a direct store or read with no validation, and all fields start as null.
 */
package com.alvivio.fangdd.modelutil;

import java.io.Serializable;

public class EvalReq4GuwenUtil implements Serializable {
    private Integer reqid;
    private String username;// 用户名
    private String userimage_url;// 用户图像url
    private String loupanname;//	楼盘名
    private String focusdesc;// 看中的点.
    /**
     * confirmdate_long and confirmdate_str are stored separately, and setting one does not update
     * the other.
     */
    private Long confirmdate_long;//推送确认时间
    private String confirmdate_str;
    /**
     * qiangdan_state is a free String, and no check here limits it to the listed states, so any
     * value set is kept.
     */
    private String qiangdan_state;//已抢单(FALSE,已取消,成功,已点评)
    private String price_seg;//	价位段
    /**
     * huxing is a String here, not the HUXING enum in this package, so no conversion or range
     * check happens when it is set.
     */
    private String huxing;
    /**
     * qiangdan_num is a boxed Integer, so a caller that unboxes it before it is set gets a
     * NullPointerException.
     */
    private Integer qiangdan_num;//抢单总数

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

    public Integer getReqid() {
        return reqid;
    }

    public void setReqid(Integer reqid) {
        this.reqid = reqid;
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

    public String getLoupanname() {
        return loupanname;
    }

    public void setLoupanname(String loupanname) {
        this.loupanname = loupanname;
    }

    public String getFocusdesc() {
        return focusdesc;
    }

    public void setFocusdesc(String focusdesc) {
        this.focusdesc = focusdesc;
    }

    public Long getConfirmdate_long() {
        return confirmdate_long;
    }

    public void setConfirmdate_long(Long confirmdate_long) {
        this.confirmdate_long = confirmdate_long;
    }

    public String getConfirmdate_str() {
        return confirmdate_str;
    }

    public void setConfirmdate_str(String confirmdate_str) {
        this.confirmdate_str = confirmdate_str;
    }

    public String getQiangdan_state() {
        return qiangdan_state;
    }

    public void setQiangdan_state(String qiangdan_state) {
        this.qiangdan_state = qiangdan_state;
    }

    public Integer getQiangdan_num() {
        return qiangdan_num;
    }

    public void setQiangdan_num(Integer qiangdan_num) {
        this.qiangdan_num = qiangdan_num;
    }
}
