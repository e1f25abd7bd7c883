/*
 * Carries a purchase confirmation as an immutable event. name, price and id are strings and type
 * is an int, all set once in the constructor. The price is a string here, unlike the int prices in
 * DressUpItemEvent.
 */
package com.renvania.base.bean.event;

/**
 * 确认购买一件装扮
 */
public class DressPriceEvent {
    private final String name;
    private final String price;
    private final String id;
    private final int type;

    public DressPriceEvent(String name, String price, String id, int type) {
        this.name = name;
        this.price = price;
        this.id = id;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
