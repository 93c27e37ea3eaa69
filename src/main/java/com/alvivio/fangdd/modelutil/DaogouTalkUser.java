/*
 * Groups a user's usercode, username, userimage_url, lastSendReply and last question time into one
 * serializable bean. Each getter returns exactly what its setter stored, and nothing is computed.
 */
package com.alvivio.fangdd.modelutil;

import java.io.Serializable;

/**
 * @description 与一个导购有聊天便捷的分组实体类
 */
public class DaogouTalkUser implements Serializable{
    /**
     * usercode is a boxed Integer and stays null until set.
     */
    private Integer usercode;
    private String lastSendReply; //	最后发送的恢复内容
    private String username;
    private String userimage_url;
    private String lastQuestiontime_str;
    /**
     * lastQuestiontime and lastQuestiontime_str are independent, so a caller that sets only the
     * Long leaves the String null.
     */
    private Long lastQuestiontime; //	最后提问的时间

    public Integer getUsercode() {
        return usercode;
    }

    public void setUsercode(Integer usercode) {
        this.usercode = usercode;
    }

    public String getLastSendReply() {
        return lastSendReply;
    }

    public void setLastSendReply(String lastSendReply) {
        this.lastSendReply = lastSendReply;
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

    public String getLastQuestiontime_str() {
        return lastQuestiontime_str;
    }

    public void setLastQuestiontime_str(String lastQuestiontime_str) {
        this.lastQuestiontime_str = lastQuestiontime_str;
    }

    public Long getLastQuestiontime() {
        return lastQuestiontime;
    }

    public void setLastQuestiontime(Long lastQuestiontime) {
        this.lastQuestiontime = lastQuestiontime;
    }
}
