/*
 * List of background images a room can use, each with a local selection flag that is never mapped
 * in.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 可选的房间背景
 */
public class RoomBackgroundBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String img_url;
        /** 是否为当前选中的背景，只在本地使用 */
        private transient boolean isSelect;

        public String getImg_url() {
            return img_url;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Changes only this entry; clearing the previous choice is up to the caller.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
