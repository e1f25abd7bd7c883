package com.renvania.base.bean;

/**
 * 礼物墙
 */
public class GiftWallBean {

    /**
     * 收到的一种礼物与个数
     */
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
