/*
 * Holds a host's guard board in three parts: the ranked list, the host's info and the current
 * user's standing. Every list and nested object starts non-null, as an empty list or a new object.
 * Every string field except fans_name starts as "". Callers can therefore read them without null
 * checks unless the data sets a field to null explicitly. There are getters only, so nothing
 * changes from outside after filling.
 */
package com.renvania.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台房主持的守护榜：守护者（守护值大的在前）、主持的守护团、当前用户在榜上的位置
 */
public class RadioRoomRankListBean {
    /**
     * Because of these defaults, a response without these keys still yields an empty list and
     * objects whose ints read 0 and strings read ""; for example getHost_info().getRank() returns
     * 0.
     */
    private List<ListBean> list = new ArrayList<>();
    private HostInfoBean host_info = new HostInfoBean();
    private UserInfoBean user_info = new UserInfoBean();

    public List<ListBean> getList() {
        return list;
    }

    public HostInfoBean getHost_info() {
        return host_info;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class ListBean {
        private int user_id;
        private String face = "";
        private String nickname = "";
        private String grade_info = "";
        /**
         * earning_total is a string, so ordering or arithmetic needs parsing; the list order comes
         * from the data.
         */
        private String earning_total = "";

        public int getUser_id() {
            return user_id;
        }

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGrade_info() {
            return grade_info;
        }

        public String getEarning_total() {
            return earning_total;
        }
    }

    public static class HostInfoBean {
        private int user_id;
        private String face = "";
        private String nickname = "";
        /**
         * fans_name alone has no empty-string default, so getFans_name can return null.
         */
        private String fans_name;
        private String earning_total = "";
        /**
         * rank and guard_number read 0 when the data leaves them out.
         */
        private int rank;
        private int guard_number;

        public int getUser_id() {
            return user_id;
        }

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFans_name() {
            return fans_name;
        }

        public String getEarning_total() {
            return earning_total;
        }

        public int getRank() {
            return rank;
        }

        public int getGuard_number() {
            return guard_number;
        }
    }

    public static class UserInfoBean {
        private int user_id;
        private int rank;
        private String earning_total = "";
        /**
         * diff_number is a string like the totals and is kept as given; rank reads 0 when the data
         * leaves it out.
         */
        private String diff_number = "";
        private String face = "";
        private String nickname = "";
        private String grade_info = "";

        public int getUser_id() {
            return user_id;
        }

        public int getRank() {
            return rank;
        }

        public String getEarning_total() {
            return earning_total;
        }

        public String getDiff_number() {
            return diff_number;
        }

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGrade_info() {
            return grade_info;
        }
    }
}
