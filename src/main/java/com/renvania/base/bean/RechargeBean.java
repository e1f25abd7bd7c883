/*
 * One recharge option: an identifier, the diamonds granted and a price kept as a string, all
 * read-only.
 */
package com.renvania.base.bean;

/**
 * 充值档位：money 元得 diamonds 钻石
 */
public class RechargeBean {

    private String id;
    private int diamonds;
    private String money;

    public String getId() {
        return id;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public String getMoney() {
        return money;
    }
}
