package com.obmebex.rules.sdk.core.model;

/**
 * A slot: its name and its lexicon expression.
 */
public class Tag {
    public String name;
    public String lexicon;
}
