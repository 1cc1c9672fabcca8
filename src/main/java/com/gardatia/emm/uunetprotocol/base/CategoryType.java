package com.gardatia.emm.uunetprotocol.base;

/**
 * Modes of the URL category check; res is the name a selection stores for All and Other (and the
 * category id the info table of the category database uses for Other).
 */
public enum CategoryType {
    All("all"),
    None("none"),
    Other("other"),
    Normal("normal"),
    Predefined("predefined"),
    Black("black"),
    White("white");

    public final String res;

    CategoryType(String res) {
        this.res = res;
    }
}
