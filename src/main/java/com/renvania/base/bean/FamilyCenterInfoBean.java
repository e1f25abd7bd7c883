/*
 * Bundles the family-center view: a HostInfo block describing the family and the viewer's relation
 * to it, the member list, and the family's rooms. All three parts come through plain getters that
 * return the stored objects directly. Changing a returned list therefore changes this bean, and
 * any part left unset reads as null.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 家族中心：家族资料、成员、家族房间
 */
public class FamilyCenterInfoBean {

    private HostInfo host_info;
    private List<FamilyInfoBean> family_info;
    private List<RoomInfoBean> room_info;

    public HostInfo getHost_info() {
        return host_info;
    }

    public List<FamilyInfoBean> getFamily_info() {
        return family_info;
    }

    public List<RoomInfoBean> getRoom_info() {
        return room_info;
    }

    /**
     * family_type 为看的人的身份：0 未加入，1 成员，2 管理员，3 族长，4 已在别的家族
     */
    public static class HostInfo {

        /**
         * Viewer's role code; the 0 to 4 mapping in the class comment is the only rule given, and
         * no code here restricts the value to that range.
         */
        private int family_type;
        private int family_id;
        private String family_name;
        private String icon;
        private String nickname;
        private int member;
        /**
         * Money total and both ranks arrive as strings, so they can be shown as given but must be
         * parsed before sorting or comparing.
         */
        private String money_total;
        private String month_rank;
        private String total_rank;
        private String note;

        public int getFamily_type() {
            return family_type;
        }

        public int getFamily_id() {
            return family_id;
        }

        public String getFamily_name() {
            return family_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public int getMember() {
            return member;
        }

        public String getMoney_total() {
            return money_total;
        }

        public String getMonth_rank() {
            return month_rank;
        }

        public String getTotal_rank() {
            return total_rank;
        }

        public String getNote() {
            return note;
        }
    }

    /**
     * 成员：type 2 族长，1 管理员
     */
    public static class FamilyInfoBean {

        /**
         * Role code per the class comment, 2 for leader and 1 for admin; no other value is given a
         * meaning in this code.
         */
        private int type;
        private int user_id;
        private String nickname;
        private String face;

        public int getType() {
            return type;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }
    }

    /**
     * One family room with its id, name, icon and online count; the room id is a string, unlike
     * the int family and user ids elsewhere in this bean.
     */
    public static class RoomInfoBean {

        private String room_id;
        private String name;
        private String icon;
        /**
         * Online headcount as an int; an unset value reads as 0.
         */
        private int online;

        public String getRoom_id() {
            return room_id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getOnline() {
            return online;
        }
    }
}
