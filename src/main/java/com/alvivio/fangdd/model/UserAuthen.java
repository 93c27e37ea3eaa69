/*
 * Holds a user's authentication record for the useinfo_authen table: the user id, a state, a
 * reason text, and creation and authentication times stored as Longs. UserAuthenDaoImpl queries
 * and deletes by the userid column through USERID_FIELD_NAME. Two string fields have no
 * @DatabaseField, so they are not stored and carry formatted dates only in memory.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(daoClass = UserAuthenDaoImpl.class, tableName = "useinfo_authen")
public class UserAuthen implements Serializable{
	/**
	 * Must match the userid field's column name, because the DAO's where clauses use this
	 * constant; renaming the field without changing it breaks those queries.
	 */
	public static final String USERID_FIELD_NAME = "userid";
	
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private Integer userid;
	@DatabaseField
	private String state;
	@DatabaseField
	private String reseandesc;
	@DatabaseField
	private Long createdate;
	@DatabaseField
	private Long authendate;
	
	/**
	 * These two strings are not persisted, so they are null on every object read from the database
	 * until a caller sets them.
	 */
	private String createdate_str;
	private String authendate_str;
	
	
	
	public String getCreatedate_str() {
		return createdate_str;
	}
	public void setCreatedate_str(String createdate_str) {
		this.createdate_str = createdate_str;
	}
	public String getAuthendate_str() {
		return authendate_str;
	}
	public void setAuthendate_str(String authendate_str) {
		this.authendate_str = authendate_str;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getUserid() {
		return userid;
	}
	public void setUserid(Integer userid) {
		this.userid = userid;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getReseandesc() {
		return reseandesc;
	}
	public void setReseandesc(String reseandesc) {
		this.reseandesc = reseandesc;
	}
	public Long getCreatedate() {
		return createdate;
	}
	public void setCreatedate(Long createdate) {
		this.createdate = createdate;
	}
	public Long getAuthendate() {
		return authendate;
	}
	public void setAuthendate(Long authendate) {
		this.authendate = authendate;
	}
	
	
}
