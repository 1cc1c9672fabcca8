/*
 * Custom view that draws one static "wave" disc: a translucent light-blue filled circle with a
 * thin blue outline, centered in the view. HardwareConnectLayout scales such views with animators
 * to make the pulsing connect effect. Both Paint objects are built anew on every draw, so no
 * drawing state carries over between frames.
 */
package com.cydelix.tangmeeting.qseye.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.CommonUtil;

public class ConnectingWave extends View {
    public Context mContext;

    public ConnectingWave(Context context) {
        super(context);
        init(context);
    }

    public ConnectingWave(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConnectingWave(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(ContextCompat.getColor(mContext, R.color.gnet_qseye_blue));
        borderPaint.setStrokeWidth(CommonUtil.getPixelFromDp(mContext, 0.5f));

        float measuredWidth = getWidth();
        float measuredHeight = getHeight();
        // Using half the smaller side keeps the circle inside a non-square view; for 200x120 the
        // radius is 60.
        float radius = Math.min(measuredWidth, measuredHeight) / 2;
        float centerX = measuredWidth / 2;
        float centerY = measuredHeight / 2;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        int mBgColor = Color.argb(255, 126, 169, 253);
        paint.setColor(mBgColor); // 设置背景色
        // Set after setColor, this alpha replaces the 255 from argb, giving about 30% opacity
        // (76/255).
        paint.setAlpha(76);
        // The 3 raw pixels of inset keep the stroke, which is centered on the circle's edge, from
        // being clipped at the view bounds; fill and outline share the same radius so they line
        // up.
        canvas.drawCircle(centerX, centerY, radius - 3, paint);
        canvas.drawCircle(centerX, centerY, radius - 3, borderPaint);
    }
}
