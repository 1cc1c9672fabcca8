/*
 * Manager whose only method, loadPolicy, takes no arguments and has an empty body.
 */
package com.cydelix.tangmeeting.meeting.perm;

public class PermControlManager {

    public void loadPolicy() {
    }

}
