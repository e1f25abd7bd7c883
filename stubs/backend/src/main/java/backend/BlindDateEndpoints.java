/* The backend stand-in's endpoints for a blind-date room (room_type 6): its game's time. */
package backend;

import static backend.Endpoints.map;

final class BlindDateEndpoints {

    private BlindDateEndpoints() {
    }

    /** The request's room, a blind-date room its session user manages. */
    private static Store.Room blindDate(Store store, BackendStub.Request request) {
        Store.Room room = RoomEndpoints.managed(store, request);
        if (room.room_type != 6) {
            throw new BackendStub.Refused(1061, "不是相亲房");
        }
        return room;
    }

    static void register(BackendStub stub) {
        Store store = stub.store;

        // starts the game for the minutes given, or adds them to the running game
        stub.route("api/room/add_bd_game_time", request -> {
            Store.Room room = blindDate(store, request);
            int minutes = request.getInt("minutes");
            if (minutes <= 0) {
                throw new BackendStub.Refused(1062, "加时时长不对");
            }
            long now = System.currentTimeMillis() / 1000;
            synchronized (store) {
                boolean running = room.game_status == 1 && room.end_time > now;
                room.end_time = (running ? room.end_time : now) + minutes * 60L;
                room.game_status = 1;
            }
            return map();
        });
        stub.route("api/room/finish_bd_game", request -> {
            Store.Room room = blindDate(store, request);
            synchronized (store) {
                if (room.game_status != 1) {
                    throw new BackendStub.Refused(1063, "相亲游戏还没开始");
                }
                room.game_status = 0;
                room.end_time = 0;
            }
            return map();
        });
    }
}
