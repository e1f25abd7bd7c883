/*
 * Models one shop item as a mutable object filled through setters. Its logic sits in getPrices,
 * which turns the three per-duration price fields into a list of ShopPrice purchase options. Those
 * three prices have setters but no getters, so getPrices is the only place in this class that
 * reads them.
 */
package com.renvania.base.bean.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击商城里的一件装扮
 */
public class DressUpItemEvent {

    private String name;
    private int kind;
    private String label;
    private int type;
    private String img;
    private String seat_img;
    private String confine;
    private String custom_time;
    private String description;
    private int id;
    private String note;
    private int price;
    private int sort;
    private String time;
    private String noble_name;
    private int seven_price;
    private int fifteen_price;
    private int thirty_price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSeat_img() {
        return seat_img;
    }

    public void setSeat_img(String seat_img) {
        this.seat_img = seat_img;
    }

    public void setConfine(String confine) {
        this.confine = confine;
    }

    public void setCustom_time(String custom_time) {
        this.custom_time = custom_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNoble_name() {
        return noble_name;
    }

    public void setNoble_name(String noble_name) {
        this.noble_name = noble_name;
    }

    public void setSeven_price(int seven_price) {
        this.seven_price = seven_price;
    }

    public void setFifteen_price(int fifteen_price) {
        this.fifteen_price = fifteen_price;
    }

    public void setThirty_price(int thirty_price) {
        this.thirty_price = thirty_price;
    }

    /**
     * 可买的时长：7、15、30 天中定了价的，购买类型依次为 1、2、3
     */
    public List<ShopPrice> getPrices() {
        // Builds a new list on each call, so a caller can change it without affecting this item.
        // Entries always come in 7, 15, 30 day order.
        List<ShopPrice> prices = new ArrayList<>();
        // A price of 0 or less means that duration isn't on sale, so it is left out. Purchase
        // types stay tied to the duration, not to the list position. For example, seven 0, fifteen
        // 120 and thirty 200 yield two entries, (15, 120, 2) and (30, 200, 3), with no type 1.
        if (seven_price > 0) prices.add(new ShopPrice(7, seven_price, 1));
        if (fifteen_price > 0) prices.add(new ShopPrice(15, fifteen_price, 2));
        if (thirty_price > 0) prices.add(new ShopPrice(30, thirty_price, 3));
        return prices;
    }

    /**
     * An immutable offer for one rental length: the number of days, its price, and purchase type
     * 1, 2 or 3 as assigned in getPrices.
     */
    public static class ShopPrice {
        private final int day;
        private final int price;
        private final int type;

        public ShopPrice(int day, int price, int type) {
            this.day = day;
            this.price = price;
            this.type = type;
        }

        public int getDay() {
            return day;
        }

        public int getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }
    }
}
