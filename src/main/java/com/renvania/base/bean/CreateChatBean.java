/*
 * Result of creating a room: its room_id and the token string, both read-only.
 */
package com.renvania.base.bean;

/**
 * 创建房间结果
 */
public class CreateChatBean {

    private String room_id;
    private String agora_token;

    public String getRoom_id() {
        return room_id;
    }

    public String getAgora_token() {
        return agora_token;
    }
}
