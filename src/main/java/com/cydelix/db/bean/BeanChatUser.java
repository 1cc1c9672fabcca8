package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A chat sender's avatar image path, one row a sender.
 */
@DatabaseTable(tableName = "chat_user")
public class BeanChatUser {
    @DatabaseField(columnName = "id", canBeNull = false, generatedId = true)
    public int id;
    @DatabaseField(columnName = "sender_id")
    public long senderId;
    @DatabaseField(columnName = "image_path")
    public String imagePath;

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
