/*
 * Callbacks for a list child being attached or detached, with the scroll direction.
 */
package com.renvania.base.widget;

import android.view.View;

/**
 * 列表子项进入、离开屏幕；isNext 为向后滚动时为 true
 */
public interface OnChildAttachListener {
    void onChildAttached(boolean isNext, View view);

    void onChildDetached(boolean isNext, View view);
}
