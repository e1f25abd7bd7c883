/*
 * A shop section: its name and its dress items, both read-only and null when absent.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 商城的一个分区及其装扮
 */
public class ShopMallItemBean {

    private String name;
    private List<DressItemBean> list;

    public String getName() {
        return name;
    }

    public List<DressItemBean> getList() {
        return list;
    }
}
