/*
 * Event object carrying one boolean, hasRole, readable through the public field or isHasRole and
 * changeable after construction.
 */
package com.cydelix.tangmeeting.market;

/**
 * 角色变化 EventBus
 */

public class ChangeUnMuteRoleEvent {

    public boolean hasRole;

    public ChangeUnMuteRoleEvent(boolean hasRole) {
        this.hasRole = hasRole;
    }

    public boolean isHasRole() {
        return hasRole;
    }

    public void setHasRole(boolean hasRole) {
        this.hasRole = hasRole;
    }
}
