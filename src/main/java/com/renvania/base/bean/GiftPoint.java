/*
 * A mutable x and y int pair giving a gift animation's screen position; the setters change it in
 * place.
 */
package com.renvania.base.bean;

/**
 * 礼物动画在屏幕上的坐标
 */
public class GiftPoint {

    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
