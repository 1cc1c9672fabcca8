/*
 * Plain string key and value pair, as held in Bundle2's rules list.
 */
package com.obmebex.rules.sdk.core.model;

public class KeyValue {
    public String key;
    public String value;
}
