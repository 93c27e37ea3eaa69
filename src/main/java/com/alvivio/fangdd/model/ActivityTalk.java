/*
 * ORMLite entity for the activity_talk table, one row per chat message. Three extra fields that
 * are never stored hold display values, and every method is a setter.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Chat messages of an activity (aid).
 */
@DatabaseTable(daoClass = ActivityTalkDaoImpl.class, tableName = "activity_talk")
public class ActivityTalk implements Serializable {

	/**
	 * The database assigns the id on insert, and ORMLite copies it back after create.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private String userCode;

	/**
	 * talkTime is a Long, so an unset time stays null. talkTime_str is set separately and is not
	 * derived from it here.
	 */
	@DatabaseField
	private Long talkTime;

	@DatabaseField
	private String talkContent;

	/**
	 * This is a plain Integer column, not declared as a foreign key, so ORMLite does no join on
	 * it.
	 */
	@DatabaseField
	private Integer aid;

	/**
	 * Not stored; display fields.
	 */
	private String talkTime_str;
	/**
	 * These are not columns, so an ORMLite query leaves them null until a caller sets them.
	 */
	private String username;
	private String userimage_url;

	public void setId(Integer id) {
		this.id = id;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setTalkTime(Long talkTime) {
		this.talkTime = talkTime;
	}

	public void setTalkContent(String talkContent) {
		this.talkContent = talkContent;
	}

	public void setAid(Integer aid) {
		this.aid = aid;
	}

	public void setTalkTime_str(String talkTime_str) {
		this.talkTime_str = talkTime_str;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserimage_url(String userimage_url) {
		this.userimage_url = userimage_url;
	}
}
