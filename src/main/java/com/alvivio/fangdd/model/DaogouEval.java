/*
 * Maps a daogou_eval row through ORMLite, with DaogouEvalDaoImpl named as its DAO class. The
 * annotated fields are stored columns; evaltime_str, username and userimage_url are not, and are
 * filled by DaogouEvalDaoImpl's join queries from useinfo and from evaltime.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(daoClass = DaogouEvalDaoImpl.class, tableName = "daogou_eval")
public class DaogouEval implements Serializable {

    /**
     * generatedId lets the database assign id on insert; the join queries in DaogouEvalDaoImpl
     * never select it, so evaluations they return have a null id.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private Integer daogou_id;

    @DatabaseField
    private String eval;

    @DatabaseField
    private String evaldesc;

    @DatabaseField
    private Long evaltime;

    /**
     * Relative-time text of evaltime, set by DaogouEvalDaoImpl; it is never saved, so objects
     * loaded by ordinary ORMLite queries leave it null.
     */
    private String evaltime_str;

    @DatabaseField
    private Integer usercode;

    private String username;

    private String userimage_url;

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

    public String getEvaltime_str() {
        return evaltime_str;
    }

    public void setEvaltime_str(String evaltime_str) {
        this.evaltime_str = evaltime_str;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDaogou_id() {
        return daogou_id;
    }

    public void setDaogou_id(Integer daogou_id) {
        this.daogou_id = daogou_id;
    }

    public String getEval() {
        return eval;
    }

    public void setEval(String eval) {
        this.eval = eval;
    }

    public String getEvaldesc() {
        return evaldesc;
    }

    public void setEvaldesc(String evaldesc) {
        this.evaldesc = evaldesc;
    }

    public Long getEvaltime() {
        return evaltime;
    }

    public void setEvaltime(Long evaltime) {
        this.evaltime = evaltime;
    }

    public Integer getUsercode() {
        return usercode;
    }

    public void setUsercode(Integer usercode) {
        this.usercode = usercode;
    }

}
