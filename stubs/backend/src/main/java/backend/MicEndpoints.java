/* The backend stand-in's endpoints for a room's seats: locking them, the queue of those who ask for one, and the radio room's seats. */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Endpoints.map;

final class MicEndpoints {

    private MicEndpoints() {
    }

    /** the seats a radio room shows: 1 the host's, 2..5 its guests' */
    static final int RADIO_SEATS = 5;

    /** A seat change as MicStatusBean reads it: type, the seat (way), status, how many wait in the queue. */
    private static Map<String, Object> seatAnswer(Store.Room room, int type, int seat, int status) {
        return map("type", type, "way", seat, "status", status, "apply_number", room.micApplies.size(), "morstatus", 0);
    }

    /** Whether the user may seat others or take them off: the host, a manager, or in a radio room whoever holds its host seat. */
    private static boolean seatsOthers(Store store, Store.Room room, Store.User user) {
        Integer first = room.mics.get(1);
        return store.manages(room, user) || room.room_type == 2 && first != null && first == user.user_id;
    }

    private static Store.Room seatedBy(Store store, BackendStub.Request request) {
        Store.Room room = store.room(request.get("room_id"));
        if (!seatsOthers(store, room, store.sessionUser(request))) {
            throw new BackendStub.Refused(1009, "只有房主或管理员可以操作");
        }
        return room;
    }

    /** A free seat that is not locked: the one asked for when it is, else the first; 0 when none is. */
    private static int freeSeat(Store.Room room, int wanted, int seats) {
        if (wanted >= 1 && wanted <= seats && !room.mics.containsKey(wanted) && !room.lockedMics.contains(wanted)) {
            return wanted;
        }
        for (int seat = 1; seat <= seats; seat++) {
            if (!room.mics.containsKey(seat) && !room.lockedMics.contains(seat)) {
                return seat;
            }
        }
        return 0;
    }

    /** Who waits for a seat and are still in the room; apply_status 1 when the session user is one of them. */
    private static Map<String, Object> applyList(Store store, BackendStub.Request request) {
        Store.User me = store.sessionUser(request);
        Store.Room room = store.room(request.get("room_id"));
        List<Object> list = new ArrayList<>();
        synchronized (store) {
            for (int uid : room.micApplies.keySet()) {
                if (room.members.contains(uid)) {
                    list.add(RoomEndpoints.roomUser(store, store.users.get(uid)));
                }
            }
            return map("list", list, "apply_status", room.micApplies.containsKey(me.user_id) ? 1 : 0);
        }
    }

    private static Map<String, Object> queue(Store store, Store.Room room, Store.User user, int seat) {
        synchronized (store) {
            if (store.seatOf(room, user.user_id) != 0) {
                throw new BackendStub.Refused(1002, "你已在麦上");
            }
            room.micApplies.putIfAbsent(user.user_id, seat);
            return seatAnswer(room, 2, seat, 0);
        }
    }

