/*
 * Holds a named group of hot items under a category. There are getters only, so name and list stay
 * null unless something writes the fields directly.
 */
package com.renvania.base.bean.event;

import com.renvania.base.bean.DressUpAllBean;

import java.util.List;

/**
 * 装扮分类下的一组
 */
public class DressUpListBean {

    private String name;
    private List<DressUpAllBean.HotBean> list;

    public String getName() {
        return name;
    }

    public List<DressUpAllBean.HotBean> getList() {
        return list;
    }
}
