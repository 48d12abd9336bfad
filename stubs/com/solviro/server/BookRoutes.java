/*
 * Stand-in for the app's server (not part of the app): the paths about books. Lists, ranks and
 * search, book detail, follow and vote, the catalog, chapter text with buying, auto-subscribe,
 * reviews and replies, and the paragraph barrages of the barrage host.
 */
package com.solviro.server;

import com.solviro.server.ReaderServer.Req;
import com.solviro.server.Store.Book;
import com.solviro.server.Store.Chapter;
import com.solviro.server.Store.User;
import com.solviro.server.Store.Volume;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.solviro.server.Store.fill;
import static com.solviro.server.Store.o;

class BookRoutes {

    /** Codes of refused replies, as the app's EnumInfo reads them. */
    static final String NO_LOGIN = "ac-62", PAY_NEEDED = "pa-01", NO_MONEY = "pa-03", NOT_FOUND = "ob-01";

    /** Vote types (the app's EnumBookVoteType values): monthly tickets and support votes. */
    static final List<Integer> MONTHLY_VOTES = java.util.Arrays.asList(1, 3, 5, 7);
    static final List<Integer> SUPPORT_VOTES = java.util.Arrays.asList(2, 4, 6, 8);

    /** Ledger type of a chapter bought (the app's EnumConsumeType CHAPTER). */
    static final int CONSUME_CHAPTER = 2;

    private final ReaderServer server;
    private final Store store;

