package com.obmebex.rules.sdk.core.model;

/**
 * A rule in its primary and union regular-expression forms, and whether the union form differs
 * (hasUnion starts false).
 */
public class Slot<T> {
    public T primary;
    public T union;
    public boolean hasUnion = false;
}
