/*
 * Holds one hasNewVersion flag, read through an accessor that has the same name as the field.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class NewVersionEvent {
    public boolean hasNewVersion;

    public NewVersionEvent(boolean hasNewVersion){
        this.hasNewVersion = hasNewVersion;
    }

    public boolean hasNewVersion(){
        return this.hasNewVersion;
    }
}
