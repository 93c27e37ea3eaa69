/*
 * Holds username, userimage_url, reqid, two date strings and dasang_state for one list item, as a
 * serializable bean with plain accessors.
 */
package com.alvivio.fangdd.modelutil;

import java.io.Serializable;

/**
 * @description  导购PC端，待回复，已回复的列表，每一个元素的转换类
 */
public class EvalReqRecieveReplyUtil implements Serializable {
    private String username;
    private String userimage_url;
    private Integer reqid;
    /**
     * receive_date and reply_date hold text the caller has already formatted. This class does no
     * date formatting or parsing, so the noted layout holds only if the caller applies it.
     */
    private String receive_date;   //收到时间:yyyy-MM-dd HH:mm,如果非今年显示yyyy-MM-dd
    private String reply_date;        //回复时间:yyyy-MM-dd HH:mm,如果非今年显示yyyy-MM-dd
    /**
     * dasang_state is a String, so any value passes through unchanged.
     */
    private String dasang_state;        //是否大赏:是/否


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

    public Integer getReqid() {
        return reqid;
    }

    public void setReqid(Integer reqid) {
        this.reqid = reqid;
    }

    public String getReceive_date() {
        return receive_date;
    }

    public void setReceive_date(String receive_date) {
        this.receive_date = receive_date;
    }

    public String getReply_date() {
        return reply_date;
    }

    public void setReply_date(String reply_date) {
        this.reply_date = reply_date;
    }

    public String getDasang_state() {
        return dasang_state;
    }

    public void setDasang_state(String dasang_state) {
        this.dasang_state = dasang_state;
    }
}
