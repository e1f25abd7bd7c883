/*
 * Users still under a kick-out, each with the kick record's id, the kicked user's id, nickname and
 * avatar, the operator's nickname, the cause, and the kick and expiry times.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 仍在踢出期内的用户
 */
public class KickOutLogListBean {

    private List<OperateLogBean> list;

    public List<OperateLogBean> getList() {
        return list;
    }

    /**
     * 一次踢出：被踢的人，操作人的昵称，时间与踢出到的时刻（秒），原因
     */
    public static class OperateLogBean {
        /**
         * The id names the log record and is separate from the user_id of the person kicked.
         */
        private int id;
        private int user_id;
        private String nickname;
        private String face;
        private String operator;
        private long time;
        /**
         * Both times are in seconds per the class comment, so end_time - time gives the kick
         * length, e.g. 3600 for one hour.
         */
        private long end_time;
        private String cause;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }

        public String getOperator() {
            return operator;
        }

        public long getTime() {
            return time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public String getCause() {
            return cause;
        }
    }
}
