package com.renvania.base.bean;

/**
 * 房间信息
 */
public class ChatRoomInfo {

    private String room_id;
    private UserInfo user_host;

    public String getRoom_id() {
        return room_id;
    }

    public UserInfo getUser_host() {
        return user_host;
    }
}
