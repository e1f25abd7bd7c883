/*
 * Read-only room description made up of the room id, the host user, a nested name-and-icon holder
 * and the manager id list.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 房间信息
 */
public class ChatRoomInfo {

    private String room_id;
    private UserInfo user_host;
    private HostInfo host_info;
    /** 房间管理员的用户id */
    private List<Integer> managers;

    /** 房间的名字与封面 */
    public static class HostInfo {
        private String icon;
        private String name;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }

    public String getRoom_id() {
        return room_id;
    }

    public UserInfo getUser_host() {
        return user_host;
    }

    public HostInfo getHost_info() {
        return host_info;
    }

    public List<Integer> getManagers() {
        return managers;
    }
}
