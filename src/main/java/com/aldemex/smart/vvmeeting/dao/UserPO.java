/*
 * Maps one user record, with profile, department and meeting credentials, onto rows of the
 * tab_user_info_po table through ORMLite, with Lombok generating the accessors that ORMLite calls.
 */
package com.aldemex.smart.vvmeeting.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString; since every column sets
 * useGetSet, ORMLite goes through these accessors instead of the public fields.
 */
@Data
@DatabaseTable(tableName = "tab_user_info_po")
public class UserPO {
    /**
     * Marked id rather than generatedId, so this primary key must be set by the caller before
     * saving.
     */
    @DatabaseField(id = true, useGetSet = true)
    public Long id;

    @DatabaseField(useGetSet = true)
    public String token;

    @DatabaseField(useGetSet = true)
    public String cn;

    @DatabaseField(useGetSet = true)
    public String smartAdaccount;

    @DatabaseField(useGetSet = true)
    public String smartEmpstatus;

    @DatabaseField(useGetSet = true)
    public String mobile;

    @DatabaseField(useGetSet = true)
    public String mail;

    @DatabaseField(useGetSet = true)
    public String smartGender;

    @DatabaseField(useGetSet = true)
    public String smartStatus;

    /**
     * Both timestamps are stored as plain text, so no date parsing or ordering applies here.
     */
    @DatabaseField(useGetSet = true)
    public String createTimestamp;

    @DatabaseField(useGetSet = true)
    public String modifyTimestamp;

    @DatabaseField(useGetSet = true)
    public String departmentNumber;

    @DatabaseField(useGetSet = true)
    public String departmentName;

    @DatabaseField(useGetSet = true)
    public String smartAlias;

    @DatabaseField(useGetSet = true)
    public String employeeNumber;

    @DatabaseField(useGetSet = true)
    public String customizedCompany;

    @DatabaseField(useGetSet = true)
    public String title;

    @DatabaseField(useGetSet = true)
    public String zoomPassword;

    //个人会议ID
    @DatabaseField(useGetSet = true)
    public String pmi;
    //会议密码
    @DatabaseField(useGetSet = true)
    public String pmiPassword;

    // 是否禁用会议密码
    @DatabaseField(useGetSet = true)
    public Boolean disablePmiPassword = false;

    //快捷会议Id
    @DatabaseField(useGetSet = true)
    public String qsId;

    //快捷会议密码
    @DatabaseField(useGetSet = true)
    public String qsPassword;

    //快捷个人会议Id
    @DatabaseField(useGetSet = true)
    public String qsPmi;

    //快捷个人会议开始密码
    @DatabaseField(useGetSet = true)
    public String qsPmiMasterPassword;

    /**
     * Lombok's equals calls the other object's canEqual, so any UserPO instance passes this check
     * before fields are compared.
     */
    public boolean canEqual(Object o) {
        return o instanceof UserPO;
    }
}
