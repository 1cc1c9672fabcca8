/*
 * Draws a static radar-like target: four concentric circles that share one center and get smaller
 * step by step. Each circle is a fill plus a blue outline, with fading alpha and a thinner stroke
 * for the inner rings. init sets up the per-ring arrays, and onDraw reads them by index 0 to 3, so
 * all arrays must keep four entries.
 */
package com.cydelix.tangmeeting.qseye.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.CommonUtil;

public class ScanWave extends View {

    public ScanWave(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public ScanWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        fillColors = new int[]{
                Color.argb(0x01, 0xF3, 0xF7, 0xFE),
                Color.argb(0x01, 0xDD, 0xE8, 0xFD),
                Color.argb(0x01, 0xC0, 0xD4, 0xFC),
                Color.argb(0x01, 0xAC, 0xC6, 0xFB)
        };
        // Outline alphas from the outer ring inward; the outer ring is faintest.
        alphas = new int[]{76, 153, 255, 255};
        // Each ring's radius as a fraction of the base radius; index 0 is the outermost.
        widthPercents = new float[]{1.0f, 0.73f, 0.43f, 0.15f};
        borderWidths = new int[]{
                CommonUtil.getPixelFromDp(context, 2),
                CommonUtil.getPixelFromDp(context, 1),
                CommonUtil.getPixelFromDp(context, 1),
                CommonUtil.getPixelFromDp(context, 1)};

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // Based on the shorter side, so the largest ring fits the view's width.
        float radius = Math.min(width, height) / 2f; // 方形的一半

        float centX = width / 2f;
        // The center sits at 45% of the height, so the rings sit a little above the middle.
        float centY = height * 0.45f;

        // 画边框
        borderPaint.setColor(ContextCompat.getColor(mContext, R.color.gnet_qseye_blue));

        // Three pixels are kept back so the outer stroke is not clipped. Example: a 400x300 view
        // gives radius 147 and rings of about 147, 107, 63 and 22 px around (200, 135).
        radius = radius - 3;

        // The largest ring is drawn first, so each smaller fill covers the middle of the ring
        // before it.
        for (int i = 0; i < 4; i++) {
            float diff = widthPercents[i];
            float circleRadius = radius * diff;
            // 画圆
            fillPaint.setColor(fillColors[i]);
            // This overrides the 0x01 alpha in fillColors, so each fill is drawn fully opaque.
            fillPaint.setAlpha(255);
            canvas.drawCircle(centX, centY, circleRadius, fillPaint);
            borderPaint.setAlpha(alphas[i]);
            borderPaint.setStrokeWidth(borderWidths[i]);
            canvas.drawCircle(centX, centY, circleRadius, borderPaint);
        }
    }

    public Context mContext;
    public Paint fillPaint;
    public Paint borderPaint;
    public int[] fillColors;
    public int[] alphas;
    public float[] widthPercents;
    public int[] borderWidths;
}
