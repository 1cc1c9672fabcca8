/*
 * Interpolates a PointF along a cubic Bezier curve from the start value through two fixed control
 * points to the end value, for use by ValueAnimator.ofObject.
 */
package com.cydelix.barrage.emoji;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class ThirdOrderBezierEvaluator implements TypeEvaluator<PointF> {
    /**
     * Control points fixed at construction and reused on every evaluate call.
     */
    private PointF pointF1;
    private PointF pointF2;

    /**
     * 三阶贝塞尔曲线构造方法
     *
     * @param pointF1
     *            三阶贝塞尔曲线第一个控制点
     * @param pointF2
     *            三阶贝塞尔曲线第二个控制点
     */
    public ThirdOrderBezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    /**
     * The four Bernstein weights always add up to 1, so t = 0 gives startValue and t = 1 gives
     * endValue; at t = 0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
     */
    public PointF evaluate(float t, PointF startValue, PointF endValue) {


        float timeLeft = 1.0f - t;
        // A new point is returned on each call, so earlier animated values are never overwritten.
        PointF point = new PointF();// 结果

        /*
         *  贝塞尔公式解析
         *  point.x = timerLeft^3 * (startValue.x) + 3 * timerLeft^2 * t * (centerPoint1.x) +
         *  3 * timerLeft * t^2 * (centrtPoint2.x) + t^3 * (endValue.x)
         *  其中,timerLeft代表的是(1-t)的含义
         */

        point.x = timeLeft * timeLeft * timeLeft * (startValue.x) + 3 * timeLeft * timeLeft * t * (pointF1.x) + 3
                * timeLeft * t * t * (pointF2.x) + t * t * t * (endValue.x);

        // The same weights as for x are applied to the y coordinates.
        point.y = timeLeft * timeLeft * timeLeft * (startValue.y) + 3 * timeLeft * timeLeft * t * (pointF1.y) + 3
                * timeLeft * t * t * (pointF2.y) + t * t * t * (endValue.y);

        return point;
    }
}
