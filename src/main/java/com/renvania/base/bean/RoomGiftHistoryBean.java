/*
 * One gift sent in a room: sender and receiver names, gift details, count and send time, all
 * read-only.
 */
package com.renvania.base.bean;

/**
 * 房间内送出的一次礼物
 */
public class RoomGiftHistoryBean {

    private String send_nickname;
    private String get_nickname;
    private int num;
    private String gift_name;
    private String gift_icon;
    /**
     * Price is a string while num is an int, so a total needs parsing: "10" times 3 is 30.
     */
    private String gift_price;
    /** 送出时间，秒 */
    private long time;

    public String getSend_nickname() {
        return send_nickname;
    }

    public String getGet_nickname() {
        return get_nickname;
    }

    public int getNum() {
        return num;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public String getGift_price() {
        return gift_price;
    }

    public long getTime() {
        return time;
    }
}
