/* The endpoints of the backend stand-in, one per NetService call, answering from the store. */
package backend;

import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Endpoints {

    private Endpoints() {
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The answer to a login: the session and whether the account is new. */
    static Map<String, Object> loggedIn(Store store, Store.User user) {
        return map("user_id", user.user_id, "token", store.openSession(user), "sig", "sig-" + user.user_id,
                "room_id", user.room_id.isEmpty() ? 0 : Integer.parseInt(user.room_id), "new", user.isNew ? 1 : 0);
    }

    static final int PAGE_SIZE = 10;

    /** The page asked for (from 1) of the list, PAGE_SIZE a page. */
    static BackendStub.Page page(List<?> all, int page) {
        int current = Math.max(page, 1);
        int from = Math.min((current - 1) * PAGE_SIZE, all.size());
        return new BackendStub.Page(new ArrayList<>(all.subList(from, Math.min(from + PAGE_SIZE, all.size()))),
                current, Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
    }

    static <T> List<Object> each(List<T> items, Function<T, Object> item) {
        List<Object> list = new ArrayList<>();
        for (T t : items) {
            list.add(item.apply(t));
        }
        return list;
    }

    static Map<String, Object> chatItem(Store store, Store.Room room) {
        return map("chat_room_id", room.room_id, "chat_room_name", room.name, "chat_room_icon", room.icon,
                "contribute", String.valueOf(store.online(room)), "label", room.label,
                "room_good_number", String.valueOf(room.good_number), "frame", "");
    }

    static boolean contains(String text, String keyword) {
        return !keyword.isEmpty() && text.contains(keyword);
    }

    /** The sign-in round of 7 days: which are signed and which is today. */
    static Map<String, Object> signInfo(Store store, Store.User user) {
        LocalDate today = LocalDate.now();
        boolean signed = user.signDays.contains(today);
        int done = store.signStreak(user, signed ? today : today.minusDays(1));
        // a round restarts after its 7th day
        int todayIndex = signed ? (done - 1) % 7 : done % 7;
        int signedInRound = signed ? todayIndex + 1 : todayIndex;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Store.Reward reward = store.signRewards.get(i);
            list.add(map("status", i < signedInRound ? 1 : 0, "is_today", i == todayIndex ? 1 : 0,
                    "reward_type", reward.reward_type, "reward_name", reward.reward_name,
                    "reward_icon", reward.reward_icon, "reward_times", reward.reward_times,
                    "reward_price", reward.reward_price));
        }
        return map("sign_status", signed ? 1 : 0, "list", list);
    }

    /** The room's dialogs: its users, entries, gift history, backgrounds, and the check of its chat text. */
    static void registerRoomDialogs(BackendStub stub) {
        Store store = stub.store;
        // type: the mic the user sits on; status 2: banned from the mic; speak 1: banned from speaking; user_role 2 the host, 1 a manager
        stub.route("api/room/user_list", request -> {
            store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            return each(store.membersOf(room.room_id), user -> map("user_id", user.user_id,
                    "nickname", user.nickname, "face", user.face, "gender", user.gender, "age", user.age,
                    "good_number", user.good_number, "type", store.seatOf(room, user.user_id),
                    "status", store.micStatus(room, user.user_id),
                    "speak", room.wordBans.contains(user.user_id) ? 1 : 0,
                    "user_role", room.host == user ? 2 : store.managersOf(room.room_id).contains(user.user_id) ? 1 : 0));
        });
        stub.route("api/room/into_record", request -> {
            store.sessionUser(request);
            String roomId = store.room(request.get("room_id")).room_id;
            synchronized (store) {
                List<Object> list = new ArrayList<>();
                for (Store.Entry entry : store.entries) {
                    if (entry.room_id.equals(roomId)) {
                        Store.User user = store.users.get(entry.user_id);
                        list.add(0, map("user_id", user.user_id, "nickname", user.nickname, "face", user.face,
                                "time", entry.time));
                    }
                }
                BackendStub.Page page = page(list, request.getInt("page"));
                return new BackendStub.Page(map("list", page.list), page.current, page.last);
            }
        });
        stub.route("api/room/gift_history", request -> {
            store.sessionUser(request);
            String roomId = store.room(request.get("room_id")).room_id;
            synchronized (store) {
                List<Store.RoomGift> gifts = new ArrayList<>();
                for (Store.RoomGift gift : store.roomGifts) {
                    if (gift.room_id.equals(roomId)) {
                        gifts.add(gift);
                    }
                }
                gifts.sort((a, b) -> Long.compare(b.time, a.time));
                return page(each(gifts, gift -> map("send_nickname", store.users.get(gift.from).nickname,
                        "get_nickname", store.users.get(gift.to).nickname, "num", gift.num, "gift_name", gift.gift_name,
                        "gift_icon", gift.gift_icon, "gift_price", String.valueOf(gift.gift_price),
                        "time", gift.time)), request.getInt("page"));
            }
        });
        stub.route("api/room/background_list", request -> {
            store.sessionUser(request);
            store.room(request.get("room_id"));
            List<String> paths = store.backgroundChoices.getOrDefault(request.get("type"), new ArrayList<>());
            return map("list", each(paths, path -> map("img_url", stub.url() + path)));
        });
        stub.route("api/room/set_background", request -> {
            Store.User user = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            String path = request.get("img_url");
            if (!store.manages(room, user)) {
                throw new BackendStub.Refused(1014, "只有房主和管理员可以设置背景");
            }
            if (store.backgroundChoices.values().stream().noneMatch(paths -> paths.contains(path))) {
                throw new BackendStub.Refused(1015, "没有这个背景");
            }
            synchronized (store) {
                store.backgrounds.put(room.room_id, path);
            }
            return map();
        });
        stub.route("api/room/upload_txt", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            if (room.wordBans.contains(me.user_id)) {
                return map("show_toast", true, "text", "您已被禁言");
            }
            if (room.chat_status == 1 && !store.manages(room, me)) {
                return map("show_toast", true, "text", "公屏聊天已关闭");
            }
            String text = request.get("text");
            boolean sensitive = store.sensitiveWords.stream().anyMatch(text::contains);
            // what is said in the room is its chat history (RoomEndpoints' api/room/history)
            if (!sensitive) {
                synchronized (store) {
                    Store.Message message = new Store.Message();
                    message.user_id = me.user_id;
                    message.content = text;
                    room.messages.add(message);
                }
            }
            return map("show_toast", sensitive, "text", sensitive ? "发言含有敏感词，请文明聊天" : "");
        });
    }

    static void register(BackendStub stub) {
        Store store = stub.store;
        RoomEndpoints.register(stub);
        BlindDateEndpoints.register(stub);
        GiftRoomEndpoints.register(stub);
        PkEndpoints.register(stub);
        SongEndpoints.register(stub);
        GameEndpoints.register(stub);
        SugarEndpoints.register(stub);
        SettingEndpoints.register(stub);
        AccountEndpoints.register(stub);
        MicStateEndpoints.register(stub);
        MicEndpoints.register(stub);
        ManageEndpoints.register(stub);
        RoomCbEndpoints.register(stub);
        MessageEndpoints.register(stub);
        WalletEndpoints.register(stub);
        ProfileEndpoints.register(stub);
        WidgetEndpoints.register(stub);
        GiftPkEndpoints.register(stub);
        registerRoomDialogs(stub);

        stub.route("api/login/send_code", request -> {
            store.sendCode(request.get("phone"));
            return map();
        });
        stub.route("api/login/login", request -> {
            String phone = request.get("phone");
            switch (request.getInt("type")) {
                case 1: {
                    store.checkCode(phone, request.get("code"));
                    List<Store.User> users = store.usersByMobile(phone);
                    Store.User user = users.isEmpty() ? store.newUser() : users.get(0);
                    user.mobile = phone;
                    return loggedIn(store, user);
                }
                case 2:
                case 3: {
                    String openId = request.get("type") + ":" + request.get("open_id");
                    synchronized (store) {
                        for (Store.User user : store.users.values()) {
                            if (user.openIds.contains(openId)) {
                                return loggedIn(store, user);
                            }
                        }
                        Store.User user = store.newUser();
                        user.openIds.add(openId);
                        user.nickname = request.get("nick_name");
                        user.face = request.get("face");
                        user.gender = "2".equals(request.get("gender")) ? 2 : 1;
                        return loggedIn(store, user);
                    }
                }
                case 5: {
                    // one-key login: the carrier's token stands for the device's number
                    String token = request.get("code");
                    if (!token.startsWith("onekey-")) {
                        throw new BackendStub.Refused(1003, "一键登录失败");
                    }
                    String mobile = token.substring("onekey-".length());
                    List<Store.User> users = store.usersByMobile(mobile);
                    Store.User user = users.isEmpty() ? store.newUser() : users.get(0);
                    user.mobile = mobile;
                    return loggedIn(store, user);
                }
                case 4: {
                    List<Store.User> users = store.usersByMobile(phone);
                    Store.User user = users.size() == 1 ? users.get(0) : null;
                    if (user == null) {
                        user = store.user(phone);
                    }
                    if (user.password.isEmpty() || !user.password.equals(request.get("password"))) {
                        throw new BackendStub.Refused(1005, "账号或密码错误");
                    }
                    return loggedIn(store, user);
                }
                default:
                    throw new BackendStub.Refused(1006, "不支持的登录方式");
            }
        });
        stub.route("api/login/mobile_accounts", request -> {
            String phone = request.get("phone");
            // the code stays valid for the login that follows with one of these accounts
            store.verifyCode(phone, request.get("code"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.User user : store.usersByMobile(phone)) {
                list.add(map("user_id", String.valueOf(user.user_id), "good_number", user.good_number,
                        "face", user.face, "nickname", user.nickname, "mobile", user.mobile, "type", 3));
            }
            return map("list", list);
        });
        stub.route("api/login/account_login", request -> {
            Store.User user = store.user(request.get("user_id"));
            String mobile = request.get("mobile");
            if (!user.mobile.equals(mobile)) {
                throw new BackendStub.Refused(1004, "账号与手机号不符");
            }
            // only after the code sent to the phone was checked (mobile_accounts); it is used up here
            synchronized (store) {
                if (store.codes.remove(mobile) == null) {
                    throw new BackendStub.Refused(1003, "验证码已失效");
                }
            }
            return loggedIn(store, user);
        });
        stub.route("api/login/send_pwd_code", request -> {
            Store.User user = store.user(request.get("user_id"));
            if (!user.mobile.equals(request.get("phone"))) {
                throw new BackendStub.Refused(1004, "账号与手机号不符");
            }
            store.sendCode(request.get("phone"));
            return map();
        });
        stub.route("api/login/verify_pwd_code", request -> {
            store.checkCode(request.get("phone"), request.get("code"));
            // a verified phone may set its account's password once
            synchronized (store) {
                store.codes.put(request.get("phone"), "verified:" + request.get("user_id"));
            }
            return map();
        });
        stub.route("api/login/change_pwd", request -> {
            Store.User user = store.user(request.get("user_id"));
            String pwd = request.get("pwd");
            if (!pwd.equals(request.get("pwd_again"))) {
                throw new BackendStub.Refused(1007, "两次密码不一致");
            }
            store.checkCode(request.get("phone"), "verified:" + user.user_id);
            user.password = pwd;
            return map();
        });
        stub.route("api/user/mine_info", request -> {
            Store.User user = store.sessionUser(request);
            synchronized (store) {
                // the number shown is the pretty number, else the id; footprints are the homepages the user visited
                int footprints = 0;
                for (Store.User other : store.users.values()) {
                    footprints += other.visitors.contains(user.user_id) ? 1 : 0;
                }
                return map("user_id", user.user_id, "good_number", user.good_number == 0 ? user.user_id : user.good_number,
                        "face", user.face, "nickname", user.nickname, "gender", user.gender, "birth", user.birth,
                        "mobile", user.mobile, "room_id", user.room_id, "identify_status", user.identify_status, "age", user.age,
                        "good_number_state", user.good_number == 0 ? 0 : 1, "at_status", 0, "young_pwd", user.young_pwd.isEmpty() ? 0 : 1,
                        "medal", ProfileEndpoints.wornMedal(store, user),
                        "official_type", 0, "rank_id", store.rank(user), "noble_status", store.rank(user) > 0,
                        "llian_cashout_show", 1,
                        "visit_count", user.visitors.size(), "xq_room_id", 0,
                        "charm_level", level(store, user, true),
                        "wealth_level", level(store, user, false),
                        "fans_count", String.valueOf(store.fans(user)),
                        "follower_count", String.valueOf(user.following.size()), "footprint_count", String.valueOf(footprints),
                        "seat_frame", wornImg(store, user, 0), "head_frame", wornImg(store, user, 3),
                        "mic_aperture", wornImg(store, user, 4), "is_pwd", user.password.isEmpty() ? 0 : 1,
                        "remind_type", user.remind_type, "heartbeat", user.heartbeat,
                        "location_status", user.location_status, "chat_status", user.chat_status);
            }
        });
        stub.route("api/user/perfect_info", request -> {
            Store.User user = store.sessionUser(request);
            user.gender = request.getInt("gender");
            user.birth = request.get("birthday");
            if (!request.get("nickname").isEmpty()) {
                user.nickname = request.get("nickname");
            }
            user.isNew = false;
            return map("room_id", user.room_id);
        });

        stub.route("api/room/create", request -> {
            Store.User user = store.sessionUser(request);
            Store.Room room = user.room_id.isEmpty() ? store.newRoom(user) : store.room(user.room_id);
            synchronized (store) {
                if (!room.members.contains(user.user_id)) {
                    room.members.add(user.user_id);
                    store.recordEntry(room, user);
                }
            }
            return map("room_id", room.room_id, "agora_token", "rtc-" + room.room_id + "-" + user.user_id);
        });
        stub.route("api/room/create_callback", request -> {
            store.sessionUser(request);
            return map();
        });
        stub.route("api/room/join", request -> {
            Store.User user = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            boolean host = room.host.user_id == user.user_id;
            ManageEndpoints.refuseKicked(store, room, user);
            if (!host && !room.password.isEmpty()) {
                String password = request.get("password");
                if (password.isEmpty()) {
                    throw new BackendStub.Refused(10000, "请输入房间密码");
                }
                if (!password.equals(room.password)) {
                    throw new BackendStub.Refused(10001, "房间密码错误");
                }
            }
            synchronized (store) {
                if (!room.members.contains(user.user_id)) {
                    room.members.add(user.user_id);
                    store.recordEntry(room, user);
                }
            }
            return map("hide", 0, "room_type", room.room_type, "is_host", host ? 1 : 0,
                    "agora_token", "rtc-" + room.room_id + "-" + user.user_id);
        });
        stub.route("api/room/info", request -> {
            store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            return map("room_id", room.room_id, "user_host", room.host, "managers", store.managersOf(room.room_id),
                    "host_info", map("name", room.name, "icon", room.icon));
        });
        stub.route("api/room/song_status", request -> {
            return map("song_status", SongEndpoints.songStatus(store, store.room(request.get("room_id")), store.sessionUser(request)));
        });
        stub.route("api/room/leave", request -> {
            Store.User user = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            synchronized (store) {
                room.members.remove(Integer.valueOf(user.user_id));
                room.mics.values().remove(user.user_id);
            }
            return map("id", room.room_id);
        });
        stub.route("api/room/mic_ctrl", request -> {
            Store.User user = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            int index = request.getInt("mic_index");
            synchronized (store) {
                // type 0: up to the mic at index; type 1: down from the mic the user sat on
                if (room.mics.containsValue(user.user_id)) {
                    room.mics.values().remove(user.user_id);
                    return map("type", 1, "way", index, "status", 0, "apply_number", 0, "morstatus", 0);
                }
                if (room.lockedMics.contains(index)) {
                    throw new BackendStub.Refused(1501, "该麦位已上锁");
                }
                if (request.getInt("lock") == 1 || room.mics.containsKey(index)) {
                    throw new BackendStub.Refused(1501, "该麦位不可用");
                }
                room.mics.put(index, user.user_id);
                return map("type", 0, "way", index, "status", request.getInt("mute"), "apply_number", 0,
                        "morstatus", 0);
            }
        });
        stub.route("api/room/agora_token", request -> {
            Store.User user = store.sessionUser(request);
            return map("agora_token", "rtc-" + store.room(request.get("room_id")).room_id + "-" + user.user_id);
        });

        stub.route("api/home/index", request -> {
            Store.User me = store.sessionUserOrNull(request);
            List<Object> users = new ArrayList<>();
            synchronized (store) {
                for (Store.Room room : store.roomsByOnline(room -> true)) {
                    for (int uid : room.members) {
                        if (me == null || uid != me.user_id) {
                            Store.User user = store.users.get(uid);
                            users.add(map("nickname", user.nickname, "face", user.face,
                                    "room_id", Integer.parseInt(room.room_id), "room_icon", room.icon));
                        }
                    }
                }
                List<Store.Room> hot = store.roomsByOnline(room -> true);
                return map("user_list", users.subList(0, Math.min(PAGE_SIZE, users.size())),
                        "hot_room_list", each(hot.subList(0, Math.min(6, hot.size())), room -> chatItem(store, room)));
            }
        });
        stub.route("api/room/match", request -> {
            Store.User me = store.sessionUser(request);
            String type = request.get("type");
            // 1 party, 3 game rooms; 2 rooms hosted by a boy, 4 by a girl
            List<Store.Room> found = store.roomsByOnline(room -> room.host != me
                    && ("1".equals(type) ? room.type == 1 : "3".equals(type) ? room.type == 2
                    : "2".equals(type) ? room.host.gender == 1 : "4".equals(type) && room.host.gender == 2));
            return found.isEmpty() ? map("room_id", 0, "room_icon", "")
                    : map("room_id", Integer.parseInt(found.get(0).room_id), "room_icon", found.get(0).icon);
        });
        stub.route("api/room/hot_list", request ->
                page(each(store.roomsByOnline(room -> true), room -> chatItem(store, room)), request.getInt("page")));
        stub.route("api/room/follow_list", request -> {
            Store.User me = store.sessionUser(request);
            return page(each(store.roomsByOnline(room -> me.followRooms.contains(room.room_id)),
                    room -> chatItem(store, room)), request.getInt("page"));
        });
        stub.route("api/room/label_list", request -> {
            int label = request.getInt("label");
            return each(store.roomsByOnline(room -> room.label == label), room -> chatItem(store, room));
        });
        stub.route("api/room/follow", request -> {
            Store.User me = store.sessionUser(request);
            String roomId = store.room(request.get("room_id")).room_id;
            synchronized (store) {
                boolean follow = !me.followRooms.remove(roomId);
                if (follow) {
                    me.followRooms.add(roomId);
                }
                return map("is_follow", follow ? 1 : 0);
            }
        });
        stub.route("api/user/card_list", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                List<Object> cards = new ArrayList<>();
                for (Store.User user : store.users.values()) {
                    if (user != me) {
                        Store.Room in = store.roomOf(user);
                        cards.add(map("user_id", user.user_id, "face", user.face, "nickname", user.nickname,
                                "voice_url", user.voice_url, "on_state", store.sessions.containsValue(user.user_id) ? 2 : 1,
                                "gender", user.gender, "age", user.age, "city", user.city,
                                "constellation", user.constellation, "signature", user.signature,
                                "room_id", in == null ? 0 : Integer.parseInt(in.room_id),
                                "is_follow", me.following.contains(user.user_id) ? 1 : 0));
                    }
                }
                BackendStub.Page page = page(cards, request.getInt("page"));
                return new BackendStub.Page(map("list", page.list), page.current, page.last);
            }
        });
        stub.route("api/user/follow", request -> {
            Store.User me = store.sessionUser(request);
            Store.User user = store.user(request.get("follow_id"));
            if (user == me) {
                throw new BackendStub.Refused(1009, "不能关注自己");
            }
            synchronized (store) {
                boolean follow = !me.following.remove(user.user_id);
                if (follow) {
                    me.following.add(user.user_id);
                }
                return map("is_follow", follow ? 1 : 0);
            }
        });
        stub.route("api/rank/list", request -> {
            // charm (received): 1 day, 6 week, 4 all time; wealth (given): 3 day, 7 week, 5 all time
            int type = request.getInt("type");
            int at = "164375".indexOf(String.valueOf(type));
            if (type == 0 || at < 0) {
                throw new BackendStub.Refused(1010, "没有这个榜单");
            }
            boolean charm = at < 3;
            int days = new int[]{1, 7, 0}[at % 3];
            synchronized (store) {
                List<Store.User> ranked = new ArrayList<>();
                for (Store.User user : store.users.values()) {
                    if (store.giftTotal(user, charm, days) > 0) {
                        ranked.add(user);
                    }
                }
                ranked.sort((a, b) -> store.giftTotal(b, charm, days) - store.giftTotal(a, charm, days));
                List<Object> list = new ArrayList<>();
                int above = 0;
                for (Store.User user : ranked) {
                    int total = store.giftTotal(user, charm, days);
                    list.add(map("user_id", user.user_id, "good_number", user.good_number, "nickname", user.nickname,
                            "face", user.face, "gender", user.gender,
                            "earning_total", (charm ? "魅力值：" : "贡献值：") + total,
                            "diff_value", String.valueOf(list.isEmpty() ? 0 : above - total),
                            "charm_level", map("grade", store.grade(user, true)),
                            "wealth_level", map("grade", store.grade(user, false))));
                    above = total;
                }
                return list;
            }
        });
        stub.route("api/rank/guard", request -> {
            List<Store.Guard> guards = new ArrayList<>(store.guards);
            guards.sort((a, b) -> b.value - a.value);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < guards.size(); i++) {
                Store.Guard guard = guards.get(i);
                Store.User user = store.users.get(guard.user);
                list.add(map("user_id", user.user_id, "good_number", user.good_number, "user_face", user.face,
                        "user_nickname", user.nickname, "host_face", store.users.get(guard.host).face,
                        "guard_value", String.valueOf(guard.value),
                        "diff_value", String.valueOf(i == 0 ? 0 : guards.get(i - 1).value - guard.value)));
            }
            return map("list", list);
        });
        stub.route("api/rank/pk", request -> map("list", each(store.roomsByOnline(room -> room.pk_value > 0).stream()
                        .sorted((a, b) -> b.pk_value - a.pk_value).collect(java.util.stream.Collectors.toList()),
                room -> map("room_id", Integer.parseInt(room.room_id), "room_good_number", room.good_number,
                        "user_id", room.host.user_id, "name", room.name, "icon", room.icon, "label", room.label,
                        "diff_value", String.valueOf(room.pk_value)))));
        stub.route("api/sign/popup_info", request -> signInfo(store, store.sessionUser(request)));
        stub.route("api/sign/sign", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                if (!me.signDays.add(LocalDate.now())) {
                    throw new BackendStub.Refused(1011, "今天已经签到过了");
                }
                // the day's reward, and as much again with the upgrade
                Store.Reward reward = store.signRewards.get((store.signStreak(me, LocalDate.now()) - 1) % 7);
                for (int i = me.superSign ? 2 : 1; i > 0; i--) {
                    store.grant(me, reward);
                }
            }
            return map();
        });
        stub.route("api/user/set_chat_status", request -> {
            store.sessionUser(request).chat_status = request.getInt("chat_status");
            return map();
        });
        stub.route("api/user/add_black", request -> {
            Store.User user = store.sessionUser(request);
            Store.User black = store.user(request.get("user_id"));
            synchronized (store) {
                if (!user.blacklist.contains(black.user_id)) {
                    user.blacklist.add(black.user_id);
                }
            }
            return map();
        });
        stub.route("api/family/my_id", request -> {
            Store.User me = store.sessionUser(request);
            for (Store.Family family : store.families) {
                if (family.members.contains(me.user_id)) {
                    return map("family_id", family.family_id);
                }
            }
            return map("family_id", "");
        });
        stub.route("api/search/index", request -> {
            // type "" both lists, "0" rooms, "1" users; a nickname or room name containing the keyword, or an id
            String keyword = request.get("keyword").trim();
            String type = request.get("type");
            synchronized (store) {
                List<Object> users = new ArrayList<>();
                List<Object> rooms = new ArrayList<>();
                for (Store.User user : store.users.values()) {
                    if (!"0".equals(type) && (contains(user.nickname, keyword) || keyword.equals(String.valueOf(user.user_id))
                            || user.good_number != 0 && keyword.equals(String.valueOf(user.good_number)))) {
                        users.add(map("user_id", user.user_id, "name", user.nickname, "icon", user.face,
                                "good_number", user.good_number, "gender", user.gender, "age", user.age, "noble_icon", ""));
                    }
                }
                for (Store.Room room : store.roomsByOnline(room -> contains(room.name, keyword)
                        || keyword.equals(room.room_id) || room.good_number != 0 && keyword.equals(String.valueOf(room.good_number)))) {
                    if (!"1".equals(type)) {
                        rooms.add(map("id", Integer.parseInt(room.room_id), "name", room.name, "icon", room.icon,
                                "good_number", room.good_number, "label", room.label));
                    }
                }
                // the "all" page shows the first few of each and never resets its page: it always gets page 1
                int pageNo = type.isEmpty() ? 1 : request.getInt("page");
                BackendStub.Page userPage = page(users, pageNo);
                BackendStub.Page roomPage = page(rooms, pageNo);
                return new BackendStub.Page(map("user_list", userPage.list, "room_list", roomPage.list),
                        userPage.current, Math.max(userPage.last, roomPage.last));
            }
        });
        stub.route("api/room/labels", request -> {
            int type = request.getInt("type");
            List<Object> labels = new ArrayList<>();
            for (Store.Label label : store.labels) {
                if (label.type == type) {
                    labels.add(map("id", label.id, "name", label.name));
                }
            }
            return labels;
        });
        stub.route("api/user/login_log", request -> map("user_id", store.sessionUser(request).user_id));
        // one group of one page
        stub.route("api/emoji/list", request -> map("emoji_list",
                Collections.singletonList(map("emoji_item", Collections.singletonList(store.emojis)))));
        stub.route("api/dress/index", request -> {
            // "new": the newest items, first page only; "hot": the items by sales, paged
            store.sessionUser(request);
            List<Map<String, Object>> byId = new ArrayList<>(store.dress.get("items"));
            byId.sort((a, b) -> Double.compare((Double) b.get("id"), (Double) a.get("id")));
            List<Map<String, Object>> bySales = new ArrayList<>(byId);
            bySales.sort((a, b) -> Double.compare((Double) b.get("sales"), (Double) a.get("sales")));
            BackendStub.Page hot = page(bySales, request.getInt("page"));
            return new BackendStub.Page(map("new", byId.subList(0, Math.min(6, byId.size())), "hot", hot.list),
                    hot.current, hot.last);
        });
        stub.route("api/dress/backpack", request -> {
            // what the user owns of that type, the worn one marked, with the days left
            Store.User me = store.sessionUser(request);
            int type = request.getInt("type");
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (Map.Entry<Integer, LocalDate> owned : me.dresses.entrySet()) {
                    Map<String, Object> item = store.entry("items", owned.getKey());
                    if (store.owns(me, owned.getKey()) && Store.number(item, "type") == type) {
                        list.add(map("id", owned.getKey(), "name", item.get("name"), "img", item.get("img"),
                                "seat_img", item.get("seat_img"), "description", item.get("description"),
                                "time", ChronoUnit.DAYS.between(LocalDate.now(), owned.getValue()) + "天",
                                "dress_status", owned.getKey().equals(me.worn.get(type)) ? 1 : 0));
                    }
                }
            }
            return list;
        });
        stub.route("api/dress/list", request -> {
            // the shop's sections of that type of item
            store.sessionUser(request);
            int type = request.getInt("type");
            List<Object> sections = new ArrayList<>();
            for (Map<String, Object> kind : store.dress.get("kinds")) {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> item : store.dress.get("items")) {
                    if (Store.number(item, "type") == type && Store.number(item, "kind") == Store.number(kind, "id")) {
                        items.add(item);
                    }
                }
                if (!items.isEmpty()) {
                    sections.add(map("name", kind.get("name"), "list", items));
                }
            }
            return sections;
        });
        stub.route("api/dress/buy", request -> {
            // type 1, 2, 3: 7, 15 or 30 days, added to what the user still holds
            Store.User me = store.sessionUser(request);
            Map<String, Object> item = store.entry("items", request.getInt("id"));
            int tier = request.getInt("type");
            if (item == null || tier < 1 || tier > 3) {
                throw new BackendStub.Refused(1015, "没有这件装扮");
            }
            int price = Store.number(item, new String[]{"seven_price", "fifteen_price", "thirty_price"}[tier - 1]);
            if (Store.number(item, "kind") != 0 || price <= 0) {
                throw new BackendStub.Refused(1016, "请前往对应活动获取");
            }
            synchronized (store) {
                pay(me, price);
                store.addDress(me, Store.number(item, "id"), new int[]{7, 15, 30}[tier - 1]);
            }
            return map();
        });
        stub.route("api/dress/wear", request -> {
            // id "0" takes off what is worn of that type
            Store.User me = store.sessionUser(request);
            int id = request.getInt("id");
            int type = request.getInt("type");
            synchronized (store) {
                if (id == 0) {
                    me.worn.remove(type);
                    return map();
                }
                if (!store.owns(me, id) || Store.number(store.entry("items", id), "type") != type) {
                    throw new BackendStub.Refused(1017, "装扮已过期");
                }
                me.worn.put(type, id);
            }
            return map();
        });
        stub.route("api/user/diamonds", request -> map("balance", String.valueOf(store.sessionUser(request).diamonds)));
        stub.route("api/gift/list", request -> {
            Store.User me = store.sessionUser(request);
            return each(new ArrayList<>(store.giftItems.values()).stream().filter(item -> item.category != 7)
                    .collect(java.util.stream.Collectors.toList()), item -> giftItem(store, me, item));
        });
        stub.route("api/gift/noble_list", request -> {
            Store.User me = store.sessionUser(request);
            return each(new ArrayList<>(store.giftItems.values()).stream().filter(item -> item.category == 7)
                    .collect(java.util.stream.Collectors.toList()), item -> giftItem(store, me, item));
        });
        Function<BackendStub.Request, Object> pack = request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                int total = 0;
                List<Object> gifts = new ArrayList<>();
                for (Map.Entry<Integer, Integer> held : me.pack.entrySet()) {
                    if (held.getValue() > 0) {
                        Map<String, Object> mine = new LinkedHashMap<>(store.packItem(held.getKey()));
                        mine.put("number", held.getValue());
                        gifts.add(mine);
                        total += Store.number(mine, "price") * held.getValue();
                    }
                }
                return map("total", String.valueOf(total), "data", gifts);
            }
        };
        stub.route("api/gift/pack", pack);
        stub.route("api/gift/out_pack", pack);
        // the _dt forms are the same calls made from a blind-date room
        Function<BackendStub.Request, Object> give = request -> {
            Store.User me = store.sessionUser(request);
            Store.GiftItem item = store.giftItems.get(request.getInt("gift_id"));
            Map<String, Store.User> to = recipients(store, request);
            int num = request.getInt("num");
            if (item == null || item.category == 4 || num < 1) {
                throw new BackendStub.Refused(1018, "礼物不存在");
            }
            synchronized (store) {
                if (store.rank(me) < item.rank) {
                    throw new BackendStub.Refused(1019, "开通贵族才能赠送哦～");
                }
                int total = item.price * num * to.size();
                pay(me, total);
                Store.Room room = store.rooms.get(request.get("room_id"));
                boolean joins = GiftRoomEndpoints.joins(store, me, room, to.values());
                for (Store.User user : to.values()) {
                    store.give(me, user, item.id, num, item.price * num, room);
                }
                return GiftRoomEndpoints.opened(store, room, joins, map("send_status", 0, "balance", String.valueOf(me.diamonds),
                        "total_price", total));
            }
        };
        for (String path : new String[]{"give", "give_dt", "give_noble", "give_noble_dt", "give_express",
                "give_express_dt", "give_guard_dt"}) {
            stub.route("api/gift/" + path, give);
        }
        Function<BackendStub.Request, Object> givePack = request -> {
            Store.User me = store.sessionUser(request);
            Map<String, Object> gift = store.packItem(request.getInt("gift_id"));
            Map<String, Store.User> to = recipients(store, request);
            int num = request.getInt("num");
            if (gift == null || Store.number(gift, "reward_type") != 1 || num < 1) {
                throw new BackendStub.Refused(1018, "礼物不存在");
            }
            int id = Store.number(gift, "id");
            int price = Store.number(gift, "price");
            synchronized (store) {
                if (me.pack.getOrDefault(id, 0) < num * to.size()) {
                    throw new BackendStub.Refused(1020, "背包里的礼物不够了");
                }
                me.pack.merge(id, -num * to.size(), Integer::sum);
                Store.Room room = store.rooms.get(request.get("room_id"));
                boolean joins = GiftRoomEndpoints.joins(store, me, room, to.values());
                for (Store.User user : to.values()) {
                    store.give(me, user, id, num, price * num, room);
                }
                return GiftRoomEndpoints.opened(store, room, joins, map("send_status", 0, "balance", String.valueOf(me.diamonds),
                        "total_price", price * num * to.size()));
            }
        };
        stub.route("api/gift/give_pack", givePack);
        stub.route("api/gift/give_pack_dt", givePack);
        stub.route("api/gift/give_all_pack", request -> {
            // every one of the gifts named, to one user
            Store.User me = store.sessionUser(request);
            Map<String, Store.User> to = recipients(store, request);
            if (to.size() != 1) {
                throw new BackendStub.Refused(1021, "只能指定一名用户送出背包内的全部礼物哦~");
            }
            Store.User user = to.values().iterator().next();
            List<?> ids = new Gson().fromJson(request.get("gift_ids"), List.class);
            synchronized (store) {
                int total = 0;
                List<String> sent = new ArrayList<>();
                Store.Room room = store.rooms.get(request.get("room_id"));
                boolean joins = GiftRoomEndpoints.joins(store, me, room, to.values());
                for (Object giftId : ids == null ? Collections.emptyList() : ids) {
                    Map<String, Object> gift = store.packItem(((Number) giftId).intValue());
                    int number = gift == null || Store.number(gift, "reward_type") != 1 ? 0
                            : me.pack.getOrDefault(Store.number(gift, "id"), 0);
                    if (number > 0) {
                        me.pack.remove(Store.number(gift, "id"));
                        store.give(me, user, Store.number(gift, "id"), number, Store.number(gift, "price") * number, room);
                        total += Store.number(gift, "price") * number;
                        sent.add(gift.get("name") + "x" + number);
                    }
                }
                if (sent.isEmpty()) {
                    throw new BackendStub.Refused(1020, "背包里的礼物不够了");
                }
                return GiftRoomEndpoints.opened(store, room, joins, map("send_status", 0, "balance", String.valueOf(me.diamonds),
                        "total_price", total, "backpack_info", String.join(" ", sent)));
            }
        });
        stub.route("api/gift/chest_list", request -> {
            store.sessionUser(request);
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (Store.GiftItem chest : store.giftItems.values()) {
                    if (chest.category == 4) {
                        List<Object> records = new ArrayList<>();
                        for (Map<String, Object> record : store.chestRecords) {
                            if (record.get("chest").equals(chest.id) && records.size() < PAGE_SIZE) {
                                records.add(record);
                            }
                        }
                        list.add(map("gift_id", chest.id, "gift_list", each(chest.contents, id -> store.giftItems.get(id).icon),
                                "record", records, "explanation", chest.explanation));
                    }
                }
            }
            return map("list", list);
        });
        // each chest opens to one of its gifts, drawn at random, for each recipient
        Function<BackendStub.Request, Object> giveChest = request -> {
            Store.User me = store.sessionUser(request);
            Store.GiftItem chest = store.giftItems.get(request.getInt("gift_id"));
            Map<String, Store.User> to = recipients(store, request);
            int num = request.getInt("num");
            if (chest == null || chest.category != 4 || num < 1) {
                throw new BackendStub.Refused(1018, "礼物不存在");
            }
            synchronized (store) {
                pay(me, chest.price * num * to.size());
                Store.Room room = store.rooms.get(request.get("room_id"));
                boolean joins = GiftRoomEndpoints.joins(store, me, room, to.values());
                Map<String, Object> rewards = new LinkedHashMap<>();
                for (Map.Entry<String, Store.User> seat : to.entrySet()) {
                    Store.User user = seat.getValue();
                    Map<Integer, Integer> won = new LinkedHashMap<>();
                    for (int i = 0; i < num; i++) {
                        won.merge(chest.contents.get(store.random.nextInt(chest.contents.size())), 1, Integer::sum);
                    }
                    List<Object> list = new ArrayList<>();
                    for (Map.Entry<Integer, Integer> gift : won.entrySet()) {
                        Store.GiftItem item = store.giftItems.get(gift.getKey());
                        store.give(me, user, item.id, gift.getValue(), chest.price * gift.getValue(), room);
                        store.chestRecords.add(0, map("chest", chest.id, "nickname", user.nickname,
                                "gift_name", item.name, "gift_number", gift.getValue()));
                        list.add(map("id", item.id, "user_id", user.user_id, "face", user.face, "nickname", user.nickname,
                                "gift_num", gift.getValue(), "svg_url", item.svg_url, "icon", item.icon,
                                "price", item.price, "name", item.name));
                    }
                    rewards.put(seat.getKey(), list);
                }
                return GiftRoomEndpoints.opened(store, room, joins, map("send_status", 0, "balance", String.valueOf(me.diamonds),
                        "icon", chest.icon, "svga_url", chest.svg_url, "reward", rewards));
            }
        };
        stub.route("api/gift/give_chest", giveChest);
        stub.route("api/gift/give_chest_dt", giveChest);
        stub.route("api/noble/send", request -> {
            // a noble card of that rank from the sender's backpack: the user holds the rank for the card's days
            Store.User me = store.sessionUser(request);
            Store.User user = store.user(request.get("user_id"));
            int rank = request.getInt("rank");
            synchronized (store) {
                Map<String, Object> card = null;
                for (Map<String, Object> gift : store.dress.get("pack")) {
                    if (Store.number(gift, "reward_type") == 2 && Store.number(gift, "rank") == rank
                            && me.pack.getOrDefault(Store.number(gift, "id"), 0) > 0) {
                        card = gift;
                    }
                }
                if (card == null) {
                    throw new BackendStub.Refused(1022, "背包里没有这张贵族卡");
                }
                if (store.rank(user) > rank) {
                    throw new BackendStub.Refused(1023, "对方已有更高的爵位");
                }
                me.pack.merge(Store.number(card, "id"), -1, Integer::sum);
                user.rankUntil = (store.rank(user) == rank ? user.rankUntil : LocalDate.now()).plusDays(Store.number(card, "times"));
                user.rank = rank;
            }
            return map();
        });
        stub.route("api/user/follow_list", request -> {
            Store.User me = store.sessionUser(request);
            return page(friends(store, me, ""), request.getInt("page"));
        });
        stub.route("api/user/search_friend", request -> {
            // among the users followed: a nickname containing the keyword, or the id
            Store.User me = store.sessionUser(request);
            return page(friends(store, me, request.get("keyword").trim()), request.getInt("page"));
        });
        stub.route("api/user/edit_info", request -> {
            Store.User me = store.sessionUser(request);
            if (request.get("nickname").trim().isEmpty()) {
                throw new BackendStub.Refused(1024, "昵称不能为空");
            }
            List<?> photos = new Gson().fromJson(request.get("img_url"), List.class);
            synchronized (store) {
                me.nickname = request.get("nickname").trim();
                me.face = request.get("face");
                me.gender = request.getInt("gender");
                me.city = request.get("city");
                me.signature = request.get("signature");
                me.birth = request.get("birth");
                try {
                    me.age = java.time.Period.between(LocalDate.parse(me.birth), LocalDate.now()).getYears();
                } catch (java.time.format.DateTimeParseException e) {
                    // an age only for a birthday the store can read
                }
                if (photos != null) {
                    me.photos.clear();
                    for (Object photo : photos) {
                        me.photos.add(String.valueOf(photo));
                    }
                }
            }
            return map();
        });
        // the signature for an upload to object storage, which the stand-in also is
        stub.route("api/info/get_app_sign", request -> store.sign(request.get("content")));
        stub.route("api/user/photo_list", request -> each(store.sessionUser(request).photos, url -> map("url", url, "type", 2)));
        stub.route("api/user/upload_image", request -> {
            // state 2: a photo of the album
            Store.User me = store.sessionUser(request);
            if (request.getInt("state") == 2 && !request.get("url").isEmpty()) {
                synchronized (store) {
                    me.photos.add(request.get("url"));
                }
            }
            return map();
        });
        stub.route("api/user/upload_voice", request -> {
            Store.User me = store.sessionUser(request);
            if (request.get("voice").isEmpty()) {
                throw new BackendStub.Refused(1025, "没有收到录音");
            }
            me.voice_url = "record/" + me.user_id + "/" + request.get("voice");
            me.voice_time = request.getInt("voice_time");
            return map();
        });
        stub.route("api/user/delete_voice", request -> {
            Store.User me = store.sessionUser(request);
            me.voice_url = "";
            me.voice_time = 0;
            return map();
        });
        stub.route("api/user/homepage", request -> {
            // the first photo of img_url_list is the cover (the face); the album shows the rest
            Store.User me = store.sessionUser(request);
            Store.User user = store.user(request.get("user_id"));
            synchronized (store) {
                List<Object> guards = new ArrayList<>();
                for (Store.Guard guard : store.guards) {
                    if (guard.host == user.user_id) {
                        Store.User fan = store.users.get(guard.user);
                        guards.add(map("face", fan.face, "name", fan.nickname, "medal", ""));
                    }
                }
                String family = "";
                for (Store.Family f : store.families) {
                    if (f.members.contains(user.user_id)) {
                        family = f.name;
                    }
                }
                // the gift wall: each gift received, how many; the medals: the honour medals the user earned
                Map<Integer, Integer> received = new LinkedHashMap<>();
                for (Store.Gift gift : store.gifts) {
                    if (gift.to == user.user_id && store.giftItems.containsKey(gift.gift)) {
                        received.merge(gift.gift, gift.number, Integer::sum);
                    }
                }
                List<Object> wall = new ArrayList<>();
                for (Map.Entry<Integer, Integer> gift : received.entrySet()) {
                    Store.GiftItem item = store.giftItems.get(gift.getKey());
                    wall.add(map("icon", item.icon, "name", item.name, "number", gift.getValue()));
                }
                List<Object> medals = new ArrayList<>();
                for (Map<String, Object> medal : ProfileEndpoints.medalsOf(store, user).keySet()) {
                    medals.add(ProfileEndpoints.medalItem(user, medal));
                }
                List<Object> album = new ArrayList<>();
                album.add(map("url", user.face, "type", 1));
                album.addAll(each(user.photos, url -> map("url", url, "type", 2)));
                Store.Room room = store.roomOf(user);
                return map("user_id", user.user_id, "nickname", user.nickname, "face", user.face,
                        "gender", user.gender, "age", user.age, "birth", user.birth, "city", user.city,
                        "signature", user.signature, "good_number", user.good_number,
                        "good_number_state", user.good_number == 0 ? 0 : 1, "official_type", 0,
                        "medal", ProfileEndpoints.wornMedal(store, user),
                        "wealth_level", level(store, user, false), "charm_level", level(store, user, true),
                        "fans_number", store.fans(user), "follow_status", me.following.contains(user.user_id) ? 1 : 0,
                        "family_name", family, "img_url_list", album,
                        "gift_number", wall.size(), "gift_wall", wall, "medal_number", medals.size(), "medals", medals,
                        "guard_list", guards, "voice_url", user.voice_url, "voice_time", user.voice_time, "voice_limit_time", 60,
                        "isShowFollowRoom", room != null, "enter_room_id", room == null ? 0 : Integer.parseInt(room.room_id),
                        "room_icon", room == null ? "" : room.icon);
            }
        });
        stub.route("api/user/visit", request -> {
            Store.User me = store.sessionUser(request);
            Store.User user = store.user(request.get("user_id"));
            synchronized (store) {
                if (me != user) {
                    user.visitors.remove((Integer) me.user_id);
                    user.visitors.add(0, me.user_id);
                }
            }
            return map();
        });
        stub.route("api/user/guard_list", request -> {
            Store.User me = store.sessionUser(request);
            Store.User host = store.user(request.get("user_id"));
            synchronized (store) {
                int grade = 0;
                for (Store.Guard guard : store.guards) {
                    if (guard.user == me.user_id && guard.host == host.user_id) {
                        grade = guard.grade;
                    }
                }
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> tier : store.guardGrades) {
                    Map<String, Object> item = new LinkedHashMap<>(tier);
                    item.put("open_status", ((Double) tier.get("grade")).intValue() == grade ? 1 : 0);
                    list.add(item);
                }
                return map("user", map("face", host.face, "nickname", host.nickname, "signature", host.signature),
                        "list", list);
            }
        });
        stub.route("api/user/buy_guard", request -> {
            Store.User me = store.sessionUser(request);
            Store.User host = store.user(request.get("host_id"));
            int grade = request.getInt("grade");
            synchronized (store) {
                Map<String, Object> tier = null;
                for (Map<String, Object> t : store.guardGrades) {
                    if (((Double) t.get("grade")).intValue() == grade) {
                        tier = t;
                    }
                }
                if (tier == null) {
                    throw new BackendStub.Refused(1012, "没有这一档守护");
                }
                if (host == me) {
                    throw new BackendStub.Refused(1013, "不能守护自己");
                }
                int price = ((Double) tier.get("diamonds")).intValue();
                if (me.diamonds < price) {
                    throw new BackendStub.Refused(1004, "钻石不足，请先充值");
                }
                me.diamonds -= price;
                Store.Guard mine = null;
                int number = 0;
                for (Store.Guard guard : store.guards) {
                    if (guard.host == host.user_id) {
                        number++;
                        if (guard.user == me.user_id) {
                            mine = guard;
                        }
                    }
                }
                boolean renew = mine != null;
                if (!renew) {
                    mine = new Store.Guard();
                    mine.user = me.user_id;
                    mine.host = host.user_id;
                    store.guards.add(mine);
                    number++;
                }
                mine.grade = grade;
                mine.value += price;
                if (request.getInt("is_follow") == 1) {
                    me.following.add(host.user_id);
                }
                return map("open_type", renew ? 2 : 1, "open_number", number);
            }
        });
        stub.route("api/chat/check", request -> {
            Store.User me = store.sessionUser(request);
            Store.User user = store.user(request.get("user_id"));
            // friends-only chat: only those the user follows get through
            return map("status", user.chat_status != 1 || user.following.contains(me.user_id));
        });
        stub.route("api/user/is_black", request -> {
            Store.User me = store.sessionUser(request);
            Store.User user = store.user(request.get("user_id"));
            synchronized (store) {
                return map("black", user.blacklist.contains(me.user_id) ? 1 : 0);
            }
        });
        stub.route("api/emoji/person_list", request -> {
            store.sessionUser(request);
            return map("emoji_list", Collections.singletonList(map("emoji_item", Collections.singletonList(store.emojis))));
        });
        stub.route("api/chat/send_info", request -> {
            store.sessionUser(request);
            store.user(request.get("user_id"));
            return "";
        });
    }

    /** The image of the dress item of that type the user wears, or "". */
    private static Object wornImg(Store store, Store.User user, int type) {
        Map<String, Object> item = store.worn(user, type);
        return item == null ? "" : item.get("img");
    }

    /** Takes the price from the user's diamonds; 1004 when they fall short. */
    static void pay(Store.User user, int price) {
        if (user.diamonds < price) {
            throw new BackendStub.Refused(1004, "钻石不足，请先充值");
        }
        user.diamonds -= price;
    }

    /** A gift as the gift panel reads it: locked while the user's noble rank is below the gift's. */
    static Map<String, Object> giftItem(Store store, Store.User user, Store.GiftItem item) {
        return map("id", item.id, "name", item.name, "icon", item.icon, "price", item.price, "category", item.category,
                "svg_url", item.svg_url, "mp4_url", item.mp4_url, "noble_label", item.noble_label, "rank", item.rank,
                "lock", store.rank(user) < item.rank, "label", Collections.emptyList());
    }

    /** Who receives a gift: to_users maps the sender's key for each (a mic seat) to a user id; to_uid names one. */
    private static Map<String, Store.User> recipients(Store store, BackendStub.Request request) {
        Map<String, Store.User> to = new LinkedHashMap<>();
        if (!request.get("to_uid").isEmpty()) {
            to.put("0", store.user(request.get("to_uid")));
        } else {
            Map<?, ?> users = new Gson().fromJson(request.get("to_users"), Map.class);
            for (Map.Entry<?, ?> user : users == null ? Collections.<Object, Object>emptyMap().entrySet() : users.entrySet()) {
                Object id = user.getValue();
                to.put(String.valueOf(user.getKey()), store.user(id instanceof Number ? String.valueOf(((Number) id).intValue()) : String.valueOf(id)));
            }
        }
        if (to.isEmpty()) {
            throw new BackendStub.Refused(1026, "请选择送礼对象");
        }
        return to;
    }

    /** The users the user follows whose nickname contains the keyword or whose id it is; all of them for "". */
    private static List<Object> friends(Store store, Store.User me, String keyword) {
        synchronized (store) {
            List<Object> list = new ArrayList<>();
            for (int id : me.following) {
                Store.User user = store.users.get(id);
                if (keyword.isEmpty() || contains(user.nickname, keyword) || keyword.equals(String.valueOf(id))) {
                    list.add(map("user_id", String.valueOf(id), "nickname", user.nickname, "face", user.face,
                            "gender", user.gender, "official_type", 0, "medal", ProfileEndpoints.wornMedal(store, user), "wealth_level", level(store, user, false)));
                }
            }
            return list;
        }
    }

    /** a level: grade, the value gathered, and what the next grade still needs (1000 a grade) */
    private static Map<String, Object> level(Store store, Store.User user, boolean charm) {
        int total = store.giftTotal(user, charm, 0);
        return map("grade", total / 1000, "total", total, "suffer", (total / 1000 + 1) * 1000 - total);
    }
}
