/*
 * Holds three Strings, username, userimage_url and qiangdantime, in a serializable bean with plain
 * accessors.
 */
package com.alvivio.fangdd.modelutil;

import java.io.Serializable;

/**
 * @description 我的点评请求，有导购抢单时，多出来的表现。
 */
public class MyEvalReqQiangdan implements Serializable{
    private String username;  //谁抢单
    private String userimage_url;//	抢单人头像URL
    /**
     * qiangdantime is stored as text, so readers get whatever format the caller wrote; nothing
     * here parses it.
     */
    private String qiangdantime;//	抢单时间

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

    public String getQiangdantime() {
        return qiangdantime;
    }

    public void setQiangdantime(String qiangdantime) {
        this.qiangdantime = qiangdantime;
    }
}
