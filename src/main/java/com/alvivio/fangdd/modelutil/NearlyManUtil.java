/*
 * Holds one person's isvip flag, name, userid, image, juli with its display string, and latest-use
 * time in both Long and String form, as a serializable bean. Each accessor stores or returns the
 * value unchanged.
 */
package com.alvivio.fangdd.modelutil;

import java.io.Serializable;

/**
 * @description 附近的人的一些简要工具类
 */
public class NearlyManUtil implements Serializable {

    private String isvip;
    private String name;
    private Integer juli;//	离楼盘的距离
    /**
     * juli_str is never computed from juli in this class, so the two agree only if the caller sets
     * both consistently.
     */
    private String juli_str;//	离楼盘的距离 所生成的字符串。 小于一公里显示（200m) 大于1公里显示(1.0 km)
    private String lastestUsedtime;//	最近一次使用时间
    /**
     * lastestdate and lastestUsedtime are independent, and setting one leaves the other untouched.
     */
    private Long lastestdate;
    private String userimage;//	用户图像
    /**
     * userid is a String here, while QuanUtil declares userid as an Integer, so moving a value
     * between them needs an explicit conversion.
     */
    private String userid;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getLastestdate() {
        return lastestdate;
    }

    public void setLastestdate(Long lastestdate) {
        this.lastestdate = lastestdate;
    }

    public Integer getJuli() {
        return juli;
    }

    public void setJuli(Integer juli) {
        this.juli = juli;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getJuli_str() {
        return juli_str;
    }

    public void setJuli_str(String juli_str) {
        this.juli_str = juli_str;
    }

    public String getLastestUsedtime() {
        return lastestUsedtime;
    }

    public void setLastestUsedtime(String lastestUsedtime) {
        this.lastestUsedtime = lastestUsedtime;
    }
}
