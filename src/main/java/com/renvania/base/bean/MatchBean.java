/*
 * Read-only match result with a numeric room id and an icon; an unset id reads 0.
 */
package com.renvania.base.bean;

/**
 * 快速匹配到的房间，room_id 为 0 时没有匹配到
 */
public class MatchBean {

    private int room_id;
    private String room_icon;

    public int getRoom_id() {
        return room_id;
    }

    public String getRoom_icon() {
        return room_icon;
    }
}
