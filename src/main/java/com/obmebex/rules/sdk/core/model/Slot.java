package com.obmebex.rules.sdk.core.model;

/**
 * A generic holder with two values and a used flag that starts false.
 */
public class Slot<T> {
    public T first;
    public T second;
    public boolean used = false;
}
