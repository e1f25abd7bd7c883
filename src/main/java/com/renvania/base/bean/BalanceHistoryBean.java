/*
 * Read-only balance change row; diamonds is a signed int, so its sign alone separates income from
 * spending and no separate type field is needed.
 */
package com.renvania.base.bean;

/**
 * 钻石余额的一笔变动，diamonds 为正是收入，为负是支出
 */
public class BalanceHistoryBean {

    private String title;
    private int diamonds;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public String getCreate_time() {
        return create_time;
    }
}
