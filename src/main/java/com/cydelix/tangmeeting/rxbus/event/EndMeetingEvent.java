package com.cydelix.tangmeeting.rxbus.event;

/**
 * Tells the open screens that the meeting has ended, with the message to show; type 1 and 2 mark an
 * end caused by the same account elsewhere (0 otherwise).
 */
public class EndMeetingEvent {
    private String message;
    private int type;

    public EndMeetingEvent(String message) {
        this(message, 0);
    }

    public EndMeetingEvent(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
