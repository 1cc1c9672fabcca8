/*
 * Carries a TYPE value, an alert flag and a message text; all three can be changed through setters
 * after construction.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class HandupEvent {

    public enum TYPE {
        ON, OFF, HANDING, CANCEL, SPEAK, DISABLE;
    }

    public TYPE type;
    /**
     * Stays false unless the two-argument constructor or setShowAlert sets it.
     */
    public boolean showAlert = false;

    /**
     * Starts as an empty string rather than null; neither constructor sets it, so only setMessage
     * changes it.
     */
    public String message = "";

    public HandupEvent(TYPE type) {
        this.type = type;
    }

    public HandupEvent(TYPE type, boolean showAlert) {
        this.type = type;
        this.showAlert = showAlert;
    }


    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public boolean isShowAlert() {
        return showAlert;
    }

    public void setShowAlert(boolean showAlert) {
        this.showAlert = showAlert;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
