/* The backend stand-in's endpoints for grab sugar (rounds of 8 who pay in diamonds, the candies drawn at random among them) and the mic games (who is off the mic, joining a game's queue). */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.Endpoints.map;

final class SugarEndpoints {

    private SugarEndpoints() {
    }

    /** sugar.json: players a round, the IM group full-service messages name, the rule; per type its price in diamonds and the candy gift drawn */
    static final class Seed {
        int total_number;
        String big_group;
        String rule;
        List<Type> types;
    }

    static final class Type {
        int type;
        int price;
        int gift;
    }

    /** one round of a type: who joined, in order; once full, what each drew */
    static final class Round {
        int id;
        final List<Integer> players = new ArrayList<>();
        final Map<Integer, Integer> drawn = new LinkedHashMap<>();
    }

    static void register(BackendStub stub) {
        Store store = stub.store;
        Seed seed;
        try (Reader in = new InputStreamReader(SugarEndpoints.class.getResourceAsStream("/sugar.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Random random = new Random();
        // type -> the round filling up; type -> the rounds drawn, the latest first
        Map<Integer, Round> open = new LinkedHashMap<>();
        Map<Integer, List<Round>> drawn = new LinkedHashMap<>();
        int[] nextId = {1};

        stub.route("api/candy/info", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                Type type = type(seed, request.getInt("type"));
                return info(store, seed, type, round(open, type, nextId), drawn.get(type.type), me);
            }
        });
        // pays the type's price and joins its round; the 8th player's join draws the round
        stub.route("api/candy/join", request -> {
            Store.User me = store.sessionUser(request);
            List<Round> rounds;
            Type type;
            boolean full;
            synchronized (store) {
                type = type(seed, request.getInt("type"));
                Round round = round(open, type, nextId);
                if (round.players.contains(me.user_id)) {
                    throw new BackendStub.Refused(1002, "您已参与本轮");
                }
                Endpoints.pay(me, type.price);
                round.players.add(me.user_id);
                rounds = drawn.computeIfAbsent(type.type, t -> new ArrayList<>());
                full = round.players.size() == seed.total_number;
                if (full) {
                    draw(store, seed, type, round, random);
                    open.remove(type.type);
                    rounds.add(0, round);
                }
            }
            stub.imBroadcast.broadcast("admin", candyMsg(seed, "FULL_SERVICE_CANDY_PLAYER_JOIN", me.nickname + "参与了抢糖", me));
            if (full) {
                stub.imBroadcast.broadcast("admin", candyMsg(seed, "FULL_SERVICE_CANDY_RESULT_OPEN", "抢糖开奖了", me));
            }
            synchronized (store) {
                return info(store, seed, type, round(open, type, nextId), rounds, me);
            }
        });
        // the drawn rounds of the type the session user played in, the latest first
        stub.route("api/candy/record", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                Type type = type(seed, request.getInt("type"));
                List<Object> list = new ArrayList<>();
                for (Round round : drawn.getOrDefault(type.type, new ArrayList<>())) {
                    if (round.players.contains(me.user_id)) {
                        list.add(players(store, type, round));
                    }
                }
                BackendStub.Page page = Endpoints.page(list, request.getInt("page"));
                return new BackendStub.Page(map("list", page.list), page.current, page.last);
            }
        });
        stub.route("api/candy/rule", request -> map("rule", seed.rule));

