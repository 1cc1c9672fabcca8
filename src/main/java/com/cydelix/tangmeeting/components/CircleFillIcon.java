/*
 * An ImageView that paints a filled circle behind its image and can overlay a small dot in any of
 * the four corners. The fill color comes from the GnetCircleFillIcon attribute or a setter. The
 * dot's visibility, color, radius, corner and margin are public fields read at draw time, so
 * changes show on the next draw.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.cydelix.tangmeeting.R;

/**
 * 圆形背景图片
 */
public class CircleFillIcon extends ImageView {

    public int fillColor;
    public boolean isShowDot = false;
    public int radius = 10;
    public int dotColor = Color.RED;
    public DotType dotType = DotType.rightTop;
    public int margin = 5; // 点距图片边缘的间隔


    public enum DotType {
        leftTop,
        rightTop,
        leftBottom,
        rightBottom,
    }

    public CircleFillIcon(Context context) {
        super(context);
    }

    public CircleFillIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GnetCircleFillIcon);
        // Falls back to the app's primary color when gnet_fillColor is absent; the code
        // constructor leaves fillColor at 0.
        fillColor = ta.getColor(R.styleable.GnetCircleFillIcon_gnet_fillColor, ContextCompat.getColor(context, R.color.gnet_appColorPrimary));
        ta.recycle();
    }

    /**
     * Only stores the flag; the dot appears or disappears at the next onDraw.
     */
    public void showDot(boolean isShow) {
        isShowDot = isShow;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        // The radius is half the width minus 3 pixels, with the center taken from integer halves;
        // for example, a width of 48 gives center x 24 and radius 21. The circle and the dot are
        // drawn before super.onDraw, so the image lies on top of them.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 3, paint);
        if (isShowDot) {
            drawDot(canvas);
        }
        super.onDraw(canvas);
    }

    private void drawDot(Canvas canvas) {
        Paint dotPaint = new Paint();
        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.FILL);

        // For example, rightTop with width 100, radius 10 and margin 5 gives cx = 100 - 10 - 5 =
        // 85 and cy = 10 + 5 = 15.
        int cx = radius;
        int cy = radius;
        switch (dotType) {
            case leftTop:
                cx = cy = radius + margin;
                break;
            case rightTop:
                cx = getWidth() - radius - margin;
                cy = radius + margin;
                break;
            case leftBottom:
                cx = radius + margin;
                cy = getWidth() - radius - margin;
                break;
            case rightBottom:
                cx = getWidth() - radius - margin;
                cy = getWidth() - radius - margin;
                break;
            default:
                break;
        }
        canvas.drawCircle(cx, cy, radius, dotPaint);
    }

    /**
     * Stores the color only; it is used at the next draw.
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

}
