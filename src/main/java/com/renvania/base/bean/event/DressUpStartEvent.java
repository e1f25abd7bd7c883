/*
 * Pairs the clicked category's list position with its name in an immutable event fixed at
 * construction.
 */
package com.renvania.base.bean.event;

/**
 * 点击装扮分类
 */
public class DressUpStartEvent {
    private final int position;
    private final String name;

    public DressUpStartEvent(int position, String name) {
        this.position = position;
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }
}
