/*
 * Holds one advice entry for the usradvice table: the user code, a float star rating, the advice
 * text and a creation time stored as a Long. The table annotation names UserAdviceDaoImpl as its
 * DAO class. The class is Serializable, so instances can be written out through Java
 * serialization.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(daoClass = UserAdviceDaoImpl.class, tableName = "usradvice")
public class UserAdvice implements Serializable{
	/**
	 * The database generates id when the row is inserted.
	 */
	@DatabaseField(generatedId=true)
	private Integer id;
	@DatabaseField
	private Integer usercode;
	@DatabaseField
	private Float starnum;
	@DatabaseField
	private String advicetext;
	@DatabaseField
	private Long createtime;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getUsercode() {
		return usercode;
	}
	public void setUsercode(Integer usercode) {
		this.usercode = usercode;
	}
	public Float getStarnum() {
		return starnum;
	}
	public void setStarnum(Float starnum) {
		this.starnum = starnum;
	}
	public String getAdvicetext() {
		return advicetext;
	}
	public void setAdvicetext(String advicetext) {
		this.advicetext = advicetext;
	}
	public Long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}
	
	
}
