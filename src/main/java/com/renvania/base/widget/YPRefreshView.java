/*
 * Image view that shows a GIF drawable loaded from a resource and lets callers start or stop it.
 * Every constructor loads the drawable. If loading fails the field stays null, and the start, stop
 * and detach paths all skip their work. Leaving the window stops a running animation.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvania.base.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class YPRefreshView extends GifImageView {

    private GifDrawable gifDrawable;

    public YPRefreshView(Context context) {
        super(context);
        initGifDrawable();
    }

    public YPRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGifDrawable();
    }

    public YPRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGifDrawable();
    }

    private void initGifDrawable(){
        try {
            // An IOException here is only printed, leaving gifDrawable null and the view without
            // this image.
            gifDrawable = new GifDrawable(getResources(), R.drawable.refresh_anim);
            setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback once the view leaves the window; the isRunning check skips a drawable
        // that is already stopped.
        if (gifDrawable != null && gifDrawable.isRunning()){
            gifDrawable.stop();
        }
    }

    public void stopAnimation(){
        if (gifDrawable != null && gifDrawable.isRunning()){
            gifDrawable.stop();
        }
    }

    public void startAnimation(){
        // Starts only when not already running, so repeated calls do nothing more.
        if (gifDrawable != null && !gifDrawable.isRunning()){
            gifDrawable.start();
        }
    }
}
