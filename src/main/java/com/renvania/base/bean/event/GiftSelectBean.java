/*
 * Holds the category type and the chosen gift in an immutable event. Only type has a getter.
 */
package com.renvania.base.bean.event;

import com.renvania.base.bean.GiftBean;

/**
 * 礼物面板中选中了某分类的礼物
 */
public class GiftSelectBean {

    private final int type;
    private final GiftBean.DataBean gift;

    public GiftSelectBean(int type, GiftBean.DataBean gift) {
        this.type = type;
        this.gift = gift;
    }

    public int getType() {
        return type;
    }
}
