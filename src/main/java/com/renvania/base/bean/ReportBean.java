/*
 * A report reason built in code through its constructor; content and type are fixed once built,
 * and only the selection flag can change.
 */
package com.renvania.base.bean;

/**
 * 举报类型：content 显示的文字，type 提交的类型，isSelect 是否选中
 */
public class ReportBean {
    private String content;
    private int type;
    private boolean isSelect;

    public ReportBean(String content, int type, boolean isSelect) {
        this.content = content;
        this.type = type;
        this.isSelect = isSelect;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Touches only this item; keeping a single choice means clearing the other items' flags too.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
