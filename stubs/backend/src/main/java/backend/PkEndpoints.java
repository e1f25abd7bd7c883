/* The backend stand-in's endpoints for PK: a PK inside a room, scored from the gifts its seats receive, and rooms inviting each other. */
package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static backend.Endpoints.map;

public final class PkEndpoints {

    private PkEndpoints() {
    }

    /** pk_status: running, punishment (after its end until the host closes it), closed */
    static final int RUNNING = 1;
    static final int PUNISHMENT = 2;
    static final int CLOSED = 3;
    /** seconds before a room may invite the same room again */
    static final int INVITE_WAIT = 30;

    /** A PK in a room: blue (a) are the host and seats 1-4, red (b) seats 5-8; gifts count from index mark of the store's gifts. */
    public static final class Pk {
        String id;
        Store.Room room;
        int status;
        /** when it ends, epoch seconds */
        public long end;
        int mark;
        /** where the gifts stop counting: at the PK's end, -1 before */
        int endMark = -1;
        Map<String, Object> last;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The PK's state as PKDetailBean reads it, computed from the gifts given to the room's seats since it started. */
    static Map<String, Object> detail(Store store, Pk pk) {
        synchronized (store) {
            Map<Integer, Integer> a = new LinkedHashMap<>();
            Map<Integer, Integer> b = new LinkedHashMap<>();
            for (Store.Gift gift : store.gifts.subList(pk.mark, pk.endMark < 0 ? store.gifts.size() : pk.endMark)) {
                int seat = store.seatOf(pk.room, gift.to);
                if (seat >= 1 && seat <= 4 || seat == 0 && pk.room.host.user_id == gift.to) {
                    a.merge(gift.from, gift.value, Integer::sum);
                } else if (seat >= 5) {
                    b.merge(gift.from, gift.value, Integer::sum);
                }
            }
            return map("pk_id", pk.id, "pk_status", pk.status, "room_id", pk.room.room_id, "end_pk_time", pk.end,
                    "a_value", sum(a), "b_value", sum(b), "a_devote", devote(store, a), "b_devote", devote(store, b));
        }
    }

    private static int sum(Map<Integer, Integer> values) {
        return values.values().stream().mapToInt(Integer::intValue).sum();
    }

    /** The three who gave most, the most first. */
    private static List<Object> devote(Store store, Map<Integer, Integer> given) {
        List<Object> top = new ArrayList<>();
        given.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(3).forEach(e -> {
            Store.User user = store.users.get(e.getKey());
            top.add(map("user_id", String.valueOf(user.user_id), "nickname", user.nickname, "face", user.face,
                    "value", String.valueOf(e.getValue())));
        });
        return top;
    }

    /** Whether the room is in a PK: its own, or one with another room. */
    static boolean busy(Store store, Store.Room room) {
        synchronized (store) {
            return store.pks.containsKey(room.room_id) || store.roomPks.getOrDefault(room.room_id, 0L) > now();
        }
    }

    /** Tells the room (its IM group) the PK's state, when it changed. */
    static void push(BackendStub stub, Pk pk) {
        Map<String, Object> detail = detail(stub.store, pk);
        if (detail.equals(pk.last)) {
            return;
        }
        pk.last = detail;
        Store.User host = pk.room.host;
        Gson gson = new Gson();
        stub.im.sendGroup(String.valueOf(host.user_id), pk.room.room_id, gson.toJson(map("msg_type", "ROOM_PK",
                "content", gson.toJson(detail), "from_obj", map("user_id", host.user_id, "nickname", host.nickname, "face", host.face),
                "to_obj", map(), "chatId", pk.room.room_id)));
    }

