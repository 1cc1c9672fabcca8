package com.cydelix.reference.skin.manager.attr;

import android.view.View;

import com.cydelix.reference.skin.manager.loader.SkinManager;
import com.cydelix.tangmeeting.components.AppBar;

/**
 * gnet_rightTextColor of an AppBar.
 */
public class AppBarAttr extends SkinAttr {
    @Override
    public void apply(View view, int refId) {
        if (view instanceof AppBar) {
            ((AppBar) view).setRightTvTextColor(SkinManager.getInstance().getColor(refId));
        }
    }
}
