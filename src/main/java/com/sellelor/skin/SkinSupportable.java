package com.sellelor.skin;

/** A view, helper or screen that redraws itself from the current skin's resources. */
public interface SkinSupportable {
    void applySkin();

    boolean isSkinSupportable();
}
