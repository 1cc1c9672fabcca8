package com.cydelix.sdk;

/**
 * Answer of a dialog shown for the join flow by TransitActivity.
 */
public abstract class AlertCallback {
    public abstract void positive(Object object);

    public abstract void negative(Object object);
}
