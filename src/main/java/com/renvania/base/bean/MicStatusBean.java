/*
 * Read-only result of a mic action holding several int codes; only status has a setter, so it
 * alone can be changed after parsing.
 */
package com.renvania.base.bean;

/**
 * 麦位操作结果
 */
public class MicStatusBean {

    private int type;
    private int way;
    private int status;
    private int apply_number;
    private int morstatus;

    public int getType() {
        return type;
    }

    public int getWay() {
        return way;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getApply_number() {
        return apply_number;
    }

    public int getMorstatus() {
        return morstatus;
    }
}
