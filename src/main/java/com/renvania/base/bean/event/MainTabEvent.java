/*
 * Carries the index of the reselected main tab as an immutable event.
 */
package com.renvania.base.bean.event;

/**
 * 再次点击主页已选中的标签
 */
public class MainTabEvent {

    private final int index;

    public MainTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
