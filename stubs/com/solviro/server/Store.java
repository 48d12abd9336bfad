/*
 * Stand-in for the app's server (not part of the app): the data it keeps in memory. Books with
 * their volumes and chapters, users, shelves, reviews, replies, barrages, votes, donations,
 * orders, the spending ledger, feedback and queued messages. Loaded once from the data file
 * (system property "reader.server.data", default stubs/server/data.json).
 */
package com.solviro.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Store {

    static class Chapter {
        int id, bookId, volumeId, price, type;
        String name, text, additional, time;
        boolean free;
    }

    static class Volume {
        int id;
        String name;
        final List<Chapter> chapters = new ArrayList<Chapter>();
    }

    static class Book {
        int id, authorId, sortId, clicks, support, monthly;
        String name, author, introduce, createTime;
        boolean finished, publication, hasHongBao, xianMian;
        final List<Volume> volumes = new ArrayList<Volume>();

        List<Chapter> chapters() {
            List<Chapter> all = new ArrayList<Chapter>();
            for (Volume v : volumes) {
                all.addAll(v.chapters);
            }
            return all;
        }

        int words() {
            int n = 0;
            for (Chapter c : chapters()) {
                n += c.text.length();
            }
            return n;
        }

        Chapter last() {
            List<Chapter> all = chapters();
            return all.isEmpty() ? null : all.get(all.size() - 1);
        }
    }

    static class User {
        int id, balance, monthly, support;
        String email, mobile, password, name, icon = "";
        byte[] iconBytes;
        final Set<Integer> shelf = new LinkedHashSet<Integer>();
        final Set<Integer> bought = new HashSet<Integer>();
        final Set<Integer> autoBuy = new HashSet<Integer>();
        final Set<Integer> noNotify = new HashSet<Integer>();
        /** bookId -> {chapterId, position} */
        final Map<Integer, int[]> bookmarks = new HashMap<Integer, int[]>();
    }

    final Map<Integer, Book> books = new java.util.LinkedHashMap<Integer, Book>();
    final Map<Integer, User> users = new java.util.LinkedHashMap<Integer, User>();
    final Map<Integer, Chapter> chapters = new HashMap<Integer, Chapter>();
    final Map<Integer, String> sorts = new java.util.LinkedHashMap<Integer, String>();
    /** session cookie value -> user id; device (dd cookie) of each session */
    final Map<String, Integer> sessions = new HashMap<String, Integer>();
    final Map<String, String> sessionDevice = new HashMap<String, String>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    /** messages waiting per device, and device push tokens */
    final Map<String, List<JSONObject>> messages = new HashMap<String, List<JSONObject>>();
    final Map<String, JSONObject> deviceTokens = new HashMap<String, JSONObject>();
    final List<JSONObject> reviews = new ArrayList<JSONObject>();
    final List<JSONObject> replies = new ArrayList<JSONObject>();
    final List<JSONObject> barrages = new ArrayList<JSONObject>();
    final List<JSONObject> donations = new ArrayList<JSONObject>();
    final List<JSONObject> orders = new ArrayList<JSONObject>();
    final List<JSONObject> ledger = new ArrayList<JSONObject>();
    final List<JSONObject> feedback = new ArrayList<JSONObject>();
    final Map<Integer, byte[]> voices = new HashMap<Integer, byte[]>();
    final JSONObject data;
    private int nextId = 5000;

    Store(String path) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        JSONArray a = data.getJSONArray("sorts");
        for (int i = 0; i < a.length(); i++) {
            sorts.put(a.getJSONObject(i).getInt("sortId"), a.getJSONObject(i).getString("name"));
        }
        a = data.getJSONArray("books");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Book b = new Book();
            b.id = o.getInt("id");
            b.name = o.getString("name");
            b.authorId = o.getInt("authorId");
            b.author = o.getString("author");
            b.sortId = o.getInt("sortId");
            b.introduce = o.getString("introduce");
            b.createTime = o.getString("createTime");
            b.finished = o.getBoolean("finished");
            b.publication = o.optBoolean("publication");
            b.hasHongBao = o.optBoolean("hasHongBao");
            b.xianMian = o.optBoolean("xianMian");
            b.clicks = o.optInt("dianjiNum");
            JSONArray vs = o.getJSONArray("volumes");
            for (int j = 0; j < vs.length(); j++) {
                JSONObject vo = vs.getJSONObject(j);
                Volume v = new Volume();
                v.id = vo.getInt("id");
                v.name = vo.getString("name");
                b.volumes.add(v);
                JSONArray cs = vo.getJSONArray("chapters");
                for (int k = 0; k < cs.length(); k++) {
                    JSONObject co = cs.getJSONObject(k);
                    addChapter(b, v, co.getInt("id"), co.getString("name"), co.getString("text"),
                            co.getBoolean("free"), co.optInt("price"), co.optString("additional"), co.getString("time"));
                }
            }
            books.put(b.id, b);
        }
        a = data.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            User u = new User();
            u.id = o.getInt("id");
            u.email = o.optString("email", null);
            u.mobile = o.optString("mobile", null);
            u.password = o.getString("password");
            u.name = o.getString("name");
            u.balance = o.optInt("balance");
            u.monthly = o.optInt("monthly");
            u.support = o.optInt("support");
            users.put(u.id, u);
        }
        JSONObject shelves = data.getJSONObject("shelves");
        for (Object k : iterable(shelves.keys())) {
            JSONArray ids = shelves.getJSONArray((String) k);
            for (int i = 0; i < ids.length(); i++) {
                users.get(Integer.parseInt((String) k)).shelf.add(ids.getInt(i));
            }
        }
        a = data.getJSONArray("reviews");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            JSONObject r = addReview(o.getInt("bookId"), users.get(o.getInt("userId")), o.getString("name"), o.getString("content"));
            r.put("best", o.optBoolean("best"));
        }
        a = data.getJSONArray("barrages");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            addBarrage(users.get(o.getInt("userId")), o.getInt("bookId"), o.getInt("chapterId"), o.getString("pmd5"), o.getString("content"));
        }
    }

    @SuppressWarnings("unchecked")
    static Iterable<Object> iterable(java.util.Iterator<?> it) {
        List<Object> l = new ArrayList<Object>();
        while (it.hasNext()) {
            l.add(it.next());
        }
        return l;
    }

    synchronized int newId() {
        return ++nextId;
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** Builds a JSONObject from key, value pairs. */
    static JSONObject o(Object... kv) {
        return fill(new JSONObject(), kv);
    }

    /** Adds the pairs to o, replacing keys it has. */
    static JSONObject fill(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /**
     * Chapter text as the app stores it (its ChapterDao): Base64 of AES/ECB/PKCS5Padding over the
     * UTF-8 text, keyed with the MD5 of the device id (the "dd" cookie).
     */
    static String chapterText(String text, String device) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                    java.security.MessageDigest.getInstance("MD5").digest(device.getBytes(StandardCharsets.UTF_8)), "AES"));
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The check the app keeps beside a chapter: 16 hex digits of the text's MD5. */
    static String chapterKey(String text) {
        return md5(text).substring(0, 16);
    }

    static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : d) {
                hex.append(String.format("%02x", x & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    Chapter addChapter(Book b, Volume v, int id, String name, String text, boolean free, int price,
            String additional, String time) {
        Chapter c = new Chapter();
        c.id = id;
        c.bookId = b.id;
        c.volumeId = v.id;
        c.name = name;
        c.text = text;
        c.free = free;
        c.price = price;
        c.additional = additional;
        c.time = time;
        v.chapters.add(c);
        chapters.put(id, c);
        return c;
    }

    User userByAccount(String account) {
        for (User u : users.values()) {
            if (account.equals(u.email) || account.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    String icon(User u) {
        return u == null ? "" : u.icon;
    }

    /** One line of a user's spending ledger; price is signed, in coins. */
    void spend(User u, int type, int price, String content) {
        ledger.add(o("userId", u.id, "type", type, "price", price, "content", content, "remark", "",
                "createTime", now(), "millis", System.currentTimeMillis()));
        u.balance += price;
    }

    /** Queues a message for every device that holds a session of the user, except one. */
    void message(User u, String exceptDevice, JSONObject msg) {
        for (Map.Entry<String, Integer> s : sessions.entrySet()) {
            String device = sessionDevice.get(s.getKey());
            if (s.getValue() == u.id && device != null && !device.equals(exceptDevice)) {
                List<JSONObject> queue = messages.get(device);
                if (queue == null) {
                    messages.put(device, queue = new ArrayList<JSONObject>());
                }
                queue.add(msg);
            }
        }
    }

    JSONObject addReview(int bookId, User u, String name, String content) throws JSONException {
        int id = newId();
        long t = System.currentTimeMillis();
        JSONObject user = o("id", u.id, "name", u.name, "iconUrlSmall", icon(u), "vipUser", false);
        JSONObject r = o("id", id, "reviewId", id, "bookId", bookId, "name", name, "content", content,
                "summary", content, "author", u.name, "authorId", u.id, "iconUrlSmall", icon(u), "userVO", user,
                "replyCount", 0, "top", false, "best", false, "vipUser", false, "updateTime", t,
                "updateTimeStr", format(t));
        reviews.add(0, r);
        return r;
    }

    /** A reply: type 4 on a chapter, 6 on a review, 7 on a reply (kept under that reply's review). */
    JSONObject addReply(User u, int type, int hostId, int reviewId, String content) {
        long t = System.currentTimeMillis();
        int id = newId();
        JSONObject r = o("id", id, "replyId", id, "type", type, "hostId", hostId, "reviewId", reviewId, "content", content,
                "author", u.name, "userName", u.name, "userId", u.id, "authorId", u.id, "iconUrlSmall", icon(u),
                "updateTime", t, "updateTimeStr", format(t));
        replies.add(r);
        return r;
    }

    JSONObject addBarrage(User u, int bookId, int chapterId, String pmd5, String content) {
        JSONObject b = o("id", String.valueOf(newId()), "bookId", bookId, "hostId", chapterId, "userId", u.id,
                "userName", u.name, "iconUrlSmall", icon(u), "content", content, "pmd5", pmd5, "status", 1,
                "showTime", now());
        barrages.add(b);
        return b;
    }

    /** The items of list in pages: pageNo from 1. */
    static <T> List<T> page(List<T> list, int pageSize, int pageNo) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    static int totalPage(int count, int pageSize) {
        return (count + pageSize - 1) / pageSize;
    }
}
