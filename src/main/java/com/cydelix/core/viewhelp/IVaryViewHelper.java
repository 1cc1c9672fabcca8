package com.cydelix.core.viewhelp;

import android.view.View;

/**
 * Puts another layout in the place of a view and brings the view back.
 */
public interface IVaryViewHelper {
    View inflate(int layoutId);

    void showLayout(View view);

    void restoreView();
}
