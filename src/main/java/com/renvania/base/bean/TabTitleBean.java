/*
 * A tab title with a selection flag, built in code; only the flag changes later, and setting it on
 * one tab leaves the others unchanged.
 */
package com.renvania.base.bean;

/**
 * 标签页标题
 */
public class TabTitleBean {

    private boolean isSelect;
    private String title;

    public TabTitleBean(boolean isSelect, String title) {
        this.isSelect = isSelect;
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getTitle() {
        return title;
    }
}
