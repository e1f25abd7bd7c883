/*
 * One prize-pool gift with an id, name, icon and int price, all read-only.
 */
package com.renvania.base.bean;

/**
 * 奖池中的一件礼物
 */
public class JackpotBean {

    private int id;
    private String name;
    private String icon;
    private int price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getPrice() {
        return price;
    }
}
