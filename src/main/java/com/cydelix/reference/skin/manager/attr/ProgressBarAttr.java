package com.cydelix.reference.skin.manager.attr;

import android.view.View;
import android.widget.ProgressBar;

import com.cydelix.reference.skin.manager.loader.SkinManager;

/**
 * indeterminateDrawable of a ProgressBar.
 */
public class ProgressBarAttr extends SkinAttr {
    @Override
    public void apply(View view, int refId) {
        if (view instanceof ProgressBar) {
            ((ProgressBar) view).setIndeterminateDrawable(SkinManager.getInstance().getDrawable(refId));
        }
    }
}
