package com.cydelix.sdk.skin;

/**
 * A skin shipped with the SDK, named by the skin package it loads.
 */
public enum QsSkin {
    DEFAULT("");

    public String skinName;

    QsSkin(String skinName) {
        this.skinName = skinName;
    }

    public String getSkinName() {
        return skinName;
    }
}
