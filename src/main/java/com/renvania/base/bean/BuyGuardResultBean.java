/*
 * Read-only pair of ints; both are 0 when unassigned, and 0 is neither 1 nor 2 for open_type.
 */
package com.renvania.base.bean;

/**
 * 购买守护的结果：open_type 1 新开通、2 续费，open_number 第几位守护
 */
public class BuyGuardResultBean {

    private int open_type;
    private int open_number;

    public int getOpen_type() {
        return open_type;
    }

    public int getOpen_number() {
        return open_number;
    }
}
