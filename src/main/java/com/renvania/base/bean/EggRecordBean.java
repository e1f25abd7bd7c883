/*
 * One page of draw records; last_page is an int, so a pager can compare its current page against
 * it to know when to stop.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 许愿记录的一页
 */
public class EggRecordBean {

    private List<RecordBean> data;
    private int last_page;

    public List<RecordBean> getData() {
        return data;
    }

    public int getLast_page() {
        return last_page;
    }

    public static class RecordBean {
        private String gift_name;
        private String gift_icon;
        private int gift_number;
        /**
         * price is an int, while the time stays an unparsed string.
         */
        private int price;
        private String time;

        public String getGift_name() {
            return gift_name;
        }

        public String getGift_icon() {
            return gift_icon;
        }

        public int getGift_number() {
            return gift_number;
        }

        public int getPrice() {
            return price;
        }

        public String getTime() {
            return time;
        }
    }
}
