package com.renvania.base.bean.event;

import com.renvania.base.bean.UserInfo;

/**
 * 在房间外显示用户名片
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
