/*
 * Callbacks a conversation row uses to ask its host to refresh the list, open a chat, show a user
 * card or show the blacklist dialog.
 */
package com.renvania.imkit.listener;

import com.renvania.base.bean.UserInfo;
import com.renvania.base.bean.event.ConversationBean;

/**
 * 会话列表行上的操作
 */
public interface ConversationListener {

    void refreshConversations();

    void onDeleteFailed();

    void showBlacklistDialog(String userId);

    void openPrivateChat(ConversationBean conversationBean);

    void showUserCard(UserInfo userInfo);
}
