/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: an in-process IM with no server; login, conversations and messages live in memory. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    /** Set by the conversation that holds this message; null when none does. */
    TIMConversation conversation;
    String sender = "";
    long timestamp;
    boolean read;
    private final List<TIMElem> elements = new ArrayList<>();

    public TIMMessage() {
    }

    /** What another session receives of sent: the same elements, sender and time, unread. */
    TIMMessage(TIMMessage sent) {
        sender = sent.sender;
        timestamp = sent.timestamp;
        elements.addAll(sent.elements);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** True when the user logged in to the session holding it (the app's, when none does) sent it. */
    public boolean isSelf() {
        return sender.equals((conversation == null ? TIMManager.getInstance() : conversation.session).getLoginUser());
    }

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch, set when the conversation took the message in. */
    public long timestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return read;
    }
}
