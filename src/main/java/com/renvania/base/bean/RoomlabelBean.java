/*
 * A room label with a read-only id and name plus a local selection flag.
 */
package com.renvania.base.bean;

/**
 * 房间标签
 */
public class RoomlabelBean {

    private int id;
    private String name;
    /**
     * Transient, so it is never mapped in and starts false.
     */
    private transient boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
