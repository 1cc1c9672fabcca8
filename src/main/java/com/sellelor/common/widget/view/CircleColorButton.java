/*
 * Shows a color as a tinted circle inside a merged layout that holds one ImageView. A nonzero
 * color draws a solid circle tinted with that color. Color 0 draws a stroked circle tinted with
 * the replacement color, which defaults to a red resource. onMeasure keeps the inner image square.
 * The replacement color is read only when setColor runs, so set it before calling setColor(0).
 */
package com.sellelor.common.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sellelor.common.R;

/**
 * @description 合成替换颜色按钮
 */
public class CircleColorButton extends FrameLayout {

    ImageView colorView;
    int color;
    int replaceColor;

    public CircleColorButton(Context context) {
        this(context, null, 0);
    }

    public CircleColorButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.gnet_merge_circle_color_button, this, true);
        setReplaceColor(getResources().getColor(R.color.gnet_base_bg_red));
        colorView = findViewById(R.id.anc_iv_color);
    }

    public CircleColorButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.gnet_merge_circle_color_button, this, true);
        // setReplaceColor only stores the field, so it can run before colorView is looked up.
        setReplaceColor(getResources().getColor(R.color.gnet_base_bg_red));
        colorView = findViewById(R.id.anc_iv_color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int innerWidth = colorView.getMeasuredWidth();
        int innerHeight = colorView.getMeasuredHeight();
        if (innerWidth > 0 && innerHeight > 0) {
            // After the normal pass, a non-square image is measured again at EXACTLY its smaller
            // side, so 40x30 becomes 30x30; the frame keeps its own measured size, and a side of 0
            // skips the correction.
            if (innerWidth != innerHeight) { // 一定要强制宽高一样
                innerWidth = Math.min(innerWidth, innerHeight);
                colorView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(innerWidth,
                        MeasureSpec.EXACTLY));
            }
        }
    }

    public void setReplaceColor(int color) {
        this.replaceColor = color;
    }

    public int getReplaceColor() {
        return replaceColor;
    }

    public int getColor() {
        return color;
    }

    /**
     * Tinting needs API 21, so on older devices the drawable is swapped but keeps its own colors;
     * a later setReplaceColor does not repaint an already-shown color 0.
     */
    public void setColor(int color) {
        this.color = color;
        if (color == 0) {
            int replaceC = getReplaceColor();
            colorView.setImageResource(R.drawable.gnet_ic_circle_color_stroke);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                colorView.setImageTintList(ColorStateList.valueOf(replaceC));
            }
        } else {
            colorView.setImageResource(R.drawable.gnet_ic_circle_color_solid);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                colorView.setImageTintList(ColorStateList.valueOf(color));
            }
        }
    }
}
