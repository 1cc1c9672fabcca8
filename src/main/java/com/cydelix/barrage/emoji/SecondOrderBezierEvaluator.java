/*
 * Moves a point along the quadratic Bezier curve from the start to the end value through one
 * control point (the rise of one's own emoji).
 */
package com.cydelix.barrage.emoji;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class SecondOrderBezierEvaluator implements TypeEvaluator<PointF> {
    private final PointF control;

    public SecondOrderBezierEvaluator(PointF control) {
        this.control = control;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        float timeLeft = 1.0f - t;
        PointF point = new PointF();
        point.x = timeLeft * timeLeft * startValue.x + 2 * timeLeft * t * control.x + t * t * endValue.x;
        point.y = timeLeft * timeLeft * startValue.y + 2 * timeLeft * t * control.y + t * t * endValue.y;
        return point;
    }
}
