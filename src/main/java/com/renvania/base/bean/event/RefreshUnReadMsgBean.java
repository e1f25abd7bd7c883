/*
 * Holds one uid, set in the constructor and read through getUid.
 */
package com.renvania.base.bean.event;

/**
 * 对方已读了与 uid 的私聊
 */
public class RefreshUnReadMsgBean {

    private String uid;

    public RefreshUnReadMsgBean(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
