/*
 * Gift history grouped by date: each ListBean pairs a date string with that day's records. Each
 * record holds a nickname, the gift name and icon, a count, a price and a creation time string.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 礼物记录，按日期分组
 */
public class GiftHistoryBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * Date label for the group; the records inside are not re-sorted here.
         */
        private String date;
        private List<DataBean> data;

        public String getDate() {
            return date;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String nickname;
            private String name;
            private String icon;
            /**
             * Count and price are separate ints, and no combined value is derived in this bean.
             */
            private int num;
            private int price;
            /**
             * The creation time stays a string as sent and is not parsed here.
             */
            private String create_time;

            public String getNickname() {
                return nickname;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public int getNum() {
                return num;
            }

            public int getPrice() {
                return price;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
