/*
 * Read-only record pairing an int total with the time kept as a plain string.
 */
package com.renvania.base.bean;

/**
 * 一次开许愿箱：获得的钻石（0 为空箱）、时间
 */
public class CJFontanaRecordBean {

    private int total;
    private String time;

    public int getTotal() {
        return total;
    }

    public String getTime() {
        return time;
    }
}
