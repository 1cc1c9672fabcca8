/*
 * Draws the theme's list divider after each visible child of a RecyclerView and reserves space for
 * it. getItemOffsets adds the divider's intrinsic height below each item in vertical mode, or its
 * intrinsic width to the right in horizontal mode, and onDraw paints the drawable into that space.
 * In vertical mode the line spans the padded width and is indented by a left margin given in dp,
 * except for the item at adapter position 0 when mHasHeader is set. setOrientation accepts only
 * the two LinearLayoutManager orientation constants.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView divider decoration with an optional left margin
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One attribute, so the constructor reads the divider drawable at index 0.
     */
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    public Drawable mDivider;
    public boolean mHasHeader = false;
    /**
     * Left indent in dp, converted to pixels each time vertical dividers are drawn.
     */
    public float mLeftMargin;

    public int mOrientation;

    public DividerItemDecoration(Context context, int orientation, float leftMargin, boolean mHasHeader) {
        // Reads the theme's listDivider drawable; the TypedArray is recycled once the drawable and
        // settings have been taken from it.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        this.mLeftMargin = leftMargin;
        this.mHasHeader = mHasHeader;
        a.recycle();
        // Throws IllegalArgumentException for any value other than HORIZONTAL_LIST or
        // VERTICAL_LIST.
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // Converted once per draw pass; for example 16 dp at density 2.0 gives 32 pixels.
        int l = getLeftMargin(parent.getContext(), mLeftMargin);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView v = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            // the header row is drawn without the left margin
            if (mHasHeader && parent.getChildAdapterPosition(child) == 0) {
                mDivider.setBounds(left, top, right, bottom);
            } else {
                // Other rows start the line l pixels in from the left padding, leaving the right
                // end at the padded edge.
                mDivider.setBounds(left + l, top, right, bottom);
            }
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Horizontal lists get a vertical line right after each child's right margin, spanning
            // the padded height, with no indent.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            // Every item, the last included, gets this offset, so the space drawn into by onDraw
            // is always reserved.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    private int getLeftMargin(Context context, float dp) {
        // Multiplies by display density and adds 0.5 before truncating to round to the nearest
        // pixel: 15 dp at 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
