/* The backend stand-in's endpoints for gifts in the room: the radio host's fans group (its grades, joining and renewing, the medal). */
package backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Endpoints.map;

final class GiftRoomEndpoints {

    private GiftRoomEndpoints() {
    }

    /** The tier of seed.json's guard_grades (7 days each), or null. */
    private static Map<String, Object> tier(Store store, int grade) {
        for (Map<String, Object> tier : store.guardGrades) {
            if (Store.number(tier, "grade") == grade) {
                return tier;
            }
        }
        return null;
    }

    /** The user's guard of the host, or null. */
    private static Store.Guard guard(Store store, Store.User user, Store.User host) {
        for (Store.Guard guard : store.guards) {
            if (guard.user == user.user_id && guard.host == host.user_id) {
                return guard;
            }
        }
        return null;
    }

    /** The grade the user holds in the host's group: the one bought, else 1 once they gave the host a gift; 0 none. */
    static int grade(Store store, Store.User user, Store.User host) {
        Store.Guard guard = guard(store, user, host);
        if (guard != null) {
            return guard.grade;
        }
        for (Store.Gift gift : store.gifts) {
            if (gift.from == user.user_id && gift.to == host.user_id) {
                return 1;
            }
        }
        return 0;
    }

    private static String medal(BackendStub stub, int grade) {
        return grade == 0 ? "" : stub.url() + "guard/medal_" + grade + ".png";
    }

    /** Whether the user's gifts to these users, given in the room, join its radio host's fans group: the first gift to the host. */
    static boolean joins(Store store, Store.User user, Store.Room room, Collection<Store.User> to) {
        return room != null && room.room_type == 2 && room.host != user && to.contains(room.host) && grade(store, user, room.host) == 0;
    }

    /** A gift's answer: open_type 1 when it joined the host's fans group, with the host and how many the group has. */
    static Map<String, Object> opened(Store store, Store.Room room, boolean joined, Map<String, Object> answer) {
        answer.put("open_type", joined ? 1 : 0);
        if (joined) {
            Set<Integer> fans = new LinkedHashSet<>();
            for (Store.Guard guard : store.guards) {
                if (guard.host == room.host.user_id) {
                    fans.add(guard.user);
                }
            }
            for (Store.Gift gift : store.gifts) {
                if (gift.to == room.host.user_id) {
                    fans.add(gift.from);
                }
            }
            answer.put("nickname", room.host.nickname);
            answer.put("face", room.host.face);
            answer.put("open_number", fans.size());
        }
        return answer;
    }

    static void register(BackendStub stub) {
        Store store = stub.store;

        // the grades of guard_grades, the highest first (1 joined by any gift to the host), open_status 1 on the one I hold
        stub.route("api/room/guard_list", request -> {
            Store.User me = store.sessionUser(request);
            store.room(request.get("room_id"));
            Store.User host = store.user(request.get("host_id"));
            synchronized (store) {
                int mine = grade(store, me, host);
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> tier : store.guardGrades) {
                    int grade = Store.number(tier, "grade");
                    list.add(map("grade", grade, "diamonds", tier.get("diamonds"), "medal", medal(stub, grade),
                            "seat_frame", stub.url() + "guard/frame_" + grade + ".png", "sign", stub.url() + "guard/sign_" + grade + ".png",
                            "open_status", grade == mine ? 1 : 0));
                }
                return map("user", map("face", host.face, "nickname", host.nickname, "signature", host.signature), "list", list);
            }
        });
        // a grade above 1 for its diamonds: open_type 1 a new guard (open_number: how many the host has), 2 a renewal
        stub.route("api/room/buy_guard", request -> {
            Store.User me = store.sessionUser(request);
            store.room(request.get("room_id"));
            Store.User host = store.user(request.get("host_id"));
            int grade = request.getInt("grade");
            Map<String, Object> tier = tier(store, grade);
            if (grade < 2 || tier == null) {
                throw new BackendStub.Refused(1012, "打赏主持任意礼物即可加入");
            }
            if (host == me) {
                throw new BackendStub.Refused(1013, "不能守护自己");
            }
            synchronized (store) {
                int price = Store.number(tier, "diamonds");
                Endpoints.pay(me, price);
                Store.Guard mine = guard(store, me, host);
                boolean renew = mine != null && mine.grade == grade;
                if (mine == null) {
                    mine = new Store.Guard();
                    mine.user = me.user_id;
                    mine.host = host.user_id;
                    store.guards.add(mine);
                }
                mine.grade = grade;
                mine.value += price;
                if (request.getInt("is_follow") == 1) {
                    me.following.add(host.user_id);
                }
                int number = 0;
                for (Store.Guard guard : store.guards) {
                    if (guard.host == host.user_id) {
                        number++;
                    }
                }
                return map("open_type", renew ? 2 : 1, "open_number", number);
            }
        });
        stub.route("api/room/guard_medal", request -> {
            Store.User me = store.sessionUser(request);
            store.room(request.get("room_id"));
            Store.User host = store.user(request.get("host_id"));
            synchronized (store) {
                return map("medal", medal(stub, grade(store, me, host)));
            }
        });
    }
}
