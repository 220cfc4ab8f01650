/*
 * Stand-in for the app's finance-web backend: its state, held in memory and seeded from
 * backend/seed.json. Every change a handler makes here shows on the next read.
 */
package com.braveno.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** All state; the server touches it only while holding this object's lock. */
final class Store {
    final JsonObject seed;
    final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    final List<JsonObject> users = new ArrayList<>();
    /** "mobile|type" to the last code issued for it. */
    final Map<String, String> sms = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Set<String> revoked = new HashSet<>();

    final List<JsonObject> articles = new ArrayList<>();
    final List<JsonObject> drafts = new ArrayList<>();
    /** "userId:articleId" pairs. */
    final Set<String> stars = new HashSet<>();
    final Set<String> collects = new HashSet<>();
    /** "followerId:followeeId" pairs. */
    final Set<String> follows = new HashSet<>();
    final List<JsonObject> news = new ArrayList<>();

    final List<JsonObject> addresses = new ArrayList<>();
    final List<JsonObject> coupons = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> awards = new ArrayList<>();
    final List<JsonObject> lotteries = new ArrayList<>();
    final List<JsonObject> exchanges = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> applies = new ArrayList<>();
    final List<JsonObject> ads = new ArrayList<>();
    /** What the app reports and nothing reads back natively: ad logs, events, clicks, reports. */
    final Map<String, JsonArray> logs = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    Store() {
        seed = JsonParser.parseString(new String(BackendServer.resource("backend/seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.add(u);
            issueCoupons(u);
        }
        int age = 0;
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("createTime", now - (++age) * 3_600_000L);
            a.addProperty("auditStatus", 1);
            a.addProperty("pv", 10 * age);
            articles.add(a);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            follows.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("news")) {
            news.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("blocks")) {
            JsonObject block = e.getAsJsonObject();
            JsonArray overrides = block.getAsJsonArray("ads");
            for (int i = 0; i < overrides.size(); i++) {
                ads.add(ad(block, i, overrides.get(i).getAsJsonObject()));
            }
        }
        files.put("app-release.apk", "stand-in package".getBytes(StandardCharsets.UTF_8));
        for (JsonObject u : users) {
            message(u.get("id").getAsInt(), 1, "欢迎加入", "欢迎来到社区，完善资料可领取福利。");
        }
    }

    /** An ad of a block; product-stream blocks (show type 8) carry a product as IndexBean JSON. */
    private JsonObject ad(JsonObject block, int i, JsonObject override) {
        int id = block.get("id").getAsInt() * 100 + i + 1;
        String[] colours = {"347cef", "e76f51", "2a9d8f", "e9c46a", "8e44ad", "f4a261"};
        JsonObject ad = new JsonObject();
        ad.addProperty("id", String.valueOf(id));
        ad.addProperty("blockId", block.get("id").getAsInt());
        ad.addProperty("adName", block.get("blockName").getAsString() + " " + (i + 1));
        ad.addProperty("adImgUrl", "{base}files/pic/" + colours[i % colours.length] + ".png");
        ad.addProperty("adIconUrl", "{base}files/pic/" + colours[(i + 3) % colours.length] + ".png");
        ad.addProperty("externalPage", "{base}xxt-app-h5/#/page/ad-" + id);
        ad.addProperty("showH5Title", 1);
        ad.addProperty("agent", 0);
        ad.addProperty("audienceCode", "ALL");
        ad.addProperty("strategyId", "S" + block.get("id").getAsInt());
        ad.addProperty("strategyRuleId", "R" + id);
        ad.addProperty("parentAdId", "");
        ad.addProperty("unLoginText", "登录后查看");
        if ("8".equals(block.get("blockShowType").getAsString())) {
            JsonArray products = seed.getAsJsonArray("products");
            JsonObject p = products.get(i % products.size()).getAsJsonObject();
            JsonObject index = new JsonObject();
            for (String k : new String[]{"productId", "productNo", "proName", "proLogo", "proDec", "proUrl",
                    "quota", "realQuota", "annualizedRate", "numberInstallments", "recommendDesc", "techSupprot",
                    "dockingType", "label"}) {
                if (p.has(k)) {
                    index.add(k, p.get(k));
                }
            }
            index.addProperty("id", p.get("id").getAsInt());
            index.addProperty("states", 1);
            ad.addProperty("extendJsonModel", index.toString());
            ad.addProperty("marketTargetType", "1");
            ad.addProperty("marketId", p.get("productId").getAsString());
            ad.addProperty("externalPage", p.get("proUrl").getAsString());
        } else {
            ad.addProperty("marketTargetType", "2");
            ad.addProperty("marketId", String.valueOf(id));
        }
        override.entrySet().forEach(en -> ad.add(en.getKey(), en.getValue()));
        return ad;
    }

    int id() {
        return ++nextId;
    }

    String code() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    JsonObject user(Integer id) {
        return id == null ? null : find(users, "id", id);
    }

    /** Signs in by phone number, registering a new user on the first sign-in; returns a token. */
    String signIn(String mobile) {
        JsonObject u = find(users, "mobile", mobile);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", id());
            u.addProperty("mobile", mobile);
            u.addProperty("nickname", "用户" + mobile.substring(mobile.length() - 4));
            u.addProperty("baseStatus", 0);
            u.addProperty("cardStatus", 0);
            u.addProperty("coin", 0);
            u.addProperty("isFirstLogin", 1);
            users.add(u);
            issueCoupons(u);
            message(u.get("id").getAsInt(), 1, "欢迎加入", "欢迎来到社区，完善资料可领取福利。");
        } else {
            u.addProperty("isFirstLogin", 0);
        }
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.get("id").getAsInt());
        return token;
    }

    void revokeAll(int userId) {
        tokens.entrySet().removeIf(e -> {
            if (e.getValue() == userId) {
                revoked.add(e.getKey());
                return true;
            }
            return false;
        });
    }

    /** Each user gets one coupon of every seed template, unused. */
    private void issueCoupons(JsonObject u) {
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("couponTemplates")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("couponId", c.get("id").getAsInt());
            c.addProperty("id", id());
            c.addProperty("userId", u.get("id").getAsInt());
            c.addProperty("receiveStatus", 0);
            c.addProperty("available", 1);
            c.addProperty("validDateBegin", now);
            c.addProperty("validDateEnd", now + 30L * 86_400_000L);
            coupons.add(c);
        }
    }

    void message(int userId, int type, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id());
        m.addProperty("userId", userId);
        m.addProperty("messageType", type);
        m.addProperty("messageTitle", title);
        m.addProperty("messageContent", content);
        m.addProperty("messageImgUrl", "");
        m.addProperty("messageRedirectUrl", "");
        m.addProperty("readStatus", 0);
        m.addProperty("createTime", System.currentTimeMillis());
        messages.add(0, m);
    }

    void log(String kind, JsonElement entry) {
        logs.computeIfAbsent(kind, k -> new JsonArray()).add(entry);
    }

    /** Coins move only through award records: earned adds, spent subtracts. */
    void award(JsonObject u, int balanceType, String title, int amount, Integer taskId) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id());
        a.addProperty("userId", u.get("id").getAsInt());
        a.addProperty("balanceType", balanceType);
        a.addProperty("awardType", 1);
        a.addProperty("title", title);
        a.addProperty("amount", amount);
        a.addProperty("taskId", taskId);
        a.addProperty("day", day(System.currentTimeMillis()));
        a.addProperty("createTime", BackendServer.time(System.currentTimeMillis()));
        awards.add(0, a);
        u.addProperty("coin", u.get("coin").getAsInt() + (balanceType == 1 ? amount : -amount));
    }

    static String day(long millis) {
        return BackendServer.time(millis).substring(0, 10);
    }

    boolean isVip(JsonObject u) {
        return u.has("memberEnd") && u.get("memberEnd").getAsLong() > System.currentTimeMillis();
    }

    boolean certified(JsonObject u) {
        return u.get("cardStatus").getAsInt() == 1;
    }

    // ---- small JSON helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A number sent as 1 or "1"; null when absent or not a number. */
    static Integer num(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null) {
            return null;
        }
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    JsonObject find(List<JsonObject> list, String key, Object value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list) {
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> where(List<JsonObject> list, Predicate<JsonObject> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    static List<JsonObject> seedList(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        seed.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    List<JsonObject> seed(String key) {
        return seedList(seed, key);
    }

    static boolean owned(JsonObject o, int userId) {
        return o.has("userId") && o.get("userId").getAsInt() == userId;
    }
}
