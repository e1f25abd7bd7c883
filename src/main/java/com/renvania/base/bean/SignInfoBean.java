/*
 * Sign-in page state: the user's status flags and points balance, the daily reward entries, the
 * premium-tier entries and the daily tasks. The outer fields are read-only, while day and task
 * entries have setters, so one day or task can be updated in place without replacing the whole
 * object. Only list starts with an empty default; super_list and daily_tasks are null when absent.
 * ExchangeListBean is nested here but held by no field of this class.
 */
package com.renvania.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到信息：sign_status 1 今日已签到；open_status 1 已开通豪华签到（super_list 为其奖励，open_price 为开通价）；
 * sign_integral 积分余额；daily_tasks 每日任务
 */
public class SignInfoBean {

    private int sign_status;
    /**
     * Empty by default, so getList returns an empty list rather than null unless reflection
     * replaces it.
     */
    private List<ListBean> list = new ArrayList<>();
    /**
     * Same element type as list, each entry carrying both plain and super_ reward fields; null
     * when absent.
     */
    private List<ListBean> super_list;
    private int open_price;
    /**
     * An int flag here, while each ListBean has its own boolean open_status; the two are separate
     * fields and nothing here keeps them in step.
     */
    private int open_status;
    private int sign_integral;
    private List<TaskBean> daily_tasks;

    public int getSign_status() {
        return sign_status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<ListBean> getSuper_list() {
        return super_list;
    }

    public int getOpen_price() {
        return open_price;
    }

    public int getOpen_status() {
        return open_status;
    }

    public int getSign_integral() {
        return sign_integral;
    }

    public List<TaskBean> getDaily_tasks() {
        return daily_tasks;
    }

    /**
     * 一天的签到奖励，status 1 已签；super_ 开头的为豪华签到的奖励
     */
    public static class ListBean {

        /**
         * Every field of a day has a setter, so a day can be marked signed in place, for example
         * status moved from 0 to 1, without touching the outer sign_status.
         */
        private int status;
        private int is_today;
        private int reward_type;
        private String reward_name;
        private String reward_icon;
        /**
         * Plain and super_ rewards sit side by side in one entry with the same shape: type, name,
         * icon, times and price.
         */
        private int reward_times;
        private int reward_price;
        private int super_reward_type;
        private String super_reward_name;
        private String super_reward_icon;
        private int super_reward_times;
        private int super_reward_price;
        private boolean open_status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_today() {
            return is_today;
        }

        public void setIs_today(int is_today) {
            this.is_today = is_today;
        }

        public int getReward_type() {
            return reward_type;
        }

        public void setReward_type(int reward_type) {
            this.reward_type = reward_type;
        }

        public String getReward_name() {
            return reward_name;
        }

        public void setReward_name(String reward_name) {
            this.reward_name = reward_name;
        }

        public String getReward_icon() {
            return reward_icon;
        }

        public void setReward_icon(String reward_icon) {
            this.reward_icon = reward_icon;
        }

        public int getReward_times() {
            return reward_times;
        }

        public void setReward_times(int reward_times) {
            this.reward_times = reward_times;
        }

        public int getReward_price() {
            return reward_price;
        }

        public void setReward_price(int reward_price) {
            this.reward_price = reward_price;
        }

        public int getSuper_reward_type() {
            return super_reward_type;
        }

        public void setSuper_reward_type(int super_reward_type) {
            this.super_reward_type = super_reward_type;
        }

        public String getSuper_reward_name() {
            return super_reward_name;
        }

        public void setSuper_reward_name(String super_reward_name) {
            this.super_reward_name = super_reward_name;
        }

        public String getSuper_reward_icon() {
            return super_reward_icon;
        }

        public void setSuper_reward_icon(String super_reward_icon) {
            this.super_reward_icon = super_reward_icon;
        }

        public int getSuper_reward_times() {
            return super_reward_times;
        }

        public void setSuper_reward_times(int super_reward_times) {
            this.super_reward_times = super_reward_times;
        }

        public int getSuper_reward_price() {
            return super_reward_price;
        }

        public void setSuper_reward_price(int super_reward_price) {
            this.super_reward_price = super_reward_price;
        }

        /**
         * isOpen_status and getOpen_status return the same field, so either accessor name reads
         * it.
         */
        public boolean isOpen_status() {
            return open_status;
        }

        public boolean getOpen_status() {
            return open_status;
        }

        public void setOpen_status(boolean open_status) {
            this.open_status = open_status;
        }
    }

    /**
     * 每日任务：number/condition 为进度，complete_status 0 未完成，1 可领取，2 已领取
     */
    public static class TaskBean {

        private int id;
        private String icon;
        private String title;
        private int integral;
        /**
         * Progress pair: number 2 with condition 5 reads as 2/5; the class does not tie number to
         * condition.
         */
        private int number;
        private int condition;
        private int complete_status;

        public int getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public int getIntegral() {
            return integral;
        }

        public int getNumber() {
            return number;
        }

        public int getCondition() {
            return condition;
        }

        public int getComplete_status() {
            return complete_status;
        }

        /**
         * The only setter on a task, so its status can be moved in place, for example from 1 to 2.
         */
        public void setComplete_status(int complete_status) {
            this.complete_status = complete_status;
        }
    }

    /**
     * 积分兑换物：type 6 标价为钻石 price，其余为天数 times；integral 所需积分，seat 预览动画
     */
    public static class ExchangeListBean {

        /**
         * All fields are read-only, so exchange entries are filled only by mapping.
         */
        private int key_id;
        private int type;
        private String name;
        private String icon;
        private String seat;
        /**
         * Both price and times are held for every item; type picks the one that applies, so type 6
         * with price 500 uses 500 and another type with times 7 uses 7.
         */
        private int price;
        private int times;
        /**
         * An int like the outer sign_integral, so the two compare directly: a balance of 120
         * against a cost of 100 leaves 20.
         */
        private int integral;

        public int getKey_id() {
            return key_id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getSeat() {
            return seat;
        }

        public int getPrice() {
            return price;
        }

        public int getTimes() {
            return times;
        }

        public int getIntegral() {
            return integral;
        }
    }
}
