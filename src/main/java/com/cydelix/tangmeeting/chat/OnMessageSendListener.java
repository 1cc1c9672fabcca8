package com.cydelix.tangmeeting.chat;

/**
 * Called by ChatActionBar with the text the user sends.
 */
public interface OnMessageSendListener {

    void onMessageSend(String message);
}
