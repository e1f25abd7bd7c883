/*
 * Wraps the rows of the PK board, each one a read-only room entry.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 房间 PK 榜
 */
public class PKRankListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 房间及其 PK 值
     */
    public static class ListBean {

        private int room_id;
        /**
         * room_good_number and user_id are ints, so they read 0 when the data leaves them out.
         */
        private int room_good_number;
        private int user_id;
        private String name;
        private String icon;
        private int label;
        /**
         * diff_value is a string, so any comparison or arithmetic needs parsing first; label is a
         * plain int code.
         */
        private String diff_value;

        public int getRoom_id() {
            return room_id;
        }

        public int getRoom_good_number() {
            return room_good_number;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getLabel() {
            return label;
        }

        public String getDiff_value() {
            return diff_value;
        }
    }
}
