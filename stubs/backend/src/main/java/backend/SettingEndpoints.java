/* The backend stand-in's endpoints for the room settings screen: the room's details, type, mic way and public chat. */
package backend;

import static backend.Endpoints.map;

final class SettingEndpoints {

    private SettingEndpoints() {
    }

    /** The request's room, when the session user is its host or one of its managers. */
    private static Store.Room managed(Store store, BackendStub.Request request) {
        Store.User me = store.sessionUser(request);
        Store.Room room = store.room(request.get("room_id"));
        if (!store.manages(room, me)) {
            throw new BackendStub.Refused(1009, "只有房主或管理员可以设置房间");
        }
        return room;
    }

    /** The request's field as 0 or 1. */
    private static int zeroOrOne(BackendStub.Request request, String name) {
        String value = request.get(name);
        if (!value.equals("0") && !value.equals("1")) {
            throw new BackendStub.Refused(1002, "参数错误");
        }
        return Integer.parseInt(value);
    }

    static void register(BackendStub stub) {
        Store store = stub.store;

        // name, topic, mic way, password (empty: none; else at least 4), notice, label, mic switch
        stub.route("api/room/update_info", request -> {
            Store.Room room = managed(store, request);
            String name = request.get("name").trim();
            if (name.isEmpty()) {
                throw new BackendStub.Refused(1002, "请填写房间名称");
            }
            String password = request.get("password");
            if (!password.isEmpty() && password.length() < 4) {
                throw new BackendStub.Refused(1002, "请输入4位数密码");
            }
            int way = zeroOrOne(request, "way");
            int label = request.getInt("label_id");
            synchronized (store) {
                if (label != room.label && store.labels.stream().noneMatch(it -> it.id == label)) {
                    throw new BackendStub.Refused(1002, "没有这个标签");
                }
                room.name = name;
                room.topic = request.get("room_topic");
                room.way = way;
                room.password = password;
                room.note = request.get("note");
                room.label = label;
                room.mic_switch = request.get("mic_switch");
            }
            return map();
        });
        // 1 a party room, 2 a game room
        stub.route("api/room/set_type", request -> {
            Store.Room room = managed(store, request);
            int type = request.getInt("type");
            if (type != 1 && type != 2) {
                throw new BackendStub.Refused(1002, "参数错误");
            }
            synchronized (store) {
                room.type = type;
            }
            return map();
        });
        stub.route("api/room/set_way", request -> {
            Store.Room room = managed(store, request);
            int way = zeroOrOne(request, "way");
            synchronized (store) {
                room.way = way;
            }
            return map();
        });
        stub.route("api/room/set_chat_status", request -> {
            Store.Room room = managed(store, request);
            int status = zeroOrOne(request, "chat_status");
            synchronized (store) {
                room.chat_status = status;
            }
            return map();
        });
    }
}
