/*
 * Carries a joined-user count as an int, set at construction and read through its getter.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class UserListChangeEvent {
    public int joinUserCount;

    public UserListChangeEvent(int joinUserCount) {
        this.joinUserCount = joinUserCount;
    }

    public int getJoinUserCount() {
        return joinUserCount;
    }
}
