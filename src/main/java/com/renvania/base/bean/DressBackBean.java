/*
 * Read-only backpack item with an int id and dress_status, plus name, image, seat image,
 * description and time strings.
 */
package com.renvania.base.bean;

/**
 * 背包里的装扮
 */
public class DressBackBean {

    private int id;
    private String name;
    private String img;
    private String seat_img;
    private String description;
    /**
     * time is a String here, unlike HotBean, where time is an int.
     */
    private String time;
    private int dress_status;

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

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    public int getDress_status() {
        return dress_status;
    }
}
