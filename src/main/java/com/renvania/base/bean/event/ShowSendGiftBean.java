/*
 * Opens the gift panel through an immutable event. The no-argument constructor passes null, so
 * getUserInfo returns null when no recipient is preselected.
 */
package com.renvania.base.bean.event;

import com.renvania.base.bean.UserInfo;

/**
 * 打开礼物面板，userInfo 为选中的收礼人（为空时不选中）
 */
public class ShowSendGiftBean {

    private final UserInfo userInfo;

    public ShowSendGiftBean() {
        this(null);
    }

    public ShowSendGiftBean(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
