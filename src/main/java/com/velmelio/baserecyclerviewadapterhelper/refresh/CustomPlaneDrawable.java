package com.velmelio.baserecyclerviewadapterhelper.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

/**
 * Refresh picture of a paper plane: it turns with the pull and circles while the list refreshes.
 */
public class CustomPlaneDrawable extends RefreshDrawable {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path plane = new Path();
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    public float angle;

    public CustomPlaneDrawable(Context context, PullRefreshLayout layout) {
        super(layout);
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        paint.setStyle(Paint.Style.FILL);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidateSelf();
        });
    }

    @Override
    public void setPercent(float percent) {
        angle = 360f * Math.max(0f, Math.min(1f, percent));
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        float w = bounds.width();
        float h = bounds.height();
        plane.reset();
        plane.moveTo(bounds.left + w * 0.2f, bounds.top + h * 0.5f);
        plane.lineTo(bounds.left + w * 0.8f, bounds.top + h * 0.25f);
        plane.lineTo(bounds.left + w * 0.55f, bounds.top + h * 0.8f);
        plane.lineTo(bounds.left + w * 0.47f, bounds.top + h * 0.58f);
        plane.close();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        canvas.rotate(angle, bounds.exactCenterX(), bounds.exactCenterY());
        canvas.drawPath(plane, paint);
        canvas.restore();
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