        // the room's users off the mic, whom a game can be offered to: not its host, not the one asking, not already queued
        stub.route("api/room/down_mike_user_list", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            synchronized (store) {
                List<Object> list = new ArrayList<>();
                for (Store.User user : store.membersOf(room.room_id)) {
                    if (user != me && user != room.host && store.seatOf(room, user.user_id) == 0
                            && !room.micApplies.containsKey(user.user_id)) {
                        list.add(RoomEndpoints.roomUser(store, user));
                    }
                }
                return map("list", list, "apply_status", 0);
            }
        });
        // joining a room's game: the member off the mic waits in the room's seat queue, for any seat
        stub.route("api/game/join_bomb", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            synchronized (store) {
                if (!room.members.contains(me.user_id)) {
                    throw new BackendStub.Refused(1002, "你不在房间里");
                }
                if (store.seatOf(room, me.user_id) != 0) {
                    throw new BackendStub.Refused(1002, "你已在麦上");
                }
                room.micApplies.putIfAbsent(me.user_id, 0);
                return map();
            }
        });
    }

    /** The type's round filling up, a new one when the last was drawn. */
    private static Round round(Map<Integer, Round> open, Type type, int[] nextId) {
        return open.computeIfAbsent(type.type, t -> {
            Round round = new Round();
            round.id = nextId[0]++;
            return round;
        });
    }

    private static Type type(Seed seed, int type) {
        for (Type t : seed.types) {
            if (t.type == type) {
                return t;
            }
        }
        throw new BackendStub.Refused(1002, "参数错误");
    }

    /**
     * The round's diamonds become candies (the type's gift): each player gets one, the rest go one by one to players drawn
     * at random. The candies go into the players' backpacks.
     */
    private static void draw(Store store, Seed seed, Type type, Round round, Random random) {
        int candies = Math.max(seed.total_number * type.price / store.giftItems.get(type.gift).price, round.players.size());
        for (int uid : round.players) {
            round.drawn.put(uid, 1);
        }
        for (int i = round.players.size(); i < candies; i++) {
            round.drawn.merge(round.players.get(random.nextInt(round.players.size())), 1, Integer::sum);
        }
        for (Map.Entry<Integer, Integer> entry : round.drawn.entrySet()) {
            store.users.get(entry.getKey()).pack.merge(type.gift, entry.getValue(), Integer::sum);
        }
    }

    /** The round's players as the app lists them; status 2 for whoever drew the most. */
    private static List<Object> players(Store store, Type type, Round round) {
        int most = round.drawn.values().stream().mapToInt(Integer::intValue).max().orElse(0);
        String icon = store.giftItems.get(type.gift).icon;
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : round.drawn.entrySet()) {
            Store.User user = store.users.get(entry.getKey());
            list.add(map("status", entry.getValue() == most ? 2 : 1, "face", user.face, "nickname", user.nickname,
                    "user_id", user.user_id, "gift_icon", icon, "number", entry.getValue()));
        }
        return list;
    }

    /**
     * The round to show: the one filling up (status 1 when the user is in it, else 0), or when none has a player yet the
     * last one drawn (2 when the user played in it, else 3), or the empty round when none was drawn yet.
     */
    private static Map<String, Object> info(Store store, Seed seed, Type type, Round open, List<Round> drawn, Store.User me) {
        Map<String, Object> info = map("candy_number", type.price, "total_number", seed.total_number, "number", 0,
                "status", 0, "my_candy_number", 0, "list", new ArrayList<>());
        if (!open.players.isEmpty() || drawn == null || drawn.isEmpty()) {
            info.put("flag", open.id);
            info.put("number", open.players.size());
            info.put("status", open.players.contains(me.user_id) ? 1 : 0);
        } else {
            Round last = drawn.get(0);
            boolean played = last.players.contains(me.user_id);
            info.put("flag", last.id);
            info.put("number", last.players.size());
            info.put("status", played ? 2 : 3);
            info.put("my_candy_number", last.drawn.getOrDefault(me.user_id, 0));
            info.put("gift_icon", played ? store.giftItems.get(type.gift).icon : "");
            info.put("list", players(store, type, last));
        }
        return info;
    }

    /** A full-service message as MsgBean reads it, in the IM group all users are in. */
    private static String candyMsg(Seed seed, String msgType, String content, Store.User from) {
        return new Gson().toJson(map("msg_type", msgType, "content", content,
                "from_obj", map("user_id", from.user_id, "nickname", from.nickname, "face", from.face),
                "to_obj", map(), "chatId", seed.big_group));
    }
}
