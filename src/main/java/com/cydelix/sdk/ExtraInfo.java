package com.cydelix.sdk;

import lombok.Data;

/**
 * A row the integrator adds to the meeting's info screen: name, value, whether it shows, and its
 * kind (LINK is the join link that is shared, not shown; PCODE a password of the integrator's own, which hides
 * the meeting's; DESC a description line, five at most are shown).
 */
@Data
public class ExtraInfo {
    public enum TYPE {
        TEXT,
        LINK,
        PCODE,
        DESC
    }

    public String propertyName;
    public String propertyValue;
    public boolean visible;
    public TYPE type = TYPE.TEXT;
}
