package com.aldemex.smart.vvmeeting.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-to-Z index down the side of a sorted list: touching or sliding over a letter reports it.
 */
public class AZSideBarView extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    public OnLetterChangeListener onLetterChangeListener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int selectedIndex = -1;

    public AZSideBarView(Context context) {
        this(context, null);
    }

    public AZSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selectedIndex ? Color.rgb(0x05, 0x7d, 0xff) : Color.GRAY);
            float baseline = getPaddingTop() + itemHeight * i + itemHeight / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != selectedIndex) {
                    selectedIndex = index;
                    if (onLetterChangeListener != null) {
                        onLetterChangeListener.onLetterChange(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
