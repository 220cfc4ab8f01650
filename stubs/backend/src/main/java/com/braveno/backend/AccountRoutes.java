/*
 * Stand-in for the app's finance-web backend: sign-in, users and profile, agreements, addresses,
 * regions, messages, configuration, dictionary, version, logs and uploads.
 */
package com.braveno.backend;

import static com.braveno.backend.BackendServer.ERROR_PHONE;
import static com.braveno.backend.BackendServer.fail;
import static com.braveno.backend.BackendServer.ok;
import static com.braveno.backend.BackendServer.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

final class AccountRoutes {
    private static final String PHONE = "1\\d{10}";

    private AccountRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        // ---- sign-in: the SMS gateway and the carrier one-click login are not rebuilt ----
        s.open("validateCode", r -> {
            String mobile = r.str("mobile");
            if (mobile == null || !mobile.matches(PHONE)) {
                return fail(ERROR_PHONE, "手机号有误", mobile);
            }
            String type = r.str("type") == null ? "flowRegCode" : r.str("type");
            String code = st.code();
            st.sms.put(mobile + "|" + type, code);
            System.out.println("backend stand-in: SMS code " + code + " for " + mobile + " (" + type + ")");
            return ok();
        });
        s.open("dict/getProperties", r -> ok(st.seed.get("org")));
        s.open("user/login", r -> {
            String mobile = r.str("mobile");
            if (mobile == null || !mobile.matches(PHONE)) {
                return fail(ERROR_PHONE, "手机号有误", mobile);
            }
            String code = st.sms.get(mobile + "|flowRegCode");
            if (code == null || !code.equals(r.str("code"))) {
                return fail("验证码错误");
            }
            st.sms.remove(mobile + "|flowRegCode");
            return ok(login(st, mobile));
        });
        // The one-click SDK's token names the phone number as "stub-token:<mobile>".
        s.open("user/fastLogin", r -> {
            String token = r.str("token");
            String mobile = token != null && token.startsWith("stub-token:") ? token.substring(11) : null;
            if (mobile == null || !mobile.matches(PHONE)) {
                return fail("一键登录失败，请使用验证码登录");
            }
            return ok(login(st, mobile));
        });
        s.auth("user/logout", r -> {
            st.tokens.remove(r.token);
            st.revoked.add(r.token);
            return ok();
        });
        s.auth("user/close-account", r -> {
            String mobile = r.user.get("mobile").getAsString();
            if (!mobile.equals(r.str("mobile"))) {
                return fail(ERROR_PHONE, "手机号与当前账号不一致", r.str("mobile"));
            }
            String code = st.sms.get(mobile + "|closeAccount");
            if (code == null || !code.equals(r.str("verifyCode"))) {
                return fail("验证码错误");
            }
            st.sms.remove(mobile + "|closeAccount");
            closeAccount(st, r.uid());
            return ok();
        });

        // ---- user and profile ----
        s.auth("user/info", r -> ok(userBean(st, r.user)));
        s.auth("userCertificationInfo/query", r ->
                ok(r.user.has("profile") ? r.user.get("profile") : new JsonObject()));
        s.auth("userCertificationInfo/saveBase", r -> {
            JsonObject profile = r.obj().deepCopy();
            JsonElement contacts = profile.get("emergencyContacts");
            if (contacts != null && contacts.isJsonArray()) {
                for (JsonElement c : contacts.getAsJsonArray()) {
                    String phone = Store.str(c.getAsJsonObject(), "emergencyContactPhone");
                    if (phone == null || !phone.matches(PHONE)) {
                        return fail(ERROR_PHONE, "紧急联系人手机号有误", phone);
                    }
                }
            }
            r.user.add("profile", profile);
            r.user.addProperty("baseStatus", 1);
            return ok();
        });
        s.auth("userInfo/updateUserNickname", r -> {
            String nickname = r.str("nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                return fail("昵称不能为空");
            }
            r.user.addProperty("nickname", nickname.trim());
            return ok();
        });
        s.auth("userInfo/updateUserAvatar", r -> {
            if (r.str("avatar") == null) {
                return fail("头像地址为空");
            }
            r.user.addProperty("avatar", r.str("avatar"));
            return ok();
        });
        s.open("user/queryTargetUserInfo", r -> {
            JsonObject target = st.user(r.num("id"));
            if (target == null) {
                return fail("用户不存在");
            }
            JsonObject o = new JsonObject();
            o.add("nickname", target.get("nickname"));
            o.add("avatar", target.get("avatar"));
            o.addProperty("passiveFollowCount", SocialRoutes.fans(st, target.get("id").getAsInt()));
            o.addProperty("relationState", r.user != null
                    && st.follows.contains(r.uid() + ":" + target.get("id").getAsInt()) ? 1 : 0);
            o.add("baseStatus", target.get("baseStatus"));
            o.add("cardStatus", target.get("cardStatus"));
            o.addProperty("accountStatus", 1);
            return ok(o);
        });
        // H5 only: the cardInfo page certifies the ID card.
        s.auth("h5/certify/card", r -> {
            String name = r.str("name");
            String idCard = r.str("idCard");
            if (name == null || name.trim().isEmpty() || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
                return fail("姓名或身份证号有误");
            }
            r.user.addProperty("name", name.trim());
            r.user.addProperty("idCard", idCard.toUpperCase());
            r.user.addProperty("cardStatus", 1);
            return ok(userBean(st, r.user));
        });

