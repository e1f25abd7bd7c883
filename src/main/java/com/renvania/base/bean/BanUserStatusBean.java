/*
 * Mutable pair of status and type codes; both default to 0 and have setters, so callers can update
 * a result locally.
 */
package com.renvania.base.bean;

/**
 * 房主禁麦/禁言的结果：status 2 为禁麦，type 0 为已解除禁言
 */
public class BanUserStatusBean {

    private int status;
    private int type;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
