/*
 * Two callbacks: one receives the chosen gift, the other signals that the selection changed.
 */
package com.renvania.gift.listener;

import com.renvania.base.bean.GiftBean;

/**
 * 礼物列表中选中礼物
 */
public interface OnGiftSelectedListener {
    void onGiftSelected(GiftBean.DataBean gift);

    /** 选中状态变了，其它页需要刷新 */
    void onSelectionChanged();
}
