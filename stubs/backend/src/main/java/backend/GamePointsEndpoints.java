/* The backend stand-in's endpoints for the wish lamp's points (earned by its draws, spent on points.json's exchanges) and wish boxes (opened for a share of the wish pool, which a part of every draw's price fills); the wish pool's rule; who grabbed a room's red packet (wallet.json). */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.Endpoints.map;

final class GamePointsEndpoints {

    private GamePointsEndpoints() {
    }

    /** points.json: the points one draw earns, the percent of its price that goes to the wish pool, the pool's rule, what points buy, a box's outcomes */
    static final class Seed {
        int points_per_draw;
        int pool_share;
        String rule;
        List<Map<String, Object>> exchanges;
        /** a box gives this percent of the pool (0: empty), as often as its weight against the others' */
        List<Map<String, Object>> boxes;
    }

    /** an exchange (box null) or an opened box (exchange null), by a user */
    static final class Entry {
        int user_id;
        Map<String, Object> exchange;
        Integer box;
        String time;
    }

    static void register(BackendStub stub, GameEndpoints.Egg lamp, List<GameEndpoints.Draw> draws) {
        Store store = stub.store;
        Seed seed;
        try (Reader in = new InputStreamReader(GamePointsEndpoints.class.getResourceAsStream("/points.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Random random = new SecureRandom();
        List<Entry> entries = new ArrayList<>();

        // points, boxes held and the pool, from the lamp's draws and what was exchanged and opened
        java.util.function.Function<Store.User, int[]> balance = me -> {
            int points = 0;
            int pool = 0;
            for (GameEndpoints.Draw d : draws) {
                if (d.egg_type == lamp.egg_type) {
                    pool += lamp.price * seed.pool_share / 100;
                    points += d.user_id == me.user_id ? seed.points_per_draw : 0;
                }
            }
            int boxes = 0;
            for (Entry entry : entries) {
                if (entry.box != null) {
                    pool -= entry.box;
                }
                if (entry.user_id == me.user_id && entry.box != null) {
                    boxes--;
                } else if (entry.user_id == me.user_id) {
                    points -= Store.number(entry.exchange, "integral");
                    boxes += Store.number(entry.exchange, "type") == 2 ? 1 : 0;
                }
            }
            return new int[]{points, boxes, pool};
        };

        stub.route("api/egg/integral", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                int[] b = balance.apply(me);
                return map("activity_integral", b[0], "fontana", b[1], "fontana_cash", b[2]);
            }
        });
        stub.route("api/egg/fontana_rule", request -> new BackendStub.Rule(seed.rule));
        stub.route("api/egg/integral_gifts", request -> {
            store.sessionUser(request);
            return Endpoints.each(seed.exchanges, item -> map("id", item.get("id"), "type", item.get("type"),
                    "name", item.get("name"), "icon", item.get("icon"), "integral", item.get("integral")));
        });
        stub.route("api/egg/integral_exchange", request -> {
            Store.User me = store.sessionUser(request);
            for (Map<String, Object> item : seed.exchanges) {
                if (String.valueOf(Store.number(item, "id")).equals(request.get("id"))
                        && String.valueOf(Store.number(item, "type")).equals(request.get("type"))) {
                    synchronized (store) {
                        if (balance.apply(me)[0] < Store.number(item, "integral")) {
                            throw new BackendStub.Refused(1081, "积分不足");
                        }
                        Entry entry = new Entry();
                        entry.user_id = me.user_id;
                        entry.exchange = item;
                        entry.time = now();
                        entries.add(entry);
                        if (item.containsKey("gift")) {
                            me.pack.merge(Store.number(item, "gift"), 1, Integer::sum);
                        }
                        return map();
                    }
                }
            }
            throw new BackendStub.Refused(1080, "没有这个兑换");
        });
        stub.route("api/egg/exchange_record", request -> {
            Store.User me = store.sessionUser(request);
            List<Object> mine = new ArrayList<>();
            synchronized (store) {
                for (int i = entries.size() - 1; i >= 0; i--) {
                    Entry entry = entries.get(i);
                    if (entry.user_id == me.user_id && entry.exchange != null) {
                        mine.add(map("name", entry.exchange.get("name"), "integral", entry.exchange.get("integral"), "time", entry.time));
                    }
                }
            }
            return Endpoints.page(mine, request.getInt("page"));
        });
        stub.route("api/egg/open_box", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                int[] b = balance.apply(me);
                if (b[1] <= 0) {
                    throw new BackendStub.Refused(1082, "没有许愿箱，请先用积分兑换");
                }
                int total = 0;
                for (Map<String, Object> box : seed.boxes) {
                    total += Store.number(box, "weight");
                }
                int r = random.nextInt(total);
                int share = 0;
                for (Map<String, Object> box : seed.boxes) {
                    r -= Store.number(box, "weight");
                    if (r < 0) {
                        share = Store.number(box, "share");
                        break;
                    }
                }
                Entry entry = new Entry();
                entry.user_id = me.user_id;
                entry.box = Math.max(0, b[2]) * share / 100;
                entry.time = now();
                entries.add(entry);
                me.diamonds += entry.box;
                return map("type", entry.box > 0 ? 1 : 0, "total", entry.box);
            }
        });
        stub.route("api/egg/box_record", request -> {
            Store.User me = store.sessionUser(request);
            List<Object> mine = new ArrayList<>();
            synchronized (store) {
                for (int i = entries.size() - 1; i >= 0; i--) {
                    Entry entry = entries.get(i);
                    if (entry.user_id == me.user_id && entry.box != null) {
                        mine.add(map("total", entry.box, "time", entry.time));
                    }
                }
            }
            return Endpoints.page(mine, request.getInt("page"));
        });
    }

    /** the red packets of wallet.json: who grabbed how much of each, a minute apart from its giving; the most, the luckiest */
    static void registerRedPackets(BackendStub stub) {
        Store store = stub.store;
        List<Map<String, Object>> packets;
        try (Reader in = new InputStreamReader(GamePointsEndpoints.class.getResourceAsStream("/wallet.json"), StandardCharsets.UTF_8)) {
            packets = new Gson().fromJson(in, RedPackets.class).red_packets;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        stub.route("api/red_packet/grab_list", request -> {
            store.sessionUser(request);
            for (Map<String, Object> packet : packets) {
                if (packet.get("order_no").equals(request.get("collection_id"))) {
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> grabs = (List<Map<String, Object>>) packet.get("grabs");
                    long given = LocalDateTime.now().minusDays(Store.number(packet, "days_ago")).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
                    int most = 0;
                    for (Map<String, Object> grab : grabs) {
                        most = Math.max(most, Store.number(grab, "diamonds"));
                    }
                    List<Object> items = new ArrayList<>();
                    synchronized (store) {
                        for (Map<String, Object> grab : grabs) {
                            Store.User user = store.users.get(Store.number(grab, "user"));
                            int diamonds = Store.number(grab, "diamonds");
                            items.add(map("face", user.face, "nickname", user.nickname, "grab_time", given + 60L * (items.size() + 1),
                                    "diamonds", diamonds, "best", diamonds == most ? 1 : 0));
                        }
                    }
                    return map("items", items, "grab_count", grabs.size(),
                            "split_count", packet.containsKey("split") ? Store.number(packet, "split") : grabs.size());
                }
            }
            throw new BackendStub.Refused(1036, "没有这个红包");
        });
    }

    static final class RedPackets {
        List<Map<String, Object>> red_packets;
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }
}
