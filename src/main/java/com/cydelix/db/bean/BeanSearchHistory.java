/*
 * Maps one search-history entry to the search_history table through ORMLite: the searched text, a
 * time string and an int type.
 */
package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "search_history")
public class BeanSearchHistory {
    /**
     * TYPE_SPACE is the only named value for type in this class; other values are stored without
     * checks.
     */
    public static final int TYPE_SPACE = 0;

    @DatabaseField(canBeNull = false, columnName = "id", generatedId = true)
    public int id;
    /**
     * lastTime and searchData are declared non-nullable and must be set before saving. lastTime is
     * kept as a String, so its format is whatever the caller writes.
     */
    @DatabaseField(canBeNull = false, columnName = "last_time")
    public String lastTime;
    @DatabaseField(canBeNull = false, columnName = "search_data")
    public String searchData;
    @DatabaseField(canBeNull = false, columnName = "type")
    public int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getSearchData() {
        return searchData;
    }

    public void setSearchData(String searchData) {
        this.searchData = searchData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
