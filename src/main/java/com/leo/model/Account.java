/*
 * Carries one account's identity, company, role, service list and Sip/H323 call settings, and lets
 * Android pass it between components inside a Parcel. Lombok generates the accessors, equals and
 * hashCode, while writeToParcel and the Parcel constructor must keep exactly the same field order.
 */
package com.leo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * >@Description 账户实体类
 */
@Data
public class Account implements Parcelable {
    /**
     * 账户ID
     */
    public int accountId;

    public String accountName;
    public int accountType;
    public String companyName;
    public String companyEmail;
    public int roleType;

    public String roleName;
    public String inviteCode;
    public String logo;
    public List<Integer> serviceList;
    //呼叫用的 Sip/H323 地址
    public String ssSIPH323Alias;
    //这个值true表示Sip/H323 功能开启，false 关闭
    public String ssSipH323OnOff;

    public Account() {}

    /**
     * Reads fields in the same order writeToParcel writes them; adding or moving a field on only
     * one side shifts every later read onto the wrong value.
     */
    public Account(Parcel in) {
        accountId = in.readInt();
        accountName = in.readString();
        accountType = in.readInt();
        companyName = in.readString();
        companyEmail = in.readString();
        roleType = in.readInt();
        roleName = in.readString();
        inviteCode = in.readString();
        logo = in.readString();
        // readList fills a list it is handed rather than creating one, so an empty list is made
        // here first.
        serviceList = new ArrayList<>();
        in.readList(serviceList, Integer.class.getClassLoader());
        ssSIPH323Alias = in.readString();
        ssSipH323OnOff = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(accountId);
        dest.writeString(accountName);
        dest.writeInt(accountType);
        dest.writeString(companyName);
        dest.writeString(companyEmail);
        dest.writeInt(roleType);
        dest.writeString(roleName);
        dest.writeString(inviteCode);
        dest.writeString(logo);
        dest.writeList(serviceList);
        dest.writeString(ssSIPH323Alias);
        dest.writeString(ssSipH323OnOff);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android calls this to rebuild single Account objects and Account arrays when reading them
     * back from a Parcel.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
