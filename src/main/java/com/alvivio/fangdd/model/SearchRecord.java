/*
 * ORMLite entity for the search_record table; its annotation names SearchRecordDaoImpl as the DAO
 * class, so DaoManager.createDao builds that type for it. It holds seven columns: a generated id,
 * user code, purchase time, area of interest, layout, money range and creation time, each behind a
 * plain getter and setter. Being Serializable, whole records can go through Java serialization.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(daoClass = SearchRecordDaoImpl.class,tableName = "search_record")
public class SearchRecord implements Serializable {
    public Integer getId() {
        return id;
    }

    /**
     * id is a generated column, so on create the database assigns it and ORMLite writes the new
     * value into the field; a value set here matters for updates and deletes by id.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUsercode() {
        return usercode;
    }

    public void setUsercode(Integer usercode) {
        this.usercode = usercode;
    }

    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public String getFocusarea() {
        return focusarea;
    }

    public void setFocusarea(String focusarea) {
        this.focusarea = focusarea;
    }

    public String getHuxing() {
        return huxing;
    }

    public void setHuxing(String huxing) {
        this.huxing = huxing;
    }

    public String getMoneyscope() {
        return moneyscope;
    }

    public void setMoneyscope(String moneyscope) {
        this.moneyscope = moneyscope;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }


    //id
    @DatabaseField(generatedId = true)
    private Integer id;
    //用户code
    @DatabaseField
    private Integer usercode;
    //买房时间
    @DatabaseField
    private String buytime;
    //关注区域
    @DatabaseField
    private String focusarea;
    //户型
    @DatabaseField
    private String huxing;
    //资金范围
    @DatabaseField
    private String moneyscope;
    //创建时间
    @DatabaseField
    private Long createtime;
}
