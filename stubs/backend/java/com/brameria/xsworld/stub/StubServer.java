// Stands in for the app's JSON-RPC server (sds/jsonrpc/index.php), which cannot be had here.
package com.brameria.xsworld.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * In-memory JSON-RPC backend seeded from /stub/data.json ("@/" there becomes url()); GET img/* gives a PNG, GET sns/*
 * is WeChat's sign-in service (WeChatStub).
 * account.login, goods.* and activity.activity_list need no token; other methods need a known one, else 401 请先登录.
 * Each login gives a new token (old ones stay valid); same type + authId, same user; new users: level "0", money "0".
 * <p>
 * Seed: member uid 1000, login type "2" authId "wx-member-unionid", token "member-token", level "2", money "30000".
 * WeChat (WeChatStub, under /sns/): code "wx-member-code" is the member (unionid "wx-member-unionid"); code
 * "wx-new-code" is a WeChat user who has never signed in (unionid "wx-new-unionid", nickname "小鲜").
 * Goods 1 (vprice 9900, video), 2 (5800), 3 (19900, stock 5, no banner); only 1 has a video. Cards 101-103 status "1",
 * 104 "0", 105 "2". Activities 1-3 -> goods 1, 3, 2. Coupons 11 (1000), 12 (500) unused "0", 13 used "1", 14 expired "2".
 * Addresses 21 (default), 22. Orders 3001-3005 in status "0".."4" (待付款 待发货 待收货 已完成 售后). create_order pays
 * from the balance (status "1", price = vprice × count − coupon, min 0); cancel ("0"/"1") refunds, sets "5" (unlisted).
 * Recharges 4001-4003 (types 1/2/3, paid); order.recharge adds a pending one (status "0").
 */
public class StubServer {
    /** WeChat's sign-in codes for the seeded member and for a WeChat user who has never signed in. */
    public static final String MEMBER_CODE = "wx-member-code", NEW_USER_CODE = "wx-new-code";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final byte[] png;
    private JsonObject db;

