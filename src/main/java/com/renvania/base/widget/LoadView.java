/*
 * An ImageView that loads the loading animation resource when it is constructed and runs it only
 * when startLoading is called. The same Animation object is reused for every start.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renvania.base.R;

public class LoadView extends androidx.appcompat.widget.AppCompatImageView {
    private Context context;
    /**
     * Set once in initView and reused on every startLoading call.
     */
    private Animation animation;

    public LoadView(@androidx.annotation.NonNull Context context) {
        super(context);

        this.initView(context);
    }

    public LoadView(@androidx.annotation.NonNull Context context,  @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);

        this.initView(context);
    }

    public LoadView(@androidx.annotation.NonNull Context context,  @androidx.annotation.Nullable AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        }
    }

    public void startLoading() {
        // Calling this again restarts the same Animation object on this view.
        if(animation == null) return;

        this.startAnimation(animation);
    }
}
