/*
 * Every method here has a default, so no single abstract method exists and a lambda can't
 * implement this interface. An anonymous class can override any subset. Overriding onFinished or
 * onStart directly skips the forwarding to onAnimEnd or onAnimStart.
 */
package com.renvania.base.callback;

import com.opensource.svgaplayer.SVGACallback;

/**
 * SVGA播放回调：开始时 onStart（即 onAnimStart），播完时 onFinished（即 onAnimEnd），其余按需重写
 */
public interface SvgaAnimCallback extends SVGACallback {
    default void onStart() {
        onAnimStart();
    }

    default void onAnimStart() {
    }

    default void onAnimEnd() {
    }

    @Override
    default void onFinished() {
        onAnimEnd();
    }

    @Override
    default void onPause() {
    }

    @Override
    default void onRepeat() {
    }

    @Override
    default void onStep(int frame, double percentage) {
    }
}
