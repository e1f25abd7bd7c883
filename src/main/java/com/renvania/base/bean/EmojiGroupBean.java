/*
 * Holds one emoji group as a list of pages, each page itself a list of emoji items.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 一组表情，分成若干页
 */
public class EmojiGroupBean {
    private List<List<EmojiItemBean>> emoji_item;

    public List<List<EmojiItemBean>> getEmoji_item() {
        return emoji_item;
    }
}
