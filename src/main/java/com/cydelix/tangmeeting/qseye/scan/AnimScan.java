/*
 * Custom view that draws a radar-style scan sweep. It draws a solid blue radius line from a center
 * point out to the right, then a translucent quarter-circle wedge above that line, filled with a
 * gradient that fades from blue to transparent. The center sits at 45% of the view height, the
 * same vertical ratio HardwareContainer uses for its circle of camera positions. Both shapes use
 * the one borderPaint field, so every onDraw must reset the shader and color before it draws.
 */
package com.cydelix.tangmeeting.qseye.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.CommonUtil;

public class AnimScan extends View {
    public Context mContext;
    public Paint borderPaint;
    public Paint gradientPaint;

    public AnimScan(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public AnimScan(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(ContextCompat.getColor(mContext, R.color.gnet_qseye_blue));
        borderPaint.setStrokeWidth(CommonUtil.getPixelFromDp(mContext, 1));
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float measuredWidth = getWidth();
        float measuredHeight = getHeight();
        // The smaller side sets the radius so the sweep fits both ways; for a 400x300 view the
        // radius is 150 and the center is at (200, 135).
        float min = Math.min(measuredWidth, measuredHeight);

        RectF oval = null;
        int currentSweepAngle = 90;
        float startAngle = 270;
        float radius = min / 2;
        float centerX = measuredWidth / 2;
        float centerY = measuredHeight * 0.45f;
        // Clears the gradient and restores full color left over from the previous frame, so the
        // line draws solid; setColor also resets the alpha to the color's own value.
        borderPaint.setShader(null);
        borderPaint.setColor(ContextCompat.getColor(mContext, R.color.gnet_qseye_blue));
        canvas.drawLine(centerX, centerY, centerX + radius, centerY, borderPaint);
        // This alpha and the shader below stay on borderPaint until they are reset above on the
        // next draw.
        borderPaint.setAlpha(123);
        // The wedge is inset 4dp from the line's length, so the line's tip reaches past the arc.
        float maxRadius = radius - CommonUtil.getPixelFromDp(mContext, 4);
        oval = new RectF(centerX - maxRadius, centerY - maxRadius, centerX + maxRadius, centerY + maxRadius);
        // The gradient runs from a point near the wedge's lower right toward the center; CLAMP
        // holds the end colors beyond those two points.
        LinearGradient linearGradient =
                new LinearGradient(oval.right - maxRadius * 0.2f,
                        centerY + maxRadius * 0.4f,
                        centerX, centerY,
                        ContextCompat.getColor(mContext, R.color.gnet_qseye_blue),
                        ContextCompat.getColor(mContext, R.color.gnet_color_translucent),
                        Shader.TileMode.CLAMP);
        borderPaint.setShader(linearGradient);
        // In Android's angles 270 is straight up and sweeping 90 clockwise ends at 3 o'clock, on
        // the radius line; useCenter true closes the arc into a pie slice.
        canvas.drawArc(oval, startAngle, currentSweepAngle, true, borderPaint);
    }
}
