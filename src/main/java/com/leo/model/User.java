package com.leo.model;

import org.parceler.Parcel;

import lombok.Data;

/**
 * Parceler builds User$$Parcelable from these fields, so adding, removing or renaming a field
 * changes its wire layout.
 */
@Parcel
@Data
public class User {
    public Long id;
    public String token;

    public String cn;        //姓名
    public String smartAdaccount;   //ad帳號
    public String smartEmpstatus;   //到離職狀態
    public String mobile;   //手機
    public String mail; //信箱
    public String smartGender;  //性別 M:男 F：女
    public String smartStatus;  //0:離職 1:在職
    public String createTimestamp;  //入職日
    public String modifyTimestamp;  //離職日
    public String departmentNumber; //部門代碼
    public String departmentName;   //工作部門
    public String smartAlias;   //暱稱
    public String employeeNumber;   //員編
    public String customizedCompany;    //客製化公司
    public String title;

    public String zoomPassword; //zoom密碼
    public String pmi;
    public String pmiPassword; //PMI密碼
    /**
     * Boxed and defaulted to false, yet it can still be set to null; the parcel keeps null apart
     * from false.
     */
    public Boolean disablePmiPassword = false;//禁用PMI密碼

    /**
     * Held only for dialog selection, but it is still written to the parcel.
     */
    public boolean checked = false;//Dialog打勾

    public String qsId;
    public String qsPassword;
    public String qsPmi;
    public String qsPmiMasterPassword;
}
