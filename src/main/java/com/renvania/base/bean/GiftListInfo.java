/*
 * Keeps one category's gift list together with which gifts are selected. The final list object is
 * refilled in place by saveGiftList. Selection lives in two places: selectedGift for single mode
 * and each gift's own selected flag. setSelectedGift keeps the two in step, setSelectedGifts
 * switches to select-all by clearing selectedGift and flagging every gift, and getSelectedGifts
 * reads the flags back.
 */
package com.renvania.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个分类的礼物列表与选中状态
 */
public class GiftListInfo {

    private final List<GiftBean.DataBean> list = new ArrayList<>();
    private GiftBean.DataBean selectedGift;

    public List<GiftBean.DataBean> getList() {
        return list;
    }

    /**
     * 替换列表；之前选中的礼物还在列表中则保持选中，否则默认选中第一个
     */
    public void saveGiftList(List<GiftBean.DataBean> gifts) {
        // The id is captured before the clear wipes the old objects; -1 stands for no previous
        // choice, and in select-all mode selectedGift is null, so a reload falls back to the first
        // gift.
        int selectedId = selectedGift == null ? -1 : selectedGift.getId();
        list.clear();
        if (gifts != null) {
            list.addAll(gifts);
        }
        GiftBean.DataBean keep = null;
        // Matching is by id, not reference, so a new object carrying the old id counts as the same
        // gift; keep == null lets the first match win, e.g. previous id 7 with new ids [5, 7, 9]
        // keeps 7, while [5, 9] falls back to 5.
        for (GiftBean.DataBean gift : list) {
            if (keep == null && gift.getId() == selectedId) {
                keep = gift;
            }
        }
        // An empty or null input list leaves nothing selected.
        setSelectedGift(keep != null ? keep : (list.isEmpty() ? null : list.get(0)));
    }

    /**
     * 恢复单选：取消全部选中，选中第一个
     */
    public void resetGiftList() {
        // Ends select-all mode: setSelectedGift clears the flags on every other gift.
        setSelectedGift(list.isEmpty() ? null : list.get(0));
    }

    /**
     * 全选：不再有单个选中的礼物，列表中的礼物全部选中
     */
    public void setSelectedGifts() {
        // Clearing selectedGift makes getSelectedGift return null while all the gifts are flagged.
        selectedGift = null;
        for (GiftBean.DataBean gift : list) {
            gift.setSelected(true);
        }
    }

    /**
     * 单选：只有该礼物为选中状态
     */
    public void setSelectedGift(GiftBean.DataBean gift) {
        selectedGift = gift;
        for (GiftBean.DataBean item : list) {
            // This is a reference comparison, so only the exact object passed in stays flagged.
            item.setSelected(item == gift);
        }
        // A gift outside the list is still flagged and stored as selectedGift, but
        // getSelectedGifts scans only the list and will not return it.
        if (gift != null) {
            gift.setSelected(true);
        }
    }

    public GiftBean.DataBean getSelectedGift() {
        return selectedGift;
    }

    public List<GiftBean.DataBean> getSelectedGifts() {
        // Builds a new list on each call, in list order; it is empty when nothing is flagged.
        List<GiftBean.DataBean> gifts = new ArrayList<>();
        for (GiftBean.DataBean gift : list) {
            if (gift.isSelected()) {
                gifts.add(gift);
            }
        }
        return gifts;
    }
}
