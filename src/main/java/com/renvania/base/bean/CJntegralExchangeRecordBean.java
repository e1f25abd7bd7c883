/*
 * Read-only record with the spent points as an int and the time kept as an unparsed string.
 */
package com.renvania.base.bean;

/**
 * 一次积分兑换：兑换的名称、花费的积分、时间
 */
public class CJntegralExchangeRecordBean {

    private String name;
    private int integral;
    private String time;

    public String getName() {
        return name;
    }

    public int getIntegral() {
        return integral;
    }

    public String getTime() {
        return time;
    }
}
