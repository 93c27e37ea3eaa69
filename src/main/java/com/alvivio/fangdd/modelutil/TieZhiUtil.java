/*
 * Holds one entry's tiezhi_id, author name and image, evaluation_time, isvip flag, advantage and
 * disadvantage text, and eight separate Integer scores, in a serializable bean with plain
 * accessors. No total or average is computed and no score range is enforced, so any Integer,
 * including null or a negative value, is stored as given.
 */
package com.alvivio.fangdd.modelutil;

import java.io.Serializable;

/**
 * @description 用户普通点评
 */
public class TieZhiUtil implements Serializable{
    private Integer tiezhi_id;  //id
    private String username;
    private String touxiang_image_url;
    /**
     * evaluation_time is plain text, and nothing here parses or formats it.
     */
    private String evaluation_time;
    /**
     * isvip is a String rather than a Boolean, so any text is accepted and no comparison is made
     * here.
     */
    private String isvip;    //是否是vip点评

    private String advantage; //优势
    private String disadvantage; //劣势

    /**
     * Each score field is a boxed Integer that stays null until set, so a caller that sums them
     * must handle null before unboxing.
     */
    private Integer price_score; //价格打分
    private Integer diduan_score; //地段打分
    private Integer huxing_score;   //户型
    private Integer peitao_score;
    private Integer shequ_score;
    private Integer jiaotong_score;
    private Integer zhoubian_score;
    /**
     * dev_score is the last of the eight score fields. Nothing iterates over them, so adding a new
     * score means adding its own field and accessor pair, and any code that combines the scores
     * must be updated by hand.
     */
    private Integer dev_score;      //开发

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public Integer getTiezhi_id() {
        return tiezhi_id;
    }

    public void setTiezhi_id(Integer tiezhi_id) {
        this.tiezhi_id = tiezhi_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEvaluation_time() {
        return evaluation_time;
    }

    public void setEvaluation_time(String evaluation_time) {
        this.evaluation_time = evaluation_time;
    }

    public String getTouxiang_image_url() {
        return touxiang_image_url;
    }

    public void setTouxiang_image_url(String touxiang_image_url) {
        this.touxiang_image_url = touxiang_image_url;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public String getDisadvantage() {
        return disadvantage;
    }

    public void setDisadvantage(String disadvantage) {
        this.disadvantage = disadvantage;
    }

    public Integer getPrice_score() {
        return price_score;
    }

    public void setPrice_score(Integer price_score) {
        this.price_score = price_score;
    }

    public Integer getDiduan_score() {
        return diduan_score;
    }

    public void setDiduan_score(Integer diduan_score) {
        this.diduan_score = diduan_score;
    }

    public Integer getHuxing_score() {
        return huxing_score;
    }

    public void setHuxing_score(Integer huxing_score) {
        this.huxing_score = huxing_score;
    }

    public Integer getPeitao_score() {
        return peitao_score;
    }

    public void setPeitao_score(Integer peitao_score) {
        this.peitao_score = peitao_score;
    }

    public Integer getShequ_score() {
        return shequ_score;
    }

    public void setShequ_score(Integer shequ_score) {
        this.shequ_score = shequ_score;
    }

    public Integer getJiaotong_score() {
        return jiaotong_score;
    }

    public void setJiaotong_score(Integer jiaotong_score) {
        this.jiaotong_score = jiaotong_score;
    }

    public Integer getZhoubian_score() {
        return zhoubian_score;
    }

    public void setZhoubian_score(Integer zhoubian_score) {
        this.zhoubian_score = zhoubian_score;
    }

    public Integer getDev_score() {
        return dev_score;
    }

    public void setDev_score(Integer dev_score) {
        this.dev_score = dev_score;
    }
}
