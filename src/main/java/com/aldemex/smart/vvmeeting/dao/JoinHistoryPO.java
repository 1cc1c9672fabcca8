package com.aldemex.smart.vvmeeting.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Data;

/**
 * A meeting number joined before, under the engine (MyPref.engine) it was joined with.
 */
@Data
@DatabaseTable(tableName = "tab_join_history_po")
public class JoinHistoryPO {
    @DatabaseField(generatedId = true)
    public Long id;

    @DatabaseField
    public String meetingNO;

    @DatabaseField
    public int type;

    @DatabaseField
    public long joinTime;

    /**
     * The text the history picker shows.
     */
    @Override
    public String toString() {
        return meetingNO;
    }
}
