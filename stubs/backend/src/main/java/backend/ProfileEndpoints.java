/* The backend stand-in's endpoints for the profile pages: gift wall and handbook, honour medals, a user's guards. */
package backend;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Endpoints.map;
import static backend.Endpoints.page;

final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    /** gift id -> how many of it the user received (received) or gave, in the order first given */
    static Map<Integer, Integer> giftCounts(Store store, Store.User user, boolean received) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Store.Gift gift : store.gifts) {
            if ((received ? gift.to : gift.from) == user.user_id && store.giftItems.containsKey(gift.gift)) {
                counts.merge(gift.gift, gift.number, Integer::sum);
            }
        }
        return counts;
    }

    /** A gift wall card by how many were received: 0 blue (1-9), 1 purple (10-99), 2 yellow (100 and more). */
    static int card(int number) {
        return number <= 9 ? 0 : number <= 99 ? 1 : 2;
    }

    /** the gift wall's grades: the cards counted (of at least that colour) and how many reach the next grade */
    private static final int[][] GRADES = {{0, 3}, {0, 6}, {1, 3}, {1, 6}, {2, 3}};

    /** The day the user's gift value received (charm) or given passed the threshold, or null while below it. */
    static LocalDate reached(Store store, Store.User user, boolean charm, int threshold) {
        List<Store.Gift> gifts = new ArrayList<>();
        for (Store.Gift gift : store.gifts) {
            if ((charm ? gift.to : gift.from) == user.user_id) {
                gifts.add(gift);
            }
        }
        gifts.sort((a, b) -> b.days_ago - a.days_ago);
        int total = 0;
        for (Store.Gift gift : gifts) {
            total += gift.value;
            if (total >= threshold) {
                return LocalDate.now().minusDays(gift.days_ago);
            }
        }
        return null;
    }

    /** The medals the user has earned: medal -> the day earned. */
    static Map<Map<String, Object>, LocalDate> medalsOf(Store store, Store.User user) {
        Map<Map<String, Object>, LocalDate> earned = new LinkedHashMap<>();
        for (Map<String, Object> medal : store.medals) {
            boolean charm = medal.containsKey("charm");
            LocalDate day = reached(store, user, charm, Store.number(medal, charm ? "charm" : "wealth"));
            if (day != null) {
                earned.put(medal, day);
            }
        }
        return earned;
    }

    /** A medal as the medal lists show it; status 1 worn. */
    static Map<String, Object> medalItem(Store.User user, Map<String, Object> medal) {
        int id = Store.number(medal, "id");
        return map("medal_id", id, "name", medal.get("name"), "icon", medal.get("icon"), "svga", medal.get("svga"),
                "desc", medal.get("desc"), "status", user.medal == id ? 1 : 0);
    }

    /** The icon of the honour medal the user wears, "" none. */
    static Object wornMedal(Store store, Store.User user) {
        for (Map<String, Object> medal : store.medals) {
            if (Store.number(medal, "id") == user.medal) {
                return medal.get("icon");
            }
        }
        return "";
    }

    /** The request's user_id, or the session user when it is absent. */
    private static Store.User userOf(Store store, BackendStub.Request request) {
        Store.User me = store.sessionUser(request);
        return request.get("user_id").isEmpty() ? me : store.user(request.get("user_id"));
    }

    /** The family the user belongs to, or null. */
    static Store.Family familyOf(Store store, Store.User user) {
        for (Store.Family family : store.families) {
            if (family.members.contains(user.user_id)) {
                return family;
            }
        }
        return null;
    }

    static Store.Family family(Store store, String familyId) {
        for (Store.Family family : store.families) {
            if (family.family_id.equals(familyId)) {
                return family;
            }
        }
        throw new BackendStub.Refused(1036, "家族不存在");
    }

    /** A family's hot value: the gift value its members received within the last days (0: all time). */
    static int hot(Store store, Store.Family family, int days) {
        int total = 0;
        for (int uid : family.members) {
            total += store.giftTotal(store.users.get(uid), true, days);
        }
        return total;
    }

    /** The families, the hottest first: monthly over 30 days, else all time. */
    static List<Store.Family> ranked(Store store, boolean monthly) {
        List<Store.Family> families = new ArrayList<>(store.families);
        families.sort((a, b) -> hot(store, b, monthly ? 30 : 0) - hot(store, a, monthly ? 30 : 0));
        return families;
    }

    /** A family as the rank and the search list one; diff the hot value it is short of the one above. */
    static Map<String, Object> familyItem(Store store, Store.Family family, int diff) {
        return map("family_id", Integer.parseInt(family.family_id), "family_name", family.name, "icon", family.icon,
                "nickname", store.users.get(family.members.get(0)).nickname, "member", family.members.size(),
                "diff_value", String.valueOf(diff));
    }

    /** The family the session user leads or manages, the one named if any. */
    private static Store.Family managed(Store store, Store.User me, String familyId) {
        Store.Family family = familyOf(store, me);
        if (family == null || family.members.get(0) != me.user_id && !family.managers.contains(me.user_id)
                || !familyId.isEmpty() && !familyId.equals(family.family_id)) {
            throw new BackendStub.Refused(1034, "只有族长和管理员可以审核");
        }
        return family;
    }

    static void registerFamily(BackendStub stub) {
        Store store = stub.store;
        // type 0 the monthly rank, 1 the total
        stub.route("api/family/list", request -> {
            store.sessionUser(request);
            boolean monthly = request.getInt("type") == 0;
            synchronized (store) {
                List<Object> list = new ArrayList<>();
                int above = 0;
                for (Store.Family family : ranked(store, monthly)) {
                    int value = hot(store, family, monthly ? 30 : 0);
                    list.add(familyItem(store, family, list.isEmpty() ? 0 : above - value));
                    above = value;
                }
                return map("list", list);
            }
        });
        // family_type is the viewer's place: 0 outside, 1 member, 2 manager, 3 leader, 4 in another family
        stub.route("api/family/info", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                Store.Family family = family(store, request.get("family_id"));
                Store.Family mine = familyOf(store, me);
                int type = mine == null ? 0 : mine != family ? 4 : family.members.get(0) == me.user_id ? 3
                        : family.managers.contains(me.user_id) ? 2 : 1;
                List<Object> members = new ArrayList<>();
                List<Object> rooms = new ArrayList<>();
                for (int uid : family.members) {
                    Store.User user = store.users.get(uid);
                    members.add(map("user_id", uid, "nickname", user.nickname, "face", user.face,
                            "type", uid == family.members.get(0) ? 2 : family.managers.contains(uid) ? 1 : 0));
                    if (!user.room_id.isEmpty() && store.rooms.containsKey(user.room_id)) {
                        Store.Room room = store.rooms.get(user.room_id);
                        rooms.add(map("room_id", room.room_id, "name", room.name, "icon", room.icon, "online", store.online(room)));
                    }
                }
                return map("host_info", map("family_type", type, "family_id", Integer.parseInt(family.family_id),
                        "family_name", family.name, "icon", family.icon, "note", family.note,
                        "nickname", store.users.get(family.members.get(0)).nickname, "member", family.members.size(),
                        "money_total", String.valueOf(hot(store, family, 0)),
                        "month_rank", "月榜第" + (ranked(store, true).indexOf(family) + 1) + "名",
                        "total_rank", "总榜第" + (ranked(store, false).indexOf(family) + 1) + "名"),
                        "family_info", members, "room_info", rooms);
            }
        });
        stub.route("api/family/join", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                Store.Family family = family(store, request.get("family_id"));
                if (familyOf(store, me) != null) {
                    throw new BackendStub.Refused(1030, "你已经加入家族了");
                }
                if (family.joins.contains(me.user_id)) {
                    throw new BackendStub.Refused(1031, "已经申请过了，请等待审核");
                }
                if (family.members.size() >= family.limit) {
                    throw new BackendStub.Refused(1032, "家族人数已满");
                }
                family.joins.add(me.user_id);
            }
            return map();
        });
        stub.route("api/family/out", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                Store.Family family = family(store, request.get("family_id"));
                if (!family.members.contains(me.user_id)) {
                    throw new BackendStub.Refused(1037, "你不在这个家族里");
                }
                if (family.members.get(0) == me.user_id) {
                    throw new BackendStub.Refused(1033, "族长不能退出家族");
                }
                if (family.leaves.contains(me.user_id)) {
                    throw new BackendStub.Refused(1031, "已经申请过了，请等待审核");
                }
                family.leaves.add(me.user_id);
            }
            return map();
        });
        // a name containing the keyword, or the family's id
        stub.route("api/family/search", request -> {
            store.sessionUser(request);
            String keyword = request.get("keyword").trim();
            if (keyword.isEmpty()) {
                throw new BackendStub.Refused(1022, "请输入家族名称或ID");
            }
            synchronized (store) {
                List<Object> found = new ArrayList<>();
                for (Store.Family family : store.families) {
                    if (family.name.contains(keyword) || family.family_id.equals(keyword)) {
                        found.add(familyItem(store, family, 0));
                    }
                }
                return page(found, request.getInt("page"));
            }
        });
        stub.route("api/family/create", request -> {
            Store.User me = store.sessionUser(request);
            String name = request.get("name").trim();
            String number = request.get("number");
            if (name.isEmpty() || request.get("icon").isEmpty() || request.get("wechat").isEmpty() || !number.matches("[1-9]\\d{0,3}")) {
                throw new BackendStub.Refused(1038, "请填写完整的家族资料");
            }
            synchronized (store) {
                if (familyOf(store, me) != null) {
                    throw new BackendStub.Refused(1030, "你已经加入家族了");
                }
                int next = 10001;
                for (Store.Family family : store.families) {
                    if (family.name.equals(name)) {
                        throw new BackendStub.Refused(1035, "家族名称已被使用");
                    }
                    next = Math.max(next, Integer.parseInt(family.family_id) + 1);
                }
                Store.Family family = new Store.Family();
                family.family_id = String.valueOf(next);
                family.name = name;
                family.icon = request.get("icon");
                family.wechat = request.get("wechat");
                family.note = request.get("note");
                family.limit = Integer.parseInt(number);
                family.members = new ArrayList<>();
                family.members.add(me.user_id);
                store.families.add(family);
            }
            return map();
        });
        stub.route("api/family/edit", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                Store.Family family = family(store, request.get("family_id"));
                if (family.members.get(0) != me.user_id) {
                    throw new BackendStub.Refused(1039, "只有族长可以编辑家族");
                }
                family.name = request.get("name");
                family.icon = request.get("icon");
                family.note = request.get("note");
            }
            return map();
        });
        // type 1 those asking to join, 2 those asking to leave
        stub.route("api/family/apply_list", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                Store.Family family = managed(store, me, request.get("family_id"));
                return Endpoints.each(request.getInt("type") == 2 ? family.leaves : family.joins, uid -> {
                    Store.User user = store.users.get(uid);
                    return map("user_id", uid, "nickname", user.nickname, "face", user.face, "gender", user.gender,
                            "create_time", "", "charm_level", map("grade", store.grade(user, true)),
                            "wealth_level", map("grade", store.grade(user, false)));
                });
            }
        });
        // status 1 agrees, 2 refuses
        stub.route("api/family/apply_action", request -> {
            Store.User me = store.sessionUser(request);
            boolean leaving = request.getInt("type") == 2;
            int uid = request.getInt("user_id");
            boolean agree = request.getInt("status") == 1;
            synchronized (store) {
                Store.Family family = managed(store, me, "");
                List<Integer> applies = leaving ? family.leaves : family.joins;
                if (!applies.remove((Integer) uid)) {
                    throw new BackendStub.Refused(1040, "申请已处理");
                }
                if (agree && leaving) {
                    family.members.remove((Integer) uid);
                    family.managers.remove((Integer) uid);
                } else if (agree) {
                    if (familyOf(store, store.users.get(uid)) != null) {
                        throw new BackendStub.Refused(1030, "对方已经加入别的家族了");
                    }
                    if (family.members.size() >= family.limit) {
                        applies.add(uid);
                        throw new BackendStub.Refused(1032, "家族人数已满");
                    }
                    family.members.add(uid);
                }
            }
            return map();
        });
    }

    static void register(BackendStub stub) {
        Store store = stub.store;
        registerFamily(stub);

        // the gifts received, each a card by its number; the grade from the cards of at least the colour counted
        stub.route("api/user/gift_wall", request -> {
            Store.User user = userOf(store, request);
            synchronized (store) {
                int[] cards = new int[3];
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Integer, Integer> gift : giftCounts(store, user, true).entrySet()) {
                    Store.GiftItem item = store.giftItems.get(gift.getKey());
                    cards[card(gift.getValue())]++;
                    list.add(map("icon", item.icon, "name", item.name, "number", String.valueOf(gift.getValue())));
                }
                int grade = 0;
                int have = 0;
                int total = 0;
                while (grade < GRADES.length) {
                    have = 0;
                    for (int colour = GRADES[grade][0]; colour < 3; colour++) {
                        have += cards[colour];
                    }
                    total = GRADES[grade][1];
                    if (have < total) {
                        break;
                    }
                    grade++;
                }
                if (grade == GRADES.length) {
                    have = total = cards[2];
                }
                BackendStub.Page page = page(list, request.getInt("page"));
                return new BackendStub.Page(map("list", page.list, "blue_number", cards[0], "purple_number", cards[1],
                        "yellow_number", cards[2], "grade", grade, "have_number", have, "total_number", total,
                        "svga", ""), page.current, page.last);
            }
        });
        // every gift on sale with how many the user received (type 1) or gave (type 2)
        stub.route("api/user/gift_handbook", request -> {
            Store.User user = userOf(store, request);
            int type = request.getInt("type");
            if (type != 1 && type != 2) {
                throw new BackendStub.Refused(1019, "没有这种图鉴");
            }
            synchronized (store) {
                Map<Integer, Integer> counts = giftCounts(store, user, type == 1);
                List<Object> list = new ArrayList<>();
                for (Store.GiftItem item : store.giftItems.values()) {
                    list.add(map("icon", item.icon, "name", item.name, "number", counts.getOrDefault(item.id, 0)));
                }
                BackendStub.Page page = page(list, request.getInt("page"));
                return new BackendStub.Page(map("face", user.face, "nickname", user.nickname,
                        "collect_number", counts.size(), "total_number", store.giftItems.size(), "list", page.list),
                        page.current, page.last);
            }
        });
        stub.route("api/medal/list", request -> {
            Store.User user = userOf(store, request);
            synchronized (store) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> medal : medalsOf(store, user).keySet()) {
                    list.add(medalItem(user, medal));
                }
                return map("medal_number", list.size(), "face", user.face, "nickname", user.nickname, "list", list);
            }
        });
        // only a medal earned can be worn
        stub.route("api/medal/wear", request -> {
            Store.User me = store.sessionUser(request);
            int id = request.getInt("medal_id");
            synchronized (store) {
                for (Map<String, Object> medal : medalsOf(store, me).keySet()) {
                    if (Store.number(medal, "id") == id) {
                        me.medal = id;
                        return map();
                    }
                }
            }
            throw new BackendStub.Refused(1018, "还没有获得这枚勋章");
        });
        // every medal earned by anyone, the latest first
        stub.route("api/medal/glory_palace", request -> {
            store.sessionUser(request);
            synchronized (store) {
                List<Map<String, Object>> awards = new ArrayList<>();
                for (Store.User user : store.users.values()) {
                    for (Map.Entry<Map<String, Object>, LocalDate> earned : medalsOf(store, user).entrySet()) {
                        Map<String, Object> medal = earned.getKey();
                        awards.add(map("user_id", user.user_id, "face", user.face, "nickname", user.nickname,
                                "name", medal.get("name"), "icon", medal.get("icon"), "svga", medal.get("svga"),
                                "create_time", earned.getValue().toString()));
                    }
                }
                awards.sort((a, b) -> ((String) b.get("create_time")).compareTo((String) a.get("create_time")));
                BackendStub.Page page = page(awards, request.getInt("page"));
                return new BackendStub.Page(map("list", page.list), page.current, page.last);
            }
        });
        // the dress items the user holds of that type: the days left, the one worn selected
        stub.route("api/dress/mine", request -> {
            Store.User me = store.sessionUser(request);
            int type = request.getInt("type");
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (Map.Entry<Integer, LocalDate> owned : me.dresses.entrySet()) {
                    Map<String, Object> item = store.entry("items", owned.getKey());
                    if (store.owns(me, owned.getKey()) && Store.number(item, "type") == type) {
                        list.add(map("id", owned.getKey(), "name", item.get("name"), "img", item.get("img"),
                                "seat_img", item.get("seat_img"), "price", 0,
                                "time", String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), owned.getValue())),
                                "selected", owned.getKey().equals(me.worn.get(type))));
                    }
                }
            }
            return list;
        });
        // the user's guards, the most guard value first
        stub.route("api/user/guards", request -> {
            store.sessionUser(request);
            Store.User host = store.user(request.get("user_id"));
            synchronized (store) {
                List<Store.Guard> guards = new ArrayList<>();
                for (Store.Guard guard : store.guards) {
                    if (guard.host == host.user_id) {
                        guards.add(guard);
                    }
                }
                guards.sort((a, b) -> b.value - a.value);
                return Endpoints.each(guards, guard -> {
                    Store.User fan = store.users.get(guard.user);
                    return map("user_id", fan.user_id, "nickname", fan.nickname, "face", fan.face, "gender", fan.gender,
                            "good_number", fan.good_number, "official_type", 0, "medal", wornMedal(store, fan),
                            "grade_info", "守护值：" + guard.value);
                });
            }
        });
    }
}
