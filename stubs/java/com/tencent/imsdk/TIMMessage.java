/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: an in-process IM with no server; login, conversations and messages live in memory. */
package com.tencent.imsdk;

public class TIMMessage {
    /** Set by the conversation that holds this message; null when none does. */
    TIMConversation conversation;

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Nothing is sent through this in-process IM, so no message is the logged-in user's own. */
    public boolean isSelf() {
        return false;
    }
}
