/*
 * Read-only queue result whose list starts empty rather than null, next to the caller's own
 * apply_status.
 */
package com.renvania.base.bean;

import java.util.ArrayList;

/**
 * 上麦申请队列：申请的用户，apply_status 1 为自己在队列中
 */
public class ApplyInfoList {

    private ArrayList<UserInfo> list = new ArrayList<>();
    private int apply_status;

    public ArrayList<UserInfo> getList() {
        return list;
    }

    public int getApply_status() {
        return apply_status;
    }
}