    BookRoutes(ReaderServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(ReaderServer s) {
        BookRoutes b = new BookRoutes(s);
        s.on(null, "/recommend/template", (r, g) -> b.shelves(null));
        s.on(null, "/recommend/shelfs", (r, g) -> b.shelves(r.p("shelfs")));
        s.on(null, "/paihang/template", (r, g) -> b.ranks());
        s.on(null, "/rank/(\\d+)", (r, g) -> b.rank(r, Integer.parseInt(g[1])));
        s.on(null, "/sort/list", (r, g) -> b.sortList());
        s.on(null, "/sort/(\\d+)", (r, g) -> b.list(r, b.filter(Integer.parseInt(g[1]), r), "time"));
        s.on("POST", "/search", (r, g) -> b.search(r));
        s.on(null, "/all", (r, g) -> b.list(r, b.filter(r.i("sort", 0), r), b.order(r.p("order"))));
        s.on(null, "/book/(\\d+)", (r, g) -> b.detail(r, b.book(g[1])));
        s.on(null, "/book/follow/(\\d+)", (r, g) -> b.follow(r, b.book(g[1])));
        s.on("POST", "/book/vote/(\\d+)", (r, g) -> b.vote(r, b.book(g[1])));
        s.on(null, "/book/(\\d+)/chapter", (r, g) -> b.catalog(b.book(g[1])));
        s.on(null, "/book/(\\d+)/autoSubscribe", (r, g) -> b.autoSubscribe(r, b.book(g[1])));
        s.on(null, "/book/(\\d+)/bookmark", (r, g) -> b.bookmark(r, b.book(g[1])));
        s.on(null, "/chapter1/(\\d+)", (r, g) -> b.chapter1(r, b.book(g[1])));
        s.on("POST", "/chapter2/(\\d+)/(\\d+)", (r, g) -> b.chapter2(r, b.book(g[1]), Integer.parseInt(g[2])));
        s.on(null, "/book/(\\d+)/review", (r, g) -> b.reviews(r, Integer.parseInt(g[1])));
        s.on("POST", "/review/add/(\\d+)", (r, g) -> b.addReview(r, b.book(g[1])));
        s.on(null, "/review/(\\d+)", (r, g) -> b.review(r, Integer.parseInt(g[1])));
        s.on("POST", "/reply/add/(\\d+)/(\\d+)", (r, g) -> b.reply(r, Integer.parseInt(g[1]), Integer.parseInt(g[2])));
        s.on(null, "/reply/list/(\\d+)/(\\d+)", (r, g) -> b.replies(r, Integer.parseInt(g[1]), Integer.parseInt(g[2])));
        s.on("POST", "/reviewvoice/add/(\\d+)/(\\d+)", (r, g) -> b.voice(r, Integer.parseInt(g[2])));
        s.on("GET", "/voice/(\\d+)\\.amr", (r, g) -> b.store.voices.containsKey(Integer.parseInt(g[1]))
                ? new ReaderServer.Raw("audio/amr", b.store.voices.get(Integer.parseInt(g[1]))) : null);
        s.on(null, "/apk/receive/(\\d+)", (r, g) -> b.barrages(Integer.parseInt(g[1]), null));
        s.on(null, "/apk/receive1/(\\d+)", (r, g) -> b.barrages(Integer.parseInt(g[1]), r.p("pmd5")));
        s.on(null, "/apk/count/(\\d+)", (r, g) -> b.barrageCounts(Integer.parseInt(g[1])));
        s.on("POST", "/apk/send_client", (r, g) -> b.sendBarrage(r));
    }

    static JSONObject ok() {
        return o("result", true);
    }

    static JSONObject fail(String message) {
        return o("result", false, "message", message);
    }

    static JSONObject noLogin() {
        return o("result", false, "code", NO_LOGIN, "message", "请先登录");
    }

    Book book(String id) {
        return store.books.get(Integer.parseInt(id));
    }

    // ---- books and lists ----

    String cover(Book b) {
        return server.url() + "/img/cover/" + b.id + ".png";
    }

    int stat(Book b, String key) {
        return "pengChangNum".equals(key) ? b.support : "tuijianNum".equals(key) ? b.monthly
                : "zuanShiNum".equals(key) ? donated(b) : b.clicks;
    }

    int donated(Book b) {
        int n = 0;
        for (JSONObject d : store.donations) {
            n += d.optInt("bookId") == b.id ? d.optInt("count") : 0;
        }
        return n;
    }

    long updated(Book b) {
        Chapter last = b.last();
        return Store.millis(last == null ? b.createTime : last.time);
    }

    /** A book as lists show it ("finished" is a boolean there). */
    JSONObject item(Book b) {
        Chapter last = b.last();
        long t = updated(b);
        return o("bookId", b.id, "id", b.id, "bookName", b.name, "name", b.name, "authorName", b.author,
                "author", b.author, "authorId", b.authorId, "content", b.introduce, "introduce", b.introduce,
                "iconUrlSmall", cover(b), "imageUrl", cover(b), "url", "/book/" + b.id, "sort", store.sorts.get(b.sortId),
                "sortId", b.sortId, "updateTime", Store.format(t), "showTime", Store.format(t), "lastUpdateTime", t,
                "finished", b.finished, "words", b.words(), "dianjiNum", b.clicks, "xianMian", b.xianMian,
                "daZhe", false, "lastChapterId", last == null ? 0 : last.id,
                "lastChapterName", last == null ? "" : last.name);
    }

    /** A book as its detail page and the shelf keep it ("finished" 1 or 0, times in millis). */
    JSONObject full(Book b, User u) throws Exception {
        JSONObject o = item(b);
        o.put("finished", b.finished ? 1 : 0);
        o.put("updateTime", updated(b));
        o.put("zuanShiNum", donated(b));
        o.put("tuijianNum", b.monthly);
        o.put("pengChangNum", b.support);
        o.put("chapterCount", b.chapters().size());
        o.put("follow", u != null && u.shelf.contains(b.id));
        o.put("autoSubscribe", u != null && u.autoBuy.contains(b.id));
        o.put("notify", u == null || !u.noNotify.contains(b.id));
        int[] mark = u == null ? null : u.bookmarks.get(b.id);
        if (mark != null) {
            o.put("chapterId", mark[0]);
            o.put("position", mark[1]);
        }
        return o;
    }

    JSONArray items(List<Book> books) {
        JSONArray a = new JSONArray();
        for (Book b : books) {
            a.put(item(b));
        }
        return a;
    }

    JSONObject shelf(JSONObject s, List<Book> books) {
        return o("shelfId", s.optString("shelfId"), "shelfName", s.optString("shelfName"), "name", s.optString("shelfName"),
                "layoutId", s.optInt("layoutId", 1), "type", s.optInt("type"), "items", items(books));
    }

    /** Recommendation shelves: the home template, or the ones named (comma separated). */
    JSONObject shelves(String ids) throws Exception {
        JSONArray all = store.data.getJSONArray("recommend"), out = new JSONArray();
        List<String> wanted = ids == null ? null : java.util.Arrays.asList(ids.split(","));
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (wanted == null ? s.optBoolean("template") : wanted.contains(s.getString("shelfId"))) {
                List<Book> books = new ArrayList<Book>();
                JSONArray ids2 = s.getJSONArray("books");
                for (int j = 0; j < ids2.length(); j++) {
                    books.add(store.books.get(ids2.getInt(j)));
                }
                out.put(shelf(s, books));
            }
        }
        return o("result", true, "data", out);
    }

