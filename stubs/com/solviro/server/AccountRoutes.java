/*
 * Stand-in for the app's server (not part of the app): the paths about users and money. Login and
 * registration (secrets RSA-encrypted by the app, decrypted here with the private half), SMS
 * codes, profile, top-up orders (created unpaid), spending history, donations, feedback, server
 * messages, the background shelf and book checks, the queued actions of /push, and the small web
 * pages and images the app shows.
 */
package com.solviro.server;

import com.solviro.server.ReaderServer.Raw;
import com.solviro.server.ReaderServer.Req;
import com.solviro.server.Store.Book;
import com.solviro.server.Store.Chapter;
import com.solviro.server.Store.User;
import com.solviro.server.Store.Volume;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.solviro.server.BookRoutes.fail;
import static com.solviro.server.BookRoutes.noLogin;
import static com.solviro.server.BookRoutes.ok;
import static com.solviro.server.Store.md5;
import static com.solviro.server.Store.o;

/**
 * Answers the app's account, money, message and page requests from the in-memory Store; no SMS
 * gateway, mail server or payment provider is ever contacted, so codes, mails and payments stay
 * inside this process.
 */
class AccountRoutes {

    /** The app's EnumMQTTType values of the messages and queued actions handled here. */
    static final int MSG_SHELF_ADD = 0x09, MSG_SHELF_DEL = 0x0A, MSG_BOOKMARK = 0x0B, MSG_SHELF_YES = 0x0D,
            MSG_SHELF_NO = 0x0E, MSG_LOGOUT = 0x0F;
    /** Ledger types: the app's EnumConsumeType TOPUP; 10 (a gift to an author) has no entry there. */
    static final int CONSUME_TOPUP = 1, CONSUME_DONATE = 10;

    private final ReaderServer server;
    private final Store store;
    private final Random random = new Random();

