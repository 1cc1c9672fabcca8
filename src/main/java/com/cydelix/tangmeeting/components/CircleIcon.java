/*
 * An ImageView that strokes a circular border around its image. The border color and stroke width
 * come from GnetCircleIcon attributes in the two-argument constructor, with the primary color and
 * a default dimension as fallbacks. The other constructors leave both fields at zero, and only the
 * color has a setter.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.cydelix.tangmeeting.R;

public class CircleIcon extends ImageView {

    public int mBorderColor;
    public float mBorderWidth;

    public CircleIcon(Context context) {
        super(context);
    }

    public CircleIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GnetCircleIcon);
        mBorderColor = ta.getColor(R.styleable.GnetCircleIcon_gnet_mBorderColor, ContextCompat.getColor(context, R.color.gnet_appColorPrimary));
        mBorderWidth = ta.getDimension(R.styleable.GnetCircleIcon_gnet_mBorderWidth, context.getResources().getDimension(R.dimen.gnet_circle_border_width_default));
        ta.recycle();
    }


    public CircleIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mBorderColor);
        paint.setStrokeWidth(mBorderWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Uses the shorter side so the ring fits; for example, 120x80 gives radius 40, center (60,
        // 40) and a drawn radius of 37. The stroke is centered on that path, so half its width
        // lies outside it.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - 3, paint);
        super.onDraw(canvas);
    }

    /**
     * Only stores the color; it takes effect at the next draw.
     */
    public void setBorderColor(int color) {
        this.mBorderColor = color;
    }
}
