package com.sellelor.common.widget.view;

/** What a title bar variant supplies: its layout and the default back icon and text colour. */
public interface TitleBarContract {
    int getContentLayout();

    int getDefaultLeftIv();

    int getDefaultTextColor();
}
