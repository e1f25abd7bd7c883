/*
 * A heart image stacked with an SVGA animation view. select and deselect switch the heart's
 * selected state directly. The private playAnimation plays an SVGA like-animation in animView.
 * When that animation finishes, the callback shows the heart as selected and hides the animation
 * view, so the heart takes the animation's place. Only the finish callback has a body.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGAImageView;
import com.renvania.base.R;
import com.renvania.base.callback.SvgaAnimCallback;
import com.renvania.base.util.ImageLoader;

public class HeartView extends FrameLayout {
    private ImageView heartView;
    private SVGAImageView animView;

    public HeartView(Context context) {
        super(context);

        initViews();
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout to this view, so v can be used to
        // find the children.
        View v = View.inflate(getContext(), R.layout.base_heart_view, this);
        heartView = v.findViewById(R.id.heart_iv);
        animView = v.findViewById(R.id.anim_iv);
    }

    private void playAnimation() {
        // Loads the named SVGA asset into animView, with the callback below reacting to its
        // playback events.
        ImageLoader.INSTANCE.loadSvga(getContext(), animView, "pyq_like_anim.svga",
                1, true, new SvgaAnimCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onStep(int frameIndex, double percentage) {

                    }

                    @Override
                    public void onFinished() {
                        // Showing the selected heart before animView is hidden swaps one for the
                        // other at the end of playback.
                        heartView.setVisibility(VISIBLE);
                        heartView.setSelected(true);
                        animView.setVisibility(GONE);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }
                });
    }

    /**
     * Only the heart's selected state changes. Its visibility and animView are left alone.
     */
    public void select() {
        heartView.setSelected(true);
    }

    public void deselect() {
        heartView.setSelected(false);
    }
}
