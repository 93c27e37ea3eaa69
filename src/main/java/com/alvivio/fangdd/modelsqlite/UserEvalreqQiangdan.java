/*
 * Maps one row of tb_user_eval_qiangdan for OrmLite, holding a timestamp and a reply id;
 * UserEvalreqQiangdanHelper creates the table and supplies the Dao for these rows.
 */
package com.alvivio.fangdd.modelsqlite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_user_eval_qiangdan")
public class UserEvalreqQiangdan {

    /**
     * Null until the row is inserted; then the database assigns the key.
     */
    @DatabaseField(generatedId = true)
    Integer id; // 主键
    @DatabaseField
    Long createtime; // 操作时间
    /**
     * Indexed so that rows can be found by reply id without a full table scan.
     */
    @DatabaseField(index = true)
    Integer respid; // 回复的id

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

    public Integer getRespid() {
        return respid;
    }

    public void setRespid(Integer respid) {
        this.respid = respid;
    }
}
