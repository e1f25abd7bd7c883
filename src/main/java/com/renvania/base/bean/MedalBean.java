package com.renvania.base.bean;

/**
 * 勋章
 */
public class MedalBean {

    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
