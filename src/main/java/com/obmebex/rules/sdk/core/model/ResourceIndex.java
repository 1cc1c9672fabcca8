package com.obmebex.rules.sdk.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * mainRule holds the main rule; the two maps hold the named rules and the slots.
 */
public class ResourceIndex {
    public Slot<String> mainRule;
    public Map<String, Slot<String>> rules = new HashMap<>();
    public Map<String, Slot<String>> slots = new HashMap<>();
}
