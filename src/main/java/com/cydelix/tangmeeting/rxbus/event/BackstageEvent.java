/*
 * Holds a single backstage flag, set in the constructor and read through isBackstage.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class BackstageEvent {
    public boolean backstage;

    public BackstageEvent(boolean backstage) {
        this.backstage = backstage;
    }

    public boolean isBackstage() {
        return backstage;
    }
}
