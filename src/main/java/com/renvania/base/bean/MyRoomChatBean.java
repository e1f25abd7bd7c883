/*
 * Wraps a read-only list of ChatListBean entries; getList returns that list as stored.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 我的房间：自己的房间与管理的房间
 */
public class MyRoomChatBean {

    private List<ChatListBean> list;

    public List<ChatListBean> getList() {
        return list;
    }
}
