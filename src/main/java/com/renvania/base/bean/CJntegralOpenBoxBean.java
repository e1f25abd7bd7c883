package com.renvania.base.bean;

/**
 * 开箱结果：type 1 获得 total 钻石，0 空箱
 */
public class CJntegralOpenBoxBean {

    private int type;
    private int total;

    public int getType() {
        return type;
    }

    public int getTotal() {
        return total;
    }
}
