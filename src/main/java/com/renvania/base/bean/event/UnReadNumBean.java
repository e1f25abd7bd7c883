/*
 * Carries one total unread count as a long in an immutable event.
 */
package com.renvania.base.bean.event;

/**
 * 未读消息总数
 */
public class UnReadNumBean {

    private final long unReadNum;

    public UnReadNumBean(long unReadNum) {
        this.unReadNum = unReadNum;
    }

    public long getUnReadNum() {
        return unReadNum;
    }
}
