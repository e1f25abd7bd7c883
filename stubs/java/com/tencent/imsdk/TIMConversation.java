/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: an in-process IM with no server; login, conversations and messages live in memory. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    /** Oldest first. */
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation() {
    }

    /** The newest message, or null when there is none. */
    public TIMMessage getLastMsg() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public void deleteMessages(List<TIMMessage> toDelete, TIMCallBack callback) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (messages) {
            for (TIMMessage message : toDelete) {
                if (messages.remove(message)) {
                    message.conversation = null;
                }
            }
        }
        callback.onSuccess();
    }
}
