/*
 * One fan-club privilege: it is built through the constructor with its tier, icon and name, and is
 * only read after that.
 */
package com.renvania.base.bean;

/**
 * 粉丝团一档的一项特权：档位、图标、名称
 */
public class GroupFansIconBean {

    private int grade;
    private String icon;
    private String name;

    /**
     * This is the only way to set the fields, since the class has no setters.
     */
    public GroupFansIconBean(int grade, String icon, String name) {
        this.grade = grade;
        this.icon = icon;
        this.name = name;
    }

    public int getGrade() {
        return grade;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
