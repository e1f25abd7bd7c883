package com.renvania.base.bean;

import java.util.List;

/**
 * 表情列表
 */
public class EmojiBean {
    private List<EmojiItemBean> emoji_list;

    public EmojiBean(List<EmojiItemBean> emoji_list) {
        this.emoji_list = emoji_list;
    }

    public List<EmojiItemBean> getEmoji_list() {
        return emoji_list;
    }
}
