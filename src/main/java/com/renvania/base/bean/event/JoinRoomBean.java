/*
 * Asks to enter a room by id, with an optional icon. The one-argument constructor passes a null
 * icon, so getRoomIcon can return null.
 */
package com.renvania.base.bean.event;

/**
 * 进入房间
 */
public class JoinRoomBean {

    private final String roomId;
    private final String roomIcon;

    public JoinRoomBean(String roomId) {
        this(roomId, null);
    }

    public JoinRoomBean(String roomId, String roomIcon) {
        this.roomId = roomId;
        this.roomIcon = roomIcon;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomIcon() {
        return roomIcon;
    }
}
