/*
 * A single int flag saying whether the other user has blocked the current one; 1 means blocked.
 */
package com.renvania.base.bean;

/**
 * black 1：对方已把我拉黑
 */
public class IsBlackBean {

    private int black;

    public int getBlack() {
        return black;
    }
}
