/*
 * Lists the recording states, each with an int key from 0 to 4 and a label; SocketModel's full
 * constructor copies the key into recordStatus and the label into text.
 */
package com.leo.zoomhelper.enums;

public enum RecordStatusEnum {

    none(0, "none"),
    MRTCRecordStatusStarted(1, "已经开始"),
    MRTCRecordStatusPaused(2, "已经暂停"),
    MRTCRecordStatusResumed(3, "已经恢复"),
    MRTCRecordStatusStopped(4, "已经停止");

    public String value;

    public int  key;

    public String getValue() {
        return value;
    }

    public int getKey() {
        return key;
    }

    RecordStatusEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
