/* The backend stand-in's endpoints for the state of a room's mics: a user's own mic, the charm given to a mic, free mic and public chat. */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Endpoints.map;

final class MicStateEndpoints {

    private MicStateEndpoints() {
    }

    /** A 0/1 switch from the request. */
    private static int flag(BackendStub.Request request, String name) {
        int value = request.getInt(name);
        if (value != 0 && value != 1) {
            throw new BackendStub.Refused(1002, "参数错误");
        }
        return value;
    }

    static void register(BackendStub stub) {
        Store store = stub.store;

        // status 0 opens the session user's mic, 1 closes it; only on a mic or the host's, and not while banned from it
        stub.route("api/room/open_mic", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            int status = flag(request, "status");
            synchronized (store) {
                if (store.seatOf(room, me.user_id) == 0 && room.host.user_id != me.user_id) {
                    throw new BackendStub.Refused(1502, "您不在麦上");
                }
                if (status == 0 && room.micBans.contains(me.user_id)) {
                    throw new BackendStub.Refused(1503, "您已被禁麦");
                }
                if (status == 1) {
                    room.micOff.add(me.user_id);
                } else {
                    room.micOff.remove(me.user_id);
                }
                return map("status", store.micStatus(room, me.user_id));
            }
        });
        // type: a mic index (0 the host's seat), 9 every mic
        stub.route("api/room/clear_mike", request -> {
            Store.Room room = RoomEndpoints.managed(store, request);
            int type = request.getInt("type");
            if (type < 0 || type > RoomEndpoints.MIC_COUNT && type != 9) {
                throw new BackendStub.Refused(1002, "参数错误");
            }
            synchronized (store) {
                if (type == 9) {
                    room.seatCharm.clear();
                } else {
                    room.seatCharm.remove(type);
                }
            }
            return map();
        });
        // who gave charm to the mic since it was cleared, the most first
        stub.route("api/room/mic_devote", request -> {
            store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (store) {
                room.seatCharm.getOrDefault(request.getInt("type"), java.util.Collections.emptyMap()).forEach((uid, value) -> {
                    Store.User user = store.users.get(uid);
                    list.add(map("user_id", uid, "nickname", user.nickname, "face", user.face,
                            "good_number", user.good_number, "value", String.valueOf(value)));
                });
            }
            list.sort((a, b) -> Integer.parseInt((String) b.get("value")) - Integer.parseInt((String) a.get("value")));
            return map("list", list);
        });
    }
}
