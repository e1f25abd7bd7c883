/*
 * Read-only room list entry; ids and numbers are strings except label, which is an int code.
 */
package com.renvania.base.bean;

/**
 * 房间列表项
 */
public class ChatListBean {

    /**
     * chat_room_id is a String, and contribute and room_good_number are strings too, so numeric
     * use needs parsing.
     */
    private String chat_room_id;
    private String chat_room_name;
    private String chat_room_icon;
    private String contribute;
    private int label;
    private String room_good_number;
    private String frame;

    public String getChat_room_id() {
        return chat_room_id;
    }

    public String getChat_room_name() {
        return chat_room_name;
    }

    public String getChat_room_icon() {
        return chat_room_icon;
    }

    public String getContribute() {
        return contribute;
    }

    public int getLabel() {
        return label;
    }

    public String getRoom_good_number() {
        return room_good_number;
    }

    public String getFrame() {
        return frame;
    }
}
