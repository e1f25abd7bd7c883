/* The backend stand-in's endpoints for the room's callbacks: getting back into a room after the connection was lost. */
package backend;

import static backend.Endpoints.map;

final class RoomCbEndpoints {

    private RoomCbEndpoints() {
    }

    static void register(BackendStub stub) {
        Store store = stub.store;
        // type 1: the user is still one of the room's members and may go back in, with the room's password
        stub.route("api/room/reconnection", request -> {
            Store.User user = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            synchronized (store) {
                boolean back = room.members.contains(user.user_id) && store.kickOf(room, user.user_id) == null;
                return map("type", back ? 1 : 0, "password", back ? room.password : "");
            }
        });
    }
}
