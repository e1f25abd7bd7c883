/*
 * A single callback that receives the chosen value as a string.
 */
package com.renvania.gift.listener;

/**
 * 选中了一项（礼物数量等）
 */
public interface SelectCallback {
    void onSelect(String value);
}
