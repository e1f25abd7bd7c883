package com.renvania.base.bean;

/**
 * 表情
 */
public class EmojiItemBean {
    private String emoji_gif;

    public String getEmoji_gif() {
        return emoji_gif;
    }
}
