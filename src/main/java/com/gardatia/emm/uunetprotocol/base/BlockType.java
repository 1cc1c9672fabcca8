package com.gardatia.emm.uunetprotocol.base;

/**
 * Verdict of a black/white list lookup, also the list mode stored in a list database's info
 * table ("bw" column) and sent through parcels as value.
 */
public enum BlockType {
    None(0),
    White(1),
    Black(2);

    public final int value;

    BlockType(int value) {
        this.value = value;
    }

    /** Unknown values give None. */
    public static BlockType valueOf(int value) {
        for (BlockType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return None;
    }
}
