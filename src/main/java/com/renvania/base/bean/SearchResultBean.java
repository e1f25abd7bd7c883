/*
 * Groups search results into a room list and a user list, both of SearchItemBean.
 */
package com.renvania.base.bean;

import java.util.List;

public class SearchResultBean {


    /**
     * 房间列表数据
     */
    private List<SearchItemBean> room_list;

    /**
     * 用户列表数据
     */
    private List<SearchItemBean> user_list;


    /**
     * Both lists stay null until set, and each getter returns the stored reference, so callers
     * must check for null.
     */
    public List<SearchItemBean> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(List<SearchItemBean> room_list) {
        this.room_list = room_list;
    }

    public List<SearchItemBean> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<SearchItemBean> user_list) {
        this.user_list = user_list;
    }
}
