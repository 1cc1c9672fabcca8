/*
 * Lists the recording targets, pairing an int code (held in the field called name) with a string
 * value; the two static methods translate between them by scanning values().
 */
package com.leo.zoomhelper.enums;

public enum MeetingRecordTypeEnum {

    LOCAL(0, "local"),
    CLOUD(1, "cloud"),
    NONE(-1, "none"),
    ;

    public String value;

    public int  name;

    public String getValue() {
        return value;
    }

    public int getName() {
        return name;
    }

    MeetingRecordTypeEnum(int name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the string for a code, so 1 gives "cloud"; it returns an empty string when no
     * constant has that code.
     */
    public static String getValueByName(int name){
        MeetingRecordTypeEnum[] mrtes=MeetingRecordTypeEnum.values();
        for(MeetingRecordTypeEnum mrte:mrtes){
            if(mrte.name==name){
                return mrte.value;
            }
        }
        return "";
    }

    /**
     * Reverse lookup. A string that is unknown or null returns 0, which is also LOCAL's code, so
     * "xyz" and "local" both give 0.
     */
    public static int getNameByValue(String value){
        MeetingRecordTypeEnum[] mrtes=MeetingRecordTypeEnum.values();
        for(MeetingRecordTypeEnum mrte:mrtes){
            if(mrte.value.equals(value)){
                return mrte.name;
            }
        }
        return 0;
    }
}
