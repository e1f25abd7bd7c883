/*
 * Wraps a list of UserInfo entries; getList returns that list itself, null if it was never filled.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 房间的管理员
 */
public class ManagerInfoBean {

    private List<UserInfo> list;

    public List<UserInfo> getList() {
        return list;
    }
}