    static void register(BackendStub stub) {
        Store store = stub.store;

        // the host or a manager locks an empty seat, or unlocks it; type: the seat
        stub.route("api/room/lock_mic", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            if (!store.manages(room, me)) {
                throw new BackendStub.Refused(1009, "只有房主或管理员可以锁麦");
            }
            int seat = request.getInt("type");
            synchronized (store) {
                if (seat < 1 || seat > RoomEndpoints.MIC_COUNT) {
                    throw new BackendStub.Refused(1002, "参数错误");
                }
                if (room.mics.containsKey(seat)) {
                    throw new BackendStub.Refused(1501, "麦上有人，不能锁麦");
                }
                boolean locked = room.lockedMics.add(seat);
                if (!locked) {
                    room.lockedMics.remove(seat);
                }
                return seatAnswer(room, seat, seat, locked ? 1 : 0);
            }
        });
        // a member asks for a seat (mic_index) in a room where seats are asked for
        stub.route("api/room/apply_mic", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            if (room.way != 1) {
                throw new BackendStub.Refused(1002, "自由上麦中，无需申请");
            }
            return queue(store, room, me, request.getInt("mic_index"));
        });
        stub.route("api/room/apply_list", request -> applyList(store, request));
        stub.route("api/room/radio_apply_list", request -> applyList(store, request));
        stub.route("api/room/cancel_apply", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            synchronized (store) {
                if (room.micApplies.remove(me.user_id) == null) {
                    throw new BackendStub.Refused(1002, "你不在上麦队列中");
                }
            }
            return map();
        });
        // type 0 seats the one who asked (on the seat asked for if free), 1 refuses them
        stub.route("api/room/apply_opt", request -> {
            Store.Room room = seatedBy(store, request);
            int uid = request.getInt("user_id");
            int type = request.getInt("type");
            synchronized (store) {
                Integer wanted = room.micApplies.get(uid);
                if (wanted == null) {
                    throw new BackendStub.Refused(1002, "TA已不在上麦队列中");
                }
                if (type == 1) {
                    room.micApplies.remove(uid);
                    return seatAnswer(room, 1, 0, 0);
                }
                int seat = freeSeat(room, wanted, room.room_type == 2 ? RADIO_SEATS : RoomEndpoints.MIC_COUNT);
                if (seat == 0) {
                    throw new BackendStub.Refused(1501, "没有空麦位了");
                }
                room.micApplies.remove(uid);
                room.mics.put(seat, uid);
                return seatAnswer(room, 0, seat, room.micBans.contains(uid) ? 2 : 0);
            }
        });
        // takes a user off their seat, as api/room/host_mic's action 0 does, also for whoever holds a radio room's host seat
        stub.route("api/room/kick_mic", request -> takeOff(store, seatedBy(store, request), request.getInt("user_id")));
        // a radio room's seats: enable 1 up, 0 down; type 0 its host seat (for the host and managers), 1 a guest's;
        // mode 0 goes straight up (the host, managers and whoever holds the host seat), 1 waits in the queue
        stub.route("api/room/radio_mic_ctrl", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            int seat = request.getInt("mic_index");
            synchronized (store) {
                if (request.getInt("enable") == 0) {
                    int mine = store.seatOf(room, me.user_id);
                    if (mine == 0) {
                        throw new BackendStub.Refused(1002, "你不在麦上");
                    }
                    room.mics.remove(mine);
                    return seatAnswer(room, 1, mine, 0);
                }
                if (seat < 1 || seat > RADIO_SEATS || request.getInt("type") != (seat == 1 ? 0 : 1)) {
                    throw new BackendStub.Refused(1002, "参数错误");
                }
                if (room.lockedMics.contains(seat)) {
                    throw new BackendStub.Refused(1501, "该麦位已上锁");
                }
                if (room.mics.containsKey(seat)) {
                    throw new BackendStub.Refused(1501, "该麦位不可用");
                }
                if (seat == 1 && !store.manages(room, me)) {
                    throw new BackendStub.Refused(1009, "只有房主或管理员可以上主持麦");
                }
                if (request.getInt("mode") == 1) {
                    return queue(store, room, me, seat);
                }
                if (!seatsOthers(store, room, me)) {
                    throw new BackendStub.Refused(1009, "请先申请上麦");
                }
                room.mics.values().remove(me.user_id);
                room.mics.put(seat, me.user_id);
                return seatAnswer(room, 0, seat, request.getInt("status"));
            }
        });
    }

    private static Map<String, Object> takeOff(Store store, Store.Room room, int uid) {
        synchronized (store) {
            int seat = store.seatOf(room, uid);
            if (seat == 0) {
                throw new BackendStub.Refused(1002, "该用户不在麦上");
            }
            room.mics.remove(seat);
            room.countdowns.remove(seat);
            return seatAnswer(room, 0, seat, 0);
        }
    }
}
