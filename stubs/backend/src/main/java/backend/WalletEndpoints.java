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

    /** wallet.json: the recharge options; the sign-in upgrade's price, the daily tasks and what points buy */
    static final class Seed {
        List<Map<String, Object>> recharges;
        int super_price;
        List<Map<String, Object>> tasks;
        List<Map<String, Object>> exchanges;
        List<RedPacket> red_packets;
    }

    /** a red packet given out in a room and who grabbed how much of it */
    static final class RedPacket {
        String order_no;
        int from;
        int diamonds;
        String desc;
        int days_ago;
        List<Map<String, Object>> grabs;
    }

    /** points gained (a task's reward claimed) or spent (an exchange), on a day */
    static final class Points {
        int user_id;
        String content;
        int integral;
        int task;
        String time;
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
        final List<Points> points = new ArrayList<>();
        /** user id -> the accounts bound for withdrawal: name, alipay_account, bank_* */
        final Map<Integer, Map<String, Object>> accounts = new LinkedHashMap<>();
        /** withdrawals: user_id, amount, way, time; the latest first */
        final List<Map<String, Object>> withdrawals = new ArrayList<>();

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

    /** Earnings: the value of the gifts received, less what was withdrawn. */
    static int earning(Store store, Wallet wallet, Store.User user) {
        int earning = store.giftTotal(user, true, 0);
        for (Map<String, Object> withdrawal : wallet.withdrawals) {
            if ((Integer) withdrawal.get("user_id") == user.user_id) {
                earning -= (Integer) withdrawal.get("amount");
            }
        }
        return earning;
    }

    static Map<String, Object> accountOf(Wallet wallet, Store.User user) {
        return wallet.accounts.computeIfAbsent(user.user_id, id -> map("name", "", "idcard", "", "alipay_account", "",
                "bank_account", "", "bank_name", "", "bank_address", "", "bank_mobile", ""));
    }

    /** Binds the fields the request holds, all required. */
    static Map<String, Object> bind(Store store, Wallet wallet, BackendStub.Request request, String refusal, String... fields) {
        Store.User me = store.sessionUser(request);
        for (String field : fields) {
            if (request.get(field).trim().isEmpty()) {
                throw new BackendStub.Refused(1045, refusal);
            }
        }
        synchronized (store) {
            Map<String, Object> account = accountOf(wallet, me);
            for (String field : fields) {
                account.put(field, request.get(field).trim());
            }
        }
        return map();
    }

    /** A withdrawal the earnings cover, of at least 100, to an account bound. */
    static Map<String, Object> withdraw(Store store, Wallet wallet, Store.User me, String amountText, String way, String accountField) {
        int amount;
        try {
            amount = new java.math.BigDecimal(amountText).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new BackendStub.Refused(1042, "提现金额需为整数");
        }
        synchronized (store) {
            if (amount < 100) {
                throw new BackendStub.Refused(1043, "提现金额需大于等于100元");
            }
            if (accountField != null && ((String) accountOf(wallet, me).get(accountField)).isEmpty()) {
                throw new BackendStub.Refused(1041, "请先绑定" + way);
            }
            if (amount > earning(store, wallet, me)) {
                throw new BackendStub.Refused(1040, "可提现收益不足");
            }
            wallet.withdrawals.add(0, map("user_id", me.user_id, "amount", amount, "way", way, "time", now()));
        }
        return map();
    }

    /** The points a signed day brings: its reward in the 7-day round if that is points, and the upgrade's as much again. */
    static List<Object> signPoints(Store store, Wallet wallet, Store.User user) {
        List<Object> list = new ArrayList<>();
        for (LocalDate day : user.signDays) {
            Store.Reward reward = store.signRewards.get((store.signStreak(user, day) - 1) % 7);
            if (reward.reward_type == 0) {
                int points = Integer.parseInt(reward.reward_name);
                list.add(map("content", "签到奖励", "integral", points, "create_time", day.toString()));
                if (user.superSign) {
                    list.add(map("content", "豪华签到奖励", "integral", points, "create_time", day.toString()));
                }
            }
        }
        return list;
    }

    /** The points record, the latest first. */
    static List<Object> pointsRecord(Store store, Wallet wallet, Store.User user) {
        List<Object> list = signPoints(store, wallet, user);
        for (Points points : wallet.points) {
            if (points.user_id == user.user_id) {
                list.add(map("content", points.content, "integral", points.integral, "create_time", points.time));
            }
        }
        list.sort((a, b) -> ((String) ((Map<?, ?>) b).get("create_time")).compareTo((String) ((Map<?, ?>) a).get("create_time")));
        return list;
    }

    static int pointsOf(Store store, Wallet wallet, Store.User user) {
        int total = 0;
        for (Object item : pointsRecord(store, wallet, user)) {
            total += (Integer) ((Map<?, ?>) item).get("integral");
        }
        return total;
    }

    /** How far the user got today with a daily task. */
    static int progress(Store store, Store.User user, String kind) {
        int done = 0;
        if (kind.equals("gift")) {
            for (Store.Gift gift : store.gifts) {
                done += gift.from == user.user_id && gift.days_ago == 0 ? 1 : 0;
            }
        } else if (kind.equals("visit")) {
            for (Store.User other : store.users.values()) {
                done += other.visitors.contains(user.user_id) ? 1 : 0;
            }
        } else {
            done = user.signDays.contains(LocalDate.now()) ? 1 : 0;
        }
        return done;
    }

    static boolean claimedToday(Wallet wallet, Store.User user, int task) {
        for (Points points : wallet.points) {
            if (points.user_id == user.user_id && points.task == task && points.time.startsWith(LocalDate.now().toString())) {
                return true;
            }
        }
        return false;
    }

    /** The super reward of a day: the same reward again. */
    static void addSuper(Map<String, Object> day) {
        for (String key : new String[]{"reward_type", "reward_name", "reward_icon", "reward_times", "reward_price"}) {
            day.put("super_" + key, day.get(key));
        }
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
                return map("earning", String.valueOf(earning(store, wallet, me)), "list", list);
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
    
        stub.route("api/sign/info", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                Map<String, Object> info = Endpoints.signInfo(store, me);
                List<Object> superList = new ArrayList<>();
                for (Object item : (List<?>) info.get("list")) {
                    @SuppressWarnings("unchecked") Map<String, Object> day = (Map<String, Object>) item;
                    addSuper(day);
                    superList.add(day);
                }
                List<Object> tasks = new ArrayList<>();
                for (Map<String, Object> task : wallet.seed.tasks) {
                    int id = Store.number(task, "id");
                    int condition = Store.number(task, "condition");
                    int done = progress(store, me, (String) task.get("kind"));
                    tasks.add(map("id", id, "icon", task.get("icon"), "title", task.get("title"), "integral", Store.number(task, "integral"),
                            "number", Math.min(done, condition), "condition", condition,
                            "complete_status", claimedToday(wallet, me, id) ? 2 : done >= condition ? 1 : 0));
                }
                boolean open = me.superSign;
                info.put("super_list", open ? null : superList);
                info.put("open_price", wallet.seed.super_price);
                info.put("open_status", open ? 1 : 0);
                info.put("sign_integral", pointsOf(store, wallet, me));
                info.put("daily_tasks", tasks);
                return info;
            }
        });
        stub.route("api/sign/open_super", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                if (me.superSign) {
                    throw new BackendStub.Refused(1034, "已开通豪华签到");
                }
                if (me.diamonds < wallet.seed.super_price) {
                    throw new BackendStub.Refused(1004, "钻石不足，请先充值");
                }
                me.diamonds -= wallet.seed.super_price;
                me.superSign = true;
                // the upgrade's rewards of the days already signed in this round
                List<Object> list = new ArrayList<>();
                List<?> days = (List<?>) Endpoints.signInfo(store, me).get("list");
                for (int i = 0; i < days.size(); i++) {
                    if ((Integer) ((Map<?, ?>) days.get(i)).get("status") == 1) {
                        list.add(days.get(i));
                        store.grant(me, store.signRewards.get(i));
                    }
                }
                return map("list", list);
            }
        });
        stub.route("api/sign/task_reward", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                for (Map<String, Object> task : wallet.seed.tasks) {
                    int id = Store.number(task, "id");
                    if (String.valueOf(id).equals(request.get("task_id"))) {
                        if (claimedToday(wallet, me, id)) {
                            throw new BackendStub.Refused(1032, "今天已经领取过了");
                        }
                        if (progress(store, me, (String) task.get("kind")) < Store.number(task, "condition")) {
                            throw new BackendStub.Refused(1031, "任务还没有完成");
                        }
                        Points points = new Points();
                        points.user_id = me.user_id;
                        points.content = "完成任务：" + task.get("title");
                        points.integral = Store.number(task, "integral");
                        points.task = id;
                        points.time = now();
                        wallet.points.add(points);
                        return map("sign_integral", pointsOf(store, wallet, me));
                    }
                }
            }
            throw new BackendStub.Refused(1030, "没有这个任务");
        });
        stub.route("api/sign/exchange_list", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                return map("exchange_list", wallet.seed.exchanges, "sign_integral", pointsOf(store, wallet, me));
            }
        });
        stub.route("api/sign/exchange", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                for (Map<String, Object> item : wallet.seed.exchanges) {
                    if (String.valueOf(Store.number(item, "key_id")).equals(request.get("key_id"))) {
                        int price = Integer.parseInt((String) item.get("integral"));
                        if (pointsOf(store, wallet, me) < price) {
                            throw new BackendStub.Refused(1033, "积分不足");
                        }
                        if (item.containsKey("dress")) {
                            store.addDress(me, Store.number(item, "dress"), Integer.parseInt((String) item.get("times")));
                        } else {
                            me.pack.merge(Store.number(item, "gift"), 1, Integer::sum);
                        }
                        Points points = new Points();
                        points.user_id = me.user_id;
                        points.content = "兑换" + item.get("name");
                        points.integral = -price;
                        points.time = now();
                        wallet.points.add(points);
                        return map();
                    }
                }
            }
            throw new BackendStub.Refused(1030, "没有这个兑换物");
        });
        stub.route("api/sign/integral_detail", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                BackendStub.Page page = page(pointsRecord(store, wallet, me), request.getInt("page"));
                return new BackendStub.Page(map("list", page.list), page.current, page.last);
            }
        });
    
        stub.route("api/rank/red_people", request -> {
            // type 1: the charm the users received, 2: the wealth they gave; only those with any
            store.sessionUser(request);
            boolean charm = request.getInt("type") == 1;
            synchronized (store) {
                List<Store.User> users = new ArrayList<>();
                for (Store.User user : store.users.values()) {
                    if (store.giftTotal(user, charm, 0) > 0) {
                        users.add(user);
                    }
                }
                users.sort((a, b) -> Integer.compare(store.giftTotal(b, charm, 0), store.giftTotal(a, charm, 0)));
                BackendStub.Page page = page(Endpoints.each(users, user -> map("user_id", user.user_id, "face", user.face,
                        "nickname", user.nickname)), request.getInt("page"));
                return new BackendStub.Page(map("list", page.list), page.current, page.last);
            }
        });
    
        stub.route("api/user/visit_record", request -> {
            // who visited the user's homepage, the latest first
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                List<Store.User> users = new ArrayList<>();
                for (int id : me.visitors) {
                    users.add(store.users.get(id));
                }
                return page(Endpoints.each(users, WalletEndpoints::person), request.getInt("page"));
            }
        });
        stub.route("api/user/footprint_record", request -> {
            // whose homepages the user visited
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                List<Store.User> users = new ArrayList<>();
                for (Store.User user : store.users.values()) {
                    if (user.visitors.contains(me.user_id)) {
                        users.add(user);
                    }
                }
                return page(Endpoints.each(users, WalletEndpoints::person), request.getInt("page"));
            }
        });
        stub.route("api/user/fans_list", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                List<Store.User> users = new ArrayList<>();
                for (Store.User user : store.users.values()) {
                    if (user.following.contains(me.user_id)) {
                        users.add(user);
                    }
                }
                return page(Endpoints.each(users, WalletEndpoints::person), request.getInt("page"));
            }
        });
        stub.route("api/user/black_list", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                List<Store.User> users = new ArrayList<>();
                for (int id : me.blacklist) {
                    users.add(store.users.get(id));
                }
                return page(Endpoints.each(users, WalletEndpoints::person), request.getInt("page"));
            }
        });
        stub.route("api/user/remove_black", request -> {
            Store.User me = store.sessionUser(request);
            Store.User user = store.user(request.get("user_id"));
            synchronized (store) {
                if (!me.blacklist.remove((Integer) user.user_id)) {
                    throw new BackendStub.Refused(1035, "该用户不在黑名单中");
                }
            }
            return map();
        });
        stub.route("api/user/my_rooms", request -> {
            // the user's own room, then the rooms the user manages
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                List<Object> list = new ArrayList<>();
                Store.Room own = store.rooms.get(me.room_id);
                if (own != null) {
                    list.add(Endpoints.chatItem(store, own));
                }
                for (Store.Room room : store.rooms.values()) {
                    if (room != own && store.managersOf(room.room_id).contains(me.user_id)) {
                        list.add(Endpoints.chatItem(store, room));
                    }
                }
                return map("list", list);
            }
        });
        stub.route("api/red_packet/record", request -> {
            // type 1: the packets the user grabbed (what they got), 2: the packets they gave; by month, the latest first
            Store.User me = store.sessionUser(request);
            boolean received = request.getInt("type") == 1;
            Map<String, List<Map<String, Object>>> months = new LinkedHashMap<>();
            List<RedPacket> packets = new ArrayList<>(wallet.seed.red_packets);
            packets.sort((a, b) -> Integer.compare(a.days_ago, b.days_ago));
            synchronized (store) {
                for (RedPacket packet : packets) {
                    LocalDateTime time = LocalDateTime.now().minusDays(packet.days_ago);
                    String sender = store.users.get(packet.from).nickname;
                    Map<String, Object> item = null;
                    if (!received && packet.from == me.user_id) {
                        item = map("desc", "发出红包：" + packet.desc, "diamonds", packet.diamonds);
                    }
                    for (Map<String, Object> grab : packet.grabs) {
                        if (received && Store.number(grab, "user") == me.user_id) {
                            item = map("desc", "领取了" + sender + "的红包", "diamonds", Store.number(grab, "diamonds"));
                        }
                    }
                    if (item != null) {
                        item.put("create_time", time.toEpochSecond(java.time.ZoneOffset.ofHours(8)));
                        item.put("order_no", packet.order_no);
                        months.computeIfAbsent(time.toLocalDate().toString().substring(0, 7), key -> new ArrayList<>()).add(item);
                    }
                }
            }
            List<Object> list = new ArrayList<>();
            months.forEach((month, items) -> list.add(map("month", month,
                    "money", items.stream().mapToInt(item -> (Integer) item.get("diamonds")).sum(), "list", items)));
            return list;
        });
        stub.route("api/red_packet/detail", request -> {
            store.sessionUser(request);
            for (RedPacket packet : wallet.seed.red_packets) {
                if (packet.order_no.equals(request.get("order_no"))) {
                    synchronized (store) {
                        return Endpoints.each(packet.grabs, grab -> {
                            Store.User user = store.users.get(Store.number(grab, "user"));
                            return map("nickname", user.nickname, "face", user.face, "diamonds", Store.number(grab, "diamonds"));
                        });
                    }
                }
            }
            throw new BackendStub.Refused(1036, "没有这个红包");
        });
        stub.route("api/cash/info", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                Map<String, Object> info = new LinkedHashMap<>(accountOf(wallet, me));
                info.put("earning", String.valueOf(earning(store, wallet, me)));
                info.put("llian_account_status", 0);
                return info;
            }
        });
        stub.route("api/cash/bind_ali", request -> bind(store, wallet, request, "请填写姓名和支付宝账号", "name", "alipay_account"));
        stub.route("api/cash/bind_bank", request -> bind(store, wallet, request, "请填写完整的银行卡信息",
                "name", "bank_name", "bank_address", "bank_account", "bank_mobile"));
        stub.route("api/cash/withdraw", request -> {
            boolean alipay = request.get("type").equals("1");
            return withdraw(store, wallet, store.sessionUser(request), request.get("amount"), alipay ? "支付宝" : "银行卡",
                    alipay ? "alipay_account" : "bank_account");
        });
        // the LianLian account is opened on its own pages, which are not reached from here
        stub.route("api/cash/llian_open", request -> map("gateway_url",
                stub.url() + "llian/open?user_id=" + store.sessionUser(request).user_id));
        stub.route("api/cash/llian_withdraw", request -> {
            store.sessionUser(request);
            throw new BackendStub.Refused(1044, "请先开通连连账户");
        });
        stub.route("api/cash/record", request -> {
            Store.User me = store.sessionUser(request);
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> withdrawal : wallet.withdrawals) {
                    if ((Integer) withdrawal.get("user_id") == me.user_id) {
                        list.add(map("amount", String.valueOf(withdrawal.get("amount")), "way", withdrawal.get("way"),
                                "status", "审核中", "create_time", withdrawal.get("time")));
                    }
                }
            }
            return page(list, request.getInt("page"));
        });
    }

    static Object person(Store.User user) {
        return map("user_id", String.valueOf(user.user_id), "nickname", user.nickname, "face", user.face, "gender", user.gender,
                "age", user.age, "signature", user.signature);
    }
}
