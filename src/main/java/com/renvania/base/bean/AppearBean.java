/*
 * Read-only pair of the toast flag and its text, with no setters.
 */
package com.renvania.base.bean;

/**
 * 房间发言的审核结果：需要提示时 show_toast 为 true，提示语在 text
 */
public class AppearBean {

    private boolean show_toast;
    private String text;

    public boolean isShow_toast() {
        return show_toast;
    }

    public String getText() {
        return text;
    }
}
