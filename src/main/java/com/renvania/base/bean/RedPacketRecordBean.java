/*
 * One month of red-packet records: the month label, a total and the packets themselves, all
 * read-only. The total is carried as sent and is not summed from list here, so nothing in this
 * class makes it equal the sum of the items' diamonds.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 一个月的红包记录：money 为当月红包总价值（钻石）
 */
public class RedPacketRecordBean {

    private String month;
    private int money;
    private List<ListBean> list;

    public String getMonth() {
        return month;
    }

    public int getMoney() {
        return money;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一个红包：create_time 为秒级时间戳，order_no 用于查看领取详情
     */
    public static class ListBean {

        private String desc;
        private int diamonds;
        /**
         * Seconds; times 1000 gives milliseconds, so 60 becomes 60000.
         */
        private long create_time;
        private String order_no;

        public String getDesc() {
            return desc;
        }

        public int getDiamonds() {
            return diamonds;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getOrder_no() {
            return order_no;
        }
    }
}
