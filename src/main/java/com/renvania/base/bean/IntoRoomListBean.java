/*
 * Room entry log: who entered, with user id, nickname, avatar and entry time; the list keeps the
 * order it is sent in, newest first per the class comment.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 进房记录，最近的在前
 */
public class IntoRoomListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int user_id;
        private String nickname;
        private String face;
        /** 进房时间，秒 */
        private long time;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }

        public long getTime() {
            return time;
        }
    }
}
