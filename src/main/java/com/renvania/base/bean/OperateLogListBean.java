/*
 * Wraps a list of nested OperateLogBean entries, each read-only with getters only.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 房主与管理员的操作记录
 */
public class OperateLogListBean {

    private List<OperateLogBean> list;

    public List<OperateLogBean> getList() {
        return list;
    }

    /**
     * 一次操作：操作人，做了什么，时间（秒）
     */
    public static class OperateLogBean {
        private int user_id;
        private String nickname;
        private String face;
        private String content;
        /**
         * time is a long count of seconds, so multiply it by 1000 before passing it to APIs that
         * take milliseconds; for example, 90 becomes 90000.
         */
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

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }
    }
}
