/*
 * Pairs a sender id with a newMessage flag; the constructor takes the id first and the flag
 * second.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class NewMessageEvent {
    public boolean newMessage;
    public long senderId;

    public NewMessageEvent(long senderId, boolean newMessage) {
        this.senderId = senderId;
        this.newMessage = newMessage;
    }

    public long getSenderId() {
        return senderId;
    }

    public boolean isNewMessage() {
        return newMessage;
    }
}
