/*
 * Holds an applyed flag that is set at construction and can be changed afterwards through
 * setApplyed.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class TrailUserStateEvent {
    public boolean applyed;

    public TrailUserStateEvent(boolean applyed) {
        this.applyed = applyed;
    }

    public boolean isApplyed() {
        return applyed;
    }

    public void setApplyed(boolean applyed) {
        this.applyed = applyed;
    }
}
