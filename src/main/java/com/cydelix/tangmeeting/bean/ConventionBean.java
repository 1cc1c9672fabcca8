package com.cydelix.tangmeeting.bean;

import com.cydelix.client.bean.CbTangUser;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the grouped user list: the group's sort type ("" for the top group) and its users.
 */
public class ConventionBean {
    private String groupType;
    private List<CbTangUser> userList = new ArrayList<>();

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public List<CbTangUser> getUserList() {
        return userList;
    }
}
