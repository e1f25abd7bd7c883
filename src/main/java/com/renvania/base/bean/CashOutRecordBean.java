/*
 * Read-only withdrawal row whose amount, way, status and time are all plain strings, so amount
 * needs parsing before any arithmetic.
 */
package com.renvania.base.bean;

/**
 * 一笔提现：金额、提现方式、状态
 */
public class CashOutRecordBean {

    private String amount;
    private String way;
    private String status;
    private String create_time;

    public String getAmount() {
        return amount;
    }

    public String getWay() {
        return way;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }
}
