/*
 * Result of a room-join request: the mystery-mode flag, room type, whether the user is the host,
 * and an agora_token string.
 */
package com.renvania.base.bean;

/**
 * 进房请求的结果
 */
public class JoinChatBean {
    /** 神秘人模式 */
    private int hide;
    private int room_type;
    /**
     * An int flag rather than a boolean; an unset value reads as 0.
     */
    private int is_host;
    private String agora_token;

    public int getHide() {
        return hide;
    }

    public int getRoom_type() {
        return room_type;
    }

    public int getIs_host() {
        return is_host;
    }

    public String getAgora_token() {
        return agora_token;
    }
}
