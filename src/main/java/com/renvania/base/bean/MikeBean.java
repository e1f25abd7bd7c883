/*
 * Carries a mic value and a serial number as strings, plus a map from seat number to charm value.
 */
package com.renvania.base.bean;

/**
 * 房间消息中携带的麦位魅力值
 */
public class MikeBean {
    private String mike;
    private String serial_number;
    /** 麦位序号（字符串）对应的魅力值 */
    private java.util.Map<String, Integer> mikeMap = new java.util.HashMap<>();

    public String getMike() {
        return mike;
    }

    public void setMike(String mike) {
        this.mike = mike;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    /**
     * Returns the map itself, which is created empty with the object, so callers add entries to it
     * directly; there is no setter.
     */
    public java.util.Map<String, Integer> getMikeMap() {
        return mikeMap;
    }
}
