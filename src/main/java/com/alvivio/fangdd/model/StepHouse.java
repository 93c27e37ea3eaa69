package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Developments a user has been to ("I was here").
 */
@DatabaseTable(daoClass = StepHouseDaoImpl.class, tableName = "stephouse")
public class StepHouse implements Serializable {

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private String userCode;

	@DatabaseField
	private String newCode;

	@DatabaseField
	private String stepTime; // epoch ms as text

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setNewCode(String newCode) {
		this.newCode = newCode;
	}

	public void setStepTime(String stepTime) {
		this.stepTime = stepTime;
	}
}
