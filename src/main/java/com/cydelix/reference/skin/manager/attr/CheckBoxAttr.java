package com.cydelix.reference.skin.manager.attr;

import android.view.View;
import android.widget.CompoundButton;

import com.cydelix.reference.skin.manager.loader.SkinManager;

/**
 * button drawable of a CheckBox.
 */
public class CheckBoxAttr extends SkinAttr {
    @Override
    public void apply(View view, int refId) {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setButtonDrawable(SkinManager.getInstance().getDrawable(refId));
        }
    }
}
