/*
 * Wraps the UserInfo whose card should be shown in an immutable event, fixed at construction.
 */
package com.renvania.base.bean.event;

import com.renvania.base.bean.UserInfo;

/**
 * 请求显示某个用户的名片
 */
public class ShowOutUserCardEvent {

    private final UserInfo userInfo;

    public ShowOutUserCardEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
