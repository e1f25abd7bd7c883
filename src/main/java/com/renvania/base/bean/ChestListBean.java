/*
 * Read-only list of boxes, each with its gift_id, gift strings, explanation text and win records.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 盲盒列表：每个盲盒的奖池与中奖记录
 */
public class ChestListBean {

    /**
     * No default, so the list is null until assigned.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int gift_id;
        private List<String> gift_list;
        private List<Record> record;
        private String explanation;

        public int getGift_id() {
            return gift_id;
        }

        public List<String> getGift_list() {
            return gift_list;
        }

        public List<Record> getRecord() {
            return record;
        }

        public String getExplanation() {
            return explanation;
        }
    }

    /**
     * Record sits beside ListBean rather than inside it, and ListBean's record list holds these
     * rows.
     */
    public static class Record {

        private String nickname;
        private String gift_name;
        /**
         * gift_number is an int count, while the gift itself is named only by text here.
         */
        private int gift_number;

        public String getNickname() {
            return nickname;
        }

        public String getGift_name() {
            return gift_name;
        }

        public int getGift_number() {
            return gift_number;
        }
    }
}