    static void register(BackendStub stub) {
        Store store = stub.store;
        Map<String, Pk> pks = store.pks;
        /** inviting room -> invited room -> when the invitation ends */
        Map<String, Map<String, Long>> invites = new LinkedHashMap<>();
        int[] nextId = {1};

        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "backend-pk");
            thread.setDaemon(true);
            return thread;
        });
        ticker.scheduleWithFixedDelay(() -> {
            List<Pk> running;
            synchronized (pks) {
                running = new ArrayList<>(pks.values());
            }
            for (Pk pk : running) {
                if (pk.status == RUNNING && now() >= pk.end) {
                    synchronized (store) {
                        pk.endMark = store.gifts.size();
                    }
                    pk.status = PUNISHMENT;
                }
                push(stub, pk);
                if (pk.status == CLOSED) {
                    synchronized (pks) {
                        pks.remove(pk.room.room_id);
                    }
                }
            }
        }, 500, 500, TimeUnit.MILLISECONDS);

        stub.route("api/pk/start", request -> {
            Store.Room room = RoomEndpoints.managed(store, request);
            int minutes = request.getInt("minutes");
            Pk pk = new Pk();
            synchronized (pks) {
                if (minutes <= 0) {
                    throw new BackendStub.Refused(1010, "请选择PK时长");
                }
                if (pks.containsKey(room.room_id)) {
                    throw new BackendStub.Refused(1011, "房间正在PK");
                }
                pk.id = String.valueOf(nextId[0]++);
                pk.room = room;
                pk.status = RUNNING;
                pk.end = now() + minutes * 60L;
                synchronized (store) {
                    pk.mark = store.gifts.size();
                }
                pks.put(room.room_id, pk);
            }
            push(stub, pk);
            return map("pk_id", pk.id);
        });
        stub.route("api/pk/close", request -> {
            Store.Room room = RoomEndpoints.managed(store, request);
            Pk pk;
            synchronized (pks) {
                pk = pks.get(room.room_id);
                if (pk == null || !pk.id.equals(request.get("pk_id"))) {
                    throw new BackendStub.Refused(1012, "PK已结束");
                }
                if (pk.status == CLOSED) {
                    throw new BackendStub.Refused(1012, "PK已结束");
                }
                pk.status = CLOSED;
            }
            // the room hears it on the next tick, after the host's answer
            return map();
        });

        stub.route("api/pk/room_list", request -> {
            store.sessionUser(request);
            String mine = request.get("room_id");
            int label = request.getInt("label_id");
            List<Object> list = new ArrayList<>();
            synchronized (pks) {
                Map<String, Long> invited = invites.getOrDefault(mine, new LinkedHashMap<>());
                synchronized (store) {
                    for (Store.Room room : store.rooms.values()) {
                        if (room.room_id.equals(mine) || room.label != label || !room.members.contains(room.host.user_id)) {
                            continue;
                        }
                        list.add(map("room_id", room.room_id, "name", room.name, "icon", room.icon,
                                "room_good_number", room.good_number, "label", room.label,
                                "face", room.host.face, "nickname", room.host.nickname,
                                "contribute", store.giftTotal(room.host, true, 0),
                                "show_status", busy(store, room) ? 0 : 1,
                                "wait_invite_time", invited.getOrDefault(room.room_id, 0L)));
                    }
                }
            }
            return map("list", list);
        });
        stub.route("api/pk/invite", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            Store.Room target = store.room(request.get("target_room_id"));
            synchronized (pks) {
                if (room.host != me) {
                    throw new BackendStub.Refused(1009, "只有房主可以邀请PK");
                }
                if (busy(store, room)) {
                    throw new BackendStub.Refused(1011, "房间正在PK");
                }
                synchronized (store) {
                    if (target == room || !target.members.contains(target.host.user_id) || busy(store, target)) {
                        throw new BackendStub.Refused(1013, "对方房间现在不能PK");
                    }
                }
                Map<String, Long> invited = invites.computeIfAbsent(room.room_id, k -> new LinkedHashMap<>());
                if (invited.getOrDefault(target.room_id, 0L) > now()) {
                    throw new BackendStub.Refused(1014, "已邀请，请等待对方回应");
                }
                invited.put(target.room_id, now() + INVITE_WAIT);
            }
            GiftPkEndpoints.invite(stub, room, target, now() + INVITE_WAIT);
            return map();
        });
    }
}
