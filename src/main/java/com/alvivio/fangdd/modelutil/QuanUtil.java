/*
 * Carries one record as a serializable bean: quan_id, newcode, userid, the user's name and image,
 * two titles, the creation time as both a String and a millisecond Long, body text, loupan
 * details, and two counts. Each getter returns exactly what its setter stored. There is no
 * validation and no derived field, and all fields start as null.
 */
package com.alvivio.fangdd.modelutil;

import java.io.Serializable;

/**
 * @description 圈子的工具类，把所有查询圈子相关的变成封装起来
 */
public class QuanUtil implements Serializable {
    private Integer quan_id; //id
    /**
     * newcode uses a lower-case c, unlike newCode in CollectHouseUtil and HouseGailan, so its
     * accessors are getNewcode and setNewcode. Anything that maps properties by name treats the
     * two spellings as different properties.
     */
    private String newcode;   //newcode
    private Integer userid;    //userid
    private String user_image_url;
    private String username;  //用户名
    private String title_main;  //主标题
    private String title_sub; //副标题
    private String createtime;//创建时间
    /**
     * createtime_long and createtime are set independently. Nothing here formats the Long into the
     * String, so they agree only when the caller sets both.
     */
    private Long createtime_long;//创建时间,毫秒时间戳
    private String body_text; //正文
    private String loupan_name;  //楼盘名称
    private String loupan_gailan_imageurl;//楼盘的图片链接
    /**
     * reply_num and update_num are boxed Integers, so they read as null rather than 0 until set,
     * and unboxing them earlier throws NullPointerException.
     */
    private Integer reply_num; //回复数量
    private Integer update_num;


    public Integer getUpdate_num() {
        return update_num;
    }

    public void setUpdate_num(Integer update_num) {
        this.update_num = update_num;
    }

    public Integer getReply_num() {
        return reply_num;
    }

    public void setReply_num(Integer reply_num) {
        this.reply_num = reply_num;
    }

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

    public String getBody_text() {
        return body_text;
    }

    public void setBody_text(String body_text) {
        this.body_text = body_text;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getQuan_id() {
        return quan_id;
    }

    public void setQuan_id(Integer quan_id) {
        this.quan_id = quan_id;
    }

    public String getNewcode() {
        return newcode;
    }

    public void setNewcode(String newcode) {
        this.newcode = newcode;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getUser_image_url() {
        return user_image_url;
    }

    public void setUser_image_url(String user_image_url) {
        this.user_image_url = user_image_url;
    }

    public String getTitle_main() {
        return title_main;
    }

    public void setTitle_main(String title_main) {
        this.title_main = title_main;
    }

    public String getTitle_sub() {
        return title_sub;
    }

    public void setTitle_sub(String title_sub) {
        this.title_sub = title_sub;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Long getCreatetime_long() {
        return createtime_long;
    }

    public void setCreatetime_long(Long createtime_long) {
        this.createtime_long = createtime_long;
    }
}
