/*
 * ORMLite entity for the all_collect table, one row per item a user collected, identified by
 * doctype plus docid.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A user's collected documents (doctype/docid, see Constants.DOCTYPE_*).
 */
@DatabaseTable(daoClass = AllCollectDaoImpl.class, tableName = "all_collect")
public class AllCollect implements Serializable {

	/**
	 * The Long id is null before insert, and ORMLite sets it after create.
	 */
	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField
	private Integer userid;

	@DatabaseField
	private Integer doctype;

	/**
	 * docid is text while doctype is a number, so queries must match each with the right type.
	 */
	@DatabaseField
	private String docid;

	/**
	 * Nothing in this class sets the time, so callers supply it.
	 */
	@DatabaseField
	private Long createtime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public Integer getDoctype() {
		return doctype;
	}

	public void setDoctype(Integer doctype) {
		this.doctype = doctype;
	}

	public void setDocid(String docid) {
		this.docid = docid;
	}

	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}
}
