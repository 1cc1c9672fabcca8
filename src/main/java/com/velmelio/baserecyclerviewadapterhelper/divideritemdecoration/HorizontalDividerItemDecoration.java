package com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a horizontal line with the builder's paint under every row but the last, inset by the
 * left and right margins, and leaves room for it below each row.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    public final Paint paint;
    public final int leftMargin;
    public final int rightMargin;

    public HorizontalDividerItemDecoration(Builder builder) {
        this.paint = builder.paint;
        this.leftMargin = builder.leftMargin;
        this.rightMargin = builder.rightMargin;
    }

    private int dividerSize() {
        return Math.max(1, (int) Math.ceil(paint.getStrokeWidth()));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : dividerSize());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int size = dividerSize();
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            float y = child.getBottom() + child.getTranslationY() + size / 2f;
            c.drawLine(left, y, right, y, paint);
        }
    }

    public static class Builder {
        public final Context context;
        public Paint paint = new Paint();
        public int leftMargin;
        public int rightMargin;

        public Builder(Context context) {
            this.context = context;
            paint.setStrokeWidth(1);
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
