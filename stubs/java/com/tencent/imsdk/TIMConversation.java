/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: an in-process IM with no server; login, conversations and messages live in memory. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    /** Oldest first. */
    private final List<TIMMessage> messages = new ArrayList<>();
    final TIMManager session;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMManager session, TIMConversationType type, String peer) {
        this.session = session;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Takes in a message from sender (as the IM server delivers one), stamped now. */
    public TIMMessage saveMessage(TIMMessage msg, TIMUserProfile sender, boolean isRead) {
        msg.sender = sender.getIdentifier();
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.read = isRead;
        msg.conversation = this;
        TIMFriendshipManager.getInstance().keep(sender);
        synchronized (messages) {
            messages.add(msg);
        }
        return msg;
    }

    /**
     * Sends msg as the session's user to the group's members or to the peer; fails when the group is gone
     * or the user is not one of its members.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        String me = session.getLoginUser();
        if (me.isEmpty()) {
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Collection<String> receivers = Collections.singleton(peer);
        if (type == TIMConversationType.Group) {
            receivers = TIMGroupManager.members(peer);
            if (receivers == null) {
                callback.onError(TIMGroupManager.ERR_GROUP_NOT_FOUND, "no group " + peer);
                return;
            }
            if (!receivers.contains(me)) {
                callback.onError(TIMGroupManager.ERR_NO_PERMISSION, "not a member of group " + peer);
                return;
            }
        }
        msg.sender = me;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.read = true;
        msg.conversation = this;
        synchronized (messages) {
            messages.add(msg);
        }
        TIMManager.deliver(session, type, peer, msg, receivers);
        callback.onSuccess(msg);
    }

    /** Keeps an unread copy of a message another session sent here. */
    TIMMessage take(TIMMessage sent) {
        TIMMessage msg = new TIMMessage(sent);
        msg.conversation = this;
        synchronized (messages) {
            messages.add(msg);
        }
        return msg;
    }

    /** Messages from the peer not yet read. */
    public long getUnreadMessageNum() {
        long count = 0;
        synchronized (messages) {
            for (TIMMessage message : messages) {
                if (!message.read && !message.isSelf()) count++;
            }
        }
        return count;
    }

    /** Marks lastRead and every message before it read; all of them when lastRead is null. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callback) {
        synchronized (messages) {
            int end = lastRead == null ? messages.size() : messages.indexOf(lastRead) + 1;
            for (int i = 0; i < end; i++) {
                messages.get(i).read = true;
            }
        }
        if (callback != null) callback.onSuccess();
    }

    /** The newest message, or null when there is none. */
    public TIMMessage getLastMsg() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** Up to count messages older than lastMsg (the newest ones when lastMsg is null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        if (session.getLoginUser().isEmpty()) {
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMMessage> page = new ArrayList<>();
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(messages.get(i));
            }
        }
        callback.onSuccess(page);
    }

    public void deleteMessages(List<TIMMessage> toDelete, TIMCallBack callback) {
        if (session.getLoginUser().isEmpty()) {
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
