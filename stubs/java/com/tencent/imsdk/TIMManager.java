/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: an in-process IM with no server.
 * getInstance() is the app's session; newSession() makes another one, as a second user's device would hold,
 * and getGroupManager() is that session's group manager (both the stand-in's own, for tests). Groups are
 * held for the whole process (TIMGroupManager); a message sent in a conversation goes to every other
 * session logged in as a member of the group (or as the C2C peer): it lands in that session's
 * conversation and its message listeners get it at once, on the sender's thread. The sending session's
 * own listeners never get what it sent.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    static final int ERR_BAD_SIG = 6206;
    public static final int ERR_NOT_LOGGED_IN = 6014;

    private static final TIMManager INSTANCE = new TIMManager();
    /** The sessions logged in, which messages reach. */
    private static final List<TIMManager> ONLINE = new ArrayList<>();

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private final TIMGroupManager groupManager = new TIMGroupManager(this);
    private String loginUser = "";

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: another IM session in this process, logged out. */
    public static TIMManager newSession() {
        return new TIMManager();
    }

    /** Stand-in only: this session's group manager; TIMGroupManager.getInstance() is the app session's. */
    public TIMGroupManager getGroupManager() {
        return groupManager;
    }

    /** The identifier logged in, or "" when none is. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** Logs in when identifier and sig are both non-empty; otherwise onError. */
    public void login(String identifier, String sig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty() || sig == null || sig.isEmpty()) {
            callback.onError(ERR_BAD_SIG, "identifier and sig must not be empty");
            return;
        }
        synchronized (this) {
            loginUser = identifier;
        }
        synchronized (ONLINE) {
            if (!ONLINE.contains(this)) ONLINE.add(this);
        }
        callback.onSuccess();
    }

    public void logout(TIMCallBack callback) {
        synchronized (ONLINE) {
            ONLINE.remove(this);
        }
        synchronized (this) {
            loginUser = "";
            conversations.clear();
        }
        callback.onSuccess();
    }

    /** The conversation with peer, made empty on first use. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + ":" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(this, type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** Every conversation of the logged-in user, in the order they were opened. */
    public synchronized List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    public void addMessageListener(TIMMessageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Stand-in only: the IM server's API as the app's server calls it (REST sendmsg): a custom message with json as
     * its data, sent as from to the user to, reaching the sessions of both.
     */
    public static void serverSend(String from, String to, String json) {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        msg.addElement(elem);
        msg.sender = from;
        msg.timestamp = System.currentTimeMillis() / 1000;
        List<TIMManager> sessions;
        synchronized (ONLINE) {
            sessions = new ArrayList<>(ONLINE);
        }
        for (TIMManager session : sessions) {
            String user = session.getLoginUser();
            if (user.equals(to) || user.equals(from)) {
                session.receive(user.equals(to) ? from : to, TIMConversationType.C2C, msg);
            }
        }
    }

    /**
     * Stand-in only: the IM server's API for a message to every group (REST send_broadcast_msg): a custom message with
     * json as its data, sent as from, reaching the members of each group.
     */
    public static void serverBroadcast(String from, String json) {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        msg.addElement(elem);
        msg.sender = from;
        msg.timestamp = System.currentTimeMillis() / 1000;
        for (String group : TIMGroupManager.groupIds()) {
            Collection<String> members = TIMGroupManager.members(group);
            if (members != null) deliver(null, TIMConversationType.Group, group, msg, members);
        }
    }

    /** Hands msg, just sent by from, to every other session logged in as one of receivers. */
    /** Stand-in only: the IM server's API as the app's server calls it (REST send_group_msg): a custom message to group's members. */
    public static void serverSendGroup(String from, String group, String json) {
        Collection<String> members = TIMGroupManager.members(group);
        if (members == null) {
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        msg.addElement(elem);
        msg.sender = from;
        msg.timestamp = System.currentTimeMillis() / 1000;
        deliver(null, TIMConversationType.Group, group, msg, members);
    }

    static void deliver(TIMManager from, TIMConversationType type, String peer, TIMMessage msg, Collection<String> receivers) {
        List<TIMManager> sessions;
        synchronized (ONLINE) {
            sessions = new ArrayList<>(ONLINE);
        }
        for (TIMManager session : sessions) {
            if (session != from && receivers.contains(session.getLoginUser())) {
                session.receive(type == TIMConversationType.Group ? peer : msg.sender, type, msg);
            }
        }
    }

    private void receive(String peer, TIMConversationType type, TIMMessage sent) {
        TIMMessage msg = getConversation(type, peer).take(sent);
        List<TIMMessageListener> current;
        synchronized (listeners) {
            current = new ArrayList<>(listeners);
        }
        for (TIMMessageListener listener : current) {
            if (listener.onNewMessages(Collections.singletonList(msg))) break;
        }
    }
}
