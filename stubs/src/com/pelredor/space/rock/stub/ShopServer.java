/*
 * Stand-in for the shop's server (the real one can't be had): a small HTTP server on this machine,
 * built on the JDK's HttpServer and Gson, that answers every path of Apis.ApiService, the two
 * catalogue GETs the app sends through OkHttpManager (GET_MAIN_SORT, GET_SHOPPING_DETAIL) and the
 * demo's test/* paths with in-memory state seeded from shop-data.json. SMS codes are printed on
 * the console in place of an SMS gateway, payment is never marked done by the stand-in, and paths
 * outside /api/ act as an OSS-style object store (PUT, then GET).
 */
package com.pelredor.space.rock.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The API's state lives in maps seeded once from shop-data.json and is changed under the server's
 * own lock, so it lasts only as long as the process. The object store takes any PUT without
 * checking a request signature, whereas OSS verifies the Authorization header of signed requests.
 */
public class ShopServer {

    /** A refusal: HTTP status and the message the client shows. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static class User {
        String id, mobile, nickname, avatar, inviterId = "", intro = "", address = "", birthDay = "", createTime;
        int sex;
        double wallet;
        Map<String, String> develop;
        List<Map<String, Object>> addresses = new ArrayList<>();
        List<Map<String, Object>> cart = new ArrayList<>();
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Random random = new Random();
    private final HttpServer http;
    private final String base;
    private final JsonObject seed;

    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> walletLog = new ArrayList<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> objectTypes = new HashMap<>();
    private int nextId = 100;

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Shop server stand-in listening at " + server.baseUrl());
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    private ShopServer(int port) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            categories.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            goods.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("id").getAsString(), o.get("mobile").getAsString());
            u.nickname = o.get("nickname").getAsString();
            u.inviterId = o.get("inviterId").getAsString();
            u.wallet = o.get("wallet").getAsDouble();
            if (o.has("develop")) {
                u.develop = develop(u, o.getAsJsonObject("develop"));
                u.develop.put("developCode", o.getAsJsonObject("develop").get("developCode").getAsString());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("walletLog")) {
            Map<String, Object> row = gson.fromJson(e, Map.class);
            row.put("id", String.valueOf(nextId++));
            walletLog.add(row);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public String baseUrl() {
        return base;
    }

    /** The SMS code last sent to this mobile, as the SMS gateway would deliver it. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            if (!path.startsWith("/api/")) {
                objectStore(ex, path, body);
            } else if (path.startsWith("/api/img/")) {
                send(ex, 200, "image/png", image(path));
            } else if (path.startsWith("/api/files/")) {
                file(ex, path.substring("/api/files/".length()));
            } else {
                Map<String, String> query = query(ex.getRequestURI().getRawQuery());
                String token = ex.getRequestHeaders().getFirst("Authorization");
                Object answer;
                synchronized (this) {
                    checkSign(token, query);
                    answer = route(ex.getRequestMethod() + " " + path.substring(5), query,
                            body.length == 0 ? new JsonObject() : gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class),
                            token);
                }
                json(ex, 200, answer);
            }
        } catch (Fail f) {
            json(ex, f.status, map("code", f.status, "msg", f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, map("code", 500, "msg", "服务器错误: " + e));
        } finally {
            ex.close();
        }
    }

    private Object route(String call, Map<String, String> q, JsonObject b, String token) {
        switch (call) {
            case "GET v1/adMain":
                return ads(q.get("positionode"));
            case "GET v1/item/classify/loadClassByPath":
                return children(num(q.get("id")));
            case "GET v1/item/classify/getTagByClassify":
                return tags(num(q.get("classify_id")));
            case "GET v1/item/classify/getGoodsByCation":
                return goodsList(num(q.get("classify_id")), num(q.get("tag_id")), num(q.get("pageNum")), num(q.get("pageSize")));
            case "GET v1/item/goods/loadGoodsById":
                return goodsDetail(num(q.get("id")));
            case "POST v1/sms/authCode":
                return sendCode(str(b, "mobile"));
            case "POST v1/login/mobileAuth":
                return login(str(b, "mobile"), str(b, "authCode"));
            case "GET test/get":
            case "POST test/post":
                return demoGreeting(call.startsWith("GET") ? "GET" : "POST", q.get("name"), q.get("age"));
            case "GET test/getList":
                return demoList(num(q.get("currentPage")), num(q.get("pageSize")));
            default:
                return userRoute(call, q, b, user(token), token);
        }
    }

    private Object userRoute(String call, Map<String, String> q, JsonObject b, User u, String token) {
        switch (call) {
            case "POST v1/login/out":
                tokens.remove(token);
                return msg("退出成功");
            case "GET v1/userDetails":
                return userDetails(u);
            case "POST v1/userDetails":
                if (str(b, "nickname").isEmpty()) throw new Fail(400, "昵称不能为空");
                u.nickname = str(b, "nickname");
                if (b.has("avatar") && !b.get("avatar").isJsonNull()) u.avatar = b.get("avatar").getAsString();
                return msg("修改成功");
            case "GET v1/reiceveAddress":
                return u.addresses;
            case "PUT v1/reiceveAddress":
                return saveAddress(u, b, true);
            case "POST v1/reiceveAddress":
                return saveAddress(u, b, false);
            case "DELETE v1/reiceveAddress":
                u.addresses.remove(address(u, num(str(b, "id"))));
                return msg("删除成功");
            case "GET v1/item/cart/shoppingCart":
                return page(cartRows(u), num(q.get("pageNum")), num(q.get("pageSize")));
            case "POST v1/item/cart/shoppingCart":
                return addToCart(u, b);
            case "POST v1/item/cart/edit":
                if (num(str(b, "num")) < 1) throw new Fail(400, "数量不能少于1");
                cartRow(u, str(b, "id")).put("number", num(str(b, "num")));
                return msg("修改成功");
            case "DELETE v1/item/cart/shoppingCart":
                u.cart.remove(cartRow(u, str(b, "id")));
                return msg("删除成功");
            case "PUT v1/transactionOrder":
                return placeOrder(u, b);
            case "GET v1/transactionOrder/simple":
                return orderList(u, num(q.get("pageNum")), num(q.get("pageSize")));
            case "GET v1/transactionOrder/details":
                return order(u, q.get("orderSequence"));
            case "POST v1/transactionOrder":
                return pay(u, str(b, "orderSequence"), num(str(b, "payType")));
            case "GET v1/userWallet":
                return map("amount", u.wallet, "id", "W" + u.id, "status", "正常", "userId", u.id);
            case "GET v1/userWalletLog/current":
                return incomeLog(u, num(q.get("type")), num(q.get("pageNum")), num(q.get("pageSize")));
            case "POST v1/item/develop/applyDevelop":
                if (u.develop != null) throw new Fail(400, "已申请过推广计划");
                u.develop = develop(u, b);
                return msg("申请成功");
            case "GET v1/item/develop/loadDevelopByUserId":
                if (u.develop == null) throw new Fail(404, "尚未加入推广计划");
                return u.develop;
            case "POST v1/item/develop/bindDevelop":
                return bind(u, str(b, "developCode"));
            case "GET v1/item/develop/childList":
                return shareList(u, num(q.get("pageNum")), num(q.get("pageSize")));
            default:
                throw new Fail(404, "没有这个接口: " + call);
        }
    }

    // ---------------------------------------------------------------- login and users

    private Object sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[ShopServer] SMS code for " + mobile + ": " + code);
        return msg("验证码已发送");
    }

    private Object login(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) throw new Fail(400, "验证码错误");
        smsCodes.remove(mobile);
        User u = users.get(mobile);
        if (u == null) u = newUser(String.valueOf(nextId++), mobile);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return map("token", token, "name", u.nickname, "avatar", u.avatar, "introduction", u.intro,
                "roles", Collections.singletonList("user"));
    }

    private User newUser(String id, String mobile) {
        User u = new User();
        u.id = id;
        u.mobile = mobile;
        u.nickname = "用户" + mobile.substring(mobile.length() - 4);
        u.avatar = base + "img/avatar-" + id + ".png";
        u.createTime = now();
        users.put(mobile, u);
        return u;
    }

    private User user(String token) {
        if (token == null || token.isEmpty()) throw new Fail(401, "请先登录");
        User u = tokens.get(token);
        if (u == null) throw new Fail(401, "登录已失效，请重新登录");
        return u;
    }

    /** A logged-in request's query must carry the sign TokenInterceptor computes over it. */
    private void checkSign(String token, Map<String, String> q) {
        if (token == null || q.isEmpty() || (q.size() == 1 && q.containsKey("sign"))) return;
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) pairs.add(e.getKey() + "=" + e.getValue());
        }
        Collections.sort(pairs);
        if (!sha1(String.join("&", pairs)).equals(q.get("sign"))) throw new Fail(401, "签名错误");
    }

    private Object userDetails(User u) {
        return map("address", u.address, "avatar", u.avatar, "birthDay", u.birthDay, "createTime", u.createTime,
                "id", u.id, "intro", u.intro, "inviterId", u.inviterId, "nickname", u.nickname, "sex", u.sex);
    }

    // ---------------------------------------------------------------- catalogue

    private Object ads(String code) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("positionCode").getAsString().equals(code)) continue;
            Map<String, Object> m = gson.fromJson(a, Map.class);
            int id = a.get("id").getAsInt();
            m.put("id", id);
            m.put("linkId", a.get("linkId").getAsInt());
            m.put("advMainId", id);
            m.put("adCode", "AD" + id);
            m.put("content", a.get("adDesc").getAsString());
            m.put("addUrl", base + "img/ad-" + id + ".png");
            m.put("codeLinkType", "goods");
            m.put("sort", list.size());
            m.put("state", 1);
            list.add(m);
        }
        return list;
    }

    private Object children(int id) {
        if (!categories.containsKey(id)) throw new Fail(404, "分类不存在");
        List<Object> list = new ArrayList<>();
        for (JsonObject c : categories.values()) {
            if (c.get("parentId").getAsInt() != id) continue;
            int cid = c.get("id").getAsInt();
            String name = c.get("name").getAsString();
            list.add(map("id", cid, "parentId", id, "merchantId", 0, "typeId", 0, "classCode", "C" + cid,
                    "imagePath", base + "img/class-" + cid + ".png", "path", path(cid), "name", name, "title", name,
                    "keywords", name, "description", name, "priority", list.size(), "state", 1,
                    "createDate", "2026-01-01 00:00:00", "modifyDate", "2026-01-01 00:00:00"));
        }
        return list;
    }

    private String path(int id) {
        int parent = categories.get(id).get("parentId").getAsInt();
        return parent == 0 ? String.valueOf(id) : path(parent) + "," + id;
    }

    private Object tags(int classifyId) {
        if (!categories.containsKey(classifyId)) throw new Fail(404, "分类不存在");
        List<Object> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("tags")) {
            int tagId = e.getAsJsonObject().get("tagId").getAsInt();
            list.add(map("id", classifyId * 10 + tagId, "classifyId", classifyId, "tagId", tagId,
                    "tagName", e.getAsJsonObject().get("tagName").getAsString()));
        }
        return list;
    }

    private Object goodsList(int classifyId, int tagId, int pageNum, int pageSize) {
        if (!categories.containsKey(classifyId)) throw new Fail(404, "分类不存在");
        List<Object> list = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            if (g.get("tagId").getAsInt() == tagId && !g.has("off") && path(g.get("categoryId").getAsInt()).matches("(.*,)?" + classifyId + "(,.*)?")) {
                list.add(goodsSummary(g));
            }
        }
        return slice(list, pageNum, pageSize);
    }

    private Map<String, Object> goodsSummary(JsonObject g) {
        int id = g.get("id").getAsInt();
        int tag = g.get("tagId").getAsInt();
        double price = Double.MAX_VALUE;
        int stock = 0;
        for (JsonElement s : g.getAsJsonArray("skus")) {
            price = Math.min(price, s.getAsJsonObject().get("price").getAsDouble());
            stock += s.getAsJsonObject().get("stock").getAsInt();
        }
        String name = g.get("name").getAsString();
        return map("id", id, "name", name, "categoryId", g.get("categoryId").getAsInt(), "coverImg", cover(id),
                "price", price, "stockCount", stock, "alertInventory", 1, "merchantId", g.get("merchantId").getAsInt(),
                "shopId", g.get("merchantId").getAsInt(), "brandId", 0, "sendUserId", 0, "weight", g.get("weight").getAsString(),
                "isRecommend", tag == 1 ? 1 : 0, "isNew", tag == 2 ? 1 : 0, "isHot", tag == 3 ? 1 : 0,
                "isSale", 1, "isUp", g.has("off") ? 0 : 1, "state", 1, "delFlag", 0, "score", 0,
                "mtitle", name, "mkeywords", name, "mdescription", name, "productKeywords", name, "shareContent", name,
                "createDate", "2026-01-01 00:00:00", "updateDate", "2026-01-01 00:00:00");
    }

    private Object goodsDetail(int id) {
        JsonObject g = goods(id);
        Map<String, Object> m = goodsSummary(g);
        List<Object> images = new ArrayList<>();
        int imageCount = g.has("images") ? g.get("images").getAsInt() : 3;
        for (int i = 0; i < imageCount; i++) {
            images.add(map("id", id * 10 + i, "itemId", id, "sort", i, "isCover", i == 0 ? 1 : 0,
                    "imageUrl", base + "img/goods-" + id + "-" + i + ".png"));
        }
        List<Object> specs = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("specs")) {
            String label = e.getAsJsonObject().get("label").getAsString();
            List<String> names = new ArrayList<>();
            List<Object> details = new ArrayList<>();
            for (JsonElement n : e.getAsJsonObject().getAsJsonArray("names")) {
                names.add(n.getAsString());
                details.add(map("specName", n.getAsString(), "valueColor", "#333333", "specLabel", label, "imageUrl", cover(id)));
            }
            specs.add(map("specLabel", label, "specNames", names, "details", details));
        }
        List<Object> skus = new ArrayList<>();
        JsonArray skuArray = g.getAsJsonArray("skus");
        for (int i = 0; i < skuArray.size(); i++) {
            skus.add(sku(g, i));
        }
        m.put("goodsImages", images);
        m.put("specDetail", specs);
        m.put("specsSku", skus);
        m.put("goodsDetail", map("id", id, "itemId", id, "text2", "",
                "text1", g.get("detail").getAsString().replace("{base}", base)));
        return m;
    }

    private Map<String, Object> sku(JsonObject g, int i) {
        JsonObject s = g.getAsJsonArray("skus").get(i).getAsJsonObject();
        int id = g.get("id").getAsInt();
        double price = s.get("price").getAsDouble();
        return map("id", id * 10 + i, "itemId", id, "skuCode", "SKU" + id + "-" + i, "itemPrice", price,
                "itemPrice2", price, "itemPrice3", price, "itemStack", s.get("stock").getAsInt(), "salesVolume", 0,
                "specName", s.get("spec").getAsString());
    }

    private Map<String, Object> sku(JsonObject g, String spec) {
        JsonArray skus = g.getAsJsonArray("skus");
        for (int i = 0; i < skus.size(); i++) {
            if (skus.get(i).getAsJsonObject().get("spec").getAsString().equals(spec)) return sku(g, i);
        }
        throw new Fail(400, "规格不存在: " + spec);
    }

    private JsonObject goods(int id) {
        JsonObject g = goods.get(id);
        if (g == null) throw new Fail(404, "商品不存在");
        return g;
    }

    private String cover(int goodsId) {
        return base + "img/goods-" + goodsId + "-0.png";
    }

    private String merchant(int id) {
        for (JsonElement e : seed.getAsJsonArray("merchants")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    // ---------------------------------------------------------------- addresses and cart

    private Object saveAddress(User u, JsonObject b, boolean add) {
        if (str(b, "address").isEmpty() || str(b, "linkPhone").isEmpty() || str(b, "receiver").isEmpty()) {
            throw new Fail(400, "请填写完整的收货信息");
        }
        Map<String, Object> a = add ? new LinkedHashMap<>() : address(u, num(str(b, "id")));
        int status = num(str(b, "status"));
        if (status == 2) {
            for (Map<String, Object> other : u.addresses) other.put("status", 1);
        }
        a.put("address", str(b, "address"));
        a.put("id", add ? nextId++ : a.get("id"));
        a.put("linkPhone", str(b, "linkPhone"));
        a.put("receiver", str(b, "receiver"));
        a.put("status", status == 2 ? 2 : 1);
        if (add) u.addresses.add(a);
        return msg(add ? "添加成功" : "修改成功");
    }

    private Map<String, Object> address(User u, int id) {
        for (Map<String, Object> a : u.addresses) {
            if (((Number) a.get("id")).intValue() == id) return a;
        }
        throw new Fail(404, "收货地址不存在");
    }

    private Object addToCart(User u, JsonObject b) {
        JsonObject g = goods(num(str(b, "goodsId")));
        String spec = str(b, "goodsSpecName");
        int number = num(str(b, "number"));
        if (number < 1) throw new Fail(400, "数量不能少于1");
        sku(g, spec);
        for (Map<String, Object> row : u.cart) {
            if (row.get("goodsId").equals(g.get("id").getAsInt()) && row.get("specName").equals(spec)) {
                row.put("number", (Integer) row.get("number") + number);
                return msg("加入购物车成功");
            }
        }
        u.cart.add(map("id", String.valueOf(nextId++), "goodsId", g.get("id").getAsInt(), "specName", spec, "number", number));
        return msg("加入购物车成功");
    }

    private List<Object> cartRows(User u) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : u.cart) {
            JsonObject g = goods.get((Integer) row.get("goodsId"));
            Map<String, Object> sku = sku(g, (String) row.get("specName"));
            int merchantId = g.get("merchantId").getAsInt();
            Map<String, Object> r = map("id", row.get("id"), "goodsId", row.get("goodsId"), "itemId", sku.get("id"),
                    "name", g.get("name").getAsString(), "coverImg", cover(g.get("id").getAsInt()),
                    "itemPrice", sku.get("itemPrice"), "itemPrice2", sku.get("itemPrice"), "itemPrice3", sku.get("itemPrice"),
                    "itemStack", sku.get("itemStack"), "salesVolume", 0, "skuCode", sku.get("skuCode"),
                    "specName", row.get("specName"), "number", row.get("number"), "merchantId", merchantId,
                    "merchantName", merchant(merchantId), "merchantLogo", base + "img/merchant-" + merchantId + ".png",
                    "active", !g.has("off"));
            list.add(r);
        }
        return list;
    }

    private Map<String, Object> cartRow(User u, String id) {
        for (Map<String, Object> row : u.cart) {
            if (row.get("id").equals(id)) return row;
        }
        throw new Fail(404, "购物车中没有这件商品");
    }

    // ---------------------------------------------------------------- orders and payment

    private Object placeOrder(User u, JsonObject b) {
        JsonArray itemOrders = b.has("itemOrders") ? b.getAsJsonArray("itemOrders") : new JsonArray();
        if (itemOrders.size() == 0) throw new Fail(400, "订单没有商品");
        String sequence = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextId++);
        double total = 0;
        List<Object> parts = new ArrayList<>();
        for (JsonElement e : itemOrders) {
            JsonObject io = e.getAsJsonObject();
            Map<String, Object> a = address(u, num(str(io, "addressId")));
            double partTotal = 0;
            List<Object> goodsRows = new ArrayList<>();
            JsonArray itemGoods = io.has("itemGoods") && io.get("itemGoods").isJsonArray() ? io.getAsJsonArray("itemGoods") : new JsonArray();
            if (itemGoods.size() == 0) throw new Fail(400, "订单没有商品");
            for (JsonElement ge : itemGoods) {
                JsonObject ig = ge.getAsJsonObject();
                JsonObject g = goods(num(str(ig, "goodsId")));
                if (g.has("off")) throw new Fail(400, "商品" + g.get("name").getAsString() + "已下架");
                int number = num(str(ig, "goodsNumber"));
                if (number < 1) throw new Fail(400, "数量不能少于1");
                double price = (Double) sku(g, str(ig, "goodsSpec")).get("itemPrice");
                partTotal += price * number;
                goodsRows.add(map("id", String.valueOf(nextId++), "orderId", orders.size() + 1, "goodsId", g.get("id").getAsInt(),
                        "goodsName", g.get("name").getAsString(), "coverImg", cover(g.get("id").getAsInt()),
                        "goodsPrice", price, "goodsNumber", number, "goodsSpec", str(ig, "goodsSpec"),
                        "goodsAllAmount", price * number, "shopId", g.get("merchantId").getAsInt(), "vipSaleAmount", 0));
            }
            total += partTotal;
            parts.add(map("id", String.valueOf(nextId++), "userId", u.id, "orderSequence", sequence,
                    "customerAccount", u.mobile, "orderAmount", partTotal, "realOrderAmount", (int) partTotal,
                    "orderCreateDate", now(), "orderSate", 1, "payType", 0, "payState", 0, "sendType", num(str(io, "sendType")),
                    "sendState", 0, "delFlag", 0, "customerBak", str(io, "customerBak"), "shopId", num(str(io, "shopId")),
                    "itemOrderGoods", goodsRows,
                    "itemOrderReceive", map("id", String.valueOf(nextId++), "orderId", orders.size() + 1,
                            "sendType", num(str(io, "sendType")), "receiver", a.get("receiver"),
                            "receiveAddress", a.get("address"), "linkPhone", a.get("linkPhone"),
                            "createDate", now(), "bak", str(io, "receiverBak"))));
        }
        Map<String, Object> first = (Map<String, Object>) ((List<Object>) ((Map<String, Object>) parts.get(0)).get("itemOrderGoods")).get(0);
        orders.add(map("id", orders.size() + 1, "userId", u.id, "customerAccount", u.mobile, "orderSequence", sequence,
                "subject", first.get("goodsName"), "body", first.get("goodsName"), "orderType", 1, "orderStatus", 1,
                "orderAmount", (int) total, "realOrderAmount", total, "createDate", now(), "payType", 0, "delFlag", 0,
                "itemOrderDTOS", parts));
        return msg(sequence);
    }

    private Object orderList(User u, int pageNum, int pageSize) {
        List<Object> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, Object> o = orders.get(i);
            if (o.get("userId").equals(u.id)) {
                list.add(map("orderSequence", o.get("orderSequence"), "createDate", o.get("createDate"),
                        "orderStatus", o.get("orderStatus"), "realOrderAmount", o.get("realOrderAmount")));
            }
        }
        return page(list, pageNum, pageSize);
    }

    private Map<String, Object> order(User u, String sequence) {
        for (Map<String, Object> o : orders) {
            if (o.get("userId").equals(u.id) && o.get("orderSequence").equals(sequence)) return o;
        }
        throw new Fail(404, "订单不存在");
    }

    /** Answers with what the pay SDK needs; the order stays unpaid, since no payment really happens. */
    private Object pay(User u, String sequence, int payType) {
        Map<String, Object> o = order(u, sequence);
        if ((Integer) o.get("orderStatus") != 1) throw new Fail(400, "订单不是待支付状态");
        String amount = String.format("%.2f", (Double) o.get("realOrderAmount") / 100);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (payType == 1) {
            o.put("payType", 1);
            try {
                String content = "{\"out_trade_no\":\"" + sequence + "\",\"total_amount\":\"" + amount
                        + "\",\"subject\":\"" + o.get("subject") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
                // This names sign_type=RSA2, but the sign appended below is a hex SHA-1 of the
                // string plus a nonce, not the Base64 RSA-SHA256 signature that RSA2 denotes for
                // Alipay.
                String unsigned = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(content, "UTF-8")
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                        + URLEncoder.encode(now(), "UTF-8") + "&version=1.0";
                return msg(unsigned + "&sign=" + sha1(unsigned + nonce));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (payType == 2) {
            o.put("payType", 2);
            String prepay = "wx" + timestamp + nonce.substring(0, 12);
            // WeChat Pay signs these sorted fields plus the merchant key with MD5 or HMAC-SHA256,
            // upper-cased. This uses an upper-cased SHA-1 with no key.
            String sign = sha1("appid=YOUR_WX_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                    + prepay + "&timestamp=" + timestamp).toUpperCase();
            return map("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109", "prepayid", prepay,
                    "packageValue", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp, "sign", sign);
        }
        throw new Fail(400, "不支持的支付方式");
    }

    // ---------------------------------------------------------------- wallet and developer programme

    private Object incomeLog(User u, int type, int pageNum, int pageSize) {
        List<Object> list = new ArrayList<>();
        for (int i = walletLog.size() - 1; i >= 0; i--) {
            Map<String, Object> row = walletLog.get(i);
            if (!row.get("userId").equals(u.id) || (type != 0 && ((Number) row.get("type")).intValue() != type)) continue;
            User party = ((Number) row.get("type")).intValue() == 1 ? byId((String) row.get("targetId")) : u;
            Map<String, Object> r = new LinkedHashMap<>(row);
            r.put("type", ((Number) row.get("type")).intValue());
            r.put("avatar", party == null ? "" : party.avatar);
            r.put("nickname", party == null ? "" : party.nickname);
            list.add(r);
        }
        return page(list, pageNum, pageSize);
    }

    private Map<String, String> develop(User u, JsonObject b) {
        Map<String, String> d = new LinkedHashMap<>();
        for (String field : new String[]{"applyReason", "industy", "linkAddress", "linkPhone", "linkUser", "masterWork"}) {
            d.put(field, str(b, field));
        }
        d.put("bak", "");
        d.put("clientId", u.id);
        d.put("createDate", now());
        d.put("updateDate", now());
        d.put("delFlag", "0");
        d.put("developCode", "DEV" + (8000 + nextId));
        d.put("id", String.valueOf(nextId++));
        d.put("state", "1");
        return d;
    }

    private Object bind(User u, String code) {
        if (code.isEmpty()) throw new Fail(400, "分享码不能为空");
        for (User developer : users.values()) {
            if (developer.develop != null && developer.develop.get("developCode").equals(code)) {
                if (developer == u) throw new Fail(400, "不能绑定自己的分享码");
                if (!u.inviterId.isEmpty()) throw new Fail(400, "已绑定过分享码");
                u.inviterId = developer.id;
                return msg("绑定成功");
            }
        }
        throw new Fail(404, "分享码不存在");
    }

    private Object shareList(User u, int pageNum, int pageSize) {
        List<Object> list = new ArrayList<>();
        for (User child : users.values()) {
            if (child.inviterId.equals(u.id)) {
                list.add(map("id", child.id, "nickname", child.nickname, "avatar", child.avatar, "sex", child.sex,
                        "intro", child.intro, "address", child.address, "birthDay", child.birthDay,
                        "createTime", child.createTime, "inviterId", child.inviterId));
            }
        }
        return page(list, pageNum, pageSize);
    }

    private User byId(String id) {
        for (User u : users.values()) {
            if (u.id.equals(id)) return u;
        }
        return null;
    }

    // ---------------------------------------------------------------- demo (wrapped in Result)

    private Object demoGreeting(String method, String name, String age) {
        if (name == null || name.isEmpty()) return map("code", 400, "msg", "name 不能为空", "data", null);
        if (age == null || !age.matches("\\d+")) return map("code", 400, "msg", "age 不正确", "data", null);
        return map("code", 200, "msg", "ok", "data", method + " 收到: " + name + ", " + age + " 岁");
    }

    private Object demoList(int page, int size) {
        if (page < 1 || size < 1) return map("code", 400, "msg", "页码不正确", "data", null);
        List<Object> items = new ArrayList<>();
        for (int i = 1; i <= seed.get("demoItems").getAsInt(); i++) {
            items.add(map("title", "示例条目 " + i, "image", base + "img/demo-" + i + ".png"));
        }
        return map("code", 200, "msg", "ok", "data", slice(items, page, size));
    }

    // ---------------------------------------------------------------- images, files, object store

    private byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Files of the seeded sizes, with stable content, honouring "Range: bytes=from-[to]". */
    private void file(HttpExchange ex, String name) throws IOException {
        JsonObject files = seed.getAsJsonObject("files");
        if (!files.has(name)) throw new Fail(404, "文件不存在");
        long size = files.get(name).getAsLong();
        long from = 0, to = size - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            // Only a single from-[to] range is read, and lists of ranges are not split. A suffix
            // range such as bytes=-500, which HTTP allows, splits into "" and "500". parseLong("")
            // then throws NumberFormatException, which handle turns into a 500 answer.
            String[] r = range.substring(6).split("-", -1);
            from = Long.parseLong(r[0].trim());
            if (r.length > 1 && !r[1].trim().isEmpty()) to = Math.min(to, Long.parseLong(r[1].trim()));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        byte[] data = new byte[(int) (to - from + 1)];
        for (int i = 0; i < data.length; i++) data[i] = (byte) ((from + i) * 7 + name.length());
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        // A Range header that does not start with "bytes=" still gets a 206 with the whole file
        // and no Content-Range. HTTP answers 200 when a server ignores the range.
        send(ex, range != null ? 206 : 200, "application/octet-stream", data);
    }

    private void objectStore(HttpExchange ex, String path, byte[] body) throws IOException {
        // Every method other than PUT, DELETE and HEAD included, is served as a GET here. OSS
        // deletes the object on DELETE and answers HEAD without a body.
        if (ex.getRequestMethod().equals("PUT")) {
            synchronized (this) {
                objects.put(path, body);
                // A PUT without Content-Type stores the text "null", and a later GET sends that
                // back as the type. OSS instead picks a type from the object's extension or falls
                // back to application/octet-stream.
                objectTypes.put(path, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
            }
            try {
                StringBuilder etag = new StringBuilder();
                for (byte x : MessageDigest.getInstance("MD5").digest(body)) etag.append(String.format("%02X", x));
                ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] data;
        synchronized (this) {
            data = objects.get(path);
        }
        if (data == null) {
            // OSS's NoSuchKey error also carries Message, RequestId, HostId and Key elements,
            // while this body has only the Code.
            send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, objectTypes.get(path), data);
        }
    }

    // ---------------------------------------------------------------- helpers

    private Object page(List<Object> all, int pageNum, int pageSize) {
        if (pageSize < 1) pageSize = 10;
        return map("total", all.size(), "size", pageSize, "current", Math.max(pageNum, 1),
                "pages", (all.size() + pageSize - 1) / pageSize, "records", slice(all, pageNum, pageSize));
    }

    private static List<Object> slice(List<Object> all, int pageNum, int pageSize) {
        if (pageNum < 1) pageNum = 1;
        if (pageSize < 1) pageSize = 10;
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> msg(String msg) {
        return map("msg", msg);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数不正确: " + s);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String sha1(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new TreeMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!q.containsKey(key)) q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void json(HttpExchange ex, int status, Object answer) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
