/*
 * The points balance returned after claiming a task reward, as one int.
 */
package com.renvania.base.bean;

/**
 * 领取任务奖励后的积分余额
 */
public class IntegralBean {

    private int sign_integral;

    public int getSign_integral() {
        return sign_integral;
    }
}
