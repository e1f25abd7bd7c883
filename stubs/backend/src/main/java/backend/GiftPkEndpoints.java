/* The backend stand-in's endpoints for the gift panel's guard page and for answering a PK invitation between rooms. */
package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.Endpoints.each;
import static backend.Endpoints.map;

final class GiftPkEndpoints {

    private GiftPkEndpoints() {
    }

    /** PKDetailBean's pk_status: the invitation, the PK under way */
    static final int INITIATE = 0;
    static final int DURATION = 3;
    /** how long a PK between rooms lasts, seconds */
    static final int PK_SECONDS = 300;

    /** A room's host invited another room's host; it waits for an answer until [until]. */
    static final class Invite {
        String id;
        Store.Room inviter;
        Store.Room invitee;
        long until;
    }

    /** One room's side of the PK: its room and host, and the tokens that relay its sound to the peer's channel. */
    private static Map<String, Object> side(Invite invite, Store.Room room, Store.Room peer) {
        return map("room_id", room.room_id, "name", room.name, "icon", room.icon, "user_id", String.valueOf(room.host.user_id),
                "nickname", room.host.nickname, "face", room.host.face, "source_token", "relay-" + invite.id + "-" + room.room_id,
                "target_token", "relay-" + invite.id + "-" + room.room_id + "-" + peer.room_id);
    }

    private static Map<String, Object> detail(Invite invite, int status, long end) {
        return map("pk_id", invite.id, "pk_status", status, "inviter", side(invite, invite.inviter, invite.invitee),
                "invitee", side(invite, invite.invitee, invite.inviter), "wait_invite_time", invite.until, "end_pk_time", end);
    }

    /** A room message from [from]'s host to [to]'s host, into [to]'s group. */
    private static void tell(BackendStub stub, Store.Room from, Store.Room to, String type, String content) {
        Store.User host = from.host;
        stub.im.sendGroup(String.valueOf(host.user_id), to.room_id, new Gson().toJson(map("msg_type", type, "content", content,
                "from_obj", map("user_id", host.user_id, "nickname", host.nickname, "face", host.face),
                "to_obj", map("user_id", to.host.user_id, "nickname", to.host.nickname, "face", to.host.face), "chatId", to.room_id)));
    }

    /** The invited room's host hears the invitation in their room. */
    static void invite(BackendStub stub, Store.Room room, Store.Room target, long until) {
        Invite invite = new Invite();
        invite.inviter = room;
        invite.invitee = target;
        invite.until = until;
        synchronized (stub.store) {
            invite.id = "c" + stub.store.nextInvite++;
            stub.store.invites.put(invite.id, invite);
        }
        tell(stub, room, target, "PLAYER_KILLING", new Gson().toJson(detail(invite, INITIATE, 0)));
    }

    /** The invitation answered by the invited room's host, while it waits. */
    private static Invite answered(Store store, BackendStub.Request request) {
        Store.User me = store.sessionUser(request);
        synchronized (store) {
            Invite invite = store.invites.get(request.get("pk_id"));
            if (invite == null || invite.until < PkEndpoints.now()) {
                throw new BackendStub.Refused(1015, "邀请已过期");
            }
            if (invite.invitee.host != me) {
                throw new BackendStub.Refused(1009, "只有房主可以回应PK");
            }
            store.invites.remove(invite.id);
            return invite;
        }
    }

    static void register(BackendStub stub) {
        Store store = stub.store;
        stub.route("api/gift/guard_list", request -> {
            Store.User me = store.sessionUser(request);
            return each(new ArrayList<>(store.giftItems.values()).stream().filter(item -> item.category == 3)
                    .collect(Collectors.toList()), item -> Endpoints.giftItem(store, me, item));
        });
        // accepted: the PK starts; the inviting room hears it, the invited host's app tells its own room
        stub.route("api/pk/accept", request -> {
            Invite invite = answered(store, request);
            long end = PkEndpoints.now() + PK_SECONDS;
            synchronized (store) {
                store.roomPks.put(invite.inviter.room_id, end);
                store.roomPks.put(invite.invitee.room_id, end);
            }
            Map<String, Object> detail = detail(invite, DURATION, end);
            tell(stub, invite.invitee, invite.inviter, "PLAYER_KILLING", new Gson().toJson(detail));
            return detail;
        });
        stub.route("api/pk/refuse", request -> {
            Invite invite = answered(store, request);
            tell(stub, invite.invitee, invite.inviter, "REFUSE_PK", "");
            return map();
        });
    }
}
