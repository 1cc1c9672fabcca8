package com.cydelix.sdk;

import lombok.Data;

/**
 * A row the integrator adds to the meeting's info screen: name, value, whether it shows, and its
 * kind (LINK is the join link that is shared, not shown).
 */
@Data
public class ExtraInfo {
    public enum TYPE {
        TEXT,
        LINK
    }

    public String propertyName;
    public String propertyValue;
    public boolean visible;
    public TYPE type = TYPE.TEXT;
}
