/*
 * Holds three string values; Lombok @Data generates accessors, equals and hashCode.
 */
package com.leo.model;

import lombok.Data;

@Data
public class MeetingExtra {

    public String zoomId;

    public String zoomToken;

    public String zak;

    public boolean canEqual(Object o) {
        return o instanceof MeetingExtra;
    }
}
