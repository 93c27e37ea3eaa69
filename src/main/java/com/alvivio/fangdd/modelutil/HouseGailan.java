/*
 * Gathers one item's newCode, title, price, scroe, image, counts, step state, map coordinates and
 * evaluation text into a serializable bean whose accessors store and return values unchanged. The
 * field types are mixed: juli, mapx_jingdu and mapy_weidu are primitives that read as 0 when
 * unset, while the Integer, Boolean and Long fields read as null. toString prints only the first
 * eight fields.
 */
package com.alvivio.fangdd.modelutil;

import java.io.Serializable;

public class HouseGailan implements Serializable{
    private String newCode;
    /**
     * juli is a primitive int, unlike the Integer juli in CollectHouseUtil and NearlyManUtil. An
     * unset value therefore reads as 0, not null, and cannot be told apart from a real 0.
     */
    private int juli;  //离楼盘距离
    private String title;
    private String price;
    /**
     * price and scroe are Strings, so no numeric format or range is checked here.
     */
    private String scroe;
    private String gailan_image_url;
    private Integer checknum;  //查房数
    private Integer discussnum; //	点评数
    private Integer sharenum;
    private Integer collectnum;
    /**
     * isSteped is a boxed Boolean with three states: null before setIsSteped is called, then true
     * or false.
     */
    private Boolean isSteped;  //是否走过了
    /**
     * step_time_long and step_time are separate fields, and no code here keeps them in step.
     */
    private Long step_time_long;  //走的时间 long型
    private String step_time;   //到过时间  str型
    /**
     * mapx_jingdu and mapy_weidu are primitive doubles that default to 0.0, so an item whose
     * position was never set reads as 0.0 for both.
     */
    private double mapx_jingdu; // 经度
    private double mapy_weidu;  // 维度
    private String eval_subject; //评价的主体
    private String eval_keyword;  //评价的关键词
    private String evaltime;    //有评论的第一条评论时间
    private String impression;  //评论内容


    public String getEval_subject() {
        return eval_subject;
    }

    public void setEval_subject(String eval_subject) {
        this.eval_subject = eval_subject;
    }

    public String getEval_keyword() {
        return eval_keyword;
    }

    public void setEval_keyword(String eval_keyword) {
        this.eval_keyword = eval_keyword;
    }

    public String getEvaltime() {
        return evaltime;
    }

    public void setEvaltime(String evaltime) {
        this.evaltime = evaltime;
    }

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public double getMapx_jingdu() {
        return mapx_jingdu;
    }

    public void setMapx_jingdu(double mapx_jingdu) {
        this.mapx_jingdu = mapx_jingdu;
    }

    public double getMapy_weidu() {
        return mapy_weidu;
    }

    public void setMapy_weidu(double mapy_weidu) {
        this.mapy_weidu = mapy_weidu;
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

    /**
     * getIsSteped returns the Boolean object itself, so using it directly in an if test throws
     * NullPointerException when isSteped was never set.
     */
    public Boolean getIsSteped() {
        return isSteped;
    }



    public void setIsSteped(Boolean isSteped) {
        this.isSteped = isSteped;
    }

    public Long getStep_time_long() {
        return step_time_long;
    }

    public void setStep_time_long(Long step_time_long) {
        this.step_time_long = step_time_long;
    }

    public String getStep_time() {
        return step_time;
    }

    public void setStep_time(String step_time) {
        this.step_time = step_time;
    }

    public Integer getChecknum() {
        return checknum;
    }

    public void setChecknum(Integer checknum) {
        this.checknum = checknum;
    }

    public Integer getDiscussnum() {
        return discussnum;
    }

    public void setDiscussnum(Integer discussnum) {
        this.discussnum = discussnum;
    }

    public String getNewCode() {
        return newCode;
    }

    public void setNewCode(String newCode) {
        this.newCode = newCode;
    }

    public int getJuli() {
        return juli;
    }

    public void setJuli(int juli) {
        this.juli = juli;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScroe() {
        return scroe;
    }

    public void setScroe(String scroe) {
        this.scroe = scroe;
    }

    public String getGailan_image_url() {
        return gailan_image_url;
    }

    public void setGailan_image_url(String gailan_image_url) {
        this.gailan_image_url = gailan_image_url;
    }



    /**
     * The output covers newCode through discussnum only. sharenum, collectnum, the step fields,
     * the coordinates and the evaluation fields do not appear, so logs built from toString omit
     * them.
     */
    @Override
    public String toString() {
        return "HouseGailan{" +
                "newCode='" + newCode + '\'' +
                ", juli=" + juli +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", scroe='" + scroe + '\'' +
                ", gailan_image_url='" + gailan_image_url + '\'' +
                ", checknum=" + checknum +
                ", discussnum=" + discussnum +
                '}';
    }
}
