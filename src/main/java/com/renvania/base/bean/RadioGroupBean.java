/*
 * Holds a host's profile and the list of guard tiers. Everything is read-only except hostId, which
 * reads 0 until setHostId is called. The tier list and user object stay null if the data lacks
 * them.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 主播的守护（个人陪伴）：主播资料与各档位
 */
public class RadioGroupBean {

    private UserBean user;
    private List<ListBean> list;

    public UserBean getUser() {
        return user;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class UserBean {

        /** 被守护的主播，由打开弹窗的一方填入 */
        private int hostId;
        private String face;
        private String nickname;
        private String signature;

        public int getHostId() {
            return hostId;
        }

        public void setHostId(int hostId) {
            this.hostId = hostId;
        }

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSignature() {
            return signature;
        }
    }

    /**
     * 一个档位：grade 1~3，diamonds 7天的价格，open_status 1 已开通
     */
    public static class ListBean {

        private int grade;
        /**
         * diamonds and open_status are ints, so a missing price reads 0 and a missing open_status
         * reads 0, which means not opened.
         */
        private int diamonds;
        /**
         * medal, seat_frame and sign are kept as given, with no empty-string defaults.
         */
        private String medal;
        private String seat_frame;
        private String sign;
        private int open_status;

        public int getGrade() {
            return grade;
        }

        public int getDiamonds() {
            return diamonds;
        }

        public String getMedal() {
            return medal;
        }

        public String getSeat_frame() {
            return seat_frame;
        }

        public String getSign() {
            return sign;
        }

        public int getOpen_status() {
            return open_status;
        }
    }
}
