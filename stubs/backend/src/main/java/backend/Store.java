/* The backend stand-in's in-memory store: users, sessions and rooms. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Store {

    public static class User {
        public int user_id;
        public String nickname = "";
        public String face = "";
        public String room_id = "";
        public String mobile = "";
        public String password = "";
        public int gender;
        public String birth = "";
        public int good_number;
        public transient boolean isNew = true;
        /** third-party sign-ins: "2:" + WeChat open id, "3:" + QQ open id */
        public final transient List<String> openIds = new ArrayList<>();
        /** private-chat do-not-disturb: 1 on */
        public int chat_status;
        public final transient List<Integer> blacklist = new ArrayList<>();
    }

    public static class Room {
        public String room_id;
        public User host;
        /** mic index -> user id of whoever sits there */
        public final Map<Integer, Integer> mics = new LinkedHashMap<>();
        public final List<Integer> members = new ArrayList<>();
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** phone -> the last code sent to it */
    public final Map<String, String> codes = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextUserId = 100001;
    private int nextRoomId = 500001;

    public synchronized User newUser() {
        User user = new User();
        user.user_id = nextUserId++;
        user.nickname = "用户" + user.user_id;
        users.put(user.user_id, user);
        return user;
    }

    /** Opens a session for the user and returns its token. */
    public synchronized String openSession(User user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.user_id);
        return token;
    }

    /** The user of the request's session; 1001 (log in again) without one. */
    public synchronized User sessionUser(BackendStub.Request request) {
        Integer uid = request.token == null ? null : sessions.get(request.token);
        if (uid == null) {
            throw new BackendStub.Refused(1001, "请重新登录");
        }
        return users.get(uid);
    }

    /** Makes a new code for the phone; with no SMS gateway, it goes to the log. */
    public synchronized void sendCode(String phone) {
        if (phone.isEmpty()) {
            throw new BackendStub.Refused(1002, "请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("backend stand-in: code for " + phone + " is " + code);
    }

    /** Checks the code sent to the phone. */
    public synchronized void verifyCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new BackendStub.Refused(1003, "验证码错误");
        }
    }

    /** Checks and uses up the code sent to the phone. */
    public synchronized void checkCode(String phone, String code) {
        verifyCode(phone, code);
        codes.remove(phone);
    }

    public synchronized List<User> usersByMobile(String mobile) {
        List<User> found = new ArrayList<>();
        for (User user : users.values()) {
            if (!mobile.isEmpty() && mobile.equals(user.mobile)) {
                found.add(user);
            }
        }
        return found;
    }

    public synchronized User user(String userId) {
        User user = userId.matches("\\d+") ? users.get(Integer.parseInt(userId)) : null;
        if (user == null) {
            throw new BackendStub.Refused(1004, "账号不存在");
        }
        return user;
    }

    public synchronized Room newRoom(User host) {
        Room room = new Room();
        room.room_id = String.valueOf(nextRoomId++);
        room.host = host;
        host.room_id = room.room_id;
        rooms.put(room.room_id, room);
        return room;
    }

    public synchronized Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            throw new BackendStub.Refused(1008, "房间已关闭");
        }
        return room;
    }
}
