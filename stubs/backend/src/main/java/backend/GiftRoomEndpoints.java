/* The backend stand-in's endpoints for gifts in the room: the radio host's fans group (its grades, joining and renewing, the medal). */
package backend;

import java.util.ArrayList;
import java.util.List;

import static backend.Endpoints.map;

final class GiftRoomEndpoints {

    private GiftRoomEndpoints() {
    }

    /** the fans group's grades, 1 剑士 (joined by any gift to the host) to 4 至尊, and their price for 7 days */
    private static final String[] GRADES = {"", "剑士", "战神", "王者", "至尊"};
    private static final int[] PRICES = {0, 0, 300, 1000, 3000};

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
    private static int grade(Store store, Store.User user, Store.User host) {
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

    static void register(BackendStub stub) {
        Store store = stub.store;

        // the grades from 至尊 down to 剑士, open_status 1 on the one I hold
        stub.route("api/room/guard_list", request -> {
            Store.User me = store.sessionUser(request);
            store.room(request.get("room_id"));
            Store.User host = store.user(request.get("host_id"));
            synchronized (store) {
                int mine = grade(store, me, host);
                List<Object> list = new ArrayList<>();
                for (int grade = GRADES.length - 1; grade >= 1; grade--) {
                    list.add(map("grade", grade, "diamonds", PRICES[grade], "medal", medal(stub, grade),
                            "seat_frame", stub.url() + "guard/frame_" + grade + ".png", "sign", stub.url() + "guard/sign_" + grade + ".png",
                            "open_status", grade == mine ? 1 : 0));
                }
                return map("user", map("face", host.face, "nickname", host.nickname, "signature", host.signature), "list", list);
            }
        });
        // 战神, 王者 or 至尊 for diamonds: open_type 1 a new guard (open_number: how many the host has), 2 a renewal
        stub.route("api/room/buy_guard", request -> {
            Store.User me = store.sessionUser(request);
            store.room(request.get("room_id"));
            Store.User host = store.user(request.get("host_id"));
            int grade = request.getInt("grade");
            if (grade < 2 || grade >= GRADES.length) {
                throw new BackendStub.Refused(1012, "打赏主持任意礼物即可加入");
            }
            if (host == me) {
                throw new BackendStub.Refused(1013, "不能守护自己");
            }
            synchronized (store) {
                if (me.diamonds < PRICES[grade]) {
                    throw new BackendStub.Refused(1004, "钻石不足，请先充值");
                }
                me.diamonds -= PRICES[grade];
                Store.Guard mine = guard(store, me, host);
                boolean renew = mine != null && mine.grade == grade;
                if (mine == null) {
                    mine = new Store.Guard();
                    mine.user = me.user_id;
                    mine.host = host.user_id;
                    store.guards.add(mine);
                }
                mine.grade = grade;
                mine.value += PRICES[grade];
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
