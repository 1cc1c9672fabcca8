package com.obmebex.rules.sdk.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * params and tags start as empty lists, so they are never null unless reassigned.
 */
public class Bundle2 {
    public String id;
    public String name;
    public String url;
    public String version;
    public List<KeyValue> params = new ArrayList<>();
    public List<Tag> tags = new ArrayList<>();
}
