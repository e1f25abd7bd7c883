/*
 * Gift collection book: the owner's avatar and nickname, how many gift kinds are collected out of
 * the total, and one entry per gift kind with its icon, name and count.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 礼物图鉴：收到或送出的每种礼物
 */
public class HandbooksBean {

    private String face;
    private String nickname;
    /**
     * Both counts are sent separately, e.g. 8 and 20 for eight of twenty kinds; neither is derived
     * from the list size here.
     */
    private int collect_number;
    private int total_number;
    private List<ListBean> list;

    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public int getCollect_number() {
        return collect_number;
    }

    public int getTotal_number() {
        return total_number;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String icon;
        private String name;
        private int number;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }
    }
}
