/* The backend stand-in's in-memory store: users, sessions and rooms, first filled from seed.json. */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Store {

    public static class User {
        public int user_id;
        public String nickname = "";
        public String face = "";
        public String room_id = "";
        public String mobile = "";
        public String password = "";
        public int gender;
        public String birth = "";
        public int good_number;
        public int age;
        public String city = "";
        public String constellation = "";
        public String signature = "";
        public String voice_url = "";
        public int voice_time;
        /** the diamonds the user can pay with */
        public transient int diamonds;
        public transient boolean isNew = true;
        /** user ids this user follows, room ids of the rooms this user follows, days signed in on */
        public final transient Set<Integer> following = new LinkedHashSet<>();
        public final transient Set<String> followRooms = new LinkedHashSet<>();
        public final transient Set<LocalDate> signDays = new LinkedHashSet<>();
        /** third-party sign-ins: "2:" + WeChat open id, "3:" + QQ open id */
        public final transient List<String> openIds = new ArrayList<>();
        /** private-chat do-not-disturb: 1 on */
        public int chat_status;
        public final transient List<Integer> blacklist = new ArrayList<>();
        /** who visited this user's homepage, the latest first */
        public final transient List<Integer> visitors = new ArrayList<>();
        /** the album's photos as the app sent them */
        public final transient List<String> photos = new ArrayList<>();
        /** the noble rank held (0 none) and the day it ends */
        public transient int rank;
        public transient LocalDate rankUntil = LocalDate.MIN;
        /** backpack gifts: id -> number; dress items: id -> the day it ends; worn dress item id by dress type */
        public final transient Map<Integer, Integer> pack = new LinkedHashMap<>();
        public final transient Map<Integer, LocalDate> dresses = new LinkedHashMap<>();
        public final transient Map<Integer, Integer> worn = new LinkedHashMap<>();
        /** live-start reminder, heartbeat signal, shown in the nearby list: 1 on; the young-mode password, "" off */
        public transient int remind_type = 1;
        public transient int heartbeat = 1;
        public transient int location_status = 1;
        public transient String young_pwd = "";
        /** real-name check: 0 none, 1 under review, 2 verified; what was sent; the open Alipay preconsult */
        public transient int identify_status;
        public transient String real_name = "";
        public transient String id_card = "";
        public transient String verify_id = "";
        /** handed out once the bound phone's code was checked; changing the phone needs it */
        public transient String phone_sign = "";
        public final transient List<String> feedbacks = new ArrayList<>();
        /** the honour medal worn, 0 none; whether the sign-in upgrade is open */
        public transient int medal;
        public transient boolean superSign;
    }

    public static class Room {
        public String room_id;
        public User host;
        public String name = "";
        public String icon = "";
        /** label as RoomLabelUtil names it; type 1 party, 2 game */
        public int label;
        public int type = 1;
        /** listeners besides the members, the room's good number (0 none), its PK score */
        public int online;
        public int good_number;
        public int pk_value;
        /** empty: no password; room_type as the app reads it, 0 a party room */
        public String password = "";
        public int room_type;
        /** mic index -> user id of whoever sits there */
        public final Map<Integer, Integer> mics = new LinkedHashMap<>();
        /** users banned by the host from the mic, from speaking; mic index -> when its countdown ends (epoch seconds) */
        public final Set<Integer> micBans = new LinkedHashSet<>();
        public final Set<Integer> wordBans = new LinkedHashSet<>();
        public final Map<Integer, Long> countdowns = new LinkedHashMap<>();
        /** users on a mic who closed it; mic index (0 the host's seat) -> giver -> charm given there since it was cleared */
        public final Set<Integer> micOff = new LinkedHashSet<>();
        public final Map<Integer, Map<Integer, Integer>> seatCharm = new LinkedHashMap<>();
        /** seats the host locked; who asked for a seat (user id -> the seat), in the order they asked */
        public final Set<Integer> lockedMics = new LinkedHashSet<>();
        public final Map<Integer, Integer> micApplies = new LinkedHashMap<>();
        public final List<Integer> members = new ArrayList<>();
        /** the notice shown in the room, the chat said in it (the oldest first) */
        public String note = "";
        public final List<Message> messages = new ArrayList<>();
        /** the settings screen's: topic, mic way (0 free, 1 by application), public chat (0 open, 1 closed), mic switch ("0"/"1") */
        public String topic = "";
        public int way;
        public int chat_status;
        public String mic_switch = "";
        /** a blind-date room's game: 1 while it runs, until end_time (epoch seconds) */
        public int game_status;
        public long end_time;
    }

    /** the PK in a room, by room id (PkEndpoints) */
    public final Map<String, PkEndpoints.Pk> pks = new LinkedHashMap<>();
    /** PK invitations between rooms waiting for an answer, by id; room id -> when the PK between rooms it is in ends (GiftPkEndpoints) */
    final Map<String, GiftPkEndpoints.Invite> invites = new LinkedHashMap<>();
    final Map<String, Long> roomPks = new LinkedHashMap<>();
    int nextInvite = 1;

    /** host user id -> the name the host gave their guards */
    public final Map<Integer, String> fansNames = new LinkedHashMap<>();

    /** one line said in a room */
    public static class Message {
        public int user_id;
        public String content;
    }

    /** a gift given: the gift's id, how many, their value in diamonds */
    public static class Gift {
        public int from;
        public int to;
        public int gift;
        public int number;
        public int value;
        public int days_ago;
    }

    /** a gift on sale; category 0 common, 4 chest (opens to one of its contents), 7 noble (rank needed), 10 with a text */
    public static class GiftItem {
        public int id;
        public String name;
        public String icon = "";
        public int price;
        public int category;
        public String svg_url = "";
        public String mp4_url = "";
        public String noble_label = "";
        public int rank;
        public List<Integer> contents;
        public String explanation;
    }

    public static class Guard {
        public int user;
        public int host;
        public int value;
        /** 1..3, the tier of guard_grades bought */
        public int grade;
    }

    public static class Family {
        public String family_id;
        public String name;
        /** the first member is the leader */
        public List<Integer> members;
        public List<Integer> managers = new ArrayList<>();
        public String icon = "";
        public String note = "";
        public String wechat = "";
        /** how many members it takes */
        public int limit = 50;
        /** users asking to join, members asking to leave, oldest first */
        public List<Integer> joins = new ArrayList<>();
        public List<Integer> leaves = new ArrayList<>();
    }

    /** a sign-in reward: points (type 0, reward_name the number), else a dress item for reward_times days or a gift */
    public static class Reward {
        public int reward_type;
        public String reward_name;
        public String reward_icon;
        public int reward_times;
        public int reward_price;
        Integer dress;
        Integer gift;
    }

    /** seed.json: the rooms name their host as {"user_id": ..} */
    private static class Seed {
        List<User> users;
        List<Room> rooms;
        List<Gift> gifts;
        List<GiftItem> gift_list;
        List<Guard> guards;
        List<Map<String, Object>> guard_grades;
        List<Map<String, Object>> medals;
        List<Family> families;
        List<Reward> sign_rewards;
        List<Label> labels;
        List<Map<String, String>> emojis;
        Map<String, List<Map<String, Object>>> dress;
        Map<String, List<Integer>> room_managers;
        Map<String, List<String>> room_backgrounds;
        List<RoomGift> room_gifts;
        List<String> sensitive_words;
        Map<String, Object> app_version;
        List<Map<String, Object>> notices;
        List<Map<String, Object>> system_messages;
    }

    /** a room label; type 1 party rooms, 2 game rooms */
    public static class Label {
        public int id;
        public String name;
        public int type;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** uploads: bucket/object key -> bytes, put with a signature the store handed out */
    public final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final Set<String> signatures = new LinkedHashSet<>();
    private final byte[] uploadSecret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    /** phone -> the last code sent to it */
    public final Map<String, String> codes = new LinkedHashMap<>();
    final Random random = new Random();
    private int nextUserId = 100001;
    private int nextRoomId = 500001;
    public final List<Gift> gifts;
    public final Map<Integer, GiftItem> giftItems = new LinkedHashMap<>();
    /** chests opened, the latest first: chest id, nickname, gift_name, gift_number */
    public final List<Map<String, Object>> chestRecords = new ArrayList<>();
    public final List<Guard> guards;
    /** the tiers a host can be guarded at, 7 days each: grade, diamonds, medal, seat_frame, sign */
    public final List<Map<String, Object>> guardGrades;
    /** the honour medals: id, name, icon, svga, desc, and the gift value received (charm) or given (wealth) that earns one */
    public final List<Map<String, Object>> medals;
    public final List<Family> families;
    /** the rewards of the 7 days of a sign-in round */
    public final List<Reward> signRewards;
    public final List<Label> labels;
    public final List<Map<String, String>> emojis;
    /**
     * the dress shop: "items" on sale, "kinds" the shop's sections, "owned" item ids and days everyone's backpack
     * starts with, "pack" the gifts everyone's backpack starts with
     */
    public final Map<String, List<Map<String, Object>>> dress;
    /** the app's latest release: version_code, version_name, download path, content */
    public final Map<String, Object> appVersion;

    public Store() {
        Seed seed;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        dress = seed.dress;
        appVersion = seed.app_version;
        for (User user : seed.users) {
            user.isNew = false;
            fillBackpack(user);
            users.put(user.user_id, user);
            nextUserId = Math.max(nextUserId, user.user_id + 1);
        }
        for (Room room : seed.rooms) {
            room.host = users.get(room.host.user_id);
            room.host.room_id = room.room_id;
            rooms.put(room.room_id, room);
            nextRoomId = Math.max(nextRoomId, Integer.parseInt(room.room_id) + 1);
        }
        gifts = seed.gifts;
        guards = seed.guards;
        guardGrades = seed.guard_grades;
        medals = seed.medals;
        families = seed.families;
        managers = seed.room_managers;
        backgroundChoices = seed.room_backgrounds;
        roomGifts = seed.room_gifts;
        for (RoomGift gift : roomGifts) {
            gift.time = System.currentTimeMillis() / 1000 - gift.minutes_ago * 60L;
        }
        sensitiveWords = seed.sensitive_words;
        notices = seed.notices;
        systemMessages = seed.system_messages;
        signRewards = seed.sign_rewards;
        labels = seed.labels;
        emojis = seed.emojis;
        for (GiftItem item : seed.gift_list) {
            giftItems.put(item.id, item);
        }
    }

    private void fillBackpack(User user) {
        for (Map<String, Object> gift : dress.get("pack")) {
            user.pack.put(number(gift, "id"), number(gift, "number"));
        }
        for (Map<String, Object> item : dress.get("owned")) {
            user.dresses.put(number(item, "id"), LocalDate.now().plusDays(number(item, "days")));
        }
    }

    /** A backpack item as the backpack lists it: a gift of the catalogue, else the seed's pack entry (a noble card). */
    public Map<String, Object> packItem(int id) {
        GiftItem item = giftItems.get(id);
        if (item == null) {
            return entry("pack", id);
        }
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("id", id);
        gift.put("name", item.name);
        gift.put("icon", item.icon);
        gift.put("price", item.price);
        gift.put("reward_type", 1);
        gift.put("times", 0);
        gift.put("rank", 0);
        return gift;
    }

    /** A whole number of a seed section's entry (Gson reads them as doubles). */
    public static int number(Map<String, Object> entry, String key) {
        return ((Number) entry.get(key)).intValue();
    }

    /** The entry of the seed section with that id, or null. */
    public Map<String, Object> entry(String section, int id) {
        for (Map<String, Object> entry : dress.get(section)) {
            if (number(entry, "id") == id) {
                return entry;
            }
        }
        return null;
    }

    public synchronized User newUser() {
        User user = new User();
        user.user_id = nextUserId++;
        user.nickname = "用户" + user.user_id;
        fillBackpack(user);
        users.put(user.user_id, user);
        return user;
    }

    /** Opens a session for the user and returns its token. */
    public synchronized String openSession(User user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.user_id);
        return token;
    }

    /** The user of the request's session; 1001 (log in again) without one. */
    public synchronized User sessionUser(BackendStub.Request request) {
        Integer uid = request.token == null ? null : sessions.get(request.token);
        if (uid == null) {
            throw new BackendStub.Refused(1001, "请重新登录");
        }
        return users.get(uid);
    }

    /** The user of the request's session, or null without one. */
    public synchronized User sessionUserOrNull(BackendStub.Request request) {
        Integer uid = request.token == null ? null : sessions.get(request.token);
        return uid == null ? null : users.get(uid);
    }

    /** Signs an upload's content as object storage authorises it: "OSS " + key id + ":" + Base64(HMAC-SHA1). */
    public synchronized String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(uploadSecret, "HmacSHA1"));
            String signature = "OSS stand-in:" + Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
            signatures.add(signature);
            return signature;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps an upload signed by a signature handed out. */
    public synchronized boolean putObject(String path, byte[] bytes, String authorization) {
        if (!signatures.contains(authorization)) {
            return false;
        }
        objects.put(path, bytes);
        return true;
    }

    /** Makes a new code for the phone; with no SMS gateway, it goes to the log. */
    public synchronized void sendCode(String phone) {
        if (phone.isEmpty()) {
            throw new BackendStub.Refused(1002, "请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("backend stand-in: code for " + phone + " is " + code);
    }

    /** Checks the code sent to the phone. */
    public synchronized void verifyCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new BackendStub.Refused(1003, "验证码错误");
        }
    }

    /** Checks and uses up the code sent to the phone. */
    public synchronized void checkCode(String phone, String code) {
        verifyCode(phone, code);
        codes.remove(phone);
    }

    public synchronized List<User> usersByMobile(String mobile) {
        List<User> found = new ArrayList<>();
        for (User user : users.values()) {
            if (!mobile.isEmpty() && mobile.equals(user.mobile)) {
                found.add(user);
            }
        }
        return found;
    }

    public synchronized User user(String userId) {
        User user = userId.matches("\\d+") ? users.get(Integer.parseInt(userId)) : null;
        if (user == null) {
            throw new BackendStub.Refused(1004, "账号不存在");
        }
        return user;
    }

    public synchronized Room newRoom(User host) {
        Room room = new Room();
        room.room_id = String.valueOf(nextRoomId++);
        room.host = host;
        host.room_id = room.room_id;
        rooms.put(room.room_id, room);
        return room;
    }

    public synchronized Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            throw new BackendStub.Refused(1008, "房间已关闭");
        }
        return room;
    }

    /** How many listen in the room: its members and the listeners it was seeded with. */
    public synchronized int online(Room room) {
        return room.online + room.members.size();
    }

    /** The rooms that pass the filter, those with the most listeners first. */
    public synchronized List<Room> roomsByOnline(java.util.function.Predicate<Room> filter) {
        List<Room> found = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (filter.test(room)) {
                found.add(room);
            }
        }
        found.sort((a, b) -> online(b) - online(a));
        return found;
    }

    /** The room the user is in, or null. */
    public synchronized Room roomOf(User user) {
        for (Room room : rooms.values()) {
            if (room.members.contains(user.user_id)) {
                return room;
            }
        }
        return null;
    }

    /** Records number of the gift given in the room (null: outside a room); value is the diamonds they are worth. */
    public synchronized void give(User from, User to, int giftId, int number, int value, Room room) {
        Gift gift = new Gift();
        gift.from = from.user_id;
        gift.to = to.user_id;
        gift.gift = giftId;
        gift.number = number;
        gift.value = value;
        gifts.add(gift);
        if (room != null) {
            RoomGift given = new RoomGift();
            given.room_id = room.room_id;
            given.from = from.user_id;
            given.to = to.user_id;
            given.gift_name = String.valueOf(packItem(giftId).get("name"));
            given.gift_icon = String.valueOf(packItem(giftId).get("icon"));
            given.gift_price = value / number;
            given.num = number;
            given.time = System.currentTimeMillis() / 1000;
            roomGifts.add(given);
        }
        // charm to the seat the receiver holds in the room
        int seat = room == null ? 0 : seatOf(room, to.user_id);
        if (room != null && (seat != 0 || room.host == to)) {
            room.seatCharm.computeIfAbsent(seat, k -> new LinkedHashMap<>()).merge(from.user_id, value, Integer::sum);
        }
    }

    /** Gift value the user received (charm) or gave (wealth) within the last days (0: all time). */
    public synchronized int giftTotal(User user, boolean charm, int days) {
        int total = 0;
        for (Gift gift : gifts) {
            if ((charm ? gift.to : gift.from) == user.user_id && (days == 0 || gift.days_ago < days)) {
                total += gift.value;
            }
        }
        return total;
    }

    /** A level for every 1000 of charm or wealth. */
    public int grade(User user, boolean charm) {
        return giftTotal(user, charm, 0) / 1000;
    }

    /** The noble rank the user holds today, 0 none; a rank and a dress item end at the start of their end day. */
    public int rank(User user) {
        return user.rankUntil.isAfter(LocalDate.now()) ? user.rank : 0;
    }

    public synchronized boolean owns(User user, int itemId) {
        return user.dresses.getOrDefault(itemId, LocalDate.MIN).isAfter(LocalDate.now());
    }

    /** Adds days to the dress item the user holds, from today when it ended. */
    public synchronized void addDress(User user, int itemId, int days) {
        user.dresses.put(itemId, (owns(user, itemId) ? user.dresses.get(itemId) : LocalDate.now()).plusDays(days));
    }

    /** A sign-in reward other than points reaches the user: its dress item, or its gift into the backpack. */
    public synchronized void grant(User user, Reward reward) {
        if (reward.dress != null) {
            addDress(user, reward.dress, reward.reward_times);
        } else if (reward.gift != null) {
            user.pack.merge(reward.gift, 1, Integer::sum);
        }
    }

    /** The dress item the user wears of that type, or null. */
    public synchronized Map<String, Object> worn(User user, int type) {
        Integer id = user.worn.get(type);
        return id == null || !owns(user, id) ? null : entry("items", id);
    }

    public synchronized int fans(User user) {
        int fans = 0;
        for (User other : users.values()) {
            if (other.following.contains(user.user_id)) {
                fans++;
            }
        }
        return fans;
    }

    /** Days signed in on in a row up to the day given. */
    public synchronized int signStreak(User user, LocalDate day) {
        int streak = 0;
        while (user.signDays.contains(day.minusDays(streak))) {
            streak++;
        }
        return streak;
    }

    // ---- what the room's dialogs read: its members, entries, gifts, backgrounds, managers ----

    /** a user entering a room, at time (epoch seconds) */
    public static class Entry {
        public String room_id;
        public int user_id;
        public long time;
    }

    /** a gift given in a room, as the room's gift history lists it; price in diamonds, time in epoch seconds */
    public static class RoomGift {
        public String room_id;
        public int from;
        public int to;
        public String gift_name;
        public String gift_icon = "";
        public int gift_price;
        public int num;
        /** seed only: how long ago it was given */
        int minutes_ago;
        public long time;
    }

    /** the entries into the rooms, oldest first */
    public final List<Entry> entries = new ArrayList<>();
    public final List<RoomGift> roomGifts;
    /** room id -> the user ids of its managers */
    public final Map<String, List<Integer>> managers;
    /** the backgrounds a room can choose from, paths under the server's address: "1" party rooms, "2" blind-date rooms */
    public final Map<String, List<String>> backgroundChoices;
    /** room id -> the path of the background it chose */
    public final Map<String, String> backgrounds = new LinkedHashMap<>();
    /** words a room's chat text is checked against */
    public final List<String> sensitiveWords;

    /** the official notices, the newest first; the system messages everyone gets, the oldest first */
    public final List<Map<String, Object>> notices;
    public final List<Map<String, Object>> systemMessages;
    /** reports of users (report_object 1) and rooms (0) as the app sent them, with the reporter */
    public final List<Map<String, Object>> reports = new ArrayList<>();

    /** The users in the room, in the order they joined: the one place room membership is read. */
    public synchronized List<User> membersOf(String roomId) {
        List<User> members = new ArrayList<>();
        for (int uid : room(roomId).members) {
            members.add(users.get(uid));
        }
        return members;
    }

    /** Records the user entering the room now. */
    public synchronized void recordEntry(Room room, User user) {
        Entry entry = new Entry();
        entry.room_id = room.room_id;
        entry.user_id = user.user_id;
        entry.time = System.currentTimeMillis() / 1000;
        entries.add(entry);
    }

    /** The user ids of the room's managers. */
    public synchronized List<Integer> managersOf(String roomId) {
        return managers.getOrDefault(roomId, new ArrayList<>());
    }

    /** The mic index the user sits on in the room, 0 when off the mic. */
    public synchronized int seatOf(Room room, int userId) {
        for (Map.Entry<Integer, Integer> seat : room.mics.entrySet()) {
            if (seat.getValue() == userId) {
                return seat.getKey();
            }
        }
        return 0;
    }

    /** The user's mic in the room: 2 banned by the host, 1 closed by the user, 0 open. */
    public synchronized int micStatus(Room room, int userId) {
        return room.micBans.contains(userId) ? 2 : room.micOff.contains(userId) ? 1 : 0;
    }

    /** The charm given to the mic since it was last cleared. */
    public synchronized int seatCharm(Room room, int seat) {
        return room.seatCharm.getOrDefault(seat, java.util.Collections.emptyMap()).values().stream().mapToInt(Integer::intValue).sum();
    }

    /** Whether the user may change the room's settings: its host or one of its managers. */
    public synchronized boolean manages(Room room, User user) {
        return room.host == user || managersOf(room.room_id).contains(user.user_id);
    }

    // ---- room management: users kicked out, what the host and managers did ----

    /** a user kicked out of a room by operator at time, kept out until (epoch seconds) */
    public static class Kick {
        public int id;
        public String room_id;
        public int user_id;
        public int operator;
        public long time;
        public long until;
        public String cause = "";
        public String cause_pic = "";
    }

    /** what the host or a manager (operator) did in a room, at time (epoch seconds) */
    public static class Operation {
        public String room_id;
        public int operator;
        public String content;
        public long time;
    }

    /** the kicks in force (a lifted one is removed), oldest first; the operations, oldest first */
    public final List<Kick> kicks = new ArrayList<>();
    public final List<Operation> operations = new ArrayList<>();
    int nextKickId = 1;

    /** The kick keeping the user out of the room now, or null. */
    public synchronized Kick kickOf(Room room, int userId) {
        long now = System.currentTimeMillis() / 1000;
        for (Kick kick : kicks) {
            if (kick.room_id.equals(room.room_id) && kick.user_id == userId && kick.until > now) {
                return kick;
            }
        }
        return null;
    }

    public synchronized void logOperation(Room room, User operator, String content) {
        Operation operation = new Operation();
        operation.room_id = room.room_id;
        operation.operator = operator.user_id;
        operation.content = content;
        operation.time = System.currentTimeMillis() / 1000;
        operations.add(operation);
    }
}
