package com.renvania.base.bean;

import java.util.List;

/**
 * 签到信息，sign_status 1 今日已签到
 */
public class SignInfoBean {

    private int sign_status;
    private List<ListBean> list;

    public int getSign_status() {
        return sign_status;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一天的签到奖励，status 1 已签
     */
    public static class ListBean {

        private int status;
        private int is_today;
        private int reward_type;
        private String reward_name;
        private String reward_icon;
        private int reward_times;
        private int reward_price;

        public int getStatus() {
            return status;
        }

        public int getIs_today() {
            return is_today;
        }

        public int getReward_type() {
            return reward_type;
        }

        public String getReward_name() {
            return reward_name;
        }

        public String getReward_icon() {
            return reward_icon;
        }

        public int getReward_times() {
            return reward_times;
        }

        public int getReward_price() {
            return reward_price;
        }
    }
}
