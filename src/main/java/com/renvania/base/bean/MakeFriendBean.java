/*
 * Holds a message's text, a face, and user and room ids plus a room icon, all with getters only,
 * so it is filled by deserialization.
 */
package com.renvania.base.bean;

/**
 * 交友消息
 */
public class MakeFriendBean {

    private String face;
    private String content;
    private int room_id;
    private int user_id;
    private String room_icon;

    public String getFace() {
        return face;
    }

    public String getContent() {
        return content;
    }

    /**
     * Room id is an int here, so it reads 0 when the data leaves it out.
     */
    public int getRoom_id() {
        return room_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getRoom_icon() {
        return room_icon;
    }
}
