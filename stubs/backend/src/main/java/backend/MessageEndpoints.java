/* The backend stand-in's endpoints for messages, transfers and reports: official notices, system messages, diamonds sent to a user, reports of users and rooms. */
package backend;

import com.google.gson.Gson;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Endpoints.map;
import static backend.Endpoints.page;

final class MessageEndpoints {

    private MessageEndpoints() {
    }

    /** The user's system messages, the oldest first: those everyone gets, then a start-live notice for each followed host on the air. */
    private static List<Object> systemMessages(Store store, Store.User me) {
        List<Object> list = new ArrayList<>(store.systemMessages);
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        for (int id : me.following) {
            Store.User host = store.users.get(id);
            Store.Room room = host.room_id.isEmpty() ? null : store.rooms.get(host.room_id);
            if (room != null && room.members.contains(id)) {
                list.add(map("type", 3, "note", host.nickname + "开播了，快来围观", "img_url", "", "jump_type", 2, "url", room.room_id,
                        "date", now, "anchor_face", host.face, "anchor_nickname", host.nickname, "room_label", room.label));
            }
        }
        return list;
    }

    static void register(BackendStub stub) {
        Store store = stub.store;

        stub.route("api/message/notice_list", request -> {
            store.sessionUser(request);
            synchronized (store) {
                BackendStub.Page page = page(store.notices, request.getInt("page"));
                return new BackendStub.Page(map("list", page.list), page.current, page.last);
            }
        });
        // page 1 is the newest page; each page lists its messages the oldest first
        stub.route("api/message/system_list", request -> {
            Store.User me = store.sessionUser(request);
            synchronized (store) {
                List<Object> newestFirst = systemMessages(store, me);
                Collections.reverse(newestFirst);
                BackendStub.Page page = page(newestFirst, request.getInt("page"));
                List<?> list = new ArrayList<>((List<?>) page.list);
                Collections.reverse(list);
                return new BackendStub.Page(map("list", list), page.current, page.last);
            }
        });
        stub.route("api/chat/transfer", request -> {
            Store.User me = store.sessionUser(request);
            Store.User to = store.user(request.get("user_id"));
            int money = request.get("money").matches("\\d{1,9}") ? Integer.parseInt(request.get("money")) : 0;
            synchronized (store) {
                if (money <= 0) {
                    throw new BackendStub.Refused(1005, "请输入正确的金额");
                }
                if (me.diamonds < money) {
                    throw new BackendStub.Refused(1002, "钻石余额不足，请先充值");
                }
                me.diamonds -= money;
                to.diamonds += money;
            }
            stub.im.send(String.valueOf(me.user_id), String.valueOf(to.user_id),
                    new Gson().toJson(map("msgType", "CHAT_TRANSFER", "content", "转账", "price", String.valueOf(money))));
            return map();
        });
        stub.route("api/user/report", request -> {
            Store.User me = store.sessionUser(request);
            int object = request.getInt("report_object");
            if (object == 0) {
                store.room(request.get("target_id"));
            } else {
                store.user(request.get("target_id"));
            }
            List<?> images = new Gson().fromJson(request.get("images"), List.class);
            synchronized (store) {
                store.reports.add(map("user_id", me.user_id, "target_id", request.get("target_id"), "report_object", object,
                        "type", request.getInt("type"), "content", request.get("content"),
                        "images", images == null ? Collections.emptyList() : images));
            }
            return map();
        });
    }
}
