/*
 * Carries the list of users on mic. The constructor stores the passed list reference as is,
 * without copying it.
 */
package com.renvania.base.bean.event;

import com.renvania.base.bean.UserInfo;

import java.util.List;

/**
 * 麦上用户变化
 */
public class RefreshMicListBean {

    private List<UserInfo> userList;

    public RefreshMicListBean(List<UserInfo> userList) {
        this.userList = userList;
    }

    public List<UserInfo> getUserList() {
        return userList;
    }
}
