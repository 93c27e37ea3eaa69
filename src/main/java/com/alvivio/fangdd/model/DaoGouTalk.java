/*
 * Holds one daogou talk message, which ORMLite maps to the daogou_talk table and serves through
 * DaoGouTalkDaoImpl. Annotated fields become columns. username, userimage_url and talktime_src
 * have no annotation, so they are never stored and stay null on loaded rows until their setters
 * are called.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "daogou_talk", daoClass = DaoGouTalkDaoImpl.class)
public class DaoGouTalk implements Serializable {

    /**
     * ORMLite uses this no-argument constructor to build instances when reading rows.
     */
    public DaoGouTalk() {

    }

    /**
     * Null until ORMLite inserts the row, when the database-generated key is written back here.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField
    private Integer daogou_id;

    @DatabaseField
    private Integer usercode;

    @DatabaseField
    private Integer forusercode;


    @DatabaseField
    private String talkcontent;

    /**
     * Stored as epoch-style Long. The unmapped talktime_src String beside it is set separately,
     * with no conversion between the two in this class.
     */
    @DatabaseField
    private Long talktime;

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

    public String getTalktime_src() {
        return talktime_src;
    }

    public void setTalktime_src(String talktime_src) {
        this.talktime_src = talktime_src;
    }

    private String username;
    private String userimage_url;
    private String talktime_src;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDaogou_id() {
        return daogou_id;
    }

    public void setDaogou_id(Integer daogou_id) {
        this.daogou_id = daogou_id;
    }

    public Integer getUsercode() {
        return usercode;
    }

    public void setUsercode(Integer usercode) {
        this.usercode = usercode;
    }

    public Integer getForusercode() {
        return forusercode;
    }

    public void setForusercode(Integer forusercode) {
        this.forusercode = forusercode;
    }

    public String getTalkcontent() {
        return talkcontent;
    }

    public void setTalkcontent(String talkcontent) {
        this.talkcontent = talkcontent;
    }

    public Long getTalktime() {
        return talktime;
    }

    public void setTalktime(Long talktime) {
        this.talktime = talktime;
    }

}
