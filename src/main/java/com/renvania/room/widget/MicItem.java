/*
 * Declares the operations a room view calls on each seat: binding a user, charm value, emoji,
 * voice wave, seat number and chat. RadioMicView drives its five seats through it.
 */
package com.renvania.room.widget;

import com.renvania.base.bean.EmojiItemBean;
import com.renvania.base.bean.UserInfo;

/**
 * 一个麦位：绑定麦上用户，显示魅力值、表情、说话音波与麦上聊天
 */
public interface MicItem {
    void resetCharm();

    void setCharm(int charm);

    int getCharm();

    void showEmoji(EmojiItemBean item);

    void loadWave(String gif_url);

    void showWave();

    void hideWave();

    void setMicPosition(int position);

    void bindUser(UserInfo userInfo);

    void hideEmoji();

    void hideChat();

    void showChat(String content);
}
