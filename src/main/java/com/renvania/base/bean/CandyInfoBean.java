/*
 * State of one candy round plus its participants; only number has a setter, so a caller can update
 * the participant count locally while the rest stays as read.
 */
package com.renvania.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢糖：一种场次当前（或刚开奖）的一轮
 */
public class CandyInfoBean {

    /** 本轮参与人数、每人本金（钻石）、满员人数、我抢到的数量 */
    private int number;
    private int candy_number;
    private int total_number;
    private int my_candy_number;
    /** 轮次，没有轮次时为 null */
    private Object flag;
    /** 0 未参与，1 已参与，2 已开奖且参与了，3 已开奖未参与 */
    private int status;
    /**
     * The round's gift_icon is separate from each participant's own gift_icon.
     */
    private String gift_icon;
    /**
     * Starts as an empty list, so getList is non-null unless the field is replaced.
     */
    private List<ListBean> list = new ArrayList<>();

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getCandy_number() {
        return candy_number;
    }

    public int getTotal_number() {
        return total_number;
    }

    public int getMy_candy_number() {
        return my_candy_number;
    }

    public Object getFlag() {
        return flag;
    }

    public int getStatus() {
        return status;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** 本轮的一个参与者，status 2 为中奖 */
    public static class ListBean {
        /**
         * This status is the participant's own code, separate from the round-level status.
         */
        private int status;
        private String face;
        private String nickname;
        private int user_id;
        private String gift_icon;
        private int number;

        public int getStatus() {
            return status;
        }

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getGift_icon() {
            return gift_icon;
        }

        public int getNumber() {
            return number;
        }
    }
}
