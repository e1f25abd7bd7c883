/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: an in-process IM with no server; login, conversations and messages live in memory. */
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

/** Profiles of the users whose messages came in. */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** The profile last seen for identifier, or null. */
    public synchronized TIMUserProfile queryUserProfile(String identifier) {
        return profiles.get(identifier);
    }

    synchronized void keep(TIMUserProfile profile) {
        profiles.put(profile.getIdentifier(), profile);
    }
}
