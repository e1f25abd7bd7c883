package com.renvania.base.bean;

/**
 * 送礼结果：余额与开通信息
 */
public class DiamondsBean {

    private int send_status;
    private int open_type;
    private String balance;
    private int total_price;
    private String backpack_info;

    public int getSend_status() {
        return send_status;
    }

    public int getOpen_type() {
        return open_type;
    }

    public String getBalance() {
        return balance;
    }

    public int getTotal_price() {
        return total_price;
    }

    public String getBackpack_info() {
        return backpack_info;
    }
}
