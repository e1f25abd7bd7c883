/* The endpoints of the backend stand-in, one per NetService call, answering from the store. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Endpoints {

    private Endpoints() {
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The answer to a login: the session and whether the account is new. */
    static Map<String, Object> loggedIn(Store store, Store.User user) {
        return map("user_id", user.user_id, "token", store.openSession(user), "sig", "sig-" + user.user_id,
                "room_id", user.room_id.isEmpty() ? 0 : Integer.parseInt(user.room_id), "new", user.isNew ? 1 : 0);
    }

    static void register(BackendStub stub) {
        Store store = stub.store;

        stub.route("api/login/send_code", request -> {
            store.sendCode(request.get("phone"));
            return map();
        });
        stub.route("api/login/login", request -> {
            String phone = request.get("phone");
            switch (request.getInt("type")) {
                case 1: {
                    store.checkCode(phone, request.get("code"));
                    List<Store.User> users = store.usersByMobile(phone);
                    Store.User user = users.isEmpty() ? store.newUser() : users.get(0);
                    user.mobile = phone;
                    return loggedIn(store, user);
                }
                case 2:
                case 3: {
                    String openId = request.get("type") + ":" + request.get("open_id");
                    synchronized (store) {
                        for (Store.User user : store.users.values()) {
                            if (user.openIds.contains(openId)) {
                                return loggedIn(store, user);
                            }
                        }
                        Store.User user = store.newUser();
                        user.openIds.add(openId);
                        user.nickname = request.get("nick_name");
                        user.face = request.get("face");
                        user.gender = "2".equals(request.get("gender")) ? 2 : 1;
                        return loggedIn(store, user);
                    }
                }
                case 5: {
                    // one-key login: the carrier's token stands for the device's number
                    String token = request.get("code");
                    if (!token.startsWith("onekey-")) {
                        throw new BackendStub.Refused(1003, "一键登录失败");
                    }
                    String mobile = token.substring("onekey-".length());
                    List<Store.User> users = store.usersByMobile(mobile);
                    Store.User user = users.isEmpty() ? store.newUser() : users.get(0);
                    user.mobile = mobile;
                    return loggedIn(store, user);
                }
                case 4: {
                    List<Store.User> users = store.usersByMobile(phone);
                    Store.User user = users.size() == 1 ? users.get(0) : null;
                    if (user == null) {
                        user = store.user(phone);
                    }
                    if (user.password.isEmpty() || !user.password.equals(request.get("password"))) {
                        throw new BackendStub.Refused(1005, "账号或密码错误");
                    }
                    return loggedIn(store, user);
                }
                default:
                    throw new BackendStub.Refused(1006, "不支持的登录方式");
            }
        });
        stub.route("api/login/mobile_accounts", request -> {
            String phone = request.get("phone");
            // the code stays valid for the login that follows with one of these accounts
            store.verifyCode(phone, request.get("code"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.User user : store.usersByMobile(phone)) {
                list.add(map("user_id", String.valueOf(user.user_id), "good_number", user.good_number,
                        "face", user.face, "nickname", user.nickname, "mobile", user.mobile, "type", 3));
            }
            return map("list", list);
        });
        stub.route("api/login/account_login", request -> {
            Store.User user = store.user(request.get("user_id"));
            String mobile = request.get("mobile");
            if (!user.mobile.equals(mobile)) {
                throw new BackendStub.Refused(1004, "账号与手机号不符");
            }
            // only after the code sent to the phone was checked (mobile_accounts); it is used up here
            synchronized (store) {
                if (store.codes.remove(mobile) == null) {
                    throw new BackendStub.Refused(1003, "验证码已失效");
                }
            }
            return loggedIn(store, user);
        });
        stub.route("api/login/send_pwd_code", request -> {
            Store.User user = store.user(request.get("user_id"));
            if (!user.mobile.equals(request.get("phone"))) {
                throw new BackendStub.Refused(1004, "账号与手机号不符");
            }
            store.sendCode(request.get("phone"));
            return map();
        });
        stub.route("api/login/verify_pwd_code", request -> {
            store.checkCode(request.get("phone"), request.get("code"));
            // a verified phone may set its account's password once
            synchronized (store) {
                store.codes.put(request.get("phone"), "verified:" + request.get("user_id"));
            }
            return map();
        });
        stub.route("api/login/change_pwd", request -> {
            Store.User user = store.user(request.get("user_id"));
            String pwd = request.get("pwd");
            if (!pwd.equals(request.get("pwd_again"))) {
                throw new BackendStub.Refused(1007, "两次密码不一致");
            }
            store.checkCode(request.get("phone"), "verified:" + user.user_id);
            user.password = pwd;
            return map();
        });
        stub.route("api/user/mine_info", request -> {
            Store.User user = store.sessionUser(request);
            return map("user_id", user.user_id, "good_number", user.good_number, "face", user.face,
                    "nickname", user.nickname, "gender", user.gender, "birth", user.birth, "mobile", user.mobile,
                    "room_id", user.room_id, "identify_status", 0, "fans_count", "0", "follower_count", "0",
                    "footprint_count", "0");
        });
        stub.route("api/user/perfect_info", request -> {
            Store.User user = store.sessionUser(request);
            user.gender = request.getInt("gender");
            user.birth = request.get("birthday");
            if (!request.get("nickname").isEmpty()) {
                user.nickname = request.get("nickname");
            }
            user.isNew = false;
            return map("room_id", user.room_id);
        });

        stub.route("api/room/create", request -> {
            Store.User user = store.sessionUser(request);
            Store.Room room = user.room_id.isEmpty() ? store.newRoom(user) : store.room(user.room_id);
            return map("room_id", room.room_id, "agora_token", "rtc-" + room.room_id + "-" + user.user_id);
        });
        stub.route("api/room/create_callback", request -> {
            store.sessionUser(request);
            return map();
        });
        stub.route("api/room/info", request -> {
            Store.Room room = store.room(request.get("room_id"));
            synchronized (store) {
                int uid = store.sessionUser(request).user_id;
                if (!room.members.contains(uid)) {
                    room.members.add(uid);
                }
            }
            return map("room_id", room.room_id, "user_host", room.host);
        });
        stub.route("api/room/song_status", request -> {
            store.sessionUser(request);
            store.room(request.get("room_id"));
            return map("song_status", 0);
        });
        stub.route("api/room/leave", request -> {
            Store.User user = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            synchronized (store) {
                room.members.remove(Integer.valueOf(user.user_id));
                room.mics.values().remove(user.user_id);
            }
            return map("id", room.room_id);
        });
        stub.route("api/room/mic_ctrl", request -> {
            Store.User user = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            int index = request.getInt("mic_index");
            synchronized (store) {
                // type 0: up to the mic at index; type 1: down from the mic the user sat on
                if (room.mics.containsValue(user.user_id)) {
                    room.mics.values().remove(user.user_id);
                    return map("type", 1, "way", index, "status", 0, "apply_number", 0, "morstatus", 0);
                }
                if (request.getInt("lock") == 1 || room.mics.containsKey(index)) {
                    throw new BackendStub.Refused(1501, "该麦位不可用");
                }
                room.mics.put(index, user.user_id);
                return map("type", 0, "way", index, "status", request.getInt("mute"), "apply_number", 0,
                        "morstatus", 0);
            }
        });
        stub.route("api/room/agora_token", request -> {
            Store.User user = store.sessionUser(request);
            return map("agora_token", "rtc-" + store.room(request.get("room_id")).room_id + "-" + user.user_id);
        });
        stub.route("api/user/set_chat_status", request -> {
            store.sessionUser(request).chat_status = request.getInt("chat_status");
            return map();
        });
        stub.route("api/user/add_black", request -> {
            Store.User user = store.sessionUser(request);
            Store.User black = store.user(request.get("user_id"));
            synchronized (store) {
                if (!user.blacklist.contains(black.user_id)) {
                    user.blacklist.add(black.user_id);
                }
            }
            return map();
        });
    }
}
