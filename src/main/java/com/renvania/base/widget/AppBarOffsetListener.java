/*
 * Turns app bar offset changes into EXPANDED, COLLAPSED or IDLE states, and calls onStateChanged
 * only when the state differs from the last one.
 */
package com.renvania.base.widget;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout 展开/收起状态变化监听，状态改变时才回调
 */
public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public enum AppBarState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset part-way through the scroll range calls nothing.
     */
    private AppBarState current = AppBarState.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        AppBarState state;
        if (verticalOffset == 0) {
            state = AppBarState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = AppBarState.COLLAPSED;
        } else {
            state = AppBarState.IDLE;
        }
        if (state != current) {
            current = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state);
}
