/*
 * ORMLite entity for the collect_house table, pairing a userCode with a development's newCode and
 * the time it was collected.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Developments a user collected.
 */
@DatabaseTable(daoClass = CollectHouseDaoImpl.class, tableName = "collect_house")
public class CollectHouse implements Serializable {

	/**
	 * The id has no accessor, so only ORMLite reads or sets it.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private String userCode;

	@DatabaseField
	private String newCode;

	/**
	 * Because this is text, sorting by the column uses string order, so "999" sorts after "1000".
	 * Values of equal length still sort by time.
	 */
	@DatabaseField
	private String collectTime; // epoch ms as text

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getNewCode() {
		return newCode;
	}

	public void setNewCode(String newCode) {
		this.newCode = newCode;
	}

	public String getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}
}
