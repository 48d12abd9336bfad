/*
 * Stand-in for the app's server (not part of the app): a small HTTP server on loopback that the
 * tests and the start command run in-process. ReaderServer.start(0) takes a free port, url() gives
 * "http://127.0.0.1:PORT" (the setting "reader.server.url" points the app at it), stop() ends it.
 * Sessions are cookies: "dd" names the device, "sid" the logged-in user. The methods below the
 * plumbing are the only ways a test reaches what no client may: SMS codes, paying an order, a new
 * chapter, a message for a user.
 */
package com.solviro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ReaderServer {

    /** One request: its parameters (query, form or multipart text), files, cookies and user. */
    static class Req {
        String method, path, query;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        final Map<String, String> cookies = new HashMap<String, String>();
        final List<String> setCookies = new ArrayList<String>();
        Store.User user;
        String device, session;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A reply that is not JSON. */
    static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        Raw(String type, String body) {
            this(type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Object handle(Req r, String[] g) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    final Store store;
    private final List<Route> routes = new ArrayList<Route>();
    private final HttpServer http;
    private final ExecutorService executor;

    private ReaderServer(int port) throws Exception {
        store = new Store(System.getProperty("reader.server.data", "stubs/server/data.json"));
        BookRoutes.register(this);
        AccountRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "reader-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the server on loopback; port 0 takes a free one. */
    public static ReaderServer start(int port) {
        try {
            return new ReaderServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** method "GET", "POST" or null for both; regex matches the whole path. */
    void on(String method, String regex, Handler handler) {
        routes.add(new Route(method, regex, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Object reply;
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.query = ex.getRequestURI().getRawQuery();
            parse(r, ex);
            reply = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Store.o("result", false, "message", String.valueOf(e));
        }
        Raw raw = reply instanceof Raw ? (Raw) reply
                : reply == null ? new Raw("text/plain", "not found")
                : new Raw("application/json;charset=UTF-8", reply.toString());
        for (String c : r.setCookies) {
            ex.getResponseHeaders().add("Set-Cookie", c + "; Path=/");
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(reply == null ? 404 : 200, raw.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(raw.body);
        out.close();
    }

    private Object dispatch(Req r) throws Exception {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if ((route.method == null || route.method.equals(r.method)) && m.matches()) {
                String[] g = new String[m.groupCount() + 1];
                for (int i = 0; i < g.length; i++) {
                    g[i] = m.group(i);
                }
                synchronized (store) {
                    session(r);
                    return route.handler.handle(r, g);
                }
            }
        }
        return null;
    }

    /** The device cookie is handed out once; the session cookie names the logged-in user. */
    private void session(Req r) {
        r.device = r.cookies.get("dd");
        if (r.device == null || r.device.isEmpty() || "null".equals(r.device)) {
            r.device = UUID.randomUUID().toString().replace("-", "");
            r.setCookies.add("dd=" + r.device);
        }
        r.session = r.cookies.get("sid");
        Integer id = r.session == null ? null : store.sessions.get(r.session);
        r.user = id == null ? null : store.users.get(id);
    }

    /**
     * Starts a session for the user. The reply sets "sid" and a new "dd": the app's CheckClient
     * keeps the cookies of a reply whose "dd" differs from its device id (and takes it as the new
     * one), so any thread that logs in keeps the session.
     */
    void login(Req r, Store.User u) {
        r.session = UUID.randomUUID().toString().replace("-", "");
        r.device = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(r.session, u.id);
        store.sessionDevice.put(r.session, r.device);
        r.user = u;
        r.setCookies.clear();
        r.setCookies.add("dd=" + r.device);
        r.setCookies.add("sid=" + r.session);
    }

    private static void parse(Req r, HttpExchange ex) throws IOException {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    r.cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        form(r, r.query);
        byte[] body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(r, body, type.replaceFirst(".*boundary=\"?([^;\"]+).*", "$1"));
        } else if (body.length > 0) {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
    }

    private static void form(Req r, String s) throws UnsupportedEncodingException {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, sep, 0);
        while (start >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, start + sep.length);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            if (name.find()) {
                if (head.contains("filename=")) {
                    r.files.put(name.group(1), value);
                } else {
                    r.params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- what only a test may do ----

    /** The last SMS code the server "sent" to a mobile number, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** Sets what /advertise/check answers for key. */
    public void setAdvertise(String key, String value) {
        synchronized (store) {
            Store.fill(store.data.optJSONObject("advertise"), key, value);
        }
    }

    /** Pays a top-up order (as the payment service would): the user's balance grows by it. */
    public boolean payOrder(String orderId) {
        synchronized (store) {
            return AccountRoutes.pay(store, orderId);
        }
    }

    /** Ids of a user's orders, oldest first. */
    public List<String> orderIds(int userId) {
        List<String> ids = new ArrayList<String>();
        synchronized (store) {
            for (JSONObject o : store.orders) {
                if (o.optInt("userId") == userId) {
                    ids.add(o.optString("orderId"));
                }
            }
        }
        return ids;
    }

    public int balance(int userId) {
        synchronized (store) {
            return store.users.get(userId).balance;
        }
    }

    /** Publishes a new chapter at the end of a book's last volume; returns its id. */
    public int addChapter(int bookId, String name, String text, boolean free, int price) {
        synchronized (store) {
            Store.Book b = store.books.get(bookId);
            Store.Volume v = b.volumes.get(b.volumes.size() - 1);
            return store.addChapter(b, v, store.newId(), name, text, free, price, "", Store.now()).id;
        }
    }

    /** Publishes a book of one free chapter in a sort (a list test's extra rows); returns its id. */
    public int addBook(String name, int sortId) {
        synchronized (store) {
            Store.Book b = new Store.Book();
            b.id = store.newId();
            b.name = name;
            b.author = name;
            b.sortId = sortId;
            b.introduce = "";
            b.createTime = Store.now();
            Store.Volume v = new Store.Volume();
            v.id = store.newId();
            v.name = name;
            b.volumes.add(v);
            store.addChapter(b, v, store.newId(), name, name, true, 0, "", Store.now());
            store.books.put(b.id, b);
            return b.id;
        }
    }

    /** Withdraws a book that addBook published. */
    public void removeBook(int bookId) {
        synchronized (store) {
            for (Store.Chapter c : store.books.remove(bookId).chapters()) {
                store.chapters.remove(c.id);
            }
        }
    }

    /** Ends every session of the user and tells each of its devices through a LOGOUT message. */
    public void forceLogout(int userId) {
        synchronized (store) {
            AccountRoutes.forceLogout(store, store.users.get(userId));
        }
    }

    /** Queues a message (type as the app's EnumMQTTType value) for every device of the user. */
    public void sendMessage(int userId, int type, JSONObject content) {
        synchronized (store) {
            store.message(store.users.get(userId), null, AccountRoutes.message(store, type, content));
        }
    }

    /** A staff answer in the feedback conversation of a user. */
    public void answerFeedback(int userId, String content) {
        synchronized (store) {
            store.feedback.add(Store.o("id", store.newId(), "owner", "u" + userId, "content", content,
                    "send", false, "time", System.currentTimeMillis()));
        }
    }
}
