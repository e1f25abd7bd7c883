/*
 * Read-only send result; balance and several other details come back as strings, while total_price
 * and the status codes are ints.
 */
package com.renvania.base.bean;

/**
 * 送礼结果：余额与开通信息
 */
public class DiamondsBean {

    private int send_status;
    private int open_type;
    /**
     * Because balance is a String, it needs parsing before it can be compared with int prices such
     * as total_price.
     */
    private String balance;
    private int total_price;
    /**
     * backpack_info, mike and serial_number are plain strings with no parsing here.
     */
    private String backpack_info;
    private String mike;
    private String serial_number;
    private String nickname;
    private String face;
    private int open_number;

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

    public String getMike() {
        return mike;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public int getOpen_number() {
        return open_number;
    }
}
