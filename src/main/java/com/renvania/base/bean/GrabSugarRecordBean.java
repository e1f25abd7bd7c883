/*
 * Sugar-grab history: an outer list of rounds, each round an inner list of participants with
 * avatar, nickname, gift icon, number and user id.
 */
package com.renvania.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢糖记录：参与过的每一轮的全部参与者
 */
public class GrabSugarRecordBean {
    /**
     * Starts as an empty list, not null, and getList returns this same list object.
     */
    private List<List<ListBean>> list = new ArrayList<>();

    public List<List<ListBean>> getList() {
        return list;
    }

    public static class ListBean {
        private String face;
        private String nickname;
        private String gift_icon;
        private int number;
        private int user_id;

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGift_icon() {
            return gift_icon;
        }

        public int getNumber() {
            return number;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
