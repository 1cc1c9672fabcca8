package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "conf_list")
public class BeanConfList {
    /**
     * generatedId makes the database assign the id on insert; any value set before insert is not
     * used as the key.
     */
    @DatabaseField(columnName = "id", canBeNull = false, generatedId = true)
    public int id;
    /**
     * userId is a primitive int, so it can never be null from the Java side despite canBeNull; an
     * unset value is stored as 0.
     */
    @DatabaseField(columnName = "userId", canBeNull = true)
    public int userId;
    @DatabaseField(columnName = "hostName", canBeNull = true)
    public String hostName;
    @DatabaseField(columnName = "pcode", canBeNull = true)
    public String pcode;
    @DatabaseField(columnName = "selfName", canBeNull = true)
    public String selfName;
    @DatabaseField(columnName = "email", canBeNull = true)
    public String email;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getSelfName() {
        return selfName;
    }

    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
