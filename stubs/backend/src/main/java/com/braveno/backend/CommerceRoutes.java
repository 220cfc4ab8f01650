/*
 * Stand-in for the app's finance-web backend: ads, products, marketing, loan applications, VIP
 * cards and orders, coupons, lottery, exchanges and welfare tasks. The payment gateway is not
 * rebuilt: an order is created unpaid and stays so; only a test's call to /__stub/pay pays it, and
 * an order whose price is zero may complete through noPayOrder.
 */
package com.braveno.backend;

import static com.braveno.backend.BackendServer.fail;
import static com.braveno.backend.BackendServer.ok;
import static com.braveno.backend.BackendServer.page;
import static com.braveno.backend.BackendServer.time;

import com.braveno.backend.BackendServer.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Registers this backend's commerce routes on BackendServer; each handler reads catalogues from
 * the Store seed and reads or changes the shared Store lists of orders, coupons, lotteries,
 * exchanges, awards and applications. An order starts unpaid and counts down from 900 seconds;
 * markPaid sets it to paid, marks its coupon used, and either extends the user's memberEnd or
 * attaches a generated welfare code. A draw is not random: it takes the prize at the lottery count
 * modulo the number of seeded prizes.
 */
final class CommerceRoutes {
    /** An unpaid order may be paid within this many seconds of its creation. */
    private static final int CLOSE_SECONDS = 900;
    private static final int UNPAID = 2;
    private static final int PAID = 1;
    private static final int CANCELLED = 0;
    /** Prize types are the app's goods types; only 7, goods sent by post, needs an address. */
    private static final int PHYSICAL = 7;

    private CommerceRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;

        // ---- home: blocks, ads, products, marketing, shelves ----
        s.open("ad/app/page/blocks", r -> ok(Store.where(st.seed("blocks"),
                b -> b.get("menuId").getAsString().equals(r.str("menuId"))).stream().map(b -> {
                    JsonObject o = b.deepCopy();
                    o.remove("ads");
                    o.remove("menuId");
                    return o;
                }).collect(java.util.stream.Collectors.toList())));
        s.open("ad/app/pageV3", r -> page(Store.where(st.ads, a -> a.get("blockId").getAsString().equals(r.str("showCode"))), r));
        s.open("financialAdLogin/randomAd", r -> ok(st.seed("products").subList(0, 3)));
        s.open("financialAd/recommend", r -> ok(st.seed("products").get(0)));
        s.open("financialAd/financialAdPage", r -> {
            JsonObject grid = new JsonObject();
            grid.addProperty("total", st.seed("products").size());
            grid.add("rows", st.seed.get("products"));
            JsonObject o = new JsonObject();
            o.add("dataGrid", grid);
            o.add("recommend", st.seed("products").get(0));
            return ok(o);
        });
        s.open("financialAd/queryProductList", r -> ok(st.seed.get("products")));
        s.open("financialAd/queryProductDetail", r -> {
            JsonObject p = st.find(st.seed("products"), "id", r.num("id"));
            return p == null ? fail("产品不存在") : ok(p);
        });
        s.open("marketingConfig/marketingConfigList", r -> ok(st.seed.get("marketing")));
        s.open("appShelvesConfig/getShelvesConfig", r -> ok(st.seed.getAsJsonObject("shelves").get("config")));
        s.open("appShelvesConfig/getShelvesPageUrl", r -> ok(st.seed.getAsJsonObject("shelves").get("pages")));
        s.auth("appShelvesConfig/getMallOrderNum", r -> {
            int uid = r.uid();
            List<JsonObject> goods = Store.where(st.exchanges, e -> Store.owned(e, uid));
            goods.addAll(Store.where(st.lotteries, l -> Store.owned(l, uid)));
            JsonObject o = new JsonObject();
            o.addProperty("unPayOrderNums", mine(st.orders, uid, UNPAID).size());
            o.addProperty("unSendOrderNums", Store.where(goods, g -> express(g) == 0).size());
            o.addProperty("unGetOrderNums", Store.where(goods, g -> express(g) == 1).size());
            o.addProperty("finishOrderNums", mine(st.orders, uid, PAID).size());
            return ok(o);
        });

