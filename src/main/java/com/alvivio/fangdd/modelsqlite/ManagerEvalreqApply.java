package com.alvivio.fangdd.modelsqlite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per evaluation application already shown to the manager on this device; the table name
 * is fixed by the raw SQL in EvalRequestDaoImpl.getUserEvalApply.
 */
@DatabaseTable(tableName = "tb_manager_eval_apply")
public class ManagerEvalreqApply {

	@DatabaseField(generatedId = true)
	Integer id; // 主键
	@DatabaseField
	Long createtime; // 操作时间
	@DatabaseField(index = true)
	Integer reqid; // 请求的id

	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}

	public void setReqid(Integer reqid) {
		this.reqid = reqid;
	}
}
