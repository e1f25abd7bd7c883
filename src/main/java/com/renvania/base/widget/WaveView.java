/*
 * Draws expanding, fading circles from the center. Each wave is only its start time in waveStarts.
 * onDraw adds a wave every speed ms while running, then draws or drops each wave by its age. It
 * schedules another draw 16 ms later while running or while waves remain. startWave and stopWave
 * only change running and ask for a draw.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹：每隔 speed 毫秒从中心放出一圈，duration 毫秒内扩到边缘并淡出
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start times in uptime milliseconds, oldest first.
     */
    private final List<Long> waveStarts = new ArrayList<>();
    private long duration = 2000;
    private int speed = 500;
    private float initialRadius;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private long lastCreate;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        // Also applies to waves already on screen, since their age is divided by it on every
        // frame.
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void startWave() {
        if (!running) {
            running = true;
            invalidate();
        }
    }

    public void stopWave() {
        running = false;
        // Drops all waves at once, so the next frame draws nothing and stops scheduling more
        // draws.
        waveStarts.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // lastCreate keeps the time of the last spawn, even across stop and start.
        if (running && now - lastCreate >= speed) {
            waveStarts.add(now);
            lastCreate = now;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        Iterator<Long> it = waveStarts.iterator();
        while (it.hasNext()) {
            long start = it.next();
            if (now - start >= duration) {
                it.remove();
                continue;
            }
            // Example: duration 2000, a linear interpolator and a wave 500 ms old give f 0.25 and
            // alpha 191. On a 100 px view with an initial radius of 10, the radius is 20.
            float f = interpolator.getInterpolation((now - start) / (float) duration);
            // setAlpha replaces the alpha of the color given to setColor on every circle.
            paint.setAlpha((int) ((1 - f) * 255));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * f, paint);
        }
        if (running || !waveStarts.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
