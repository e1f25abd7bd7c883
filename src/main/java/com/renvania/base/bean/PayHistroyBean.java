/*
 * Read-only payment record; money and create_time are strings, and diamonds is an int.
 */
package com.renvania.base.bean;

/**
 * 充值记录，status 1 已到账，0 未支付
 */
public class PayHistroyBean {

    private String order_no;
    private int diamonds;
    private String money;
    private String pay_way;
    /**
     * status reads 0 when absent, which the class comment treats as unpaid.
     */
    private int status;
    private String create_time;

    public String getOrder_no() {
        return order_no;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public String getMoney() {
        return money;
    }

    public String getPay_way() {
        return pay_way;
    }

    public int getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }
}
