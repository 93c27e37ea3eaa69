/*
 * Holds one reply's reqid, guwenid, loupanname, the replier's name and image, reply time and
 * dasang_state in a serializable bean whose accessors store and return values unchanged.
 */
package com.alvivio.fangdd.modelutil;

import java.io.Serializable;

public class MyEvalReqReply implements Serializable{
    private Integer reqid;
    /**
     * reqid and guwenid are boxed Integers that stay null until set, and no link between the two
     * is checked.
     */
    private Integer guwenid;
    private String loupanname;  //楼盘名
    private String userimage_url;  //	回复导购头像URL
    private String username;    // 回复导购名字
    /**
     * replytime is preformatted text. This class neither formats nor parses dates, so the noted
     * layout depends entirely on the caller.
     */
    private String replytime;	//回复时间:yyyy-MM-dd HH:mm,如果非今年显示yyyy-MM-dd
    private String dasang_state; //	是否大赏:是/否

    public Integer getReqid() {
        return reqid;
    }

    public void setReqid(Integer reqid) {
        this.reqid = reqid;
    }

    public Integer getGuwenid() {
        return guwenid;
    }

    public void setGuwenid(Integer guwenid) {
        this.guwenid = guwenid;
    }

    public String getLoupanname() {
        return loupanname;
    }

    public void setLoupanname(String loupanname) {
        this.loupanname = loupanname;
    }

    public String getUserimage_url() {
        return userimage_url;
    }

    public void setUserimage_url(String userimage_url) {
        this.userimage_url = userimage_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getReplytime() {
        return replytime;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }

    public String getDasang_state() {
        return dasang_state;
    }

    public void setDasang_state(String dasang_state) {
        this.dasang_state = dasang_state;
    }
}
