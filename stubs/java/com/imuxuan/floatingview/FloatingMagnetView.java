/* Stand-in for the FloatingView library (com.imuxuan.floatingview), which no registry serves: a small floating window kept on the attached activity's content view. */
package com.imuxuan.floatingview;

import android.content.Context;
import android.widget.FrameLayout;

/** The floating window: a FrameLayout whose clicks go to its MagnetViewListener. */
public class FloatingMagnetView extends FrameLayout {
    private MagnetViewListener listener;

    public FloatingMagnetView(Context context) {
        super(context);
        setClickable(true);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this);
            }
        });
    }

    void setMagnetViewListener(MagnetViewListener listener) {
        this.listener = listener;
    }

    MagnetViewListener getMagnetViewListener() {
        return listener;
    }
}
