package com.obmebex.rules.sdk.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * current holds one slot, and the two maps look slots up by name and by id.
 */
public class ResourceIndex {
    public Slot<String> current;
    public Map<String, Slot<String>> byName = new HashMap<>();
    public Map<String, Slot<String>> byId = new HashMap<>();
}
