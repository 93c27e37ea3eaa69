/*
 * Maps one row of tb_user_kanfang_reply for OrmLite, holding a timestamp and a request id;
 * UserKanfangReplyHelper creates the table and supplies the Dao for these rows.
 */
package com.alvivio.fangdd.modelsqlite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_user_kanfang_reply")
public class UserKanfangReply {

    /**
     * Null until the row is inserted; then the database assigns the key.
     */
    @DatabaseField(generatedId = true)
    Integer id; // 主键
    @DatabaseField
    Long createtime; // 操作时间
    /**
     * Indexed so that rows can be found by request id without a full scan.
     */
    @DatabaseField(index = true)
    Integer reqid; // 请求的id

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
