/*
 * Read-only exchange item with an int id, type and integral, plus name and icon strings; type 0
 * matches neither listed kind.
 */
package com.renvania.base.bean;

/**
 * 积分可兑换的一项：type 1 礼物，2 许愿箱；integral 所需积分
 */
public class CJntegralExchangeBean {

    private int id;
    private int type;
    private String name;
    private String icon;
    private int integral;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getIntegral() {
        return integral;
    }
}
