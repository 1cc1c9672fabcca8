package com.cydelix.tangmeeting.bean;

/**
 * One button of the function grid above the user list: its icon and name resources, its type
 * (0 info, 3 chat, 7 hands-free, 8 hand up, 10 feedback ...), its on/off status and the unread dot.
 */
public class UserListFuncBean {
    private int resId;
    private int nameId;
    private int type;
    private int status;
    private boolean hasMessage;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
    }
}
