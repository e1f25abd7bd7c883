/* Stand-in for the Tencent IM SDK's group manager (com.tencent.imsdk), which no registry serves: the groups are held here for the whole process, as the IM server holds them, and each session's manager acts as its logged-in user; see TIMManager. */
package com.tencent.imsdk;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {
    static final int ERR_NO_PERMISSION = 10007;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_INVALID_GROUP_ID = 10015;
    static final int ERR_GROUP_ID_IN_USE = 10021;
    static final int ERR_GROUP_ID_OWNED = 10025;

    /** Group id to its owner and members' identifiers; every member joins at once, as in a ChatRoom group. */
    private static final Map<String, Group> GROUPS = new HashMap<>();
    private static int nextId = 1;

    private final TIMManager session;

    TIMGroupManager(TIMManager session) {
        this.session = session;
    }

    /** The group manager of the app's session. */
    public static TIMGroupManager getInstance() {
        return TIMManager.getInstance().getGroupManager();
    }

    public static class CreateGroupParam {
        private final String type;
        private final String name;
        private String groupId;

        public CreateGroupParam(String type, String name) {
            this.type = type;
            this.name = name;
        }

        /** Without one the server makes up the id. */
        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }

    private static class Group {
        final String owner;
        final Set<String> members = new LinkedHashSet<>();

        Group(String owner) {
            this.owner = owner;
            members.add(owner);
        }
    }

    /** Creates the group with the logged-in user as its owner and first member; onSuccess gets its id. */
    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callback) {
        String me = session.getLoginUser();
        if (me.isEmpty()) {
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String id = param.groupId;
        int error;
        synchronized (GROUPS) {
            if (id == null) id = "@TGS#" + nextId++;
            Group group = GROUPS.get(id);
            if (!isValid(id)) {
                error = ERR_INVALID_GROUP_ID;
            } else if (group != null && group.owner.equals(me)) {
                // an owner who quit its group is back in it on asking for it again, as the app takes 10025 to mean
                group.members.add(me);
                error = ERR_GROUP_ID_OWNED;
            } else if (group != null) {
                error = ERR_GROUP_ID_IN_USE;
            } else {
                GROUPS.put(id, new Group(me));
                error = 0;
            }
        }
        if (error != 0) {
            callback.onError(error, "cannot create " + param.type + " group " + id + " (" + param.name + ")");
        } else {
            callback.onSuccess(id);
        }
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        change(groupId, true, callback);
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        change(groupId, false, callback);
    }

    /** The groups the logged-in user is a member of. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callback) {
        String me = session.getLoginUser();
        if (me.isEmpty()) {
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMGroupBaseInfo> list = new ArrayList<>();
        synchronized (GROUPS) {
            for (Map.Entry<String, Group> entry : GROUPS.entrySet()) {
                if (entry.getValue().members.contains(me)) list.add(new TIMGroupBaseInfo(entry.getKey()));
            }
        }
        callback.onSuccess(list);
    }

    private void change(String groupId, boolean join, TIMCallBack callback) {
        String me = session.getLoginUser();
        if (me.isEmpty()) {
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        int error;
        synchronized (GROUPS) {
            Group group = GROUPS.get(groupId);
            if (!isValid(groupId)) {
                error = ERR_INVALID_GROUP_ID;
            } else if (group == null) {
                error = ERR_GROUP_NOT_FOUND;
            } else if (join) {
                error = group.members.add(me) ? 0 : ERR_ALREADY_MEMBER;
            } else {
                error = group.members.remove(me) ? 0 : ERR_NO_PERMISSION;
            }
        }
        if (error != 0) {
            callback.onError(error, (join ? "cannot join group " : "cannot quit group ") + groupId);
        } else {
            callback.onSuccess();
        }
    }

    /** The ids of the groups held. */
    static List<String> groupIds() {
        synchronized (GROUPS) {
            return new ArrayList<>(GROUPS.keySet());
        }
    }

    /** The members' identifiers, or null when there is no such group. */
    static Set<String> members(String groupId) {
        synchronized (GROUPS) {
            Group group = GROUPS.get(groupId);
            return group == null ? null : new LinkedHashSet<>(group.members);
        }
    }

    private static boolean isValid(String groupId) {
        return groupId != null && !groupId.isEmpty() && groupId.getBytes(StandardCharsets.UTF_8).length <= 48;
    }
}
