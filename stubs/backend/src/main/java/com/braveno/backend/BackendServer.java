/*
 * Stand-in for the app's finance-web backend, which can't be had here. It serves every path of
 * HttpService under /finance-web/, the H5 pages under /xxt-app-h5/ and the uploaded files, from
 * in-memory state seeded by backend/seed.json. Payment, SMS and carrier sign-in are outside
 * services: nothing is paid or sent; the routes under /__stub/ exist for tests and runs only.
 */
package com.braveno.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The HTTP side: one route table of small handlers under /finance-web/, the envelope and page
 * helpers they share, the static H5 pages, files and the routes for tests.
 * Start it in-process with {@link #start()} (port 8089) or {@link #start(int)} (0 = a free port).
 */
public final class BackendServer {
    public static final int DEFAULT_PORT = 8089;
    static final String API = "/finance-web/";
    static final String TOKEN_TIME_OUT = "688002";
    static final String ERROR_LOGOUT = "688904";
    static final String ERROR_PHONE = "688800";
    static final String ERROR = "600001";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static BackendServer instance;

    final Store store;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();

    interface Handler {
        JsonObject handle(Req r);
    }

    private static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** One request: its JSON body (object or array), query, multipart file and the caller. */
    static final class Req {
        String path;
        JsonElement body = new JsonObject();
        Map<String, String> query = new HashMap<>();
        byte[] file;
        String fileName;
        String base;
        String token;
        Headers headers;
        JsonObject user;

        JsonObject obj() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        String str(String key) {
            return Store.str(obj(), key);
        }

        Integer num(String key) {
            return Store.num(obj(), key);
        }

        int uid() {
            return user.get("id").getAsInt();
        }
    }

    private BackendServer(int port) throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        SocialRoutes.register(this);
        CommerceRoutes.register(this);
    }

    /** Starts the server on 8089 once; later calls return the running one. */
    public static BackendServer start() {
        return start(DEFAULT_PORT);
    }

    /** Starts the server on the port (0 picks a free one) unless one runs already. */
    public static synchronized BackendServer start(int port) {
        if (instance == null) {
            try {
                instance = new BackendServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in cannot listen on " + port, e);
            }
            instance.http.start();
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's baseUrl resource must hold for this server, with the slash. */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend stand-in listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    void open(String path, Handler h) {
        routes.put(path, new Route(false, h));
    }

    void auth(String path, Handler h) {
        routes.put(path, new Route(true, h));
    }

    // ---- envelope helpers ----

    static JsonObject envelope(int resultCode, String errorCode, String errorDesc, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", resultCode);
        o.addProperty("errorCode", errorCode);
        o.addProperty("errorDesc", errorDesc);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject ok(Object data) {
        JsonObject o = envelope(1, null, null, "成功");
        o.add("data", tree(data));
        return o;
    }

    static JsonObject ok() {
        return ok(null);
    }

    static JsonObject fail(String code, String desc) {
        return fail(code, desc, null);
    }

    static JsonObject fail(String code, String desc, String message) {
        JsonObject o = envelope(0, code, desc, message);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    static JsonObject fail(String desc) {
        return fail(ERROR, desc);
    }

    /** A page of rows for BaseListEntity: page and size come as "1" or 1, total counts all rows. */
    static JsonObject page(List<JsonObject> all, Req r) {
        Integer page = r.num("page");
        Integer size = r.num("size");
        long p = page == null || page < 1 ? 1 : page;
        long s = size == null || size < 1 ? 10 : size;
        long from = Math.min(all.size(), (p - 1) * s);
        long to = Math.min(all.size(), from + s);
        JsonObject o = envelope(1, null, null, "成功");
        o.addProperty("total", all.size());
        o.add("rows", tree(all.subList((int) from, (int) to)));
        return o;
    }

    static JsonElement tree(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        }
        return data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req();
            r.path = path;
            r.base = "http://" + (host == null ? "localhost:" + port() : host) + "/";
            r.query = query(ex.getRequestURI().getRawQuery());
            r.headers = ex.getRequestHeaders();
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(r, raw, type);
            } else if (raw.length > 0) {
                try {
                    r.body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    r.body = new JsonObject();
                }
            }
            if (path.startsWith(API)) {
                api(ex, r, ex.getRequestHeaders().getFirst("Authentication"));
            } else if (path.startsWith("/__stub/")) {
                JsonObject out;
                synchronized (store) {
                    out = testRoute(path.substring(8), r);
                }
                send(ex, out == null ? 404 : 200, "application/json", json(out, r));
            } else if (path.startsWith("/files/")) {
                file(ex, path.substring(7));
            } else if (path.startsWith("/xxt-app-h5")) {
                String page = path.endsWith("agreement.html") ? "agreement.html" : "index.html";
                send(ex, 200, "text/html; charset=utf-8", resource("backend/h5/" + page));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, Req r, String token) throws IOException {
        Route route = routes.get(r.path.substring(API.length()));
        if (route == null) {
            send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject out;
        synchronized (store) {
            r.token = token;
            r.user = store.userByToken(token);
            if (route.auth && r.user == null) {
                out = store.revoked.contains(token) ? fail(TOKEN_TIME_OUT, "登录已过期，请重新登录")
                        : fail(ERROR_LOGOUT, "登录失效，请重新登录");
            } else {
                out = route.handler.handle(r);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", json(out, r));
    }

    /** Seed values name this host as {base}; the caller's own host goes in its place. */
    private static byte[] json(JsonObject out, Req r) {
        return GSON.toJson(out).replace("{base}", r.base).getBytes(StandardCharsets.UTF_8);
    }

    /** Routes that only tests and runs call: the issued SMS code, and paying an order. */
    private JsonObject testRoute(String name, Req r) {
        switch (name) {
            case "sms": {
                String code = store.sms.get(r.query.get("mobile") + "|" + r.query.getOrDefault("type", "flowRegCode"));
                return code == null ? fail("no code issued") : ok(code);
            }
            case "pay": {
                String orderNo = r.str("orderNo") != null ? r.str("orderNo") : r.query.get("orderNo");
                JsonObject order = store.find(store.orders, "orderNo", orderNo);
                if (order == null) {
                    return fail("no such order");
                }
                CommerceRoutes.markPaid(store, order);
                return ok(CommerceRoutes.orderRow(order));
            }
            default:
                return null;
        }
    }

    private void file(HttpExchange ex, String name) throws IOException {
        if (name.startsWith("pic/")) {
            send(ex, 200, "image/png", picture(name.substring(4).replace(".png", "")));
            return;
        }
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(name);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : name.endsWith(".png") ? "image/png" : "application/octet-stream", bytes);
        }
    }

    /** A plain square of one colour (given as rrggbb) that seed images point at. */
    private static byte[] picture(String hex) throws IOException {
        Color color;
        try {
            color = new Color(Integer.parseInt(hex, 16));
        } catch (NumberFormatException e) {
            color = Color.GRAY;
        }
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static byte[] resource(String name) {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing resource " + name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** Reads the first file part (the app sends one part named img) and any text fields. */
    private static void multipart(Req r, byte[] raw, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        JsonObject fields = new JsonObject();
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                if (r.file == null) {
                    r.file = content.getBytes(StandardCharsets.ISO_8859_1);
                    r.fileName = file.group(1);
                }
            } else if (name.find()) {
                fields.add(name.group(1), new JsonPrimitive(
                        new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
            }
        }
        r.body = fields;
    }
}
