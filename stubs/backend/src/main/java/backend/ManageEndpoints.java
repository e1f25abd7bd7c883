/* The backend stand-in's endpoints for managing a room: its managers, kicking users out and lifting it, the log of what was done, the room's income. */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Endpoints.map;

final class ManageEndpoints {

    private ManageEndpoints() {
    }

    /** how long a kick keeps a user out, by the app's 1-based choice: an hour, a day, a week, a month, for good */
    static final long[] KICK_SECONDS = {3600L, 86400L, 7 * 86400L, 30 * 86400L, 100 * 365 * 86400L};

    static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** Refuses a user kicked out of the room while the kick lasts. */
    static void refuseKicked(Store store, Store.Room room, Store.User user) {
        Store.Kick kick = store.kickOf(room, user.user_id);
        if (kick != null) {
            throw new BackendStub.Refused(1010, "你已被踢出该房间，" + format(kick.until, "yyyy-MM-dd HH:mm") + "后才能再进入");
        }
    }

    static void register(BackendStub stub) {
        Store store = stub.store;

        stub.route("api/room/manager_list", request -> {
            Store.Room room = RoomEndpoints.managed(store, request);
            synchronized (store) {
                return map("list", Endpoints.each(store.managersOf(room.room_id), uid -> {
                    Map<String, Object> user = RoomEndpoints.roomUser(store, store.users.get(uid));
                    user.put("user_role", 1);
                    return user;
                }));
            }
        });
        // the host makes a user a manager, or one no more; the answer is the user's role now (1 a manager)
        java.util.function.Function<BackendStub.Request, Object> setRole = request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            Store.User user = store.user(request.get("user_id"));
            if (room.host != me) {
                throw new BackendStub.Refused(1009, "只有房主可以设置管理");
            }
            if (user == me) {
                throw new BackendStub.Refused(1002, "不能设置自己");
            }
            synchronized (store) {
                List<Integer> managers = store.managers.computeIfAbsent(room.room_id, id -> new ArrayList<>());
                boolean manager = !managers.remove(Integer.valueOf(user.user_id));
                if (manager) {
                    managers.add(user.user_id);
                }
                store.logOperation(room, me, (manager ? "将" + user.nickname + "设为管理" : "取消了" + user.nickname + "的管理"));
                return map("user_role", manager ? 1 : 0);
            }
        };
        stub.route("api/room/set_role", setRole);
        stub.route("api/room/set_radio_role", setRole);
        // the host, or a manager (not against another manager), keeps a user out for the chosen time
        stub.route("api/room/kick_out", request -> {
            Store.Room room = RoomEndpoints.managed(store, request);
            Store.User me = store.sessionUser(request);
            Store.User user = store.user(request.get("user_id"));
            int index = request.getInt("kick_time");
            if (user == room.host || user == me || (room.host != me && store.manages(room, user))) {
                throw new BackendStub.Refused(1009, "不能踢出该用户");
            }
            if (index < 1 || index > KICK_SECONDS.length) {
                throw new BackendStub.Refused(1002, "请选择踢出时间");
            }
            if (request.get("cause").trim().isEmpty() && request.get("cause_pic").isEmpty()) {
                throw new BackendStub.Refused(1002, "请填写踢出原因/上传截图证明");
            }
            synchronized (store) {
                Store.Kick kick = new Store.Kick();
                kick.id = store.nextKickId++;
                kick.room_id = room.room_id;
                kick.user_id = user.user_id;
                kick.operator = me.user_id;
                kick.time = System.currentTimeMillis() / 1000;
                kick.until = kick.time + KICK_SECONDS[index - 1];
                kick.cause = request.get("cause").trim();
                kick.cause_pic = request.get("cause_pic");
                store.kicks.add(kick);
                room.members.remove(Integer.valueOf(user.user_id));
                room.mics.values().remove(user.user_id);
                store.logOperation(room, me, "将" + user.nickname + "踢出了房间");
            }
            return map();
        });
        // the kicks in force, the latest first
        stub.route("api/room/kick_log", request -> {
            Store.Room room = RoomEndpoints.managed(store, request);
            long now = System.currentTimeMillis() / 1000;
            synchronized (store) {
                List<Object> list = new ArrayList<>();
                for (Store.Kick kick : store.kicks) {
                    if (kick.room_id.equals(room.room_id) && kick.until > now) {
                        Store.User user = store.users.get(kick.user_id);
                        list.add(0, map("id", kick.id, "user_id", user.user_id, "nickname", user.nickname, "face", user.face,
                                "operator", store.users.get(kick.operator).nickname, "time", kick.time, "end_time", kick.until,
                                "cause", kick.cause, "cause_pic", kick.cause_pic));
                    }
                }
                BackendStub.Page page = Endpoints.page(list, request.getInt("page"));
                return new BackendStub.Page(map("list", page.list), page.current, page.last);
            }
        });
        stub.route("api/room/remove_kick", request -> {
            Store.Room room = RoomEndpoints.managed(store, request);
            Store.User me = store.sessionUser(request);
            int id = request.getInt("id");
            synchronized (store) {
                Store.Kick kick = store.kicks.stream().filter(k -> k.id == id && k.room_id.equals(room.room_id)).findFirst()
                        .orElseThrow(() -> new BackendStub.Refused(1002, "该记录不存在"));
                store.kicks.remove(kick);
                store.logOperation(room, me, "解除了" + store.users.get(kick.user_id).nickname + "的踢出");
            }
            return map();
        });
        // what the host and managers did, the latest first
        stub.route("api/room/operate_log", request -> {
            Store.Room room = RoomEndpoints.managed(store, request);
            synchronized (store) {
                List<Object> list = new ArrayList<>();
                for (Store.Operation operation : store.operations) {
                    if (operation.room_id.equals(room.room_id)) {
                        Store.User user = store.users.get(operation.operator);
                        list.add(0, map("user_id", user.user_id, "nickname", user.nickname, "face", user.face,
                                "content", operation.content, "time", operation.time));
                    }
                }
                BackendStub.Page page = Endpoints.page(list, request.getInt("page"));
                return new BackendStub.Page(map("list", page.list), page.current, page.last);
            }
        });
        // the diamonds of the gifts given in the room, by day (the latest first) and within a day by hour
        stub.route("api/room/income", request -> {
            Store.Room room = RoomEndpoints.managed(store, request);
            Map<String, Map<String, Integer>> days = new LinkedHashMap<>();
            int total = 0;
            synchronized (store) {
                List<Store.RoomGift> gifts = new ArrayList<>(store.roomGifts);
                gifts.sort((a, b) -> Long.compare(b.time, a.time));
                for (Store.RoomGift gift : gifts) {
                    if (gift.room_id.equals(room.room_id)) {
                        days.computeIfAbsent(format(gift.time, "yyyy-MM-dd"), day -> new LinkedHashMap<>())
                                .merge(format(gift.time, "HH:00"), gift.gift_price * gift.num, Integer::sum);
                        total += gift.gift_price * gift.num;
                    }
                }
            }
            List<Object> list = new ArrayList<>();
            days.forEach((day, hours) -> {
                List<Object> hoursList = new ArrayList<>();
                hours.forEach((hour, income) -> hoursList.add(map("hour", hour, "income", income)));
                list.add(map("date", day, "income", hours.values().stream().mapToInt(Integer::intValue).sum(),
                        "hours_list", hoursList));
            });
            return map("total_income", total, "list", list);
        });
    }
}
