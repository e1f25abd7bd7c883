/*
 * Stand-in for the app's server, which cannot be had here: a small HTTP server on loopback with an
 * in-memory store. It answers each endpoint that com.renvania.base.net.NetService calls, in the
 * envelope that net.Callback reads: {code, msg, data, rule, page:{current,last}}; code 0 is success,
 * 1001 asks the app to log in again. Answers are computed from what the app sent and from seed.json.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {

    /** A refused request: its code and message go into the envelope. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its form fields and the session token it carried. */
    public static class Request {
        public final Map<String, String> fields;
        public final String token;

        Request(Map<String, String> fields, String token) {
            this.fields = fields;
            this.token = token;
        }

        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name) {
            String value = get(name);
            return value.isEmpty() ? 0 : Integer.parseInt(value);
        }
    }

    /** One page of a list: the list goes into data, its place into the envelope's page. */
    public static class Page {
        final Object list;
        final int current;
        final int last;

        public Page(Object list, int current, int last) {
            this.list = list;
            this.current = current;
            this.last = last;
        }
    }

    /** A rule text: it goes into the envelope's rule, beside an empty data. */
    public static class Rule {
        final String text;

        public Rule(String text) {
            this.text = text;
        }
    }

    /** the web pages the app opens on the server's address (web_main): path -> title, each a plain HTML page */
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("promote/agreement", "用户协议");
        PAGES.put("promote/privacy", "隐私政策");
        PAGES.put("apph5/number", "靓号专区");
        PAGES.put("apph5/pkrule", "PK规则");
        PAGES.put("apph5/firstrecharge", "首充礼包");
        PAGES.put("apph5/blindbox", "宝箱说明");
        PAGES.put("wechat/recharge", "充值");
    }

    private final Gson gson = new Gson();
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    private final HttpServer server;
    public final Store store = new Store();

    /** Tencent IM's server API as the server calls it: a custom message sent as one IM account to another. */
    public interface Im {
        void send(String from, String to, String json);

        /** A custom message sent as from to the IM group (a room's). */
        default void sendGroup(String from, String group, String json) {
            System.out.println("backend stand-in: IM from " + from + " to group " + group + ": " + json);
        }
    }

    /** Where the server's IM messages go; with no IM server joined to it, to the log. */
    public Im im = (from, to, json) -> System.out.println("backend stand-in: IM from " + from + " to " + to + ": " + json);

    /** Tencent IM's server API for a message to every group (send_broadcast_msg), as the server sends full-service messages. */
    public interface ImBroadcast {
        void broadcast(String from, String json);
    }

    public ImBroadcast imBroadcast = (from, json) -> System.out.println("backend stand-in: IM broadcast from " + from + ": " + json);

    public BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        Endpoints.register(this);
    }

    public void route(String path, Function<Request, Object> handler) {
        routes.put(path, handler);
    }

    public BackendStub start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address NetService is to be pointed at. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if ("PUT".equals(exchange.getRequestMethod())) {
            // object storage: an upload the app signed through api/info/get_app_sign
            boolean kept = store.putObject(path, readAll(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Authorization"));
            exchange.sendResponseHeaders(kept ? 200 : 403, -1);
            exchange.close();
            return;
        }
        if (PAGES.containsKey(path)) {
            String title = PAGES.get(path);
            byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, html.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(html);
            }
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        Map<String, Integer> page = new LinkedHashMap<>();
        page.put("current", 1);
        page.put("last", 1);
        envelope.put("page", page);
        try {
            Function<Request, Object> handler = routes.get(path);
            if (handler == null) {
                throw new Refused(404, "no such endpoint: " + path);
            }
            Map<String, String> fields = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            fields.putAll(type != null && type.startsWith("multipart/form-data")
                    ? parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9))
                    : parse(new String(body, StandardCharsets.UTF_8)));
            Object data = handler.apply(new Request(fields, exchange.getRequestHeaders().getFirst("token")));
            if (data instanceof Page) {
                page.put("current", ((Page) data).current);
                page.put("last", ((Page) data).last);
                data = ((Page) data).list;
            }
            if (data instanceof Rule) {
                envelope.put("rule", ((Rule) data).text);
                data = new LinkedHashMap<>();
            }
            envelope.put("code", 0);
            envelope.put("msg", "ok");
            envelope.put("data", data);
        } catch (Refused refused) {
            envelope.put("code", refused.code);
            envelope.put("msg", refused.getMessage());
        }
        byte[] body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    /** The parts of a multipart form: a text part's value, or a file part's file name. */
    private static Map<String, String> parseMultipart(String body, String boundary) {
        Map<String, String> fields = new HashMap<>();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?")
                    .matcher(end < 0 ? "" : part.substring(0, end));
            if (name.find()) {
                String value = name.group(3) != null ? name.group(3) : part.substring(end + 4, part.length() - 2);
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the stand-in on the port given as the first argument (default 8080) until killed. */
    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("backend stand-in listening on " + stub.url());
    }
}
