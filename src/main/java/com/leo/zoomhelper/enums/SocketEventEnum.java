/*
 * Names the socket event kinds. Each constant's value string equals its own name, and SocketModel
 * stores that string, not the enum, in its event field.
 */
package com.leo.zoomhelper.enums;

public enum SocketEventEnum {

    none("none"),
    online("online"),
    heart("heart"),
    voiceMessage("voiceMessage"),
    recordChange("recordChange"),
    scheduleChange("scheduleChange"),
    aliNlsOpen("aliNlsOpen"),
    aliNlsClose("aliNlsClose"),
    meetingleave("meetingleave");

    public String value;

    public String getValue() {
        return value;
    }

    SocketEventEnum(String value) {
        this.value = value;
    }

    /**
     * Matching is exact and case-sensitive, so "Heart" yields none, and any string left unmatched
     * (including "none" itself) falls to the default none. A null argument throws
     * NullPointerException, because a switch on a String calls hashCode.
     */
    public static SocketEventEnum getSocketEventEnum(String value){
        SocketEventEnum socketEventEnum;
        switch (value){
            case "online":
                socketEventEnum=online;
                break;
            case "heart":
                socketEventEnum=heart;
                break;
            case "voiceMessage":
                socketEventEnum=voiceMessage;
                break;
            case "recordChange":
                socketEventEnum=recordChange;
                break;
            case "scheduleChange":
                socketEventEnum=scheduleChange;
                break;
            case "aliNlsOpen":
                socketEventEnum=aliNlsOpen;
                break;
            case "aliNlsClose":
                socketEventEnum=aliNlsClose;
                break;
            case "meetingleave":
                socketEventEnum=meetingleave;
                break;
            default:
                socketEventEnum=none;
                break;
        }
        return socketEventEnum;
    }
}
