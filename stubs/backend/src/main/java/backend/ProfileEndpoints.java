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

    /** The request's user_id, or the session user when it is absent. */
    private static Store.User userOf(Store store, BackendStub.Request request) {
        Store.User me = store.sessionUser(request);
        return request.get("user_id").isEmpty() ? me : store.user(request.get("user_id"));
    }

    static void register(BackendStub stub) {
        Store store = stub.store;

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
                            "good_number", fan.good_number, "official_type", 0, "medal", "",
                            "grade_info", "守护值：" + guard.value);
                });
            }
        });
    }
}