        // ---- loan applications ----
        s.auth("userLoan/queryCreditApplyRecord", r -> page(Store.where(st.applies, a -> Store.owned(a, r.uid())), r));
        s.auth("userLoan/batchApply", r -> {
            JsonElement items = r.obj().get("item");
            if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
                return fail("请选择产品");
            }
            for (JsonElement e : items.getAsJsonArray()) {
                JsonObject p = st.find(st.seed("products"), "productId", Store.num(e.getAsJsonObject(), "productId"));
                if (p == null) {
                    return fail("产品不存在");
                }
                JsonObject a = new JsonObject();
                a.addProperty("id", st.id());
                a.addProperty("userId", r.uid());
                a.addProperty("applyNo", "AP" + a.get("id").getAsInt());
                for (String k : new String[]{"productId", "proName", "proLogo", "quota", "numberInstallments"}) {
                    a.add(k, p.get(k));
                }
                a.addProperty("realQuota", "");
                a.addProperty("states", 0);
                a.addProperty("createTime", time(System.currentTimeMillis()));
                st.applies.add(0, a);
            }
            return ok();
        });

        // ---- VIP cards, prices, orders ----
        s.open("market/member/getMemberCardList", r -> {
            List<JsonObject> cards = new java.util.ArrayList<>();
            for (JsonObject c : st.seed("memberCards")) {
                JsonObject o = c.deepCopy();
                o.addProperty("firstOpen", r.user == null || !r.user.has("memberEnd") ? 1 : 0);
                cards.add(o);
            }
            return ok(cards);
        });
        // VipTypeBean rows for the welfare VIP dialog: one per card; its id is createOrder's productId.
        s.open("welfare/queryVipTypeList", r -> {
            List<JsonObject> types = new java.util.ArrayList<>();
            for (JsonObject c : st.seed("memberCards")) {
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.add("vipName", c.get("cardName"));
                o.addProperty("vipPrice", money(c.getAsJsonObject("truePrice").get("price").getAsString()));
                o.add("vipRule", c.getAsJsonObject("member").get("memberRule"));
                o.add("appleProductCode", c.get("cardCode"));
                types.add(o);
            }
            return ok(types);
        });
        s.auth("market/member/buyMember", r -> {
            JsonObject card = st.find(st.seed("memberCards"), "cardCode", r.str("memberCardCode"));
            if (card == null) {
                return fail("会员卡不存在");
            }
            boolean first = Integer.valueOf(2).equals(r.num("payPriceType")) && !r.user.has("memberEnd");
            JsonObject price = card.getAsJsonObject("truePrice");
            JsonObject order = order(st, r.uid(), 1, card, money(price.get(first ? "firstBuyPrice" : "price").getAsString()), null);
            JsonObject o = new JsonObject();
            o.addProperty("payUrl", r.base + "xxt-app-h5/#/page/checkout?orderNo=" + order.get("orderNo").getAsString());
            o.add("orderNo", order.get("orderNo"));
            return ok(o);
        });
        s.auth("market/member/getUserMember", r -> ok(userMember(st, r.user)));
        s.auth("activity/calculatePrice", r -> {
            BigDecimal original = money(r.str("originalPrice"));
            JsonObject coupon = st.find(Store.where(st.coupons, c -> Store.owned(c, r.uid())), "id", r.num("userCouPonId"));
            if (coupon != null && status(coupon) != 0) {
                return fail("优惠券不可用");
            }
            BigDecimal price = discounted(original, coupon);
            JsonObject o = new JsonObject();
            o.addProperty("price", price);
            o.addProperty("reductionAmount", original.subtract(price));
            return ok(o);
        });
        s.auth("order/createOrder", r -> {
            boolean vip = "CREATE_VIP_ORDER".equals(r.str("createCode"));
            JsonObject goods = st.find(st.seed(vip ? "memberCards" : "welfareGoods"), "id", r.num("productId"));
            if (goods == null) {
                return fail("商品不存在");
            }
            JsonObject coupon = null;
            if (r.num("userCouponId") != null) {
                coupon = st.find(Store.where(st.coupons, c -> Store.owned(c, r.uid())), "id", r.num("userCouponId"));
                if (coupon == null || status(coupon) != 0) {
                    return fail("优惠券不可用");
                }
            }
            BigDecimal price = money(vip ? goods.getAsJsonObject("truePrice").get("price").getAsString()
                    : goods.get("androidPrice").getAsString());
            return ok(orderBean(order(st, r.uid(), vip ? 1 : 2, goods, discounted(price, coupon), coupon)));
        });
        s.auth("order/payOrder", r -> {
            JsonObject order = own(st, r);
            if (order == null || order.get("payStatus").getAsInt() != UNPAID) {
                return fail("订单不存在或不可支付");
            }
            if (closeSecond(order) == 0) {
                return fail("订单已关闭");
            }
            return ok(orderBean(order));
        });
        s.auth("order/noPayOrder", r -> {
            JsonObject order = own(st, r);
            if (order == null || order.get("payStatus").getAsInt() != UNPAID) {
                return fail("订单不存在或不可支付");
            }
            if (money(order.get("payAmount").getAsString()).signum() != 0) {
                return fail("订单需支付");
            }
            markPaid(st, order);
            return ok(orderBean(order));
        });
        s.auth("welfareOrder/page", r -> {
            Integer type = r.num("businessType");
            List<JsonObject> rows = new java.util.ArrayList<>();
            Store.where(st.orders, o -> Store.owned(o, r.uid()) && (type == null || o.get("businessType").getAsInt() == type))
                    .forEach(o -> rows.add(orderRow(o)));
            return page(rows, r);
        });
        s.auth("welfareOrder/cancel", r -> {
            JsonObject order = own(st, r);
            if (order == null || order.get("payStatus").getAsInt() != UNPAID) {
                return fail("订单不存在或不可取消");
            }
            order.addProperty("payStatus", CANCELLED);
            return ok();
        });
        s.open("welfare/handle-order", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("orderExists", r.user != null && Store.where(mine(st.orders, r.uid(), UNPAID),
                    x -> closeSecond(x) > 0).size() > 0 ? 1 : 0);
            o.addProperty("payDrivingSecond", 5);
            return ok(o);
        });
        s.auth("welfareOrder/welfareCode", r -> {
            Integer id = r.num("welfareOrderId");
            JsonObject found = null;
            for (List<JsonObject> list : List.of(st.orders, st.exchanges, st.lotteries)) {
                for (JsonObject o : list) {
                    if (Store.owned(o, r.uid()) && id != null && (id.equals(Store.num(o, "id")) || id.equals(Store.num(o, "userPrizeId")))) {
                        found = o;
                    }
                }
            }
            return found == null || !found.has("welfareCode") ? fail("暂无券码") : ok(found.get("welfareCode"));
        });

        // ---- coupons ----
        s.auth("activity/couponPage", r -> {
            Integer wanted = r.num("receiveStatus");
            Integer welfareId = r.num("welfareId");
            List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject c : Store.where(st.coupons, c -> Store.owned(c, r.uid()))) {
                int status = status(c);
                boolean match = wanted == null || (wanted == 4 ? status == 0 && (welfareId == null
                        || !c.has("welfareId") || c.get("welfareId").isJsonNull() || welfareId.equals(Store.num(c, "welfareId")))
                        : status == wanted);
                if (match) {
                    JsonObject o = c.deepCopy();
                    // 3: unused, but the user does not meet its receiveType yet (the list offers the way there)
                    o.addProperty("receiveStatus", status == 0 && !usable(st, r.user, c) ? 3 : status);
                    o.addProperty("available", usable(st, r.user, c) ? 1 : 0);
                    rows.add(o);
                }
            }
            return page(rows, r);
        });

        // ---- lottery, prizes, exchanges ----
        s.auth("activity/lotteryHistoryPage", r -> page(Store.where(st.lotteries, l -> Store.owned(l, r.uid())
                && (r.str("activityCode") == null || r.str("activityCode").equals(Store.str(l, "activityCode")))), r));
        s.open("activity/prizeDetail", r -> {
            JsonObject p = st.find(st.seed("prizes"), "id", r.num("id"));
            return p == null ? fail("奖品不存在") : ok(p);
        });
        // H5 only: the card activity page draws one prize a day.
        s.auth("h5/activity/draw", r -> {
            String activity = r.str("activityCode") == null ? "cardActivity" : r.str("activityCode");
            String today = Store.day(System.currentTimeMillis());
            if (!Store.where(st.lotteries, l -> Store.owned(l, r.uid()) && activity.equals(Store.str(l, "activityCode"))
                    && today.equals(Store.str(l, "day"))).isEmpty()) {
                return fail("今日已抽奖");
            }
            List<JsonObject> prizes = st.seed("prizes");
            JsonObject prize = prizes.get(st.lotteries.size() % prizes.size());
            JsonObject l = new JsonObject();
            l.addProperty("id", String.valueOf(st.id()));
            l.addProperty("userPrizeId", Integer.parseInt(l.get("id").getAsString()));
            l.addProperty("userId", r.uid());
            l.addProperty("activityCode", activity);
            l.addProperty("day", today);
            l.addProperty("prizeId", prize.get("id").getAsString());
            l.add("prizeName", prize.get("prizeName"));
            l.addProperty("activityName", "鲸卡活动");
            l.addProperty("businessName", "福利中心");
            l.add("openImgUrl", prize.get("openImgUrl"));
            l.add("prize", prize.get("prizeType"));
            l.addProperty("prizeQuantity", "1");
            // 2 waits for an address, 0 for the prize's condition; the rest is received at once
            boolean physical = prize.get("prizeType").getAsInt() == PHYSICAL;
            boolean free = prize.get("receiveType").isJsonNull();
            l.addProperty("receiveStatus", physical ? 2 : free ? 1 : 0);
            if (!physical && free) {
                l.add("welfareCode", welfareCode(st, prize.get("prizeName").getAsString()));
            }
            l.add("receiveType", prize.get("receiveType"));
            l.addProperty("goodsDesc", prize.get("prizeName").getAsString());
            l.addProperty("createTime", time(System.currentTimeMillis()));
            l.addProperty("failureTime", time(System.currentTimeMillis() + 7L * 86_400_000L));
            st.lotteries.add(0, l);
            return ok(l);
        });
        s.auth("activity/fullGoodsAdress", r -> {
            JsonObject l = st.find(Store.where(st.lotteries, x -> Store.owned(x, r.uid())), "id", r.str("id"));
            if (l == null || l.get("receiveStatus").getAsInt() != 2) {
                return fail("奖品不存在或已领取");
            }
            JsonObject prize = st.find(st.seed("prizes"), "id", l.get("prizeId").getAsString());
            JsonObject o = new JsonObject();
            o.add("receiveType", l.get("receiveType"));
            String refused = refusal(st, r.user, Store.num(l, "receiveType"));
            if (refused != null) {
                o.addProperty("res", 0);
                return ok(o);
            }
            boolean virtual = prize.get("prizeType").getAsInt() != PHYSICAL;
            JsonObject address = address(st, r);
            if (!virtual && address == null) {
                return fail("请选择收货地址");
            }
            l.addProperty("receiveStatus", 1);
            if (virtual) {
                l.add("welfareCode", welfareCode(st, prize.get("prizeName").getAsString()));
                l.addProperty("couponStatus", 0);
            } else {
                l.addProperty("expressState", 0);
                l.addProperty("shippingAddressId", address.get("id").getAsInt());
                l.addProperty("goodsOrderNo", "LT" + l.get("id").getAsString());
            }
            o.addProperty("res", 1);
            return ok(o);
        });
        s.auth("goodsExchangeOrder/exchangeGoods", r -> {
            JsonObject prize = st.find(st.seed("prizes"), "id", r.num("prizeId"));
            if (prize == null) {
                return fail("奖品不存在");
            }
            JsonObject o = new JsonObject();
            String refused = refusal(st, r.user, Store.num(prize, "receiveType"));
            if (refused != null) {
                o.addProperty("orderNo", "");
                o.addProperty("exchangeNoReason", refused);
                return ok(o);
            }
            boolean virtual = prize.get("prizeType").getAsInt() != PHYSICAL;
            JsonObject address = address(st, r);
            if (!virtual && address == null) {
                return fail("请选择收货地址");
            }
            int cost = prize.get("currentPrize").getAsInt();
            if (r.user.get("coin").getAsInt() < cost) {
                return fail("鲸币不足");
            }
            st.award(r.user, 2, "兑换" + prize.get("prizeName").getAsString(), cost, null);
            JsonObject e = new JsonObject();
            e.addProperty("id", st.id());
            e.addProperty("userId", r.uid());
            e.addProperty("orderNo", "EX" + e.get("id").getAsInt());
            e.add("goodsName", prize.get("prizeName"));
            e.add("goodsPic", prize.get("openImgUrl"));
            e.add("goodsDesc", prize.get("prizeName"));
            e.add("goodsType", prize.get("prizeType"));
            e.addProperty("realUseCoin", String.valueOf(cost));
            e.addProperty("prizeQuantity", "1");
            e.addProperty("exchangeTime", time(System.currentTimeMillis()));
            e.addProperty("appCode", "ZHXQ-001");
            if (r.str("activityCode") != null) {
                e.addProperty("activityCode", r.str("activityCode"));
            }
            if (virtual) {
                e.addProperty("couponStatus", 0);
                e.add("welfareCode", welfareCode(st, prize.get("prizeName").getAsString()));
            } else {
                e.addProperty("expressState", 0);
                e.addProperty("shippingAddressId", address.get("id").getAsInt());
            }
            st.exchanges.add(0, e);
            st.message(r.uid(), 2, "兑换成功", "您已使用" + cost + "鲸币兑换" + prize.get("prizeName").getAsString());
            o.add("orderNo", e.get("orderNo"));
            o.add("exchangeNoReason", null);
            return ok(o);
        });
        s.auth("goodsExchangeOrder/queryExchangeHistory", r -> page(Store.where(st.exchanges, e -> Store.owned(e, r.uid())
                && (r.str("activityCode") == null || r.str("activityCode").equals(Store.str(e, "activityCode")))), r));

        // ---- welfare goods, tasks and coins ----
        s.open("welfare/queryWelfareGoods", r -> page(st.seed("welfareGoods"), r));
        s.open("welfare/queryWelfareDetail", r -> {
            JsonObject w = st.find(st.seed("welfareGoods"), "id", r.num("id"));
            return w == null ? fail("福利不存在") : ok(w);
        });
        s.open("welfareVipTask/welfareVipTaskList", r -> ok(st.seed.get("welfareTasks")));
        s.auth("welfareVipTask/dowelfareVipTask", r -> {
            JsonElement ids = r.obj().get("taskIds");
            if (ids == null || !ids.isJsonArray()) {
                return fail("任务不存在");
            }
            String today = Store.day(System.currentTimeMillis());
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject task = st.find(st.seed("welfareTasks"), "taskId", id.getAsString());
                if (task == null) {
                    return fail("任务不存在");
                }
                boolean done = !Store.where(st.awards, a -> Store.owned(a, r.uid()) && id.getAsString().equals(Store.str(a, "taskId"))
                        && today.equals(Store.str(a, "day"))).isEmpty();
                if (!done) {
                    st.award(r.user, 1, task.get("taskName").getAsString(), task.get("awardQuantity").getAsInt(), task.get("taskId").getAsInt());
                }
            }
            return ok();
        });
        s.auth("user/welfare/task/award", r -> {
            Integer type = r.num("balanceType");
            return page(Store.where(st.awards, a -> Store.owned(a, r.uid())
                    && (type == null || a.get("balanceType").getAsInt() == type)), r);
        });
        s.auth("global/businessClickRecord.json", r -> {
            JsonObject click = r.obj().deepCopy();
            click.addProperty("userId", r.uid());
            st.log("click", click);
            return ok();
        });
    }

    /** Pays the order: the coupon is spent and a VIP card grants or extends membership. */
    static void markPaid(Store st, JsonObject order) {
        if (order.get("payStatus").getAsInt() == PAID) {
            return;
        }
        order.addProperty("payStatus", PAID);
        order.addProperty("payTime", System.currentTimeMillis());
        JsonObject coupon = st.find(st.coupons, "id", Store.num(order, "couponId"));
        if (coupon != null) {
            coupon.addProperty("receiveStatus", 1);
        }
        JsonObject u = st.user(order.get("userId").getAsInt());
        if (u == null) {
            return;
        }
        if (order.get("businessType").getAsInt() == 1) {
            JsonObject card = st.find(st.seed("memberCards"), "cardCode", order.get("cardCode").getAsString());
            long from = Math.max(System.currentTimeMillis(), u.has("memberEnd") ? u.get("memberEnd").getAsLong() : 0);
            if (!u.has("memberStart")) {
                u.addProperty("memberStart", System.currentTimeMillis());
            }
            u.addProperty("memberEnd", from + card.get("cardDateValue").getAsLong() * 86_400_000L);
            u.add("cardCode", card.get("cardCode"));
            u.add("memberName", card.get("cardName"));
            st.message(u.get("id").getAsInt(), 2, "会员开通成功", "您已开通" + card.get("cardName").getAsString());
        } else {
            order.add("welfareCode", welfareCode(st, order.get("goodsName").getAsString()));
            st.message(u.get("id").getAsInt(), 2, "购买成功", "您购买的" + order.get("goodsName").getAsString() + "已到账");
        }
    }

    /** OrderListBean: payStatus 2 unpaid, 1 paid, 0 cancelled; times in milliseconds. */
    static JsonObject orderRow(JsonObject order) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "orderNo", "businessType", "payStatus", "payAmount", "payTime",
                "createTime", "goodsName", "iconUrl", "vipName", "welfareName"}) {
            o.add(k, order.get(k));
        }
        o.addProperty("closeSecond", closeSecond(order));
        o.addProperty("quantity", 1);
        return o;
    }

    private static JsonObject order(Store st, int userId, int businessType, JsonObject goods, BigDecimal price, JsonObject coupon) {
        JsonObject o = new JsonObject();
        o.addProperty("id", st.id());
        o.addProperty("userId", userId);
        o.addProperty("orderNo", "OD" + System.currentTimeMillis() + o.get("id").getAsInt());
        o.addProperty("businessType", businessType);
        o.addProperty("payStatus", UNPAID);
        o.addProperty("payAmount", price.toPlainString());
        o.addProperty("createTime", System.currentTimeMillis());
        o.add("couponId", coupon == null ? null : coupon.get("id"));
        if (businessType == 1) {
            o.add("cardCode", goods.get("cardCode"));
            o.add("goodsName", goods.get("cardName"));
            o.add("vipName", goods.get("cardName"));
            o.addProperty("iconUrl", "{base}files/pic/e9c46a.png");
        } else {
            o.add("goodsName", goods.get("welfareName"));
            o.add("welfareName", goods.get("welfareName"));
            o.add("iconUrl", goods.get("iconUrl"));
        }
        st.orders.add(0, o);
        return o;
    }

    /**
     * Order as the app reads it; mapParam is a stand-in prepay that no wallet can settle. Its
     * closeSecond is the whole window: the pay sheet takes the time since createOrderDate off it.
     */
    private static JsonObject orderBean(JsonObject order) {
        JsonObject o = new JsonObject();
        o.add("platOrderNo", order.get("orderNo"));
        o.addProperty("payPrice", money(order.get("payAmount").getAsString()));
        o.add("goodsName", order.get("goodsName"));
        o.addProperty("createOrderDate", time(order.get("createTime").getAsLong()));
        o.addProperty("closeSecond", CLOSE_SECONDS);
        o.addProperty("channelTradeCode", "STUB" + order.get("id").getAsInt());
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", "stub-app");
        pay.addProperty("partnerid", "stub-partner");
        pay.addProperty("prepayid", "stub-prepay-" + order.get("orderNo").getAsString());
        pay.addProperty("noncestr", Long.toHexString(order.get("createTime").getAsLong()));
        pay.addProperty("timestamp", String.valueOf(order.get("createTime").getAsLong() / 1000));
        pay.addProperty("packageX", "Sign=WXPay");
        pay.addProperty("sign", "unsigned");
        o.add("mapParam", pay);
        return o;
    }

    private static int closeSecond(JsonObject order) {
        if (order.get("payStatus").getAsInt() != UNPAID) {
            return 0;
        }
        long elapsed = (System.currentTimeMillis() - order.get("createTime").getAsLong()) / 1000;
        return (int) Math.max(0, CLOSE_SECONDS - elapsed);
    }

    private static JsonObject own(Store st, Req r) {
        JsonObject order = st.find(st.orders, "orderNo", r.str("orderNo"));
        if (order == null && r.num("welfareOrderId") != null) {
            order = st.find(st.orders, "id", r.num("welfareOrderId"));
        }
        return order != null && Store.owned(order, r.uid()) ? order : null;
    }

    private static List<JsonObject> mine(List<JsonObject> orders, int uid, int payStatus) {
        return Store.where(orders, o -> Store.owned(o, uid) && o.get("payStatus").getAsInt() == payStatus);
    }

    private static JsonObject userMember(Store st, JsonObject u) {
        JsonObject o = new JsonObject();
        boolean vip = st.isVip(u);
        o.addProperty("appCode", "ZHXQ-001");
        o.addProperty("hasMember", vip ? 1 : 0);
        o.add("cardCode", vip ? u.get("cardCode") : null);
        o.add("cardName", vip ? u.get("memberName") : null);
        o.add("memberName", vip ? u.get("memberName") : null);
        o.addProperty("cardStatus", vip ? 1 : 0);
        o.addProperty("cardExpirationTime", vip ? time(u.get("memberEnd").getAsLong()) : null);
        o.addProperty("firstOpenTime", u.has("memberStart") ? time(u.get("memberStart").getAsLong()) : null);
        o.addProperty("existPayingOrder", Store.where(st.orders, x -> Store.owned(x, u.get("id").getAsInt())
                && x.get("businessType").getAsInt() == 1 && x.get("payStatus").getAsInt() == UNPAID).isEmpty() ? 0 : 1);
        o.addProperty("jumpUrl", "{base}xxt-app-h5/#/appVipBy");
        o.add("userNo", u.get("id"));
        o.add("realName", u.get("name"));
        return o;
    }

    /** 0 unused, 1 used, 2 expired: an unused coupon past its end date reads as expired. */
    private static int status(JsonObject coupon) {
        int status = coupon.get("receiveStatus").getAsInt();
        return status == 0 && coupon.get("validDateEnd").getAsLong() < System.currentTimeMillis() ? 2 : status;
    }

    /** receiveType 1 needs membership, 3 needs a certified ID card. */
    private static boolean usable(Store st, JsonObject u, JsonObject coupon) {
        return refusal(st, u, Store.num(coupon, "receiveType")) == null;
    }

    /** Why the user may not take something: "1" not a member, "2" not certified, else null. */
    private static String refusal(Store st, JsonObject u, Integer receiveType) {
        if (receiveType != null && receiveType == 1 && !st.isVip(u)) {
            return "1";
        }
        if (receiveType != null && receiveType == 3 && !st.certified(u)) {
            return "2";
        }
        return null;
    }

    /** couponType "1" takes reductionAmount off, "2" charges discount tenths; never below zero. */
    private static BigDecimal discounted(BigDecimal price, JsonObject coupon) {
        if (coupon == null) {
            return price;
        }
        BigDecimal out = "2".equals(Store.str(coupon, "couponType"))
                ? price.multiply(money(Store.str(coupon, "discount"))).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP)
                : price.subtract(money(Store.str(coupon, "reductionAmount")));
        return out.signum() < 0 ? BigDecimal.ZERO.setScale(2) : out.setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s == null ? "0" : s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    private static JsonObject address(Store st, Req r) {
        JsonObject a = st.find(st.addresses, "id", r.num("shippingAddressId"));
        return a != null && Store.owned(a, r.uid()) ? a : null;
    }

    private static int express(JsonObject goods) {
        Integer state = Store.num(goods, "expressState");
        return state == null ? -1 : state;
    }

    private static JsonObject welfareCode(Store st, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("couponsNo", "WC" + st.id());
        c.addProperty("couponsPwd", st.code());
        c.addProperty("url", "{base}xxt-app-h5/#/page/redeem");
        c.addProperty("name", name);
        c.addProperty("icon", "{base}files/pic/2a9d8f.png");
        return c;
    }
}
