/* The backend stand-in's endpoints for a room's songs: the catalogue (songs.json), the room's queue of requested songs, paid in diamonds. */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static backend.Endpoints.map;

final class SongEndpoints {

    private SongEndpoints() {
    }

    static final class Song {
        String song_code;
        String name;
        String singer;
    }

    static final class Seed {
        int price;
        /** how many of the catalogue's first songs the hot list shows */
        int hot;
        List<Song> songs;
    }

    /** a requested song; the first of a room's queue is being sung */
    static final class Request {
        String id;
        Song song;
        int user_id;
    }

    static final class Songs {
        final Seed seed;
        /** room id -> its queue */
        final Map<String, List<Request>> queues = new LinkedHashMap<>();
        int nextId = 1;

        Songs() {
            try (Reader in = new InputStreamReader(SongEndpoints.class.getResourceAsStream("/songs.json"), StandardCharsets.UTF_8)) {
                seed = new Gson().fromJson(in, Seed.class);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }

        List<Request> queue(String roomId) {
            return queues.computeIfAbsent(roomId, id -> new ArrayList<>());
        }
    }

    private static final Map<Store, Songs> songsOf = new WeakHashMap<>();

    static synchronized Songs songs(Store store) {
        return songsOf.computeIfAbsent(store, s -> new Songs());
    }

    /** 1 while the user's song heads the room's queue (they are singing), else 0. */
    static int songStatus(Store store, Store.Room room, Store.User user) {
        synchronized (store) {
            List<Request> queue = songs(store).queue(room.room_id);
            return !queue.isEmpty() && queue.get(0).user_id == user.user_id ? 1 : 0;
        }
    }

    private static List<Object> models(List<Song> songs, List<Request> queue) {
        List<Object> list = new ArrayList<>();
        for (Song song : songs) {
            boolean queued = queue.stream().anyMatch(request -> request.song == song);
            list.add(map("song_code", song.song_code, "name", song.name, "singer", song.singer, "status", queued ? 2 : 1));
        }
        return list;
    }

    /** The queued song of the request's id; its requester, the room's host or a manager may take it off. */
    private static int position(Store store, Store.Room room, Store.User me, List<Request> queue, String id) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).id.equals(id)) {
                if (queue.get(i).user_id != me.user_id && !store.manages(room, me)) {
                    throw new BackendStub.Refused(1009, "只能操作自己点的歌");
                }
                return i;
            }
        }
        throw new BackendStub.Refused(1002, "歌曲不在待唱列表里");
    }

    static void register(BackendStub stub) {
        Store store = stub.store;
        Songs songs = songs(store);

        stub.route("api/song/hot", request -> {
            store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            synchronized (store) {
                return map("list", models(songs.seed.songs.subList(0, Math.min(songs.seed.hot, songs.seed.songs.size())),
                        songs.queue(room.room_id)));
            }
        });
        stub.route("api/song/search", request -> {
            store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            String keyword = request.get("keyword");
            List<Song> found = new ArrayList<>();
            for (Song song : songs.seed.songs) {
                if (song.name.contains(keyword) || song.singer.contains(keyword)) {
                    found.add(song);
                }
            }
            synchronized (store) {
                BackendStub.Page page = Endpoints.page(models(found, songs.queue(room.room_id)), request.getInt("page"));
                return new BackendStub.Page(map("list", page.list), page.current, page.last);
            }
        });
        stub.route("api/song/room_list", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                List<Request> queue = songs.queue(room.room_id);
                boolean manager = store.manages(room, me);
                for (int i = 0; i < queue.size(); i++) {
                    Request song = queue.get(i);
                    boolean mine = manager || song.user_id == me.user_id;
                    list.add(map("id", song.id, "name", song.song.name, "singer", song.song.singer,
                            "nickname", store.users.get(song.user_id).nickname,
                            "cut_status", mine && i == 0 ? 1 : 0, "del_status", mine && i > 0 ? 1 : 0));
                }
            }
            BackendStub.Page page = Endpoints.page(list, request.getInt("page"));
            return new BackendStub.Page(map("list", page.list), page.current, page.last);
        });
        stub.route("api/song/choose", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            String code = request.get("song_code");
            Song song = songs.seed.songs.stream().filter(s -> s.song_code.equals(code)).findFirst()
                    .orElseThrow(() -> new BackendStub.Refused(1002, "没有这首歌"));
            synchronized (store) {
                List<Request> queue = songs.queue(room.room_id);
                if (queue.stream().anyMatch(r -> r.song == song)) {
                    throw new BackendStub.Refused(1005, "这首歌已经点过了");
                }
                if (me.diamonds < songs.seed.price) {
                    throw new BackendStub.Refused(1004, "钻石不足，请先充值");
                }
                me.diamonds -= songs.seed.price;
                Request chosen = new Request();
                chosen.id = String.valueOf(songs.nextId++);
                chosen.song = song;
                chosen.user_id = me.user_id;
                queue.add(chosen);
            }
            return map();
        });
        // cut: the song being sung (the first); delete: one still waiting
        stub.route("api/song/cut", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            synchronized (store) {
                List<Request> queue = songs.queue(room.room_id);
                if (position(store, room, me, queue, request.get("id")) != 0) {
                    throw new BackendStub.Refused(1002, "只能切正在唱的歌");
                }
                queue.remove(0);
            }
            return map();
        });
        stub.route("api/song/delete", request -> {
            Store.User me = store.sessionUser(request);
            Store.Room room = store.room(request.get("room_id"));
            synchronized (store) {
                List<Request> queue = songs.queue(room.room_id);
                int i = position(store, room, me, queue, request.get("id"));
                if (i == 0) {
                    throw new BackendStub.Refused(1002, "正在唱的歌只能切掉");
                }
                queue.remove(i);
            }
            return map();
        });
    }
}
