/* The backend stand-in's endpoints for the wallet: recharges, balance and income records, gift records. */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Endpoints.map;
import static backend.Endpoints.page;

final class WalletEndpoints {

    private WalletEndpoints() {
    }

    /** wallet.json: the recharge options */
    static final class Seed {
        List<Map<String, Object>> recharges;
    }

    /** a recharge order; paid only when the payment provider reports it, which never happens here */
    static final class Order {
        int user_id;
        String order_no;
        Map<String, Object> option;
        String pay_way;
        boolean paid;
        String time;
    }

    static final class Wallet {
        final Seed seed;
        final List<Order> orders = new ArrayList<>();

        Wallet() {
            try (Reader in = new InputStreamReader(WalletEndpoints.class.getResourceAsStream("/wallet.json"), StandardCharsets.UTF_8)) {
                seed = new Gson().fromJson(in, Seed.class);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    static String day(Store.Gift gift) {
        return LocalDate.now().minusDays(gift.days_ago).toString();
    }

    /** The gifts the user received (received) or gave, the latest first. */
    static List<Store.Gift> giftsOf(Store store, Store.User user, boolean received) {
        List<Store.Gift> list = new ArrayList<>();
        for (Store.Gift gift : store.gifts) {
            if ((received ? gift.to : gift.from) == user.user_id) {
                list.add(0, gift);
            }
        }
        list.sort((a, b) -> Integer.compare(a.days_ago, b.days_ago));
        return list;
    }

    static String giftName(Store store, Store.Gift gift) {
        Store.GiftItem item = store.giftItems.get(gift.gift);
        return item == null ? "礼物" : item.name;
    }

    /** Earnings: the value of the gifts received. */
    static int earning(Store store, Store.User user) {
        return store.giftTotal(user, true, 0);
    }

    static void register(BackendStub stub) {
        Store store = stub.store;
        Wallet wallet = new Wallet();

        stub.route("api/pay/recharge_list", request -> {
            store.sessionUser(request);
            return wallet.seed.recharges;
        });
        stub.route("api/pay/order", request -> {
            Store.User me = store.sessionUser(request);
            for (Map<String, Object> option : wallet.seed.recharges) {
                if (option.get("id").equals(request.get("id"))) {
                    synchronized (store) {
                        Order order = new Order();
                        order.user_id = me.user_id;
                        order.order_no = "R" + System.nanoTime();
                        order.option = option;
                        order.pay_way = request.get("pay_way");
                        order.time = now();
                        wallet.orders.add(0, order);
                        return map("order_no", order.order_no, "order_info", "out_trade_no=" + order.order_no
                                + "&total_amount=" + option.get("money") + "&subject=" + Store.number(option, "diamonds") + "钻石");
                    }
                }
            }
            throw new BackendStub.Refused(1030, "没有这个充值档位");
        });
        stub.route("api/pay/history", request -> {
            Store.User me = store.sessionUser(request);
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (Order order : wallet.orders) {
                    if (order.user_id == me.user_id) {
                        list.add(map("order_no", order.order_no, "diamonds", Store.number(order.option, "diamonds"),
                                "money", order.option.get("money"), "pay_way", order.pay_way,
                                "status", order.paid ? 1 : 0, "create_time", order.time));
                    }
                }
            }
            return page(list, request.getInt("page"));
        });
        stub.route("api/user/balance_history", request -> {
            Store.User me = store.sessionUser(request);
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (Order order : wallet.orders) {
                    if (order.user_id == me.user_id && order.paid) {
                        list.add(map("title", order.pay_way + "充值", "diamonds", Store.number(order.option, "diamonds"),
                                "create_time", order.time));
                    }
                }
                for (Store.Gift gift : giftsOf(store, me, false)) {
                    list.add(map("title", "送给" + store.users.get(gift.to).nickname + giftName(store, gift) + "×" + gift.number,
                            "diamonds", -gift.value, "create_time", day(gift)));
                }
            }
            return list;
        });
        stub.route("api/user/income_history", request -> {
            Store.User me = store.sessionUser(request);
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (Store.Gift gift : giftsOf(store, me, true)) {
                    list.add(map("title", "收到" + store.users.get(gift.from).nickname + "的" + giftName(store, gift) + "×" + gift.number,
                            "earning", String.valueOf(gift.value), "create_time", day(gift)));
                }
                return map("earning", String.valueOf(earning(store, me)), "list", list);
            }
        });
        stub.route("api/gift/history", request -> {
            // type 0 received, 1 given; one page of gifts, grouped by day
            Store.User me = store.sessionUser(request);
            boolean received = request.getInt("type") == 0;
            synchronized (store) {
                BackendStub.Page page = page(giftsOf(store, me, received), request.getInt("page"));
                Map<String, List<Object>> days = new LinkedHashMap<>();
                for (Object item : (List<?>) page.list) {
                    Store.Gift gift = (Store.Gift) item;
                    Store.GiftItem giftItem = store.giftItems.get(gift.gift);
                    days.computeIfAbsent(day(gift), key -> new ArrayList<>()).add(map(
                            "nickname", store.users.get(received ? gift.from : gift.to).nickname,
                            "name", giftName(store, gift), "icon", giftItem == null ? "" : giftItem.icon,
                            "num", gift.number, "price", gift.value, "create_time", day(gift)));
                }
                List<Object> list = new ArrayList<>();
                days.forEach((date, data) -> list.add(map("date", date, "data", data)));
                return new BackendStub.Page(map("list", list), page.current, page.last);
            }
        });
    }
}
