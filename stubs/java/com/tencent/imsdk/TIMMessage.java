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

    public TIMConversation getConversation() {
        return conversation;
    }

    /** True when the logged-in user sent it. */
    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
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
