/*
 * ORMLite entity for the activities table. The annotated fields are columns, and the rest are
 * display values that callers set and that are never stored. It is Serializable, so whole objects
 * can be put in an Intent or Bundle.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Nearby events; mapx is the longitude, mapy the latitude.
 */
@DatabaseTable(daoClass = ActivitiesDaoImpl.class, tableName = "activities")
public class Activities implements Serializable {

	/**
	 * Leave the id null on insert and the database assigns it. ORMLite writes it back into this
	 * field after create.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private String title;

	@DatabaseField
	private String content;

	@DatabaseField
	private String imagePath;

	/**
	 * The coordinates are Double, so a missing one stays null rather than becoming 0.
	 */
	@DatabaseField
	private Double mapx;

	@DatabaseField
	private Double mapy;

	/**
	 * Not stored; distance in metres and the user's join state.
	 */
	private Integer juli;
	private Boolean isSteped;
	private Long step_time_long;
	private String step_time;

	public void setId(Integer id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setJuli(Integer juli) {
		this.juli = juli;
	}

	public void setIsSteped(Boolean isSteped) {
		this.isSteped = isSteped;
	}

	public void setStep_time_long(Long step_time_long) {
		this.step_time_long = step_time_long;
	}

	public void setStep_time(String step_time) {
		this.step_time = step_time;
	}
}
