/*
 * Holds one string field, set and read as given; nothing is validated or defaulted, so it reads
 * null until set.
 */
package com.renvania.base.bean;

/**
 * 关闭房间的返回，icon 为房间封面
 */
public class LiveFinishBean {

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
