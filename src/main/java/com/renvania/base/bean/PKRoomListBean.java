/*
 * Wraps the list of rooms that can be invited to PK. Each entry is read-only except
 * wait_invite_time, which has a setter so the wait can be changed locally without reloading the
 * list.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 可邀请PK的房间列表
 */
public class PKRoomListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** show_status 1 可邀请；wait_invite_time 之前不能再邀请（秒） */
    public static class ListBean {
        private String icon;
        private int contribute;
        private String name;
        private int room_good_number;
        /**
         * room_id is a string here but an int in PKRankListBean, so matching rooms across the two
         * lists needs conversion.
         */
        private String room_id;
        private String face;
        private String nickname;
        private int label;
        /**
         * Only 1 allows an invite; 0, which is also the value when the field is absent, or any
         * other value does not.
         */
        private int show_status;
        /**
         * Held as a long, and only this field can be overwritten after parsing.
         */
        private long wait_invite_time;

        public String getIcon() {
            return icon;
        }

        public int getContribute() {
            return contribute;
        }

        public String getName() {
            return name;
        }

        public int getRoom_good_number() {
            return room_good_number;
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        public int getLabel() {
            return label;
        }

        public int getShow_status() {
            return show_status;
        }

        public long getWait_invite_time() {
            return wait_invite_time;
        }

        public void setWait_invite_time(long wait_invite_time) {
            this.wait_invite_time = wait_invite_time;
        }
    }
}
