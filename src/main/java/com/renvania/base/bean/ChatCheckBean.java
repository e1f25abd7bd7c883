package com.renvania.base.bean;

/**
 * 能否给对方发私聊：对方开了免打扰时 status 为 false
 */
public class ChatCheckBean {

    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
