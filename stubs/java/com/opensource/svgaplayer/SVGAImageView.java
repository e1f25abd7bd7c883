/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: the ImageView that plays an animation; it shows no frames, and a started animation runs for one second, then its callback's onFinished() comes on the main looper. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (!animating) {
                return;
            }
            animating = false;
            if (callback != null) {
                callback.onFinished();
            }
        }
    };

    private int loops;
    private SVGACallback callback;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Plays no frames: however many loops are set, the run ends after one second with onFinished(), on the main looper. */
    public void startAnimation() {
        mainHandler.removeCallbacks(finish);
        animating = true;
        mainHandler.postDelayed(finish, 1000);
    }

    /** Ends a pending run with onPause() instead of onFinished(). */
    public void pauseAnimation() {
        if (!animating) {
            return;
        }
        mainHandler.removeCallbacks(finish);
        animating = false;
        if (callback != null) {
            callback.onPause();
        }
    }

    /** Drops a pending run; no callback follows. */
    public void stopAnimation() {
        stopAnimation(false);
    }

    /** As stopAnimation(); with no frames drawn there is nothing for {@code clear} to wipe. */
    public void stopAnimation(boolean clear) {
        mainHandler.removeCallbacks(finish);
        animating = false;
    }
}
