package com.alvivio.fangdd.modelsqlite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per certification reply already shown to the user on this device.
 */
@DatabaseTable(tableName = "tb_user_authen_reply")
public class UserAuthenReply {

	@DatabaseField(generatedId = true)
	Integer id; // 主键
	@DatabaseField
	Long createtime; // 操作时间
	@DatabaseField(index = true)
	Integer applyid; // 申请的id

	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}

	public void setApplyid(Integer applyid) {
		this.applyid = applyid;
	}
}
