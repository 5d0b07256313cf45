/*
 * Stand-in for the app's API server (it can't be had): a small HTTP server on 127.0.0.1 that
 * serves the /v10/... paths the app's clients call. It keeps its state in memory (Store) and
 * answers in the shape Client.SimpleNetCallback parses: {"code":200,"data":...}, or another code
 * with "msg". Routes live in the *Routes classes beside it, one per area of the app.
 * Start it alone with: java -cp ... com.evtavel.server.ApiServer [port]
 */
package com.evtavel.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import java.util.concurrent.Executors;

public class ApiServer {

    /** A request as the routes see it: method, path below /v10/, parameters and uploaded files. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Thrown by a route to answer with another code and a message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public interface Route {
        /** Returns the reply object (a JSONObject with "code" is sent as it is, anything else as data). */
        Object handle(Req req) throws Exception;
    }

    public final Store store = new Store();
    public final Communities communities = new Communities(store);
    public final Listings listings = new Listings();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    public ApiServer() {
        AccountRoutes.register(this);
        CommunityRoutes.register(this);
        SocialRoutes.register(this);
        HouseRoutes.register(this);
        MainRoutes.register(this);
        MomentRoutes.register(this);
        BrowseRoutes.register(this);
        ProfileRoutes.register(this);
        VerifyRoutes.register(this);
        PeopleRoutes.register(this);
    }

    /** Registers a route for "METHOD path", e.g. on("POST", "user/login", ...). */
    public void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /**
     * Answers a request inside the server as its route would, for routes built on another area's
     * paths: the reply's data, or null when no route answers it or the route refuses.
     */
    public Object call(String method, String path, Map<String, String> params) {
        Route route = routes.get(method + " " + path);
        if (route == null) return null;
        Req req = new Req(method, path);
        req.params.putAll(params);
        try {
            Object result = route.handle(req);
            if (result instanceof JSONObject && ((JSONObject) result).containsKey("code")) {
                return ((JSONObject) result).get("data");
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/files/")) {
                byte[] file = store.files.get(path.substring("/files/".length()));
                if (file == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                send(ex, 200, "application/octet-stream", file);
                return;
            }
            String sub = path.startsWith("/v10/") ? path.substring(5) : path.substring(1);
            Req req = new Req(ex.getRequestMethod(), sub);
            parseForm(ex.getRequestURI().getRawQuery(), req);
            readBody(ex, req);
            Route route = routes.get(req.method + " " + sub);
            JSONObject reply;
            if (route == null) {
                reply = reply(404, "no such path: " + req.method + " " + sub);
            } else {
                Object result = route.handle(req);
                if (result instanceof Page) {
                    send(ex, 200, "text/html; charset=utf-8", ((Page) result).html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (result instanceof JSONObject && ((JSONObject) result).containsKey("code")) {
                    reply = (JSONObject) result;
                } else {
                    reply = reply(200, "ok");
                    reply.put("data", result);
                }
            }
            out = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        } catch (Fail f) {
            out = JSON.toJSONString(reply(f.code, f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            out = JSON.toJSONString(reply(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        send(ex, 200, type, out);
    }

    /** An HTML page to serve as it is. */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    public static JSONObject reply(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parseForm(String raw, Req req) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            req.params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void readBody(HttpExchange ex, Req req) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            in.transferTo(bos);
            body = bos.toByteArray();
        }
        if (body.length == 0) return;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), req);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attr(head, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attr(head, "filename") != null) {
                // Parts sharing a name (img[] repeated) are kept as name, name#2, name#3...
                String key = name;
                for (int n = 2; req.files.containsKey(key); n++) key = name + "#" + n;
                req.files.put(key, bytes);
            } else {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(name + "=\"");
        if (i < 0) return null;
        int start = i + name.length() + 2;
        return head.substring(start, head.indexOf('"', start));
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("API server replacement on " + server.url() + " (SMS codes are printed here)");
    }
}
