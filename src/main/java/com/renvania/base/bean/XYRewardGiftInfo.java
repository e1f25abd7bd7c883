/*
 * One gift result with an id, name, icon, string price, count and a send flag, all read-only.
 */
package com.renvania.base.bean;

/**
 * 一次许愿抽中的礼物；send 为 1 时在房间公布
 */
public class XYRewardGiftInfo {

    private int id;
    private String name;
    private String icon;
    /**
     * A string, so a total needs parsing: "20" times number 3 is 60.
     */
    private String price;
    private int number;
    private int send;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public int getNumber() {
        return number;
    }

    public int getSend() {
        return send;
    }
}
