/*
 * Lists three recognizer choices, each with an int key and a label; the keys are 0, 1 and 3, and
 * no constant has key 2.
 */
package com.leo.zoomhelper.enums;

public enum RecognizerTypeEnum {

    XF_SDK(0, "讯飞SDK"),
    BAI_DU_SDK(1, "百度SDK"),
    ALI_SOCKET(3, "阿里socket");

    public String value;

    public int  key;

    public String getValue() {
        return value;
    }

    public int getKey() {
        return key;
    }

    RecognizerTypeEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
