/*
 * Holds one level's name, written and read through a plain setter and getter with no checks.
 */
package com.renvania.base.bean;

/**
 * 等级说明中的一档等级：name 档位名称
 */
public class LevelBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