    private AccountRoutes(ReaderServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(ReaderServer s) {
        AccountRoutes a = new AccountRoutes(s);
        s.on(null, "/advertise/check", (r, g) -> a.advertise(r.p("key")));
        s.on("POST", "/accounts/login/encode", (r, g) -> a.login(r));
        s.on("POST", "/mobile/send", (r, g) -> a.sendSms(r));
        s.on("POST", "/accounts2/register/encode", (r, g) -> a.register(r));
        s.on("POST", "/accounts2/resetPassword/encode", (r, g) -> a.resetPassword(r));
        s.on("POST", "/mobile/bind", (r, g) -> a.bind(r));
        s.on("POST", "/accounts/modifyPassword/encode", (r, g) -> a.modifyPassword(r));
        s.on("POST", "/accounts/modifyName", (r, g) -> a.modifyName(r));
        s.on("POST", "/accounts/modifyIcon", (r, g) -> a.modifyIcon(r));
        s.on(null, "/userinfo", (r, g) -> r.user == null ? noLogin() : a.user(r.user, "获取成功"));
        s.on(null, "/ios/product/list", (r, g) -> a.products(r));
        s.on(null, "/send/email", (r, g) -> a.sendEmail(r));
        s.on("POST", "/accounts/(alipay|wxpay|wftpay)4client", (r, g) -> a.order(r, g[1]));
        s.on(null, "/accounts/pay/history", (r, g) -> a.history(r));
        s.on(null, "/accounts/pay/history/detail/(\\d+)", (r, g) -> a.historyDetail(r, Integer.parseInt(g[1])));
        s.on(null, "/accounts/pay/order", (r, g) -> a.orders(r));
        s.on("GET", "/book/donate/(\\d+)", (r, g) -> a.donations(r, a.store.books.get(Integer.parseInt(g[1]))));
        s.on("POST", "/book/donate/(\\d+)", (r, g) -> a.donate(r, a.store.books.get(Integer.parseInt(g[1]))));
        s.on("GET", "/feedback", (r, g) -> a.feedback(r));
        s.on("POST", "/feedback", (r, g) -> a.addFeedback(r));
        s.on(null, "/tag", (r, g) -> a.tags(r));
        s.on("POST", "/ios/device/token", (r, g) -> a.deviceToken(r));
        s.on(null, "/ios/shelf/check", (r, g) -> a.shelfCheck(r));
        s.on(null, "/ios/book/check/(\\d+)", (r, g) -> a.bookCheck(r, a.store.books.get(Integer.parseInt(g[1]))));
        s.on(null, "/message", (r, g) -> a.messages(r));
        s.on("POST", "/push", (r, g) -> a.push(r));
        s.on("GET", "/questions.html", (r, g) -> a.faq());
        s.on("GET", "/lottery", (r, g) -> a.lottery(r));
        s.on("GET", "/share/book/(\\d+)", (r, g) -> a.share(a.store.books.get(Integer.parseInt(g[1]))));
        // Covers are generated single-grey PNGs whose level comes from the book id, not real cover
        // art.
        s.on("GET", "/img/cover/(\\d+)\\.png", (r, g) -> new Raw("image/png", png(0x30 * Integer.parseInt(g[1]) % 256)));
        s.on("GET", "/u/(\\d+)\\.jpg(?:@!us)?", (r, g) -> a.icon(a.store.users.get(Integer.parseInt(g[1]))));
        s.on("GET", "/(images|_?assets)/.*\\.png", (r, g) -> new Raw("image/png", png(200)));
    }

    // ---- accounts ----

    /** The app's RSA-encrypted text (Base64 of 128-byte blocks), or null when it does not decrypt. */
    String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(store.data.getString("rsaPrivateKey")))));
            byte[] in = Base64.getDecoder().decode(text);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < in.length; i += 128) {
                out.write(cipher.doFinal(in, i, 128));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The user as login replies and /userinfo give it (money in coins; mobile: one is bound). */
    JSONObject user(User u, String message) {
        return o("result", true, "message", message, "userId", u.id, "name", u.name, "icon", u.icon,
                "money", u.balance, "monthly", u.monthly, "support", u.support, "from", 0,
                "mobile", u.mobile != null, "email", u.email == null ? "" : u.email);
    }

    Object advertise(String key) throws Exception {
        JSONObject ads = store.data.getJSONObject("advertise");
        return ads.has(key) ? o("result", true, "message", ads.getString(key)) : fail("");
    }

    Object login(Req r) {
        String account = decrypt(r.p("email")), password = decrypt(r.p("password"));
        User u = account == null ? null : store.userByAccount(account);
        if (u == null) {
            return fail("账号不存在");
        }
        if (!u.password.equals(password)) {
            return fail("密码错误");
        }
        server.login(r, u);
        return user(u, "登录成功");
    }

    /** from "sign": a number for a new account or a binding; "forget": a registered number. */
    Object sendSms(Req r) {
        String mobile = decrypt(r.p("mobile"));
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        boolean used = store.userByAccount(mobile) != null;
        if ("forget".equals(r.p("from")) ? !used : used) {
            return fail(used ? "该手机号已被使用" : "该手机号尚未注册");
        }
        // The code is only kept in smsCodes; no text message is sent although the reply says it
        // was, so a client has to read the code from the Store.
        store.smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return o("result", true, "message", "验证码已发送");
    }

    /** The mobile whose SMS code the request gives right (the code is used up), or null. */
    String checkCode(Req r) {
        String mobile = decrypt(r.p("mobile"));
        String code = mobile == null ? null : store.smsCodes.get(mobile);
        if (code == null || !code.equals(r.p("code").trim())) {
            return null;
        }
        store.smsCodes.remove(mobile);
        return mobile;
    }

    Object register(Req r) {
        String password = decrypt(r.p("password")), mobile = checkCode(r);
        if (mobile == null) {
            return fail("验证码错误");
        }
        if (store.userByAccount(mobile) != null) {
            return fail("该手机号已被使用");
        }
        if (password == null || password.length() < 6) {
            return fail("密码至少6位");
        }
        User u = new User();
        u.id = store.newId();
        u.mobile = mobile;
        u.password = password;
        u.name = "书友" + mobile.substring(7);
        store.users.put(u.id, u);
        server.login(r, u);
        return user(u, "注册成功");
    }

    Object resetPassword(Req r) {
        String password = decrypt(r.p("password")), mobile = checkCode(r);
        User u = mobile == null ? null : store.userByAccount(mobile);
        if (u == null) {
            return fail("验证码错误");
        }
        if (password == null || password.length() < 6) {
            return fail("密码至少6位");
        }
        u.password = password;
        return o("result", true, "message", "密码已重置");
    }

    Object bind(Req r) {
        if (r.user == null) {
            return noLogin();
        }
        String password = decrypt(r.p("password")), mobile = checkCode(r);
        if (mobile == null) {
            return fail("验证码错误");
        }
        if (store.userByAccount(mobile) != null) {
            return fail("该手机号已被使用");
        }
        r.user.mobile = mobile;
        if (password != null && password.length() > 0) {
            r.user.password = password;
        }
        return user(r.user, "绑定成功");
    }

    /** A new password starts a new session (the reply is a login reply). */
    Object modifyPassword(Req r) {
        User u = r.user;
        if (u == null) {
            return noLogin();
        }
        String old = decrypt(r.p("password")), pwd = decrypt(r.p("password_new"));
        if (!u.password.equals(old)) {
            return fail("原密码错误");
        }
        if (pwd == null || pwd.length() < 6 || !pwd.equals(decrypt(r.p("password_repeat")))) {
            return fail("新密码至少6位，且两次输入一致");
        }
        u.password = pwd;
        store.sessions.remove(r.session);
        server.login(r, u);
        return user(u, "密码修改成功");
    }

    Object modifyName(Req r) {
        String name = r.p("name").trim();
        if (r.user == null) {
            return noLogin();
        }
        if (name.isEmpty() || name.length() > 20) {
            return fail("昵称为1到20个字");
        }
        r.user.name = name;
        return o("result", true, "message", "昵称修改成功");
    }

    /** The message of the reply is the new icon's path, served with and without its "@!us" suffix. */
    Object modifyIcon(Req r) {
        byte[] icon = r.files.get("iconfile");
        if (r.user == null) {
            return noLogin();
        }
        if (icon == null || icon.length == 0) {
            return fail("没有图片");
        }
        r.user.iconBytes = icon;
        r.user.icon = "/u/" + r.user.id + ".jpg";
        return o("result", true, "message", r.user.icon + "@!us");
    }

    Object icon(User u) {
        return u == null ? null : u.iconBytes != null ? new Raw("image/jpeg", u.iconBytes) : new Raw("image/png", png(120));
    }

    Object products(Req r) throws Exception {
        return r.user == null ? noLogin() : o("result", true, "money", r.user.balance, "monthly", r.user.monthly,
                "support", r.user.support, "data", store.data.getJSONArray("products"));
    }

    Object sendEmail(Req r) {
        if (r.user == null) {
            return noLogin();
        }
        // No mail is sent; only the reply claims one was.
        return r.user.email == null ? fail("没有绑定邮箱") : o("result", true, "message", "验证邮件已发送至 " + r.user.email);
    }

    static void forceLogout(Store store, User u) {
        store.message(u, null, message(store, MSG_LOGOUT, o("userId", u.id)));
        store.sessions.values().removeAll(Collections.singleton(u.id));
    }

    /** A server message as the app's ServerMsg reads it: type, and content as JSON text. */
    static JSONObject message(Store store, int type, JSONObject content) {
        return o("id", store.newId(), "type", type, "content", content.toString(), "time", System.currentTimeMillis());
    }

    // ---- money ----

    /** A top-up order, created unpaid; only ReaderServer.payOrder pays it. */
    Object order(Req r, String payType) throws Exception {
        int amount = r.i("amount", 0);
        if (r.user == null) {
            return noLogin();
        }
        if (amount <= 0) {
            return fail("充值金额不正确");
        }
        String id = "R" + store.newId();
        store.orders.add(o("orderId", id, "userId", r.user.id, "payType", payType, "amount", amount,
                "price", amount * 100, "status", 0, "statusText", "未支付", "createTime", Store.now(),
                "millis", System.currentTimeMillis(), "content", "充值 " + amount * 100 + " 岩币"));
        // The Alipay payUrl points back at this server rather than at Alipay, and the order stays
        // unpaid until pay is called with its id.
        if ("alipay".equals(payType)) {
            return o("result", true, "payUrl", server.url() + "/pay/alipay/" + id, "orderInfo",
                    "out_trade_no=\"" + id + "\"&subject=\"充值\"&total_fee=\"" + amount + "\"");
        }
        if ("wxpay".equals(payType)) {
            // The WeChat Pay fields are fixed placeholders, with the order id reused as prepayid,
            // noncestr and sign, so no real WeChat payment can complete with them.
            return o("result", true, "message", o("appid", "YOUR_WX_APP_ID_4", "partnerid", "stand-in", "prepayid", id,
                    "package", "Sign=WXPay", "noncestr", id, "timestamp", System.currentTimeMillis() / 1000,
                    "sign", id).toString());
        }
        return o("result", true, "token_id", id);
    }

    static boolean pay(Store store, String orderId) {
        for (JSONObject o : store.orders) {
            if (o.optString("orderId").equals(orderId) && o.optInt("status") == 0) {
                Store.fill(o, "status", 1, "statusText", "已支付");
                store.spend(store.users.get(o.optInt("userId")), CONSUME_TOPUP, o.optInt("price"), o.optString("content"));
                return true;
            }
        }
        return false;
    }

    /** Items of list of the user within begindate..enddate (yyyy-MM-dd, both days included). */
    static List<JSONObject> inRange(List<JSONObject> list, Req r, int type) {
        long from = Store.millis(r.p("begindate") + " 00:00:00");
        long to = r.p("enddate").isEmpty() ? Long.MAX_VALUE : Store.millis(r.p("enddate") + " 00:00:00") + 86400000L;
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject o : list) {
            long t = o.optLong("millis");
            if (o.optInt("userId") == r.user.id && t >= from && t < to && (type == 0 || o.optInt("type") == type)) {
                l.add(0, o);
            }
        }
        return l;
    }

    /** The sum of each ledger type in the range: data {"type": sum}. */
    Object history(Req r) throws Exception {
        if (r.user == null) {
            return noLogin();
        }
        JSONObject sums = new JSONObject();
        for (JSONObject o : inRange(store.ledger, r, 0)) {
            String type = o.getString("type");
            sums.put(type, sums.optInt(type) + o.optInt("price"));
        }
        return o("result", true, "data", sums);
    }

    Object historyDetail(Req r, int type) {
        return r.user == null ? noLogin()
                : o("result", true, "datas", new JSONArray(Store.page(inRange(store.ledger, r, type), 10, r.i("pageNo", 1))));
    }

    Object orders(Req r) {
        return r.user == null ? noLogin()
                : o("result", true, "datas", new JSONArray(Store.page(inRange(store.orders, r, 0), 10, r.i("pageNo", 1))));
    }

    Object donations(Req r, Book b) {
        if (b == null) {
            return fail("作品不存在");
        }
        List<JSONObject> l = new ArrayList<JSONObject>();
        int total = 0;
        for (JSONObject d : store.donations) {
            if (d.optInt("bookId") == b.id) {
                l.add(0, d);
                total += d.optInt("count");
            }
        }
        return o("result", true, "donatelist", new JSONArray(Store.page(l, r.i("pageSize", 10), r.i("pageNo", 1))),
                "totalSupport", b.support, "monthMonthly", b.monthly, "totalDonate", total,
                "money", r.user == null ? 0 : r.user.balance);
    }

    /** A gift of count items of a type; it costs the type's price each, from the balance. */
    Object donate(Req r, Book b) throws Exception {
        User u = r.user;
        int type = r.i("type", 0), count = r.i("count", 0);
        JSONObject gifts = store.data.getJSONObject("gifts");
        if (u == null) {
            return noLogin();
        }
        if (b == null || !gifts.has(String.valueOf(type)) || count <= 0) {
            return fail("打赏内容不正确");
        }
        int cost = gifts.getInt(String.valueOf(type)) * count;
        if (u.balance < cost) {
            return o("result", false, "code", BookRoutes.NO_MONEY, "message", "余额不足，请充值");
        }
        store.spend(u, CONSUME_DONATE, -cost, "打赏《" + b.name + "》");
        JSONObject d = o("id", store.newId(), "bookId", b.id, "userId", u.id, "userName", u.name, "type", type,
                "count", count, "content", r.p("content"), "createTime", Store.now());
        store.donations.add(d);
        return o("result", true, "message", "打赏成功", "totalDonate", new BookRoutes(server).donated(b), "doante", d,
                "money", u.balance);
    }

    // ---- feedback, messages, background checks ----

    static String owner(Req r) {
        return r.user != null ? "u" + r.user.id : "d" + r.device;
    }

    Object feedback(Req r) {
        JSONArray a = new JSONArray();
        for (JSONObject f : store.feedback) {
            if (f.optString("owner").equals(owner(r)) && f.optInt("id") > r.i("lastFeedbackId", 0)
                    && a.length() < r.i("size", 20)) {
                a.put(f);
            }
        }
        return o("result", true, "data", a);
    }

    Object addFeedback(Req r) {
        if (r.p("content").trim().isEmpty()) {
            return fail("内容不能为空");
        }
        JSONObject f = o("id", store.newId(), "owner", owner(r), "content", r.p("content"), "remark", r.p("remark"),
                "send", true, "time", System.currentTimeMillis());
        store.feedback.add(f);
        return o("result", true, "data", f);
    }

    /** Messages waiting for this device; each is given once. */
    Object messages(Req r) {
        List<JSONObject> queue = store.messages.remove(r.device);
        JSONArray a = new JSONArray();
        for (JSONObject m : queue == null ? new ArrayList<JSONObject>() : queue) {
            a.put(m.toString());
        }
        return o("result", true, "status", a.length() > 0, "data", a);
    }

    /** The queued actions of the app (type, bookId, content, time); the reply is "true" when applied. */
    Object push(Req r) throws Exception {
        JSONArray actions = new JSONArray(r.p("data").isEmpty() ? "[]" : r.p("data"));
        if (r.user == null) {
            return new Raw("text/plain", "false");
        }
        for (int i = 0; i < actions.length(); i++) {
            JSONObject a = actions.getJSONObject(i);
            int bookId = a.optInt("bookId"), type = a.optInt("type");
            if (type == MSG_SHELF_ADD && store.books.containsKey(bookId)) {
                r.user.shelf.add(bookId);
            } else if (type == MSG_SHELF_DEL) {
                r.user.shelf.remove(bookId);
            } else if (type == MSG_SHELF_YES) {
                r.user.noNotify.remove(bookId);
            } else if (type == MSG_SHELF_NO) {
                r.user.noNotify.add(bookId);
            }
        }
        return new Raw("text/plain", "true");
    }

    Object tags(Req r) {
        JSONArray a = new JSONArray();
        if (r.user != null) {
            for (int id : r.user.shelf) {
                if (!r.user.noNotify.contains(id)) {
                    a.put("book_" + id);
                }
            }
        }
        return o("result", true, "data", a);
    }

    Object deviceToken(Req r) {
        store.deviceTokens.put(r.device, o("baiduId", r.p("baiduId"), "channelId", r.p("channelId"),
                "type", r.p("type"), "userId", r.user == null ? 0 : r.user.id));
        return ok();
    }

    /**
     * shelfList: the user's shelf (empty when the app's md5 of it, ids ascending joined by ",",
     * matches and no book on it changed); newBookList: shelf books with chapters after time.
     */
    Object shelfCheck(Req r) {
        if (r.user == null) {
            return noLogin();
        }
        List<Integer> ids = new ArrayList<Integer>(r.user.shelf);
        Collections.sort(ids);
        StringBuilder s = new StringBuilder();
        JSONArray changed = new JSONArray();
        long time = Long.parseLong("0" + r.p("time").replaceAll("\\D", ""));
        for (int id : ids) {
            s.append(s.length() > 0 ? "," : "").append(id);
            Chapter last = store.books.get(id).last();
            if (last != null && Store.millis(last.time) > time) {
                changed.put(id);
            }
        }
        boolean same = md5(s.toString()).equalsIgnoreCase(r.p("md5"));
        return o("result", true, "shelfList", same && changed.length() == 0 ? new JSONArray() : new JSONArray(ids),
                "newBookList", changed, "millis", System.currentTimeMillis());
    }

    /**
     * The app sends the md5 of its catalog ([{"volumeId":[chapterIds]}, ...]). When that is a
     * beginning of this book's catalog, list holds only the chapters after it (consistent);
     * else list is the whole catalog.
     */
    Object bookCheck(Req r, Book b) throws Exception {
        if (b == null) {
            return o("result", false, "code", BookRoutes.NOT_FOUND, "message", "作品不存在");
        }
        List<Chapter> all = b.chapters();
        JSONArray list = BookRoutes.volumes(b.volumes, null);
        boolean consistent = false;
        for (int k = all.size(); k > 0 && !consistent; k--) {
            JSONArray known = new JSONArray();
            int lastVolume = b.volumes.indexOf(volumeOf(b, all.get(k - 1)));
            for (int v = 0; v <= lastVolume; v++) {
                JSONArray ids = new JSONArray();
                JSONObject vol = new JSONObject();
                for (Chapter c : b.volumes.get(v).chapters) {
                    if (all.indexOf(c) < k) {
                        ids.put(ids.length(), c.id);
                        vol.put(b.volumes.get(v).id + "", ids);
                    }
                }
                known.put(v, vol);
            }
            if (md5(known.toString()).equalsIgnoreCase(r.p("md5"))) {
                consistent = true;
                list = BookRoutes.volumes(b.volumes, all.subList(k, all.size()));
            }
        }
        return o("result", true, "consistent", consistent, "book", new BookRoutes(server).full(b, r.user), "list", list);
    }

    static Volume volumeOf(Book b, Chapter c) {
        for (Volume v : b.volumes) {
            if (v.chapters.contains(c)) {
                return v;
            }
        }
        return null;
    }

    // ---- pages and images ----

    static Raw html(String title, String body) {
        return new Raw("text/html;charset=UTF-8", "<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    Object faq() throws Exception {
        JSONArray faq = store.data.getJSONArray("faq");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < faq.length(); i++) {
            s.append("<p><b>").append(faq.getJSONArray(i).getString(0)).append("</b><br>")
                    .append(faq.getJSONArray(i).getString(1)).append("</p>");
        }
        for (Book b : store.books.values()) {
            s.append("<p><a href=\"").append(server.url()).append("/book/").append(b.id).append("\">")
                    .append(b.name).append("</a></p>");
        }
        return html("常见问题", s.toString());
    }

    /** key: the app's RSA text of "userId#deviceInfo". */
    Object lottery(Req r) {
        // The page only shows the balance; no draw takes place and nothing is deducted.
        String key = decrypt(r.query == null ? "" : r.query.replaceFirst("^key=", "").replace("%2B", "+")
                .replace("%2F", "/").replace("%3D", "="));
        User u = null;
        if (key != null && key.indexOf('#') > 0) {
            u = store.users.get(Integer.parseInt("0" + key.substring(0, key.indexOf('#')).replaceAll("\\D", "")));
        }
        return html("抽奖", u == null ? "<p>请先登录后再参加抽奖。</p>"
                : "<p>" + u.name + "，您的余额为 " + u.balance + " 岩币，每次抽奖消耗 10 岩币。</p>");
    }

    Object share(Book b) {
        return b == null ? null : html(b.name, "<p>" + b.author + " 著</p><p>" + b.introduce + "</p>");
    }

    /** A 60x80 PNG of one grey level. */
    static byte[] png(int level) {
        try {
            int w = 60, h = 80;
            byte[] raw = new byte[h * (1 + w * 3)];
            for (int i = 0; i < raw.length; i++) {
                raw[i] = (byte) (i % (1 + w * 3) == 0 ? 0 : level);
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            byte[] buf = new byte[raw.length + 64];
            byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", idat);
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        java.io.DataOutputStream d = new java.io.DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
