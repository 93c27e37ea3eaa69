/*
 * ORMLite entity for the all_talk table, one comment per row, tied to a document by doctype and
 * docid. The stored columns are the commenter's id, the time, contentdesc and levdesc. Four fields
 * that are never stored carry the commenter's name and image and two display forms of the time,
 * and callers set all of them.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Comments on a document (doctype/docid, see Constants.DOCTYPE_*).
 */
@DatabaseTable(daoClass = AllTalkDaoImpl.class, tableName = "all_talk")
public class AllTalk implements Serializable {

	/**
	 * The id is null before insert, and ORMLite fills it in after create.
	 */
	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField
	private Integer userid;

	/**
	 * docid is text and doctype is a number, the same mix as in AllCollect.
	 */
	@DatabaseField
	private String docid;

	@DatabaseField
	private Integer doctype;

	/**
	 * Setting createtime does not update createtime_rel or createtime_str. Callers must set all
	 * three together to keep them in step.
	 */
	@DatabaseField
	private Long createtime;

	@DatabaseField
	private String contentdesc;

	@DatabaseField
	private String levdesc;

	/**
	 * Not stored; username and userimage_url come from the joined useinfo row.
	 */
	private String username;
	/**
	 * These are not columns, so an ORMLite query leaves them null until a caller fills them.
	 */
	private String userimage_url;
	/**
	 * Not stored; relative and formatted forms of createtime.
	 */
	private String createtime_rel;
	private String createtime_str;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public void setDoctype(Integer doctype) {
		this.doctype = doctype;
	}

	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}

	public String getContentdesc() {
		return contentdesc;
	}

	public void setContentdesc(String contentdesc) {
		this.contentdesc = contentdesc;
	}

	public void setLevdesc(String levdesc) {
		this.levdesc = levdesc;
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

	public void setCreatetime_rel(String createtime_rel) {
		this.createtime_rel = createtime_rel;
	}

	public String getCreatetime_str() {
		return createtime_str;
	}

	public void setCreatetime_str(String createtime_str) {
		this.createtime_str = createtime_str;
	}
}
