/*
 * Read-only room match holding id and icon as strings, so an absent id reads null, not 0.
 */
package com.renvania.base.bean;

/**
 * 完善资料后匹配的房间
 */
public class MatchRoomBean {

    private String room_id;
    private String room_icon;

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_icon() {
        return room_icon;
    }
}
