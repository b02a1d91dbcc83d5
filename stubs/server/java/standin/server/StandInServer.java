// Stand-in for the app's backend (CrmApi, HzMzwApi, MzwApi), which can't be had: a small HTTP server
// on the JDK's com.sun.net.httpserver that serves every endpoint the API interfaces declare over the
// data set in stubs/server/resources/standin/, answering in the app's Response wrapper (code, msg, data).
// Run alone: see README. The start and the tests run it in-process through start(0).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One endpoint: takes the request's parameters and returns the reply's data, or throws Failure. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A reply with a code other than 200. */
    public static class Failure extends RuntimeException {
        final String code;

        public Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The parameters of one request: query, form or JSON body fields, and an uploaded file. */
    public static class Request {
        public final Map<String, Object> params = new LinkedHashMap<>();
        public byte[] file;
        public String fileName;
        /** http://<the Host header>, the server as the client reached it. */
        public String url;

        public String str(String key) {
            Object value = params.get(key);
            if (value == null) {
                return null;
            }
            if (value instanceof Double && ((Double) value) == Math.floor((Double) value)) {
                return String.valueOf(((Double) value).longValue());
            }
            return String.valueOf(value);
        }

        public String required(String key) {
            String value = str(key);
            if (value == null || value.trim().isEmpty()) {
                throw new Failure("400", "缺少参数" + key);
            }
            return value.trim();
        }

        public int integer(String key, int defValue) {
            String value = str(key);
            if (value == null || value.isEmpty()) {
                return defValue;
            }
            try {
                return (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StandInServer running;

    private final HttpServer server;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Handler> actions = new HashMap<>();
    final Map<String, Handler> plainRoutes = new HashMap<>();
    final Store store;

    private StandInServer(int port) throws IOException {
        store = new Store();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        Endpoints.register(this);
        server.start();
    }

    /** Starts a server on the port (0 for a free one). */
    public static synchronized StandInServer start(int port) throws IOException {
        running = new StandInServer(port);
        return running;
    }

    /** The server this JVM runs, started on a free port the first time, with api.server pointed at it. */
    public static synchronized StandInServer shared() throws IOException {
        if (running == null) {
            start(0);
            System.setProperty("api.server", running.url());
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Serves the path that follows the base segment (/crm/, /api/, /mz/, /wap/), e.g. "trademark/search"
     * for /api/trademark/search and /mz/trademark/search; MzwApi posts name theirs in `Action`.
     */
    void route(String name, Handler handler) {
        routes.put(name, handler);
    }

    void action(String name, Handler handler) {
        actions.put(name, handler);
    }

    /** Serves the whole path with the handler's data as the reply itself (no code/msg wrapper). */
    void plainRoute(String path, Handler handler) {
        plainRoutes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            byte[] data = store.uploads.get(path.substring("/files/".length()));
            send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data, contentType(path));
            return;
        }
        if (path.startsWith("/svg/")) {
            byte[] data = store.svg(path.substring("/svg/".length()));
            send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data, "image/svg+xml");
            return;
        }
        Handler plain = plainRoutes.get(path);
        if (plain != null) {
            Object data;
            try {
                Request request = parse(exchange);
                synchronized (store) {
                    data = plain.handle(request);
                }
            } catch (Exception e) {
                send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            send(exchange, 200, GSON.toJson(data).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Request request = parse(exchange);
            String name = path.substring(path.indexOf('/', 1) + 1);
            Handler handler = routes.get(name);
            if (handler == null && request.params.containsKey("Action")) {
                handler = actions.get(request.str("Action"));
            }
            if (handler == null) {
                throw new Failure("404", "未知接口" + path);
            }
            Object data;
            synchronized (store) {
                data = handler.handle(request);
            }
            reply.put("code", "200");
            reply.put("msg", "success");
            reply.put("data", data);
        } catch (Failure failure) {
            reply.put("code", failure.code);
            reply.put("msg", failure.getMessage());
            reply.put("data", null);
        } catch (Exception e) {
            reply.put("code", "500");
            reply.put("msg", String.valueOf(e));
            reply.put("data", null);
        }
        send(exchange, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".svg") ? "image/svg+xml" : "image/jpeg";
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.url = host == null ? null : "http://" + host;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, request.params);
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return request;
        }
        if (type.startsWith("application/json")) {
            JsonElement json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
            if (json.isJsonObject()) {
                Map<?, ?> map = GSON.fromJson(json, Map.class);
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    request.params.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.parse(type, body, request);
        }
        return request;
    }

    private static void form(String text, Map<String, Object> params) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("stand-in server at " + server.url() + " (set -Dapi.server=" + server.url() + ")");
    }
}
