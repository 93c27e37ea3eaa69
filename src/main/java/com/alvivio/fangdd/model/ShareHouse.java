package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Shares of a development to social networks.
 */
@DatabaseTable(daoClass = ShareHouseDaoImpl.class, tableName = "sharesns_house")
public class ShareHouse implements Serializable {

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private String newCode;
}
