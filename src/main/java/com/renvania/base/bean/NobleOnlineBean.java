/*
 * Read-only notice holding the sender's nickname and a rank id.
 */
package com.renvania.base.bean;

/**
 * 贵族上线通知
 */
public class NobleOnlineBean {

    private String fromUserNickname;
    private int rankId;

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public int getRankId() {
        return rankId;
    }
}
