/*
 * Read-only trio of int counters; each is 0 until assigned, so a missing value reads as zero
 * rather than null.
 */
package com.renvania.base.bean;

/**
 * 许愿积分：当前积分、许愿箱个数、许愿池中的钻石
 */
public class CJintegralActivityIntegralBean {

    private int activity_integral;
    private int fontana;
    private int fontana_cash;

    public int getActivity_integral() {
        return activity_integral;
    }

    public int getFontana() {
        return fontana;
    }

    public int getFontana_cash() {
        return fontana_cash;
    }
}
