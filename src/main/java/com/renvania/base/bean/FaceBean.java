/*
 * Read-only holder for one guard's avatar string, name and medal; any field left unset reads as
 * null.
 */
package com.renvania.base.bean;

/**
 * 守护头像
 */
public class FaceBean {

    private String face;
    private String name;
    private String medal;

    public String getFace() {
        return face;
    }

    public String getName() {
        return name;
    }

    public String getMedal() {
        return medal;
    }
}