    private StubServer(int port) throws IOException {
        png = read("/stub/placeholder.png");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.reset();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void reset() {
        try {
            db = GSON.fromJson(new String(read("/stub/data.json"), UTF_8).replace("@/", url()), JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), q = ex.getRequestURI().getRawQuery();
        Map<String, String> query = new HashMap<>();
        for (String kv : q == null ? new String[0] : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) query.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        byte[] out = new byte[0];
        if (path.startsWith("/img/")) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            out = png;
        } else if (path.equals("/sds/jsonrpc/index.php") && "POST".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            out = rpc(query.getOrDefault("accessToken", ""), new String(ex.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
        } else if (path.startsWith("/sns/")) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            synchronized (this) {
                out = GSON.toJson(WeChatStub.answer(db, path, query)).getBytes(UTF_8);
            }
        }
        ex.sendResponseHeaders(out.length == 0 ? 404 : 200, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized String rpc(String token, String body) {
        JsonObject res = obj("jsonrpc", "2.0", "id", "1");
        try {
            JsonObject req = GSON.fromJson(body, JsonObject.class);
            JsonElement p = req.get("params");
            res.add("result", call(s(req, "method"), p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject(), token));
        } catch (RuntimeException e) {
            JsonObject err = obj("message", e instanceof Fail ? e.getMessage() : "请求格式错误");
            err.addProperty("code", e instanceof Fail ? ((Fail) e).code : -32600);
            res.add("error", err);
        }
        return GSON.toJson(res);
    }

    private JsonElement call(String m, JsonObject p, String token) {
        String uid = s(db.getAsJsonObject("tokens"), token);
        if (!String.valueOf(m).matches("account\\.login|goods\\..*|activity\\.activity_list") && uid == null) throw new Fail(401, "请先登录");
        switch (String.valueOf(m)) {
            case "account.login": return login(p);
            case "goods.cards_list": return db.get("cards");
            case "goods.goods_info": return goodsInfo(s(p, "gid"));
            case "activity.activity_list": return db.get("activities");
            case "account.user_info": return find("users", "uid", uid);
            case "account.query_address": return mine("addresses", uid, null, null);
            case "coupon.coupon_list": return mine("coupons", uid, "useed_status", s(p, "status"));
            case "order.recharge_list": return mine("recharges", uid, "status", s(p, "status"));
            case "order.order_list": {
                JsonArray r = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("orders")) {
                    JsonObject info = e.getAsJsonObject().getAsJsonObject("info");
                    if (!"5".equals(s(info, "status")) && mine(info, uid, "status", s(p, "status"))) r.add(e);
                }
                return r;
            }
            case "order.create_order": return createOrder(uid, p);
            case "order.cancel_order": return cancelOrder(uid, s(p, "orderId"));
            case "order.recharge": return recharge(uid, s(p, "goodsId"), s(p, "type"));
            case "account.add_address": {
                if (empty(s(p, "tel")) || empty(s(p, "address"))) throw new Fail(400, "请填写完整的地址信息");
                JsonObject a = obj("did", next(), "uid", uid, "status", "0", "create_at", date());
                copyAddress(p, a);
                boolean first = mine("addresses", uid, null, null).size() == 0;
                db.getAsJsonArray("addresses").add(a);
                if (first || "1".equals(s(p, "status"))) setDefault(uid, s(a, "did"));
                return obj("status", "ok");
            }
            case "account.update_address": {
                JsonObject a = address(uid, s(p, "did"));
                copyAddress(p, a);
                if ("1".equals(s(p, "status"))) setDefault(uid, s(a, "did"));
                return obj("status", "ok");
            }
            case "account.del_address": {
                JsonObject a = address(uid, s(p, "did"));
                db.getAsJsonArray("addresses").remove(a);
                JsonArray rest = mine("addresses", uid, null, null);
                if ("1".equals(s(a, "status")) && rest.size() > 0) setDefault(uid, s(rest.get(0).getAsJsonObject(), "did"));
                return obj("status", "ok");
            }
            case "account.def_address":
                setDefault(uid, s(address(uid, s(p, "did")), "did"));
                return obj("status", "ok");
            default:
                throw new Fail(-32601, "未知方法");
        }
    }

    private JsonObject login(JsonObject p) {
        String type = s(p, "type"), key = type + ":" + s(p, "authId");
        if (empty(type) || empty(s(p, "authId"))) throw new Fail(400, "登录信息不完整");
        JsonObject auth = db.getAsJsonObject("auth");
        boolean first = !auth.has(key);
        if (first) {
            auth.addProperty(key, next());
            db.getAsJsonArray("users").add(obj("uid", s(auth, key), "utype", type, "name", s(p, "name"), "ustatus", "0",
                    "pic", s(p, "icon"), "integrad", "0", "money", "0", "level", "0", "create_at", date()));
        }
        JsonObject user = find("users", "uid", s(auth, key));
        String token = UUID.randomUUID().toString().replace("-", "");
        db.getAsJsonObject("tokens").addProperty(token, s(user, "uid"));
        JsonObject r = obj("accessToken", token);
        r.add("userInfo", obj("uid", s(user, "uid"), "nick_name", s(user, "name"), "thumbnail", s(user, "pic"), "first", first ? "1" : "0"));
        return r;
    }

    private JsonObject goodsInfo(String gid) {
        JsonObject g = find("goods", "gid", gid), r = new JsonObject();
        if (g == null) throw new Fail(404, "商品不存在");
        r.add("info", g);
        JsonObject media = db.getAsJsonObject("media").getAsJsonObject(gid);
        for (String k : new String[]{"banner", "spxq", "spsp", "twxq", "tj"}) {
            JsonArray list = new JsonArray(), urls = media == null ? new JsonArray() : media.getAsJsonArray(k);
            for (int i = 0; i < urls.size(); i++) {
                list.add(obj("gid", gid, "inorder", String.valueOf(i + 1), "type", k.equals("spsp") ? "2" : "1", "url", urls.get(i).getAsString()));
            }
            r.add(k, list);
        }
        return r;
    }

    private JsonObject createOrder(String uid, JsonObject p) {
        JsonObject a = address(uid, s(p, "addressId"));
        JsonObject goods = p.has("goods") && p.get("goods").isJsonObject() ? p.getAsJsonObject("goods") : new JsonObject();
        if (goods.size() == 0) throw new Fail(404, "商品不存在");
        long total = 0;
        JsonArray lines = new JsonArray();
        for (Map.Entry<String, JsonElement> en : goods.entrySet()) {
            JsonObject g = find("goods", "gid", en.getKey());
            if (g == null || !"1".equals(s(g, "status"))) throw new Fail(404, "商品不存在");
            long n = Long.parseLong(en.getValue().getAsString());
            if (n < 1) throw new Fail(400, "商品数量有误");
            if (n > num(g, "stock")) throw new Fail(400, "库存不足");
            total += num(g, "vprice") * n;
            lines.add(obj("gid", s(g, "gid"), "name", s(g, "gname"), "desc", s(g, "gdesc"), "pprice", s(g, "vprice"),
                    "price", String.valueOf(num(g, "vprice") * n), "number", String.valueOf(n), "unit", s(g, "unit"),
                    "belong_id", s(g, "belong_id"), "belong_name", s(g, "belong_name")));
        }
        String cid = empty(s(p, "couponId")) ? "" : s(p, "couponId");
        JsonObject coupon = find("coupons", "cid", cid);
        if (!cid.isEmpty() && (coupon == null || !uid.equals(s(coupon, "uid")) || !"0".equals(s(coupon, "useed_status"))))
            throw new Fail(400, "优惠券不可用");
        if (coupon != null) total = Math.max(0, total - num(coupon, "smoney"));
        if (!empty(s(p, "price")) && new BigDecimal(s(p, "price")).compareTo(BigDecimal.valueOf(total)) != 0)
            throw new Fail(400, "订单金额有误");
        JsonObject user = find("users", "uid", uid);
        if (num(user, "money") < total) throw new Fail(402, "余额不足");
        // 校验都过了：扣余额、减库存、用券、记订单
        String oid = next(), type = empty(s(p, "type")) ? "2" : s(p, "type");
        user.addProperty("money", String.valueOf(num(user, "money") - total));
        for (JsonElement l : lines) stock(l.getAsJsonObject(), -1);
        if (coupon != null) {
            coupon.addProperty("useed_status", "1");
            coupon.addProperty("useed_time", String.valueOf(System.currentTimeMillis() / 1000));
            coupon.addProperty("orderid", oid);
        }
        JsonObject order = new JsonObject();
        order.add("info", obj("oid", oid, "uid", uid, "type", type, "code", code(), "price", String.valueOf(total),
                "create_at", date(), "status", "1", "address_id", s(a, "did"), "coupon_id", cid));
        order.add("goodsinfo", lines);
        db.getAsJsonArray("orders").add(order);
        return obj("status", "1", "couponId", cid, "type", type, "price", String.valueOf(total), "orderId", oid);
    }

    private JsonObject cancelOrder(String uid, String oid) {
        for (JsonElement e : db.getAsJsonArray("orders")) {
            JsonObject info = e.getAsJsonObject().getAsJsonObject("info");
            String st = s(info, "status");
            if (!uid.equals(s(info, "uid")) || !String.valueOf(oid).equals(s(info, "oid")) || "5".equals(st)) continue;
            if (!"0".equals(st) && !"1".equals(st)) throw new Fail(400, "该订单无法取消");
            if ("1".equals(st)) {
                // 已付款：退回余额、库存和优惠券
                JsonObject user = find("users", "uid", uid), coupon = find("coupons", "cid", s(info, "coupon_id"));
                user.addProperty("money", String.valueOf(num(user, "money") + num(info, "price")));
                for (JsonElement l : e.getAsJsonObject().getAsJsonArray("goodsinfo")) stock(l.getAsJsonObject(), 1);
                if (coupon != null) {
                    coupon.addProperty("useed_status", "0");
                    coupon.addProperty("useed_time", "0");
                    coupon.addProperty("orderid", "");
                }
            }
            info.addProperty("status", "5");
            return obj("sattus", "ok");
        }
        throw new Fail(404, "订单不存在");
    }

    private JsonElement recharge(String uid, String gid, String type) {
        JsonObject card = find("cards", "gid", gid);
        if (card == null) throw new Fail(404, "充值卡不存在");
        if (!"1".equals(s(card, "status"))) throw new Fail(400, "充值卡不可用");
        if (!"1".equals(type) && !"2".equals(type)) throw new Fail(400, "支付方式不正确");
        // 待支付的充值记录；这里没有支付回调，不会变成已付
        String oid = next(), now = String.valueOf(System.currentTimeMillis() / 1000);
        db.getAsJsonArray("recharges").add(obj("oid", oid, "uid", uid, "price", s(card, "price"), "name", s(card, "gname"),
                "desc", s(card, "gdesc"), "status", "0", "type", type, "create_at", date()));
        JsonObject r;
        if ("1".equals(type)) {
            // Alipay would take the merchant's own app_id here; this stub fills in a fixed one, so
            // the order string it builds belongs to no real merchant.
            r = obj("app_id", "2017000000000000", "biz_content", GSON.toJson(obj("out_trade_no", oid, "total_amount",
                    BigDecimal.valueOf(num(card, "price"), 2).toPlainString(), "subject", s(card, "gname"), "product_code", "QUICK_MSECURITY_PAY")),
                    "charset", "utf-8", "method", "alipay.trade.app.pay", "sign_type", "RSA2", "timestamp", date(), "version", "1.0");
            // Alipay's RSA2 sign is an RSA signature over SHA-256, made with the merchant's
            // private key and Base64-encoded. This stub's sign is only the uppercase hex SHA-256
            // digest of the unencoded joined fields, so no Alipay public key can verify it.
            return new JsonPrimitive(join(r, true) + "&sign=" + enc(hash("SHA-256", join(r, false))));
        }
        // WeChat Pay hands out the prepayid from its unified-order call. This stub builds it
        // locally from "wx", the current second and the order id, and uses a fixed appid and
        // partnerid.
        r = obj("appid", "wx0000000000000000", "noncestr", code() + code(), "package", "Sign=WXPay",
                "partnerid", "1900000000", "prepayid", "wx" + now + oid, "timestamp", now);
        // WeChat Pay's MD5 sign hashes the sorted fields with "&key=" and the merchant's API key
        // appended. This stub hashes the sorted fields alone, with no key.
        r.addProperty("sign", hash("MD5", join(r, false)));
        return r;
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null || k == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String k) {
        return Long.parseLong(s(o, k));
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private JsonObject find(String list, String key, String id) {
        for (JsonElement e : db.getAsJsonArray(list)) {
            if (id != null && id.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Owned by uid and key equal to value, unless value is empty or "-1". */
    private static boolean mine(JsonObject o, String uid, String key, String value) {
        return uid.equals(s(o, "uid")) && (empty(value) || "-1".equals(value) || value.equals(s(o, key)));
    }

    private JsonArray mine(String list, String uid, String key, String value) {
        JsonArray r = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(list)) {
            if (mine(e.getAsJsonObject(), uid, key, value)) r.add(e);
        }
        return r;
    }

    private JsonObject address(String uid, String did) {
        JsonObject a = find("addresses", "did", did);
        if (a == null || !uid.equals(s(a, "uid"))) throw new Fail(404, "地址不存在");
        return a;
    }

    /** Every sent field but did, uid and status. */
    private static void copyAddress(JsonObject from, JsonObject to) {
        for (String k : from.keySet()) {
            if (!k.matches("did|uid|status")) to.add(k, from.get(k));
        }
    }

    /** Exactly one address of the user has status "1". */
    private void setDefault(String uid, String did) {
        for (JsonElement e : mine("addresses", uid, null, null)) {
            e.getAsJsonObject().addProperty("status", did.equals(s(e.getAsJsonObject(), "did")) ? "1" : "0");
        }
    }

    /** Puts an order line's count back into (1) or takes it out of (-1) its goods' stock. */
    private void stock(JsonObject line, int sign) {
        JsonObject g = find("goods", "gid", s(line, "gid"));
        long n = num(line, "number") * sign;
        g.addProperty("stock", String.valueOf(num(g, "stock") + n));
        g.addProperty("sold", String.valueOf(num(g, "sold") - n));
    }

    private String next() {
        db.addProperty("seq", db.get("seq").getAsLong() + 1);
        return db.get("seq").getAsString();
    }

    private static String date() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String code() {
        return UUID.randomUUID().toString().substring(0, 8).toUpperCase();
    }

    private static String enc(String v) {
        return URLEncoder.encode(v, UTF_8);
    }

    /** k=v&k=v in the object's (already sorted) key order, values URL-encoded if asked. */
    private static String join(JsonObject o, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (String k : o.keySet()) sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(encode ? enc(s(o, k)) : s(o, k));
        return sb.toString();
    }

    private static String hash(String alg, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(alg).digest(text.getBytes(UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
