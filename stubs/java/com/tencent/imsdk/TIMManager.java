/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: an in-process IM with no server; login, conversations and messages live in memory. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    static final int ERR_BAD_SIG = 6206;
    public static final int ERR_NOT_LOGGED_IN = 6014;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private String loginUser = "";

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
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
        callback.onSuccess();
    }

    public void logout(TIMCallBack callback) {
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
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** Every conversation of the logged-in user, in the order they were opened. */
    public synchronized List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }
}
