/*
 * Read-only index data with int price, hammer and balance counts, a dress string and the recent
 * win records.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 许愿首页：装扮、每次价格、持有锤子与最近中奖
 */
public class EggIndexBean {

    private String dress;
    private int price;
    private int hammer;
    private int balance;
    /**
     * No default, so record is null until assigned.
     */
    private List<RecordBean> record;

    public String getDress() {
        return dress;
    }

    public int getPrice() {
        return price;
    }

    public int getHammer() {
        return hammer;
    }

    public int getBalance() {
        return balance;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    /**
     * Same three fields as ChestListBean.Record, yet a separate class, so one can't stand in for
     * the other.
     */
    public static class RecordBean {
        private String nickname;
        private String gift_name;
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
