package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Activities a user joined.
 */
@DatabaseTable(daoClass = StepActivitiesDaoImpl.class, tableName = "stepactivities")
public class StepActivities implements Serializable {

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private String usercode;

	@DatabaseField
	private Integer activity_id;

	@DatabaseField
	private Long stepTime;
}
