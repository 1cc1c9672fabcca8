/*
 * Serializes a recording layout message as a fixed prefix, followed by a layout element that holds
 * the type and whatever the subclass's customMessage returns.
 */
package com.cydelix.tangmeeting.meeting.record;

import android.text.TextUtils;

public abstract class RecordMessageBaseBean implements IRecordMessageBean {

    public String type;

    public RecordMessageBaseBean() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toMesssage() {
        StringBuilder builder = new StringBuilder();
        builder.append("mps800");
        builder.append("<layout>");
        // String.format writes a null type as the text "null".
        builder.append(String.format("<type>%s</type>", type));
        String customMessage = customMessage();
        // Null or empty custom content is skipped. For example, type "x" with no custom content
        // gives "mps800<layout><type>x</type></layout>".
        if (!TextUtils.isEmpty(customMessage())) {
            builder.append(customMessage);
        }
        builder.append("</layout>");
        return builder.toString();
    }

    public abstract String customMessage();
}
