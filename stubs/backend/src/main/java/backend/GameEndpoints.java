/* The backend stand-in's endpoints for the room games (wish lamp, catch star): draws from the prize pools of games.json (gifts of the catalogue), won into the backpack. */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.Endpoints.map;

final class GameEndpoints {

    private GameEndpoints() {
    }

    /** a game: its egg type, the diamonds one draw or one hammer costs, its dress, rule and prize pool */
    static final class Egg {
        int egg_type;
        int price;
        String dress;
        String rule;
        /** a prize at least this dear is told to the room (when the player allows it); this dear, a big win */
        int announce;
        int big;
        List<Prize> pool;
    }

    /** a gift of the catalogue (id); its name, icon and price are the gift's */
    static final class Prize {
        int id;
        String name;
        String icon;
        int price;
        /** how likely a draw gives it, against the others' weights */
        int weight;
    }

    static final class Seed {
        List<Egg> eggs;
    }

    /** a prize drawn by a user, on a day */
    static final class Draw {
        int user_id;
        int egg_type;
        Prize prize;
        LocalDateTime time;
    }

    static final int[] COUNTS = {1, 10, 100};

    static Seed seed() {
        try (Reader in = new InputStreamReader(GameEndpoints.class.getResourceAsStream("/games.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(BackendStub stub) {
        Store store = stub.store;
        Seed seed = seed();
        for (Egg e : seed.eggs) {
            for (Prize p : e.pool) {
                Store.GiftItem gift = store.giftItems.get(p.id);
                p.name = gift.name;
                p.icon = gift.icon;
                p.price = gift.price;
            }
        }
        Random random = new SecureRandom();
        List<Draw> draws = new ArrayList<>();
        /* "user_id/egg_type" -> hammers held */
        Map<String, Integer> hammers = new HashMap<>();

        java.util.function.IntFunction<Egg> egg = type -> {
            for (Egg e : seed.eggs) {
                if (e.egg_type == type) {
                    return e;
                }
            }
            throw new BackendStub.Refused(1020, "没有这个游戏");
        };

        stub.route("api/egg/index", request -> {
            Store.User me = store.sessionUser(request);
            Egg e = egg.apply(request.getInt("egg_type"));
            List<Object> record = new ArrayList<>();
            synchronized (store) {
                for (int i = draws.size() - 1; i >= 0 && record.size() < 10; i--) {
                    Draw d = draws.get(i);
                    if (d.egg_type == e.egg_type) {
                        record.add(map("nickname", store.user(String.valueOf(d.user_id)).nickname, "gift_name", d.prize.name, "gift_number", 1));
                    }
                }
                int held = hammers.getOrDefault(me.user_id + "/" + e.egg_type, 0);
                return map("dress", e.dress, "price", e.price, "hammer", 1, "balance", held, "record", record);
            }
        });
        for (String[] route : new String[][]{{"api/egg/smash", "1"}, {"api/egg/smash_middle", "2"}}) {
            stub.route(route[0], request -> {
                Store.User me = store.sessionUser(request);
                Egg e = egg.apply(Integer.parseInt(route[1]));
                int type = request.getInt("type");
                if (type < 0 || type >= COUNTS.length) {
                    throw new BackendStub.Refused(1021, "次数不对");
                }
                int count = COUNTS[type];
                boolean open = request.getInt("privacy") == 1;
                synchronized (store) {
                    String key = me.user_id + "/" + e.egg_type;
                    int held = hammers.getOrDefault(key, 0);
                    if (held >= count) {
                        hammers.put(key, held - count);
                    } else if (me.diamonds >= e.price * count) {
                        me.diamonds -= e.price * count;
                    } else {
                        throw new BackendStub.Refused(1004, "钻石不足，请先充值");
                    }
                    int total = 0;
                    for (Prize p : e.pool) {
                        total += p.weight;
                    }
                    Map<Integer, Integer> won = new LinkedHashMap<>();
                    boolean big = false;
                    for (int i = 0; i < count; i++) {
                        int r = random.nextInt(total);
                        Prize prize = e.pool.get(0);
                        for (Prize p : e.pool) {
                            r -= p.weight;
                            if (r < 0) {
                                prize = p;
                                break;
                            }
                        }
                        Draw d = new Draw();
                        d.user_id = me.user_id;
                        d.egg_type = e.egg_type;
                        d.prize = prize;
                        d.time = LocalDateTime.now();
                        draws.add(d);
                        won.merge(prize.id, 1, Integer::sum);
                        me.pack.merge(prize.id, 1, Integer::sum);
                        big |= prize.price >= e.big;
                    }
                    List<Object> list = new ArrayList<>();
                    for (Prize p : e.pool) {
                        if (won.containsKey(p.id)) {
                            list.add(map("id", p.id, "name", p.name, "icon", p.icon, "price", String.valueOf(p.price),
                                    "number", won.get(p.id), "send", open && p.price >= e.announce ? 1 : 0));
                        }
                    }
                    return map("big_status", big ? 1 : 0, "list", list);
                }
            });
        }
        stub.route("api/egg/buy_hammer", request -> {
            Store.User me = store.sessionUser(request);
            Egg e = egg.apply(request.getInt("egg_id"));
            int count = request.getInt("count");
            if (count <= 0) {
                throw new BackendStub.Refused(1021, "次数不对");
            }
            synchronized (store) {
                if (me.diamonds < e.price * count) {
                    throw new BackendStub.Refused(1004, "钻石不足，请先充值");
                }
                me.diamonds -= e.price * count;
                hammers.merge(me.user_id + "/" + e.egg_type, count, Integer::sum);
            }
            return map();
        });
        stub.route("api/egg/record", request -> {
            Store.User me = store.sessionUser(request);
            int type = request.getInt("egg_type");
            List<Object> mine = new ArrayList<>();
            synchronized (store) {
                for (int i = draws.size() - 1; i >= 0; i--) {
                    Draw d = draws.get(i);
                    if (d.user_id == me.user_id && d.egg_type == type) {
                        mine.add(map("gift_name", d.prize.name, "gift_icon", d.prize.icon, "gift_number", 1,
                                "price", d.prize.price, "time", d.time.withNano(0).toString().replace('T', ' ')));
                    }
                }
            }
            BackendStub.Page page = Endpoints.page(mine, request.getInt("page"));
            return map("data", page.list, "last_page", page.last);
        });
        stub.route("api/egg/rule", request -> {
            store.sessionUser(request);
            return new BackendStub.Rule(egg.apply(request.getInt("egg_type")).rule);
        });
        stub.route("api/egg/jackpot", request -> {
            store.sessionUser(request);
            return Endpoints.each(egg.apply(request.getInt("egg_id")).pool,
                    p -> map("id", p.id, "name", p.name, "icon", p.icon, "price", p.price));
        });
        stub.route("api/egg/rank", request -> {
            store.sessionUser(request);
            int type = request.getInt("egg_type");
            LocalDate today = LocalDate.now();
            // 0 today, 1 the last 7 days, 2 yesterday
            LocalDate from = request.getInt("type") == 1 ? today.minusDays(6) : request.getInt("type") == 2 ? today.minusDays(1) : today;
            LocalDate to = request.getInt("type") == 2 ? today.minusDays(1) : today;
            Map<Integer, Integer> totals = new LinkedHashMap<>();
            synchronized (store) {
                for (Draw d : draws) {
                    LocalDate day = d.time.toLocalDate();
                    if (d.egg_type == type && !day.isBefore(from) && !day.isAfter(to)) {
                        totals.merge(d.user_id, d.prize.price, Integer::sum);
                    }
                }
                List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(totals.entrySet());
                sorted.sort((a, b) -> b.getValue() - a.getValue());
                return Endpoints.each(sorted, entry -> {
                    Store.User user = store.user(String.valueOf(entry.getKey()));
                    return map("user_id", user.user_id, "nickname", user.nickname, "face", user.face, "total", entry.getValue());
                });
            }
        });
        GamePointsEndpoints.register(stub, egg.apply(1), draws);
        GamePointsEndpoints.registerRedPackets(stub);
    }
}