    List<Book> sorted(List<Book> books, final String key) {
        List<Book> l = new ArrayList<Book>(books);
        Collections.sort(l, new Comparator<Book>() {
            public int compare(Book a, Book b) {
                return "time".equals(key) ? Long.compare(updated(b), updated(a))
                        : "new".equals(key) ? b.createTime.compareTo(a.createTime)
                        : Integer.compare(stat(b, key), stat(a, key));
            }
        });
        return l;
    }

    JSONObject rankShelf(int type) throws Exception {
        JSONArray ranks = store.data.getJSONArray("paihang");
        for (int i = 0; i < ranks.length(); i++) {
            if (ranks.getJSONObject(i).getInt("type") == type) {
                return ranks.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject ranks() throws Exception {
        JSONArray ranks = store.data.getJSONArray("paihang"), out = new JSONArray();
        for (int i = 0; i < ranks.length(); i++) {
            JSONObject s = ranks.getJSONObject(i);
            List<Book> top = sorted(new ArrayList<Book>(store.books.values()), s.getString("order"));
            out.put(shelf(s, Store.page(top, 10, 1)));
        }
        return o("result", true, "data", out);
    }

    Object rank(Req r, int type) throws Exception {
        JSONObject s = rankShelf(type);
        return s == null ? fail("没有这个榜单") : list(r, new ArrayList<Book>(store.books.values()), s.getString("order"));
    }

    JSONObject sortList() {
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, String> s : store.sorts.entrySet()) {
            int n = 0;
            for (Book b : store.books.values()) {
                n += b.sortId == s.getKey() ? 1 : 0;
            }
            out.put(o("sortId", s.getKey(), "name", s.getValue(), "value", n));
        }
        return o("result", true, "data", out);
    }

    /** One page (pageSize, default 20; pageNo from 1) of the books in the given order. */
    JSONObject list(Req r, List<Book> books, String order) {
        int size = r.i("pageSize", 20);
        List<Book> l = sorted(books, order);
        return o("result", true, "data", items(Store.page(l, size, r.i("pageNo", 1))),
                "totalPage", Store.totalPage(l.size(), size), "total", l.size());
    }

    JSONObject search(Req r) {
        String q = r.p("queryString").trim();
        List<Book> found = new ArrayList<Book>();
        for (Book b : store.books.values()) {
            if (!q.isEmpty() && (b.name.contains(q) || b.author.contains(q))) {
                found.add(b);
            }
        }
        return found.isEmpty() ? fail("没有找到相关作品") : list(r, found, "dianjiNum");
    }

    /** order of the library: 0 updated, 1/6 hot, 2 monthly votes, 3 newest, 4 gifts. */
    String order(String order) {
        return "1".equals(order) || "6".equals(order) ? "dianjiNum" : "2".equals(order) ? "tuijianNum"
                : "3".equals(order) ? "new" : "4".equals(order) ? "zuanShiNum" : "time";
    }

    /** The library's filters; words 1..4 are up to 100k, 300k, 1M and over 1M characters. */
    List<Book> filter(int sortId, Req r) {
        int[] wordsMax = {0, 100000, 300000, 1000000, Integer.MAX_VALUE};
        int[] wordsMin = {0, 0, 100000, 300000, 1000000};
        int words = r.i("words", -1), days = r.i("updateDay", -1);
        List<Book> l = new ArrayList<Book>();
        for (Book b : store.books.values()) {
            boolean free = true;
            for (Chapter c : b.chapters()) {
                free &= c.free;
            }
            if ((sortId == 0 || b.sortId == sortId)
                    && (words < 1 || words > 4 || b.words() >= wordsMin[words] && b.words() < wordsMax[words])
                    && (days < 0 || updated(b) >= System.currentTimeMillis() - days * 86400000L)
                    && matches(r.p("free"), free) && matches(r.p("finish"), b.finished)
                    && matches(r.p("publication"), b.publication) && matches(r.p("hasHongBao"), b.hasHongBao)) {
                l.add(b);
            }
        }
        return l;
    }

    static boolean matches(String wanted, boolean value) {
        return wanted.isEmpty() || Boolean.parseBoolean(wanted) == value;
    }

    Object detail(Req r, Book b) throws Exception {
        if (b == null) {
            return o("result", false, "code", NOT_FOUND, "message", "作品不存在");
        }
        b.clicks++;
        List<Book> others = new ArrayList<Book>(), same = new ArrayList<Book>();
        for (Book x : store.books.values()) {
            if (x != b && x.authorId == b.authorId) {
                others.add(x);
            } else if (x != b && x.sortId == b.sortId) {
                same.add(x);
            }
        }
        List<JSONObject> rs = new ArrayList<JSONObject>();
        for (JSONObject rv : store.reviews) {
            if (rv.optInt("bookId") == b.id) {
                rs.add(rv);
            }
        }
        return o("result", true, "book", full(b, r.user), "others", items(others), "data", items(same),
                "reviewRF", o("items", new JSONArray(Store.page(rs, 3, 1)), "total", rs.size()));
    }

    Object follow(Req r, Book b) throws Exception {
        if (r.user == null) {
            return noLogin();
        }
        if (b == null) {
            return fail("作品不存在");
        }
        if ("false".equals(r.p("add"))) {
            r.user.shelf.remove(b.id);
            return o("result", true, "message", "已取消收藏");
        }
        r.user.shelf.add(b.id);
        return o("result", true, "message", "收藏成功", "data", full(b, r.user));
    }

    /** A vote spends one of the user's tickets of its kind; the reply's message is the new count. */
    Object vote(Req r, Book b) {
        User u = r.user;
        int type = r.i("type", 0);
        if (u == null) {
            return noLogin();
        }
        if (MONTHLY_VOTES.contains(type)) {
            if (u.monthly <= 0) {
                return fail("您的月票不足");
            }
            u.monthly--;
            return o("result", true, "message", String.valueOf(++b.monthly));
        }
        if (SUPPORT_VOTES.contains(type)) {
            if (u.support <= 0) {
                return fail("您的推荐票不足");
            }
            u.support--;
            return o("result", true, "message", String.valueOf(++b.support));
        }
        return fail("投票类型错误");
    }

    // ---- catalog and chapters ----

    /** The catalog: list.content is a JSON array, each volume followed by its chapters. */
    Object catalog(Book b) {
        if (b == null) {
            return fail("作品不存在");
        }
        JSONArray a = new JSONArray();
        for (Volume v : b.volumes) {
            a.put(o("id", v.id, "name", v.name, "volume", true, "free", true, "extName", "", "type", 0));
            for (Chapter c : v.chapters) {
                a.put(fill(entry(c), "volume", false));
            }
        }
        return o("result", true, "list", o("content", a.toString(), "bookId", b.id));
    }

    static JSONObject entry(Chapter c) {
        return o("id", c.id, "name", c.name, "free", c.free, "extName", c.free ? "" : "VIP", "type", c.type,
                "hongbao", 0, "showTime", c.time, "publishDate", Store.millis(c.time), "price", c.price);
    }

    /** The volumes of a book with their chapters, as the shelf check sends them. */
    static JSONArray volumes(List<Volume> volumes, List<Chapter> only) {
        JSONArray out = new JSONArray();
        for (Volume v : volumes) {
            JSONArray cs = new JSONArray();
            for (Chapter c : v.chapters) {
                if (only == null || only.contains(c)) {
                    cs.put(entry(c));
                }
            }
            if (only == null || cs.length() > 0) {
                out.put(o("id", v.id, "name", v.name, "free", true, "list", cs));
            }
        }
        return out;
    }

    Object chapter1(Req r, Book b) {
        if (b == null) {
            return o("result", false, "code", NOT_FOUND, "message", "作品不存在");
        }
        List<Chapter> all = b.chapters();
        Chapter c = store.chapters.get(r.i("chapterId", 0));
        return chapter(r, b, c != null && c.bookId == b.id ? c : all.isEmpty() ? null : all.get(0));
    }

    /** The chapter after (next=true) or before the given one. */
    Object chapter2(Req r, Book b, int chapterId) {
        List<Chapter> all = b == null ? new ArrayList<Chapter>() : b.chapters();
        Chapter c = store.chapters.get(chapterId);
        int i = all.indexOf(c) + ("false".equals(r.p("next")) ? -1 : 1);
        if (c == null || i < 0 || i >= all.size()) {
            boolean next = !"false".equals(r.p("next"));
            return o("result", false, "code", NOT_FOUND, "message", "没有更多章节了", "chapterId", chapterId,
                    "isFirst", !next, "isLast", next);
        }
        return chapter(r, b, all.get(i));
    }

    /**
     * A free or bought chapter is sent; a paid one is bought from the balance when the request
     * says buy (or the user subscribes the book), and refused while the balance is short. A buy
     * that says auto also subscribes the book.
     */
    Object chapter(Req r, Book b, Chapter c) {
        if (c == null) {
            return o("result", false, "code", NOT_FOUND, "message", "章节不存在");
        }
        User u = r.user;
        JSONObject o = o("chapterId", c.id, "title", c.name);
        if (!c.free) {
            if (u == null) {
                return fill(o, "result", false, "code", NO_LOGIN, "message", "请先登录");
            }
            if (!u.bought.contains(c.id)) {
                fill(o, "balance", u.balance / 100.0, "price", c.price, "words", c.text.length());
                if (!Boolean.parseBoolean(r.p("buy")) && !u.autoBuy.contains(b.id)) {
                    return fill(o, "result", false, "code", PAY_NEEDED, "message", "本章需要购买");
                }
                if (u.balance < c.price) {
                    return fill(o, "result", false, "code", NO_MONEY, "message", "余额不足，请充值");
                }
                store.spend(u, CONSUME_CHAPTER, -c.price, "订阅《" + b.name + "》" + c.name);
                u.bought.add(c.id);
                if (Boolean.parseBoolean(r.p("auto"))) {
                    u.autoBuy.add(b.id);
                }
            }
        }
        List<Chapter> all = b.chapters();
        return fill(o, "result", true, "message", Store.chapterText(c.text, r.device),
                "additional", "false".equals(r.p("auto")) ? "" : c.additional, "key", Store.chapterKey(c.text),
                "isFirst", all.indexOf(c) == 0, "isLast", all.indexOf(c) == all.size() - 1);
    }

    Object autoSubscribe(Req r, Book b) {
        if (r.user == null) {
            return noLogin();
        }
        if (!r.p("auto").isEmpty()) {
            if (Boolean.parseBoolean(r.p("auto"))) {
                r.user.autoBuy.add(b.id);
            } else {
                r.user.autoBuy.remove(b.id);
            }
        }
        return o("result", true, "auto", r.user.autoBuy.contains(b.id));
    }

    /** The reading place of a book; the user's other devices hear of it as a BOOKMARK message. */
    Object bookmark(Req r, Book b) {
        if (r.user == null) {
            return noLogin();
        }
        int chapterId = r.i("chapterId", 0), position = r.i("position", r.i("percent", 0));
        r.user.bookmarks.put(b.id, new int[] {chapterId, position});
        store.message(r.user, r.device, AccountRoutes.message(store, AccountRoutes.MSG_BOOKMARK,
                o("bookId", b.id, "chapterId", chapterId, "position", position)));
        return ok();
    }

    // ---- reviews, replies, barrages ----

    Object reviews(Req r, int bookId) {
        Book b = store.books.get(bookId);
        boolean best = "best".equals(r.p("showType"));
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject rv : store.reviews) {
            if (rv.optInt("bookId") == bookId && (!best || rv.optBoolean("best"))) {
                l.add(withReplies(rv, 3));
            }
        }
        int size = r.i("pageSize", 10);
        return o("result", true, "data", new JSONArray(Store.page(l, size, r.i("pageNo", 1))),
                "totalPage", Store.totalPage(l.size(), size), "bookUserId", b == null ? 0 : b.authorId);
    }

    JSONObject withReplies(JSONObject review, int count) {
        List<JSONObject> rs = repliesOf(review.optInt("id"), true);
        return fill(review, "replyCount", rs.size(), "replyList", new JSONArray(Store.page(rs, count, 1)));
    }

    List<JSONObject> repliesOf(int reviewId, boolean asc) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject rp : store.replies) {
            if (rp.optInt("reviewId") == reviewId && rp.optInt("type") != 4) {
                l.add(asc ? l.size() : 0, rp);
            }
        }
        return l;
    }

    Object addReview(Req r, Book b) throws Exception {
        if (r.user == null) {
            return noLogin();
        }
        if (r.p("name").trim().isEmpty() || r.p("content").trim().isEmpty()) {
            return fail("标题和内容不能为空");
        }
        return o("result", true, "data", store.addReview(b.id, r.user, r.p("name"), r.p("content")));
    }

    Object review(Req r, int id) {
        for (JSONObject rv : store.reviews) {
            if (rv.optInt("id") == id) {
                List<JSONObject> rs = repliesOf(id, !"false".equals(r.p("isAsc")));
                int size = r.i("pageSize", 10);
                return o("result", true, "data", withReplies(rv, 3), "totalPage", Store.totalPage(rs.size(), size),
                        "replyList", new JSONArray(Store.page(rs, size, r.i("pageNo", 1))));
            }
        }
        return o("result", false, "code", NOT_FOUND, "message", "评论不存在");
    }

    JSONObject findReply(int id) {
        for (JSONObject rp : store.replies) {
            if (rp.optInt("id") == id) {
                return rp;
            }
        }
        return null;
    }

    /** type 4: on chapter hostId; 6: on review hostId; 7: on reply hostId. */
    Object reply(Req r, int type, int hostId) {
        if (r.user == null) {
            return noLogin();
        }
        String content = r.p("content").trim();
        if (content.isEmpty()) {
            return fail("内容不能为空");
        }
        int reviewId = 0;
        if (type == 6) {
            reviewId = hostId;
        } else if (type == 7) {
            JSONObject to = findReply(hostId);
            if (to == null) {
                return fail("回复不存在");
            }
            reviewId = to.optInt("reviewId");
        } else if (type != 4) {
            return fail("回复类型错误");
        }
        return o("result", true, "data", store.addReply(r.user, type, hostId, reviewId, content));
    }

    /** The replies of type on hostId, with the answers (type 7) to them and to those answers. */
    Object replies(Req r, int hostId, int type) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        Set<Integer> listed = new HashSet<Integer>();
        boolean asc = !"false".equals(r.p("isAsc"));
        for (JSONObject rp : store.replies) { // an answer always comes after what it answers
            if (rp.optInt("type") == type && rp.optInt("hostId") == hostId
                    || rp.optInt("type") == 7 && listed.contains(rp.optInt("hostId"))) {
                listed.add(rp.optInt("id"));
                l.add(asc ? l.size() : 0, rp);
            }
        }
        int size = r.i("pageSize", 20);
        return o("result", true, "data", new JSONArray(Store.page(l, size, r.i("pageNo", 1))),
                "totalPage", Store.totalPage(l.size(), size));
    }

    /**
     * A voice reply on a chapter, or on the reply whose id is its content: the recording is kept
     * and served under its fileUrl.
     */
    Object voice(Req r, int chapterId) {
        if (r.user == null) {
            return noLogin();
        }
        byte[] audio = r.files.get("uploadfile");
        if (audio == null || audio.length == 0) {
            return fail("没有录音文件");
        }
        JSONObject to = findReply(r.i("content", 0));
        JSONObject rp = to == null ? store.addReply(r.user, 4, chapterId, 0, "")
                : store.addReply(r.user, 7, to.optInt("id"), to.optInt("reviewId"), "回复 " + to.optString("author") + "：");
        store.voices.put(rp.optInt("id"), audio);
        return o("result", true, "data", fill(rp, "fileUrl", "/voice/" + rp.optInt("id") + ".amr",
                "time", r.i("time", 0), "voice", true));
    }

    JSONObject barrages(int chapterId, String pmd5) {
        JSONArray a = new JSONArray();
        for (JSONObject b : store.barrages) {
            if (b.optInt("hostId") == chapterId && (pmd5 == null || pmd5.equals(b.optString("pmd5")))) {
                a.put(b);
            }
        }
        return o("result", true, "datas", a);
    }

    JSONObject barrageCounts(int chapterId) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (JSONObject b : store.barrages) {
            if (b.optInt("hostId") == chapterId) {
                Integer n = counts.get(b.optString("pmd5"));
                counts.put(b.optString("pmd5"), n == null ? 1 : n + 1);
            }
        }
        JSONArray a = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            a.put(o("count", e.getValue(), "hostId", chapterId, "pmd5", e.getKey()));
        }
        return o("result", true, "datas", a);
    }

    Object sendBarrage(Req r) {
        if (r.user == null) {
            return noLogin();
        }
        if (r.p("content").trim().isEmpty()) {
            return fail("内容不能为空");
        }
        return o("result", true, "data", store.addBarrage(r.user, r.i("bookId", 0), r.i("chapterId", 0),
                r.p("pmd5"), r.p("content")));
    }
}
