/* The backend stand-in's endpoints for the room screen: its details, seats, chat history and users, and what its host does to them. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Endpoints.map;

final class RoomEndpoints {

    private RoomEndpoints() {
    }

    /** the seats of a party room */
    static final int MIC_COUNT = 8;

    /** A user as the room's lists show one. */
    static Map<String, Object> roomUser(Store store, Store.User user) {
        return map("user_id", user.user_id, "nickname", user.nickname, "face", user.face, "gender", user.gender,
                "charm_level", store.grade(user, true), "wealth_level", store.grade(user, false),
                "good_number", user.good_number, "good_number_state", user.good_number == 0 ? 0 : 1);
    }

    /** The request's room, when the session user is its host or one of its managers. */
    static Store.Room managed(Store store, BackendStub.Request request) {
        Store.User me = store.sessionUser(request);
        Store.Room room = store.room(request.get("room_id"));
        if (!store.manages(room, me)) {
            throw new BackendStub.Refused(1009, "只有房主或管理员可以操作");
        }
        return room;
    }

    /** The request's user_id, one of the room's members. */
    private static int member(Store store, Store.Room room, BackendStub.Request request) {
        int uid = request.getInt("user_id");
        synchronized (store) {
            if (!room.members.contains(uid)) {
                throw new BackendStub.Refused(1002, "该用户不在房间里");
            }
        }
        return uid;
    }

    static void register(BackendStub stub) {
        Store store = stub.store;

        stub.route("api/room/chat_info", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            synchronized (store) {
                return map("room_id", room.room_id, "name", room.name, "icon", room.icon, "room_topic", room.topic,
                        "note", room.note, "type", room.type, "way", room.way, "labelId", room.label,
                        "chat_status", room.chat_status, "password", store.manages(room, me) ? room.password : "",
                        "background", store.backgrounds.containsKey(room.room_id) ? stub.url() + store.backgrounds.get(room.room_id) : "", "user_id", room.host.user_id, "online", store.online(room),
                        "good_number", room.good_number, "game_status", room.game_status, "end_time", room.end_time);
            }
        });
        // the latest 20 lines, the latest first
        stub.route("api/room/history", request -> {
            store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (int i = room.messages.size() - 1; i >= 0 && list.size() < 20; i--) {
                    Store.Message message = room.messages.get(i);
                    Map<String, Object> item = roomUser(store, store.users.get(message.user_id));
                    item.put("content", message.content);
                    item.put("room_id", room.room_id);
                    list.add(item);
                }
            }
            return list;
        });
        // the host's seat 0 (not in a radio room, whose host seat is 1), then seats 1..8; an empty one has user_id 0
        // (-1 when locked) and is named after its number
        stub.route("api/room/mic_list", request -> {
            store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (int seat = room.room_type == 2 ? 1 : 0; seat <= MIC_COUNT; seat++) {
                    Integer uid = seat == 0 ? Integer.valueOf(room.host.user_id) : room.mics.get(seat);
                    Map<String, Object> item = uid == null ? map("user_id", room.lockedMics.contains(seat) ? -1 : 0, "nickname", seat + "麦")
                            : roomUser(store, store.users.get(uid));
                    item.put("type", seat);
                    item.put("status", uid == null ? 0 : store.micStatus(room, uid));
                    item.put("countdown", room.countdowns.getOrDefault(seat, 0L));
                    item.put("mike", store.seatCharm(room, seat));
                    list.add(item);
                }
            }
            return list;
        });
        // only the host locks a room (an empty password unlocks it)
        stub.route("api/room/set_pwd", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            if (room.host != me) {
                throw new BackendStub.Refused(1009, "只有房主可以设置密码");
            }
            room.password = request.get("password");
            return map();
        });
        // the host reads the room's password back ("" when unlocked)
        stub.route("api/room/get_pwd", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            if (room.host != me) {
                throw new BackendStub.Refused(1009, "只有房主可以查看密码");
            }
            return room.password == null ? "" : room.password;
        });
        // the room's users by charm (received) or contribution (given) within a period, from the gifts given in the room
        stub.route("api/room/rank_list", request -> {
            store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            int type = request.getInt("type");
            boolean charm = type != 4 && type != 5 && type != 7;
            // days ago, from (inclusive) to (exclusive): a day, a week, a month, yesterday, last week
            int[] window = type == 2 || type == 5 ? new int[]{0, 1} : type == 1 || type == 4 ? new int[]{0, 7}
                    : type == 6 || type == 7 ? new int[]{0, 30} : type == 9 ? new int[]{1, 2} : new int[]{7, 14};
            synchronized (store) {
                List<Store.User> users = new ArrayList<>(store.membersOf(room.room_id));
                if (!users.contains(room.host)) {
                    users.add(0, room.host);
                }
                List<Map<String, Object>> list = new ArrayList<>();
                int total = 0;
                long now = System.currentTimeMillis() / 1000;
                for (Store.User user : users) {
                    int value = 0;
                    // the gifts given in this room
                    for (Store.RoomGift gift : store.roomGifts) {
                        long daysAgo = (now - gift.time) / 86400;
                        if (gift.room_id.equals(room.room_id) && (charm ? gift.to : gift.from) == user.user_id
                                && daysAgo >= window[0] && daysAgo < window[1]) {
                            value += gift.gift_price * gift.num;
                        }
                    }
                    if (value > 0) {
                        list.add(map("user_id", user.user_id, "nickname", user.nickname, "face", user.face, "nip", value));
                        total += value;
                    }
                }
                list.sort((a, b) -> (int) b.get("nip") - (int) a.get("nip"));
                return map("total", total, "list", list);
            }
        });
        // the host's guards by guard value; the host's group and rank among hosts; where I stand
        stub.route("api/room/radio_rank", request -> {
            Store.User me = store.sessionUser(request);
            store.room(request.get("room_id"));
            Store.User host = store.user(request.get("host_id"));
            String[] grades = {"", "剑士", "战神", "王者", "至尊"};
            synchronized (store) {
                List<Store.Guard> guards = new ArrayList<>();
                Map<Integer, Integer> hostTotals = new java.util.HashMap<>();
                for (Store.Guard guard : store.guards) {
                    hostTotals.merge(guard.host, guard.value, Integer::sum);
                    if (guard.host == host.user_id) {
                        guards.add(guard);
                    }
                }
                guards.sort((a, b) -> b.value - a.value);
                int hostTotal = hostTotals.getOrDefault(host.user_id, 0);
                int hostRank = 0;
                if (hostTotal > 0) {
                    hostRank = 1;
                    for (int other : hostTotals.values()) {
                        if (other > hostTotal) {
                            hostRank++;
                        }
                    }
                }
                List<Object> list = new ArrayList<>();
                Map<String, Object> mine = map("user_id", 0);
                for (int i = 0; i < guards.size(); i++) {
                    Store.Guard guard = guards.get(i);
                    Store.User user = store.users.get(guard.user);
                    String grade = "守护等级:" + grades[Math.min(guard.grade, grades.length - 1)];
                    list.add(map("user_id", user.user_id, "face", user.face, "nickname", user.nickname,
                            "grade_info", grade, "earning_total", String.valueOf(guard.value)));
                    if (user == me) {
                        mine = map("user_id", me.user_id, "rank", i + 1, "earning_total", String.valueOf(guard.value),
                                "diff_number", String.valueOf(i == 0 ? 0 : guards.get(i - 1).value - guard.value),
                                "face", me.face, "nickname", me.nickname, "grade_info", grade);
                    }
                }
                return map("list", list, "user_info", mine,
                        "host_info", map("user_id", host.user_id, "face", host.face, "nickname", host.nickname,
                                "fans_name", store.fansNames.getOrDefault(host.user_id, ""),
                                "earning_total", String.valueOf(hostTotal), "rank", hostRank, "guard_number", guards.size()));
            }
        });
        // a host names their guards
        stub.route("api/room/set_fans_name", request -> {
            Store.User me = store.sessionUser(request);
            store.room(request.get("room_id"));
            String name = request.get("name").trim();
            if (name.isEmpty()) {
                throw new BackendStub.Refused(1002, "请输入守护团名称");
            }
            synchronized (store) {
                store.fansNames.put(me.user_id, name);
            }
            return map();
        });
        // the host or a manager bans a member from the mic, or lifts the ban
        stub.route("api/room/ban_mic", request -> {
            Store.Room room = managed(store, request);
            int uid = member(store, room, request);
            synchronized (store) {
                boolean banned = room.micBans.add(uid);
                if (!banned) {
                    room.micBans.remove(uid);
                }
                return map("type", store.seatOf(room, uid), "way", 0, "status", store.micStatus(room, uid), "apply_number", 0,
                        "morstatus", 0);
            }
        });
        // type 0 bans from the mic, any other type from speaking; again lifts it (type 0 in the answer: speaking allowed)
        stub.route("api/room/ban_user", request -> {
            Store.Room room = managed(store, request);
            int uid = member(store, room, request);
            int type = request.getInt("type");
            synchronized (store) {
                java.util.Set<Integer> bans = type == 0 ? room.micBans : room.wordBans;
                if (!bans.add(uid)) {
                    bans.remove(uid);
                }
                return map("status", store.micStatus(room, uid), "type", room.wordBans.contains(uid) ? 1 : 0);
            }
        });
        // action -1 puts a member on the first free seat, 0 takes them off theirs
        stub.route("api/room/host_mic", request -> {
            Store.Room room = managed(store, request);
            int uid = member(store, room, request);
            int action = request.getInt("action");
            synchronized (store) {
                int seat = store.seatOf(room, uid);
                if (action == 0) {
                    if (seat == 0) {
                        throw new BackendStub.Refused(1502, "该用户不在麦上");
                    }
                    room.mics.remove(seat);
                    room.countdowns.remove(seat);
                    return map("type", 0, "way", seat, "status", 0, "apply_number", 0, "morstatus", 0);
                }
                if (action != -1) {
                    throw new BackendStub.Refused(1002, "参数错误");
                }
                if (seat != 0) {
                    throw new BackendStub.Refused(1502, "该用户已在麦上");
                }
                seat = 1;
                while (seat <= MIC_COUNT && room.mics.containsKey(seat)) {
                    seat++;
                }
                if (seat > MIC_COUNT) {
                    throw new BackendStub.Refused(1501, "没有空麦位了");
                }
                room.mics.put(seat, uid);
                return map("type", seat, "way", seat, "status", room.micBans.contains(uid) ? 2 : 0, "apply_number", 0,
                        "morstatus", 0);
            }
        });
        // data: {"mic index": seconds}; the answer: mic index -> when its countdown ends (epoch seconds)
        stub.route("api/room/set_mic_countdown", request -> {
            Store.Room room = managed(store, request);
            JsonObject data;
            try {
                data = new Gson().fromJson(request.get("data"), JsonObject.class);
            } catch (RuntimeException e) {
                data = null;
            }
            if (data == null || data.size() == 0) {
                throw new BackendStub.Refused(1002, "参数错误");
            }
            long now = System.currentTimeMillis() / 1000;
            Map<String, Long> ends = new LinkedHashMap<>();
            synchronized (store) {
                for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                    int seat = Integer.parseInt(entry.getKey());
                    long seconds = entry.getValue().getAsLong();
                    if (seat < 1 || seat > MIC_COUNT || seconds <= 0) {
                        throw new BackendStub.Refused(1002, "请选择麦位与时长");
                    }
                    ends.put(entry.getKey(), now + seconds);
                }
                ends.forEach((seat, end) -> room.countdowns.put(Integer.parseInt(seat), end));
            }
            return ends;
        });
        stub.route("api/room/cancel_mic_countdown", request -> {
            Store.Room room = managed(store, request);
            synchronized (store) {
                if (room.countdowns.remove(request.getInt("type")) == null) {
                    throw new BackendStub.Refused(1002, "该麦位没有倒计时");
                }
            }
            return map();
        });
        // only the host closes a room: it goes from the lists, and the host may open a new one
        stub.route("api/room/close", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            if (room.host != me) {
                throw new BackendStub.Refused(1009, "只有房主可以关闭房间");
            }
            synchronized (store) {
                store.rooms.remove(room.room_id);
                me.room_id = "";
            }
            return map();
        });
    }
}
