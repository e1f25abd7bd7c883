/*
 * Immutable pair of a combo count and a display mode, set once in the constructor and only read
 * afterwards.
 */
package com.renvania.base.bean;

/**
 * 连击数字：type 1 直接显示，否则滚动到该数
 */
public class LuckGiftNumbBean {

    private int count;
    private int type;

    public LuckGiftNumbBean(int count, int type) {
        this.count = count;
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }
}
