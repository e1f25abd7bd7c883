/*
 * Carries a family ranking as a list of entries, each with the family's id, name, icon, a
 * nickname, member count and its gap to the entry ranked above.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 家族榜
 */
public class FamilyBean {

    /**
     * getList returns this same list object, not a copy, and it stays null until filled.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一个家族：diff_value 为与上一名的差距
     */
    public static class ListBean {

        private int family_id;
        private String family_name;
        private String icon;
        private String nickname;
        private int member;
        /**
         * The gap is a string, not a number, so any arithmetic or comparison needs parsing first.
         */
        private String diff_value;

        public int getFamily_id() {
            return family_id;
        }

        public String getFamily_name() {
            return family_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public int getMember() {
            return member;
        }

        public String getDiff_value() {
            return diff_value;
        }
    }
}
