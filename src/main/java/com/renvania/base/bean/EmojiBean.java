/*
 * Built through a constructor that keeps the given group list itself, which getEmoji_list returns
 * as is.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 表情列表：若干组，每组若干页
 */
public class EmojiBean {
    private List<EmojiGroupBean> emoji_list;

    public EmojiBean(List<EmojiGroupBean> emoji_list) {
        this.emoji_list = emoji_list;
    }

    public List<EmojiGroupBean> getEmoji_list() {
        return emoji_list;
    }
}
