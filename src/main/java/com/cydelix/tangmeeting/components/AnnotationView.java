package com.cydelix.tangmeeting.components;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view the engine draws the annotations of a shared desktop into; it keeps the size of the
 * shared image so the annotation layer lines up with it.
 */
public class AnnotationView extends AppCompatImageView {

    private int drawableWidth;
    private int drawableHeight;

    public AnnotationView(Context context) {
        super(context);
    }

    public void setDrawableSize(int drawableWidth, int drawableHeight) {
        this.drawableWidth = drawableWidth;
        this.drawableHeight = drawableHeight;
        requestLayout();
    }

    public int getDrawableWidth() {
        return drawableWidth;
    }

    public int getDrawableHeight() {
        return drawableHeight;
    }
}
