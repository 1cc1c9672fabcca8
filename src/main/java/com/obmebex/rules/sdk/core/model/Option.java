/*
 * Labelled list of string values with an integer priority.
 */
package com.obmebex.rules.sdk.core.model;

import java.util.List;

public class Option {
    public String label;
    public int priority;
    public List<String> values;
}
