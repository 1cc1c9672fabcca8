/*
 * A key and a name labelling a list of spans.
 */
package com.obmebex.rules.sdk.core.model;

import java.util.List;

public class SpanGroup {
    public String key;
    public List<Span> spans;
    public String name;
}
