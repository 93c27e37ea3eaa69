package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * House-viewing diaries; the sections are KanfangDiaryDetail rows.
 */
@DatabaseTable(daoClass = KanfangDiaryDaoImpl.class, tableName = "kanfang_diary")
public class KanfangDiary implements Serializable {

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private Integer userid;

	@DatabaseField
	private Integer prof_userid; // 陪同的顾问

	@DatabaseField
	private String title;

	@DatabaseField
	private String totaldesc;

	@DatabaseField
	private String peitu_img;

	@DatabaseField
	private Long createdate;

	/**
	 * Not stored; names and avatars of the owner and the consultant.
	 */
	private String username;
	private String userimage_url;
	private String prof_username;
	private String prof_userimage_url;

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

	public Integer getProf_userid() {
		return prof_userid;
	}

	public String getTitle() {
		return title;
	}

	public String getTotaldesc() {
		return totaldesc;
	}

	public String getPeitu_img() {
		return peitu_img;
	}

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

	public String getProf_username() {
		return prof_username;
	}

	public void setProf_username(String prof_username) {
		this.prof_username = prof_username;
	}

	public void setProf_userimage_url(String prof_userimage_url) {
		this.prof_userimage_url = prof_userimage_url;
	}
}
