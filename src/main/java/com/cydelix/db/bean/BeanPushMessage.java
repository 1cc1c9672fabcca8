package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A received push message, found again by its message id (MsgID).
 */
@DatabaseTable(tableName = "PushMessageTable111")
public class BeanPushMessage {
    @DatabaseField(columnName = "id", generatedId = true)
    public int id;
    @DatabaseField(columnName = "MsgID")
    public String msgId;

    public int getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
