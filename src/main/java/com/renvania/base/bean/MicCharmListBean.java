/*
 * Wraps the contributor list for one mic seat; the list keeps the order in which it was received,
 * and each nested entry is read-only.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 给一个麦位贡献魅力值的用户，贡献多的在前
 */
public class MicCharmListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int user_id;
        private String nickname;
        private String face;
        /** 靓号，0 为没有 */
        private int good_number;
        /**
         * value is a string, so sorting or summing it needs parsing first; the list order comes
         * from the data, not from this field.
         */
        private String value;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }

        public int getGood_number() {
            return good_number;
        }

        public String getValue() {
            return value;
        }
    }
}
