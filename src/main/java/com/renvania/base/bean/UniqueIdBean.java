/*
 * Reply holding one string identifier, read-only and null when absent.
 */
package com.renvania.base.bean;

/**
 * 只带唯一id的返回
 */
public class UniqueIdBean {

    private String id;

    public String getId() {
        return id;
    }
}
