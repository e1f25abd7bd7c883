package com.renvania.base.bean;

/**
 * 表情
 */
public class EmojiItemBean {
    private String emoji_gif;
    /** 0 表情；1 骰子，点数 1-6；2 纸牌，点数 0-8。游戏表情的点数在消息的 content */
    private int type;

    public String getEmoji_gif() {
        return emoji_gif;
    }

    public int getType() {
        return type;
    }
}
