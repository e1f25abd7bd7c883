/*
 * Home page payload: recommended users as HomepageBean and hot rooms as ChatListBean, both
 * returned as the stored lists.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 首页：推荐用户与热门房间
 */
public class HomeDataBean {

    private List<HomepageBean> user_list;
    private List<ChatListBean> hot_room_list;

    public List<HomepageBean> getUser_list() {
        return user_list;
    }

    public List<ChatListBean> getHot_room_list() {
        return hot_room_list;
    }
}
