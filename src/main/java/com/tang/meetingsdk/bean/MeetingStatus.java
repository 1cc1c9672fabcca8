/*
 * The state of a meeting as the engine reports it in the meeting's "status" property, a number
 * from 0 to 8. typeOfValue turns that number back into a constant; a number outside the range,
 * such as the -1 a caller uses for an unreadable property, gives STATUS_NULL, never null.
 */
package com.tang.meetingsdk.bean;

public enum MeetingStatus {
    STATUS_NULL(0),
    STATUS_CONNECTING(1),
    STATUS_CONNECTED(2),
    STATUS_STARTED(3),
    STATUS_STOPED(4),
    STATUS_DISCONNECTED(5),
    STATUS_RECONNECTED(6),
    STATUS_USER_ERROR(7),
    STATUS_MEETING_ERROR(8);

    private final int value;

    MeetingStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MeetingStatus typeOfValue(int value) {
        for (MeetingStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return STATUS_NULL;
    }
}
