/*
 * Result of a permission check: whether the permission is granted and, if not, a reason text.
 */
package com.cydelix.tangmeeting.meeting.perm;

public class PermInfo {

    public boolean hasPerm = false;
    /**
     * Stays the empty string when the one-argument constructor is used, so getDenyReason never
     * returns null unless null is set explicitly.
     */
    public String denyReason = "";

    public PermInfo(boolean hasPerm) {
        this.hasPerm = hasPerm;
    }

    public PermInfo(boolean hasPerm, String denyReason) {
        this.hasPerm = hasPerm;
        this.denyReason = denyReason;
    }

    public boolean isHasPerm() {
        return hasPerm;
    }

    public void setHasPerm(boolean hasPerm) {
        this.hasPerm = hasPerm;
    }

    public String getDenyReason() {
        return denyReason;
    }

    public void setDenyReason(String denyReason) {
        this.denyReason = denyReason;
    }
}
