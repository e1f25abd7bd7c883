/*
 * One dress item whose only mutable field is selected, so a list can mark choices in place without
 * touching the other fields.
 */
package com.renvania.base.bean;

/**
 * 一件装扮：time 为剩余天数，selected 为选中（我的装扮里为使用中）
 */
public class DressItemBean {

    private int id;
    private String name;
    private String img;
    private String seat_img;
    /**
     * Kept as a String, so it needs parsing before any day arithmetic.
     */
    private String time;
    private int price;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getSeat_img() {
        return seat_img;
    }

    public String getTime() {
        return time;
    }

    public int getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
