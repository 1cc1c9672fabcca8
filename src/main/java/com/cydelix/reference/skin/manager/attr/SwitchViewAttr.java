package com.cydelix.reference.skin.manager.attr;

import android.view.View;

import com.cydelix.tangmeeting.components.SwitchView;

/**
 * gnet_stateOnColor of a SwitchView, which reads its colours when it draws: it is redrawn.
 */
public class SwitchViewAttr extends SkinAttr {
    @Override
    public void apply(View view, int refId) {
        if (view instanceof SwitchView) {
            view.invalidate();
        }
    }
}
