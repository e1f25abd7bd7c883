/*
 * Songs waiting to be sung in a room. Unlike most beans here, both the list and every song field
 * have setters, so entries can be edited or the list swapped locally; the list starts empty.
 */
package com.renvania.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间的待唱列表，第一首为正在唱的
 */
public class WaitSingMusicListBean {

    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the argument as given, so passing null makes getList return null and drops the empty
     * default.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * id is a string, so compare entries with equals, not ==.
         */
        private String id;
        private String name;
        private String singer;
        private String nickname;
        /** 1：可切歌 */
        private int cut_status;
        /** 1：可删除 */
        private int del_status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSinger() {
            return singer;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getCut_status() {
            return cut_status;
        }

        public void setCut_status(int cut_status) {
            this.cut_status = cut_status;
        }

        public int getDel_status() {
            return del_status;
        }

        public void setDel_status(int del_status) {
            this.del_status = del_status;
        }
    }
}
