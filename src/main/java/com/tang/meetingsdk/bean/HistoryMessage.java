/*
 * One chat message of the meeting's history, as the chat manager hands it over: sender and
 * receiver user ids (receiver 0 is everyone) and the text.
 */
package com.tang.meetingsdk.bean;

public class HistoryMessage {
    private final long senderId;

    private final long receiverId;

    private final String message;

    public HistoryMessage(long senderId, long receiverId, String message) {
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.message = message;
    }

    public long getSenderId() {
        return senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public String getMessage() {
        return message;
    }
}
