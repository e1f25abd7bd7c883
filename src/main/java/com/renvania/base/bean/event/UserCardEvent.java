/*
 * Wraps the UserInfo of the user whose in-room card should open, fixed at construction.
 */
package com.renvania.base.bean.event;

import com.renvania.base.bean.UserInfo;

/**
 * 房间里打开用户卡片
 */
public class UserCardEvent {

    private final UserInfo userInfo;

    public UserCardEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
