/*
 * Holds backpack gifts as GiftBean.DataBean entries and the total value as a string, both
 * read-only.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 背包礼物与总价值
 */
public class MyPackBean {

    private String total;
    private List<GiftBean.DataBean> data;

    public String getTotal() {
        return total;
    }

    public List<GiftBean.DataBean> getData() {
        return data;
    }
}
