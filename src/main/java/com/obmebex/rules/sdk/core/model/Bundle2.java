package com.obmebex.rules.sdk.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * rules and slots start as empty lists, so they are never null unless reassigned.
 */
public class Bundle2 {
    public String modelId;
    public String modelName;
    public String unionRule;
    public String status;
    public List<KeyValue> rules = new ArrayList<>();
    public List<Tag> slots = new ArrayList<>();
}
