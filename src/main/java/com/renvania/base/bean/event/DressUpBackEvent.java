/*
 * Carries a DressBackBean and a type string; both are set once by the constructor, and neither has
 * a setter.
 */
package com.renvania.base.bean.event;

import com.renvania.base.bean.DressBackBean;

/**
 * 装扮购买和续费回调
 */
public class DressUpBackEvent {
    private DressBackBean dressBackBean;
    private String type;

    public DressUpBackEvent(DressBackBean dressBackBean, String type) {
        this.dressBackBean = dressBackBean;
        this.type = type;
    }

    public DressBackBean getDressBackBean() {
        return dressBackBean;
    }

    public String getType() {
        return type;
    }
}
