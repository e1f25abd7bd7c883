package com.renvania.base.bean;

import java.util.List;

/**
 * 表情列表：若干组，每组若干页
 */
public class EmojiBean {
    private List<EmojiListBean> emoji_list;

    public EmojiBean(List<EmojiListBean> emoji_list) {
        this.emoji_list = emoji_list;
    }

    public List<EmojiListBean> getEmoji_list() {
        return emoji_list;
    }

    public static class EmojiListBean {
        private List<List<EmojiItemBean>> emoji_item;

        public List<List<EmojiItemBean>> getEmoji_item() {
            return emoji_item;
        }
    }
}
