/*
 * Points ledger: entries with a description, a time string and a signed int change.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 积分明细，integral 为正是获得，为负是兑换花掉
 */
public class IntegralDetailBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String content;
        private String create_time;
        /**
         * The sign gives the direction, e.g. 50 for points earned and -200 for points spent on an
         * exchange.
         */
        private int integral;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getIntegral() {
            return integral;
        }
    }
}
