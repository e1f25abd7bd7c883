/* Stand-in for the FloatingView library (com.imuxuan.floatingview), which no registry serves: a small floating window kept on the attached activity's content view. */
package com.imuxuan.floatingview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * One floating window for the whole app. add() makes it; attach(activity) shows it on that
 * activity's content view and detach(activity) takes it off again; remove() drops it.
 */
public class FloatingView {
    private static final FloatingView INSTANCE = new FloatingView();

    private WeakReference<ViewGroup> container = new WeakReference<>(null);
    private Context appContext;
    private FloatingMagnetView view;
    private int layoutId;
    private ViewGroup.LayoutParams layoutParams;
    private MagnetViewListener listener;

    private FloatingView() {
    }

    public static FloatingView get() {
        return INSTANCE;
    }

    /** The layout the next add() inflates into the window. */
    public FloatingView customView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** Makes the window, unless there is one, and shows it on the attached activity if any. */
    public FloatingView add() {
        if (view != null) {
            return this;
        }
        ViewGroup content = container.get();
        Context context = content != null ? content.getContext() : appContext;
        if (context == null) {
            throw new IllegalStateException("FloatingView.add() before any activity was attached");
        }
        view = new FloatingMagnetView(context);
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, view, true);
        }
        view.setLayoutParams(layoutParams != null ? layoutParams
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setMagnetViewListener(listener);
        if (content != null) {
            content.addView(view);
        }
        return this;
    }

    /** Takes the window off the screen and drops it, telling the listener. */
    public FloatingView remove() {
        FloatingMagnetView removed = view;
        if (removed == null) {
            return this;
        }
        view = null;
        detachFromParent(removed);
        if (removed.getMagnetViewListener() != null) {
            removed.getMagnetViewListener().onRemove(removed);
        }
        return this;
    }

    public FloatingView attach(Activity activity) {
        ViewGroup content = contentOf(activity);
        appContext = activity.getApplicationContext();
        container = new WeakReference<>(content);
        if (view != null && content != null && view.getParent() != content) {
            detachFromParent(view);
            content.addView(view);
        }
        return this;
    }

    public FloatingView detach(Activity activity) {
        ViewGroup content = contentOf(activity);
        if (view != null && content != null && view.getParent() == content) {
            content.removeView(view);
        }
        if (container.get() == content) {
            container = new WeakReference<>(null);
        }
        return this;
    }

    /** The window, or null when none has been added. */
    public FloatingMagnetView getView() {
        return view;
    }

    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        this.layoutParams = params;
        if (view != null) {
            view.setLayoutParams(params);
        }
        return this;
    }

    public FloatingView listener(MagnetViewListener listener) {
        this.listener = listener;
        if (view != null) {
            view.setMagnetViewListener(listener);
        }
        return this;
    }

    private static ViewGroup contentOf(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    private static void detachFromParent(FloatingMagnetView view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
