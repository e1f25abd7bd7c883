/*
 * Income history: the current earnings balance as a string, plus each entry's title, amount and
 * creation time, all strings.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 收益明细：收益余额与每一笔收益
 */
public class IncomeHistoryBean {

    private String earning;
    private List<ListBean> list;

    public String getEarning() {
        return earning;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String title;
        /**
         * The amount for one entry; the top-level earning is the balance, and no sum is computed
         * here.
         */
        private String earning;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getEarning() {
            return earning;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
