package com.alvivio.fangdd.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Who follows whom.
 */
@DatabaseTable(daoClass = FollowGraphDaoImpl.class, tableName = "followgraph")
public class FollowGraph implements Serializable {

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private Integer usercode;

	@DatabaseField
	private Integer focus_usercode;

	@DatabaseField
	private Long createtime;

	public void setUsercode(Integer usercode) {
		this.usercode = usercode;
	}

	public void setFocus_usercode(Integer focus_usercode) {
		this.focus_usercode = focus_usercode;
	}

	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}
}
