/*
 * Wraps a list of nested ListBean rows. Each row pairs a user's id, face and nickname with one
 * medal's icon, svga, name and create_time, and all of them are read-only.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 荣耀殿堂：获得勋章的用户
 */
public class MedalStoreBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Has no setters or constructor arguments, so rows are filled only by setting fields directly;
     * create_time stays a raw string, and any formatting is left to the caller.
     */
    public static class ListBean {

        private int user_id;
        private String face;
        private String nickname;
        private String icon;
        private String svga;
        private String name;
        private String create_time;

        public int getUser_id() {
            return user_id;
        }

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }

        public String getSvga() {
            return svga;
        }

        public String getName() {
            return name;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
