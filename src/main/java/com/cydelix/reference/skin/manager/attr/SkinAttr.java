package com.cydelix.reference.skin.manager.attr;

import android.view.View;

/**
 * A view attribute that takes its value from the current skin; apply sets the skin's value of the
 * resource refId on the view.
 */
public abstract class SkinAttr {
    public String attrName;

    public abstract void apply(View view, int refId);
}
