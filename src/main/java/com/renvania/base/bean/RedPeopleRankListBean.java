/*
 * A ranking that carries, for each listed user, only an id, an avatar and a nickname; this class
 * keeps the list as it arrives, and it is null when absent.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 红人馆（魅力）/ 富豪馆（财富）排行
 */
public class RedPeopleRankListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int user_id;
        private String face;
        private String nickname;

        public int getUser_id() {
            return user_id;
        }

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
