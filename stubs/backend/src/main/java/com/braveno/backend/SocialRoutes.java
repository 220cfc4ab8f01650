/*
 * Stand-in for the app's finance-web backend: the community side, i.e. articles, drafts, likes,
 * collects, follows, topics, reports and news.
 */
package com.braveno.backend;

import static com.braveno.backend.BackendServer.fail;
import static com.braveno.backend.BackendServer.ok;
import static com.braveno.backend.BackendServer.page;

import com.braveno.backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Registers the community request handlers on a BackendServer: article feeds and reads, likes and
 * collects, drafts, topics, follows, reports and news. Every handler reads and changes the
 * in-memory Store shared through s.store. Articles, drafts and news are lists of JsonObject that
 * are edited in place. Follows, stars and collects are sets of "userId:targetId" strings, and
 * counts come from matching the suffix of those strings. Article rows pass through beans and bean,
 * which add the author's fields, like and collect totals, and the viewer's own flags. Follow lists
 * are built by followRows, which splits each follow key.
 */
final class SocialRoutes {
    private SocialRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        // ---- feed and articles ----
        s.open("article/open/queryArticlePage", r -> {
            boolean following = "3".equals(r.str("type"));
            List<JsonObject> rows = Store.where(st.articles, a -> published(a)
                    && (!following || r.user != null && st.follows.contains(r.uid() + ":" + a.get("userId").getAsInt())));
            return page(beans(st, rows, r.user, false), r);
        });
        s.open("article/open/queryArticleById", r -> {
            JsonObject a = st.find(st.articles, "id", r.num("id"));
            return a == null || !published(a) ? fail("文章不存在") : ok(bean(st, a, r.user, true));
        });
        s.auth("article/getArticleById", r -> {
            JsonObject a = st.find(st.articles, "id", r.num("id"));
            return a == null || !published(a) && !Store.owned(a, r.uid()) ? fail("文章不存在") : ok(bean(st, a, r.user, true));
        });
        s.open("article/queryTargetArticle", r -> page(beans(st, Store.where(st.articles,
                a -> published(a) && a.get("userId").getAsString().equals(r.str("targetUserId"))), r.user, false), r));
        s.auth("user/my-article", r -> page(beans(st, Store.where(st.articles, a -> Store.owned(a, r.uid())), r.user, false), r));
        s.auth("user/follow-article", r -> {
            int owner = r.num("targetUserId") != null ? r.num("targetUserId") : r.uid();
            return page(beans(st, Store.where(st.articles, a -> published(a)
                    && (st.stars.contains(owner + ":" + a.get("id")) || st.collects.contains(owner + ":" + a.get("id")))),
                    r.user, false), r);
        });
        s.auth("article/clickStar", r -> toggle(st, st.stars, r));
        s.auth("article/clickCollect", r -> toggle(st, st.collects, r));
        s.open("article/saveBrowsingHistory", r -> {
            JsonObject a = st.find(st.articles, "id", r.num("id"));
            if (a == null) {
                return fail("文章不存在");
            }
            a.addProperty("pv", a.get("pv").getAsInt() + 1);
            return ok();
        });
        s.auth("article/addUserArticle", r -> {
            if (!st.certified(r.user)) {
                return fail("帐号未认证!");
            }
            String title = r.str("articleTitle");
            String content = r.str("articleContent");
            if ((title == null || title.trim().isEmpty()) && (content == null || content.trim().isEmpty())) {
                return fail("请填写内容");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", st.id());
            a.addProperty("userId", r.uid());
            a.addProperty("articleTitle", title);
            a.addProperty("articleContent", content);
            a.add("picList", pictures(r.str("picList")));
            a.addProperty("productIds", r.str("productIds"));
            a.addProperty("topic", r.str("topic"));
            a.addProperty("auditStatus", 1);
            a.addProperty("pv", 0);
            a.addProperty("createTime", System.currentTimeMillis());
            st.articles.add(0, a);
            Integer draft = r.num("draftInx");
            if (draft != null) {
                st.drafts.removeIf(d -> Store.owned(d, r.uid()) && d.get("draftInx").getAsInt() == draft);
            }
            return ok();
        });
        s.auth("article/delete", r -> {
            JsonObject a = st.find(st.articles, "id", r.num("id"));
            if (a == null || !Store.owned(a, r.uid())) {
                return fail("文章不存在");
            }
            st.articles.remove(a);
            return ok();
        });

        // ---- drafts ----
        s.auth("article/addUserArticleDraft", r -> {
            JsonObject d = st.find(Store.where(st.drafts, o -> Store.owned(o, r.uid())), "draftInx", r.num("draftInx"));
            if (d == null) {
                d = new JsonObject();
                d.addProperty("draftInx", st.id());
                d.addProperty("userId", r.uid());
            } else {
                st.drafts.remove(d);
            }
            for (String k : new String[]{"articleTitle", "articleContent", "picList", "productIds", "topic"}) {
                d.addProperty(k, r.str(k));
            }
            d.addProperty("draftTime", System.currentTimeMillis());
            st.drafts.add(0, d);
            return ok();
        });
        s.auth("user/drafts", r -> ok(Store.where(st.drafts, d -> Store.owned(d, r.uid()))));
        s.auth("article/pickFirstDraft", r -> {
            List<JsonObject> mine = Store.where(st.drafts, d -> Store.owned(d, r.uid()));
            return ok(mine.isEmpty() ? null : mine.get(0));
        });
        s.auth("article/delete-draft", r -> {
            Integer inx = r.num("draftInx");
            return st.drafts.removeIf(d -> Store.owned(d, r.uid()) && inx != null && d.get("draftInx").getAsInt() == inx)
                    ? ok() : fail("草稿不存在");
        });
        s.open("article/open/queryTopic", r -> ok(st.seed.get("topics")));

        // ---- follows ----
        s.auth("userRelation/relation", r -> {
            Integer other = r.num("relationUserId");
            Integer type = r.num("relationType");
            if (st.user(other) == null) {
                return fail("用户不存在");
            }
            if (other == r.uid()) {
                return fail("不能关注自己");
            }
            if (type == null || type != 1 && type != 4) {
                return fail("关注类型有误");
            }
            if (type == 1) {
                st.follows.add(r.uid() + ":" + other);
            } else {
                st.follows.remove(r.uid() + ":" + other);
            }
            return ok();
        });
        s.auth("user/follow-user", r -> {
            int owner = r.num("targetUserId") != null ? r.num("targetUserId") : r.uid();
            return page(followRows(st, r.uid(), owner, true), r);
        });
        s.auth("user/follower-user", r -> page(followRows(st, r.uid(), r.uid(), false), r));

        // ---- reports ----
        s.auth("userReport/addUserReport", r -> {
            if (r.str("reportType") == null || r.str("reportType").isEmpty()) {
                return fail("请选择举报类型");
            }
            JsonObject report = r.obj().deepCopy();
            report.addProperty("userId", r.uid());
            report.addProperty("createTime", BackendServer.time(System.currentTimeMillis()));
            st.log("report", report);
            return ok();
        });

        // ---- news ----
        s.open("news/queryNewsPage", r -> {
            List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject n : st.news) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "title", "publisher", "createTime", "pageView", "picList"}) {
                    o.add(k, n.get(k));
                }
                o.addProperty("picNum", n.getAsJsonArray("picList").size());
                rows.add(o);
            }
            return page(rows, r);
        });
        s.open("news/queryNewsDetails", r -> {
            JsonObject n = st.find(st.news, "id", r.num("id"));
            return n == null ? fail("资讯不存在") : ok(n);
        });
        s.open("news/saveBrowsingHistory", r -> {
            JsonObject n = st.find(st.news, "id", r.num("id"));
            if (n == null) {
                return fail("资讯不存在");
            }
            n.addProperty("pageView", n.get("pageView").getAsInt() + 1);
            return ok();
        });
    }

    static int fans(Store st, int userId) {
        return (int) st.follows.stream().filter(f -> f.endsWith(":" + userId)).count();
    }

    private static boolean published(JsonObject a) {
        return a.get("auditStatus").getAsInt() == 1;
    }

    /** picList arrives as a JSON string of URLs; anything else is kept as one URL. */
    private static JsonArray pictures(String raw) {
        if (raw == null || raw.isEmpty()) {
            return new JsonArray();
        }
        try {
            JsonElement e = JsonParser.parseString(raw);
            if (e.isJsonArray()) {
                return e.getAsJsonArray();
            }
        } catch (RuntimeException ignored) {
            // not JSON: a single address
        }
        JsonArray one = new JsonArray();
        one.add(raw);
        return one;
    }

    /** operate 1 adds the viewer's like or collect, 0 removes it. */
    private static JsonObject toggle(Store st, Set<String> set, Req r) {
        JsonObject a = st.find(st.articles, "id", r.num("articleId"));
        Integer operate = r.num("operate");
        if (a == null || operate == null) {
            return fail("文章不存在");
        }
        String key = r.uid() + ":" + a.get("id").getAsInt();
        if (operate == 1) {
            set.add(key);
        } else {
            set.remove(key);
        }
        return ok();
    }

    private static List<JsonObject> beans(Store st, List<JsonObject> rows, JsonObject viewer, boolean detail) {
        rows.sort(Comparator.comparingLong((JsonObject a) -> a.get("createTime").getAsLong()).reversed());
        List<JsonObject> out = new java.util.ArrayList<>();
        rows.forEach(a -> out.add(bean(st, a, viewer, detail)));
        return out;
    }

    /** ArticleBean for lists, ArticleDetailBean (pictures as picListDesc) for detail reads. */
    static JsonObject bean(Store st, JsonObject a, JsonObject viewer, boolean detail) {
        int id = a.get("id").getAsInt();
        JsonObject author = st.user(a.get("userId").getAsInt());
        String me = viewer == null ? "-" : viewer.get("id").getAsString();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "userId", "articleTitle", "articleContent", "productIds", "topic",
                "pv", "createTime", "auditStatus", "remark"}) {
            o.add(k, a.get(k));
        }
        o.add(detail ? "picListDesc" : "picList", a.get("picList"));
        o.add("nickname", author == null ? null : author.get("nickname"));
        o.add("headUrl", author == null ? null : author.get("avatar"));
        o.addProperty("subjectFlag", author != null && st.certified(author) ? 1 : 0);
        o.addProperty("star", count(st.stars, id));
        o.addProperty("starState", st.stars.contains(me + ":" + id) ? 1 : 0);
        o.addProperty("collect", count(st.collects, id));
        o.addProperty("collectState", st.collects.contains(me + ":" + id) ? 1 : 0);
        o.addProperty("relationType", st.follows.contains(me + ":" + a.get("userId").getAsInt()) ? 1 : 0);
        o.addProperty("createTimeDesc", ago(a.get("createTime").getAsLong()));
        return o;
    }

    private static int count(Set<String> set, int articleId) {
        return (int) set.stream().filter(k -> k.endsWith(":" + articleId)).count();
    }

    private static String ago(long millis) {
        long minutes = (System.currentTimeMillis() - millis) / 60_000;
        return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 1440 ? minutes / 60 + "小时前"
                : BackendServer.time(millis).substring(0, 10);
    }

    /** FollowUserBean rows: whom owner follows (following) or who follows owner (fans). */
    private static List<JsonObject> followRows(Store st, int viewer, int owner, boolean following) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (String f : st.follows) {
            String[] pair = f.split(":");
            int from = Integer.parseInt(pair[0]);
            int to = Integer.parseInt(pair[1]);
            if ((following ? from : to) != owner) {
                continue;
            }
            JsonObject other = st.user(following ? to : from);
            if (other == null) {
                continue;
            }
            int otherId = other.get("id").getAsInt();
            List<JsonObject> latest = Store.where(st.articles, a -> Store.owned(a, otherId) && published(a));
            JsonObject o = new JsonObject();
            o.addProperty("userId", from);
            o.addProperty("relationUserId", to);
            o.add("nickname", other.get("nickname"));
            o.add("avatar", other.get("avatar"));
            o.add("articleContent", latest.isEmpty() ? null : latest.get(0).get("articleContent"));
            o.addProperty("followCount", fans(st, otherId));
            o.addProperty("followType", st.follows.contains(viewer + ":" + otherId) ? 1 : 0);
            out.add(o);
        }
        out.sort(Comparator.comparingInt(o -> o.get(following ? "relationUserId" : "userId").getAsInt()));
        return out;
    }
}
