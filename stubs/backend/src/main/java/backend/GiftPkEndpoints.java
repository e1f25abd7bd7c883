/* The backend stand-in's endpoints for the gift panel's guard page and for answering a PK invitation. */
package backend;

import java.util.ArrayList;
import java.util.stream.Collectors;

import static backend.Endpoints.each;

final class GiftPkEndpoints {

    private GiftPkEndpoints() {
    }

    static void register(BackendStub stub) {
        Store store = stub.store;
        stub.route("api/gift/guard_list", request -> {
            Store.User me = store.sessionUser(request);
            return each(new ArrayList<>(store.giftItems.values()).stream().filter(item -> item.category == 3)
                    .collect(Collectors.toList()), item -> Endpoints.giftItem(store, me, item));
        });
    }
}
