/* The backend stand-in's endpoints for the base widgets and utilities: the bomb game's package. */
package backend;

import static backend.Endpoints.map;

final class WidgetEndpoints {

    private WidgetEndpoints() {
    }

    static void register(BackendStub stub) {
        // the stand-in serves no offline package (empty download_url), only the game's page
        stub.route("api/info/game_information", request -> map("version", "", "download_url", "",
                "web_url", stub.url() + "h5/bomb_game/index.html"));
    }
}