        // ---- agreements and consent ----
        s.auth("user/agreedAgreementList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : st.seed("agreements")) {
                String code = a.get("code").getAsString();
                if (!"agent".equals(code) && !"vip".equals(code) || "agent".equals(code) && agreed(r.user)
                        || "vip".equals(code) && r.user.has("memberEnd")) {
                    out.add(a);
                }
            }
            return ok(out);
        });
        s.auth("user/agentAdReadServiceAgreement", r -> {
            JsonObject o = new JsonObject();
            o.add("importantTips", st.seed.get("importantTips"));
            JsonArray pending = new JsonArray();
            if (!agreed(r.user)) {
                Store.where(st.seed("agreements"), a -> "agent".equals(a.get("code").getAsString())).forEach(pending::add);
            }
            o.add("userAgreementRespDtoList", pending);
            return ok(o);
        });
        s.auth("user/agreeServiceAgreement", r -> {
            r.user.addProperty("agreedService", true);
            return ok();
        });
        s.auth("user/userSignAgreement", r -> {
            JsonObject product = st.find(st.seed("selfProducts"), "selfProductNo", r.str("selfProductNo"));
            if (product == null) {
                return fail("协议不存在");
            }
            if (!signed(r.user).contains(new JsonPrimitive(r.str("selfProductNo")))) {
                signed(r.user).add(r.str("selfProductNo"));
            }
            return ok();
        });
        s.auth("user/queryDataAuthorizeAgreement", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement no : signed(r.user)) {
                out.add(selfAgreement(st.find(st.seed("selfProducts"), "selfProductNo", no.getAsString())));
            }
            return ok(out);
        });
        s.open("user/queryDataAuthorizeConfig", r -> {
            JsonObject ad = st.find(st.ads, "id", r.str("adId"));
            if (ad == null) {
                return ok();
            }
            String no = Store.str(ad, "selfProductNo");
            boolean signed = no != null && r.user != null && signed(r.user).contains(new JsonPrimitive(no));
            JsonObject o = no == null ? new JsonObject()
                    : selfAgreement(st.find(st.seed("selfProducts"), "selfProductNo", no));
            o.addProperty("synchronize", no != null);
            o.addProperty("isSynchronize", no != null);
            o.addProperty("signAgreement", no != null && !signed);
            o.addProperty("isSignAgreement", no != null && !signed);
            o.add("h5Url", ad.get("externalPage"));
            o.addProperty("authorizeToast", "您的资料将在授权后同步给服务方");
            return ok(o);
        });

        // ---- addresses: at most one default; the app sends defaultStutas, reads defualtStutas ----
        s.auth("userShippingAddress/query", r -> page(addresses(st, r.uid()), r));
        s.auth("userShippingAddress/queryDefualtAddress", r -> {
            List<JsonObject> mine = addresses(st, r.uid());
            JsonObject first = mine.isEmpty() ? null : mine.get(0);
            return ok(first != null && (first.get("defualtStutas").getAsInt() == 1 || mine.size() == 1) ? first : null);
        });
        s.auth("userShippingAddress/addOrUpdate", r -> {
            Integer id = r.num("id");
            Integer makeDefault = r.num("defaultStutas") != null ? r.num("defaultStutas") : r.num("defualtStutas");
            JsonObject a;
            if (id != null) {
                a = st.find(st.addresses, "id", id);
                if (a == null || !Store.owned(a, r.uid())) {
                    return fail("地址不存在");
                }
            } else {
                a = new JsonObject();
                a.addProperty("id", st.id());
                a.addProperty("userId", r.uid());
                a.addProperty("defualtStutas", addresses(st, r.uid()).isEmpty() ? 1 : 0);
            }
            for (String k : new String[]{"name", "mobile", "province", "city", "area", "detailAddress"}) {
                if (r.str(k) != null) {
                    a.addProperty(k, r.str(k));
                }
            }
            if (Store.str(a, "name") == null || Store.str(a, "detailAddress") == null) {
                return fail("请填写收货人和详细地址");
            }
            if (Store.str(a, "mobile") == null || !Store.str(a, "mobile").matches(PHONE)) {
                return fail(ERROR_PHONE, "手机号有误", Store.str(a, "mobile"));
            }
            if (id == null) {
                st.addresses.add(a);
            }
            if (makeDefault != null && makeDefault == 1) {
                addresses(st, r.uid()).forEach(o -> o.addProperty("defualtStutas", o == a ? 1 : 0));
            }
            return ok();
        });
        s.auth("userShippingAddress/delete", r -> {
            JsonObject a = st.find(st.addresses, "id", r.num("id"));
            if (a == null || !Store.owned(a, r.uid())) {
                return fail("地址不存在");
            }
            st.addresses.remove(a);
            List<JsonObject> rest = addresses(st, r.uid());
            if (a.get("defualtStutas").getAsInt() == 1 && !rest.isEmpty()) {
                rest.get(0).addProperty("defualtStutas", 1);
            }
            return ok();
        });
        s.open("sysCity/queryProvince", r -> ok(st.seed.get("provinces")));
        s.open("sysCity/queryCity", r -> ok(st.seed.get("cities")));
        s.open("sysCity/queryArea", r -> ok(st.seed.get("areas")));

        // ---- messages and push ----
        s.auth("userMessage/userMessagePage", r -> {
            Integer type = r.num("messageType");
            return page(Store.where(st.messages, m -> Store.owned(m, r.uid())
                    && (type == null || m.get("messageType").getAsInt() == type)), r);
        });
        s.auth("userMessage/readMessage", r -> {
            Integer id = r.num("userMessageId") != null ? r.num("userMessageId") : r.num("messageId");
            JsonObject m = st.find(st.messages, "id", id);
            if (m == null || !Store.owned(m, r.uid())) {
                return fail("消息不存在");
            }
            m.addProperty("readStatus", 1);
            return ok();
        });
        s.auth("userMessage/existUnreadMessage", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("existUnreadMessage", Store.where(st.messages, m -> Store.owned(m, r.uid())
                    && m.get("readStatus").getAsInt() == 0).isEmpty() ? 0 : 1);
            return ok(o);
        });
        s.open("user/push/relation/saveUserPushRelation", r -> {
            if (r.user != null) {
                r.user.addProperty("pushId", r.str("pushId"));
            }
            st.log("push", r.obj());
            return ok();
        });

        // ---- configuration, dictionary, version ----
        s.open("bottom/menu/getBottomMenu", r -> ok(st.seed.get("menus")));
        s.open("dict/getDict", r -> ok(st.seed.get("dict")));
        s.open("dict/getDictByCode", r -> ok(Store.where(st.seed("dict"),
                d -> d.get("code").getAsString().equals(r.str("code")))));
        s.open("dict/getSystemConfig", r -> {
            JsonObject configs = st.seed.getAsJsonObject("systemConfig");
            return ok(r.str("configKey") == null ? null : configs.get(r.str("configKey")));
        });
        s.open("app-info/detailByAppCode", r -> ok(st.seed.get("appDetail")));
        s.open("customer-service/checkComplaintItem.json", r -> ok(st.seed.get("complaint")));
        s.open("client/version/checkVersion", r -> {
            JsonObject latest = st.seed.getAsJsonObject("version");
            String header = r.headers.getFirst("flow-ver");
            Integer current = header == null || !header.matches("\\d+") ? null : Integer.valueOf(header);
            return ok(current != null && current < latest.get("versionCode").getAsInt() ? latest : null);
        });
        s.open("userInfo/getIPAddr", r -> ok(ipAddress(st, r.str("ip"))));

        // ---- logs the app reports ----
        s.auth("ad/app/recommend/ad/log", r -> {
            r.body.getAsJsonArray().forEach(e -> st.log("ad", e));
            return ok();
        });
        s.open("marketingConfig/eventLog", r -> {
            (r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray()).forEach(e -> st.log("event", e));
            return ok();
        });

        // ---- uploads: one file part per call, served back under /files/ ----
        BackendServer.Handler upload = r -> {
            if (r.file == null || r.file.length == 0) {
                return fail("未收到文件");
            }
            String name = st.id() + (r.fileName != null && r.fileName.contains(".")
                    ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".png");
            st.files.put(name, r.file);
            JsonObject o = new JsonObject();
            o.addProperty("fileUrl", r.base + "files/" + name);
            return ok(o);
        };
        s.auth("upload/articleImg", upload);
        s.auth("upload/avatarImg", upload);
    }

    private static JsonObject login(Store st, String mobile) {
        String token = st.signIn(mobile);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("mobile", mobile);
        o.add("userId", st.find(st.users, "mobile", mobile).get("id"));
        return o;
    }

    static JsonObject userBean(Store st, JsonObject u) {
        int id = u.get("id").getAsInt();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "mobile", "nickname", "avatar", "isFirstLogin"}) {
            o.add(k, u.get(k));
        }
        o.addProperty("existArticle", Store.where(st.articles, a -> Store.owned(a, id)).isEmpty() ? 0 : 1);
        o.addProperty("passiveFollow", String.valueOf(SocialRoutes.fans(st, id)));
        o.addProperty("coin", u.get("coin").getAsString());
        o.addProperty("approvedBalance", "0");
        o.addProperty("unapprovedBalance", "0");
        o.add("orgId", st.seed.getAsJsonObject("org").get("appOrgId"));
        o.addProperty("creditApplyPoint", Store.where(st.applies, a -> Store.owned(a, id)).size());
        o.addProperty("vipIcon", st.isVip(u) ? "{base}files/pic/e9c46a.png" : "");
        o.addProperty("marketMemberShowFlag", 2);
        o.addProperty("clickTime", System.currentTimeMillis());
        JsonObject cert = new JsonObject();
        cert.add("baseStatus", u.get("baseStatus"));
        cert.add("cardStatus", u.get("cardStatus"));
        cert.add("name", u.get("name"));
        cert.add("idCard", u.get("idCard"));
        o.add("certificationDetailRespDto", cert);
        JsonObject vip = new JsonObject();
        vip.addProperty("id", id);
        vip.addProperty("isVip", st.isVip(u) ? 1 : 0);
        vip.add("vipName", st.isVip(u) ? u.get("memberName") : null);
        vip.addProperty("endTime", st.isVip(u) ? BackendServer.time(u.get("memberEnd").getAsLong()) : null);
        vip.add("mobile", u.get("mobile"));
        o.add("userWelfareVipRespDto", vip);
        return o;
    }

    private static boolean agreed(JsonObject u) {
        return u.has("agreedService") && u.get("agreedService").getAsBoolean();
    }

    private static JsonArray signed(JsonObject u) {
        if (!u.has("signedSelf")) {
            u.add("signedSelf", new JsonArray());
        }
        return u.getAsJsonArray("signedSelf");
    }

    /** SelfAgreement: its agreement list travels as a JSON string. */
    private static JsonObject selfAgreement(JsonObject product) {
        JsonObject o = new JsonObject();
        o.add("agreementName", product.get("agreementName"));
        o.addProperty("dataAuthorizeAgreement", product.get("agreements").toString());
        o.add("dataAuthorizeAgreementList", product.get("agreements"));
        o.add("selfProductNo", product.get("selfProductNo"));
        return o;
    }

    /** The user's addresses, the default first. */
    private static List<JsonObject> addresses(Store st, int userId) {
        List<JsonObject> mine = Store.where(st.addresses, a -> Store.owned(a, userId));
        mine.sort((a, b) -> b.get("defualtStutas").getAsInt() - a.get("defualtStutas").getAsInt());
        return mine;
    }

    private static JsonObject ipAddress(Store st, String ip) {
        JsonObject o = new JsonObject();
        if (ip == null || ip.startsWith("127.") || ip.startsWith("10.") || ip.startsWith("192.168.")
                || ip.matches("172\\.(1[6-9]|2\\d|3[01])\\..*") || ip.contains(":")) {
            o.addProperty("country", "中国");
            o.addProperty("regionName", "本机");
            o.addProperty("city", "本机");
            return o;
        }
        for (JsonObject row : st.seed("ipTable")) {
            if (ip.startsWith(row.get("prefix").getAsString())) {
                return row;
            }
        }
        o.addProperty("country", "未知");
        o.addProperty("regionName", "未知");
        o.addProperty("city", "未知");
        return o;
    }

    /** Removes the user and what belongs to them; their tokens stop working. */
    private static void closeAccount(Store st, int id) {
        st.revokeAll(id);
        st.users.removeIf(u -> u.get("id").getAsInt() == id);
        for (List<JsonObject> list : List.of(st.articles, st.drafts, st.addresses, st.coupons, st.orders,
                st.awards, st.lotteries, st.exchanges, st.messages, st.applies)) {
            list.removeIf(o -> Store.owned(o, id));
        }
        st.follows.removeIf(f -> f.startsWith(id + ":") || f.endsWith(":" + id));
        st.stars.removeIf(f -> f.startsWith(id + ":"));
        st.collects.removeIf(f -> f.startsWith(id + ":"));
    }
}
