package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Data;

/**
 * A member of an enterprise department cached for the invitation screens, under the department's
 * group id.
 */
@Data
@DatabaseTable(tableName = "invitation_department")
public class BeanInvitationDepartment {
    @DatabaseField(columnName = "key", generatedId = true)
    public int key;
    @DatabaseField(columnName = "id")
    public int id;
    @DatabaseField(columnName = "group_id")
    public String groupId;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "phone")
    public String phone;
    @DatabaseField(columnName = "email")
    public String email;
    @DatabaseField(columnName = "avatar")
    public String avatar;
    @DatabaseField(columnName = "organization")
    public String organization;
    @DatabaseField(columnName = "position")
    public String position;
}
