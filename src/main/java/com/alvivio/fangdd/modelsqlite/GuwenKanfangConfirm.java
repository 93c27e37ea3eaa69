/*
 * Maps rows of table tb_guwen_kanfang_confirm for ORMLite. GuwenKanfangConfirmHelper creates the
 * table from these annotations and inserts one seed row.
 */
package com.alvivio.fangdd.modelsqlite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_guwen_kanfang_confirm")
public class GuwenKanfangConfirm {
	/**
	 * Assigned by the database on create; ORMLite sets it back on the inserted object.
	 */
	@DatabaseField(generatedId = true)
	Integer id;

	@DatabaseField
	Long createtime;

	@DatabaseField(index = true)
	Integer reqid;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}

	public Integer getReqid() {
		return reqid;
	}

	public void setReqid(Integer reqid) {
		this.reqid = reqid;
	}

}
