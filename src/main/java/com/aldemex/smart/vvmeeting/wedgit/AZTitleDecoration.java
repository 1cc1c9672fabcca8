package com.aldemex.smart.vvmeeting.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.smart.vvmeeting.adatpers.BaseRecyclerViewAdapter;

/**
 * Draws the sort letter as a title above the first item of each letter group of an A-to-Z list,
 * and keeps the current group's title pinned at the top, pushed up by the next one.
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {

    public static class TitleAttributes {
        public int itemHeight;
        public int textPadding;
        public int textSize;
        public int textColor = Color.rgb(0x66, 0x66, 0x66);
        public int backgroundColor = Color.rgb(0xf5, 0xf5, 0xf5);

        public TitleAttributes(Context context) {
            itemHeight = dp(context, 28);
            textPadding = dp(context, 16);
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        }

        private static int dp(Context context, int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
    }

    public TitleAttributes titleAttributes;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint backgroundPaint = new Paint();

    public AZTitleDecoration(TitleAttributes titleAttributes) {
        this.titleAttributes = titleAttributes;
        textPaint.setTextSize(titleAttributes.textSize);
        textPaint.setColor(titleAttributes.textColor);
        backgroundPaint.setColor(titleAttributes.backgroundColor);
    }

    private boolean isGroupStart(BaseRecyclerViewAdapter<?, ?> adapter, int position) {
        String letters = adapter.getSortLetters(position);
        return letters != null && (position == 0 || !letters.equals(adapter.getSortLetters(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && parent.getAdapter() instanceof BaseRecyclerViewAdapter
                && isGroupStart((BaseRecyclerViewAdapter<?, ?>) parent.getAdapter(), position)) {
            outRect.set(0, titleAttributes.itemHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof BaseRecyclerViewAdapter)) {
            return;
        }
        BaseRecyclerViewAdapter<?, ?> adapter = (BaseRecyclerViewAdapter<?, ?>) parent.getAdapter();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && isGroupStart(adapter, position)) {
                int bottom = child.getTop();
                drawTitle(c, parent, bottom - titleAttributes.itemHeight, bottom, adapter.getSortLetters(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof BaseRecyclerViewAdapter) || parent.getChildCount() == 0) {
            return;
        }
        BaseRecyclerViewAdapter<?, ?> adapter = (BaseRecyclerViewAdapter<?, ?>) parent.getAdapter();
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        String letters = adapter.getSortLetters(position);
        if (letters == null) {
            return;
        }
        int top = parent.getPaddingTop();
        int next = adapter.getNextSortLetterPosition(position);
        if (next != -1) {
            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(next);
            if (holder != null) {
                int nextTitleTop = holder.itemView.getTop() - titleAttributes.itemHeight;
                top = Math.min(top, nextTitleTop - titleAttributes.itemHeight);
            }
        }
        drawTitle(c, parent, top, top + titleAttributes.itemHeight, letters);
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, int bottom, String letters) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = (top + bottom) / 2f - (metrics.ascent + metrics.descent) / 2;
        c.drawText(letters, parent.getPaddingLeft() + titleAttributes.textPadding, baseline, textPaint);
    }
}
