/*
 * Guard ranking: a list of entries, each tying a guarding user to the host they guard. An entry
 * carries the user's id, good_number, avatar and nickname, the host's avatar, the guard value and
 * the gap to the entry above.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 守护榜
 */
public class GuardRankListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 守护者与被守护的主播
     */
    public static class ListBean {

        private int user_id;
        private int good_number;
        private String user_face;
        private String user_nickname;
        private String host_face;
        /**
         * Both values are strings, so parse them before sorting or comparing.
         */
        private String guard_value;
        private String diff_value;

        public int getUser_id() {
            return user_id;
        }

        public int getGood_number() {
            return good_number;
        }

        public String getUser_face() {
            return user_face;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getHost_face() {
            return host_face;
        }

        public String getGuard_value() {
            return guard_value;
        }

        public String getDiff_value() {
            return diff_value;
        }
    }
}
