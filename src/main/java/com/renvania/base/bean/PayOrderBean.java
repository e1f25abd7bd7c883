/*
 * Read-only order holding the order number and the order string, both returned as stored.
 */
package com.renvania.base.bean;

/**
 * 充值订单：order_info 交给支付宝
 */
public class PayOrderBean {

    private String order_no;
    private String order_info;

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_info() {
        return order_info;
    }
}
