/*
 * Gift wall summary: the gifts received with their counts, card tallies by colour, a grade, total
 * and owned counts, and an svga string.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 礼物墙
 */
public class GiftWallBean {

    private List<ListBean> list;
    /** 蓝卡、紫卡、黄卡的张数 */
    private int blue_number;
    private int purple_number;
    private int yellow_number;
    private int grade;
    /**
     * total_number and have_number are stored separately; nothing here keeps one consistent with
     * the other or with the list size.
     */
    private int total_number;
    private int have_number;
    private String svga;

    public List<ListBean> getList() {
        return list;
    }

    public int getBlue_number() {
        return blue_number;
    }

    public int getPurple_number() {
        return purple_number;
    }

    public int getYellow_number() {
        return yellow_number;
    }

    public int getGrade() {
        return grade;
    }

    public int getTotal_number() {
        return total_number;
    }

    public int getHave_number() {
        return have_number;
    }

    public String getSvga() {
        return svga;
    }

    /**
     * 收到的一种礼物与个数
     */
    public static class ListBean {

        private String icon;
        private String name;
        /**
         * The count arrives as a string, unlike the int card tallies above.
         */
        private String number;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }
    }
}
