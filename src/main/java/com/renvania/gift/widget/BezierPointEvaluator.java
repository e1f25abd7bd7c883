/*
 * Computes each animation frame's point on a quadratic Bézier curve from a start PointF to an end
 * PointF, bending toward a control point derived from the screen size given at construction.
 * evaluate casts its values and delegates to computePoint, which returns a new PointF for every
 * frame.
 */
package com.renvania.gift.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 求动画实时的坐标点 公式：B(t) = P0 * (1-t)^2 + 2 * P1 * t * (1-t) + P2 * t^2 (0 < t < 1)
 */
public class BezierPointEvaluator implements TypeEvaluator {

    private int screenWidth;
    private int screenHeight;
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF point = computePoint(fraction, (PointF) startValue, (PointF) endValue);
        return point;
    }

    public BezierPointEvaluator(int screenWidth, int screenHeight){
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public PointF computePoint(float fraction, PointF p0, PointF p1) {
        float rate = 1 - fraction;
        PointF pointResult = new PointF();            // 创建一个新的Point点PointResult
        PointF pointPoint = new PointF();            // 创建贝塞尔曲线的控制点
        // The control point sits 600px right of and 300px above the screen centre; on a 1080x1920
        // screen it is (1140, 660).
        pointPoint.set(screenWidth/2+600, screenHeight/2-300);        // 设置控制点的X坐标和Y坐标
        // At fraction 0.5 rate is 0.5, so each coordinate is 0.25*start + 0.5*control + 0.25*end;
        // at 0 it is exactly the start point and at 1 exactly the end point.
        pointResult.x = p0.x * (rate * rate)
                + (2 * rate * fraction * pointPoint.x)
                + (p1.x * (fraction * fraction));

        pointResult.y = p0.y * (rate * rate)
                + (2 * rate * fraction * pointPoint.y)

                + (p1.y * (fraction * fraction));
        return pointResult;
    }
}
