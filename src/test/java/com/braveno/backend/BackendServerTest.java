/*
 * Exercises the in-process backend server over real HTTP with the JDK HttpClient, covering sign-in
 * by SMS code, shipping addresses and order payment. The helpers build on each other: post sends
 * JSON with a token header, and api prefixes the finance-web path. issuedCode requests a code and
 * reads it back from the __stub/sms route, and signIn combines these to get a token. Each test
 * signs in with its own mobile number, because the server started once is shared and keeps its
 * data per user. Replies report resultCode 1 for an accepted request and 0 for a refused one.
 */
package com.braveno.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** The stand-in backend's own rules, over HTTP against the server started in-process. */
public class BackendServerTest {
    /**
     * One client is reused for every request; HttpClient instances are thread-safe and reusable.
     */
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    private static String base;

    @BeforeClass
    public static void startServer() {
        // The real port is read back from port() rather than assumed from the argument, and every
        // request URL is built on this base.
        base = "http://localhost:" + BackendServer.start(0).port() + "/";
    }

    /**
     * Every call is a POST with a JSON body, and the token goes in the Authentication header
     * (empty when not signed in). The reply body is parsed as a JSON object, so a non-JSON reply
     * fails the test with a parse error.
     */
    private static JsonObject post(String path, String token, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + path))
                .header("Content-Type", "application/json")
                .header("Authentication", token)
                .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return JsonParser.parseString(CLIENT.send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    private static JsonObject api(String path, String token, String body) throws Exception {
        return post("finance-web/" + path, token, body);
    }

    /**
     * Asks for a code of type flowRegCode, then fetches the code issued for that mobile from the
     * __stub/sms route, taking it from the reply's data field.
     */
    private static String issuedCode(String mobile) throws Exception {
        api("validateCode", "", "{\"mobile\":\"" + mobile + "\",\"type\":\"flowRegCode\"}");
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + "__stub/sms?mobile=" + mobile)).build();
        return JsonParser.parseString(CLIENT.send(request, HttpResponse.BodyHandlers.ofString()).body())
                .getAsJsonObject().get("data").getAsString();
    }

    private static String signIn(String mobile) throws Exception {
        String code = issuedCode(mobile);
        return api("user/login", "", "{\"mobile\":\"" + mobile + "\",\"code\":\"" + code + "\"}")
                .getAsJsonObject("data").get("token").getAsString();
    }

    @Test
    public void loginTakesOnlyTheIssuedCodeOnceAndLogoutRevokesTheToken() throws Exception {
        String code = issuedCode("13911110001");
        // Chooses a code that surely differs from the issued one: 111111 if the issued code is
        // 000000, otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        JsonObject refused = api("user/login", "", "{\"mobile\":\"13911110001\",\"code\":\"" + wrong + "\"}");
        assertEquals(0, refused.get("resultCode").getAsInt());

        JsonObject login = api("user/login", "", "{\"mobile\":\"13911110001\",\"code\":\"" + code + "\"}");
        assertEquals(1, login.get("resultCode").getAsInt());
        String token = login.getAsJsonObject("data").get("token").getAsString();
        assertEquals("13911110001", api("user/info", token, "{}").getAsJsonObject("data").get("mobile").getAsString());
        // A second login with the same code is refused, so an issued code serves a single login.
        assertEquals(0, api("user/login", "", "{\"mobile\":\"13911110001\",\"code\":\"" + code + "\"}")
                .get("resultCode").getAsInt());

        // A request with an empty token and a request with a logged-out token are each refused
        // with the error code asserted. The second check shows that logout really revokes the
        // token.
        assertEquals("688904", api("user/info", "", "{}").get("errorCode").getAsString());
        api("user/logout", token, "{}");
        assertEquals("688002", api("user/info", token, "{}").get("errorCode").getAsString());
    }

    @Test
    public void postedAddressesAreListedWithExactlyOneDefault() throws Exception {
        String token = signIn("13911110002");
        String address = "\"province\":\"广东省\",\"city\":\"广州市\",\"area\":\"越秀区\",\"detailAddress\":\"中山路1号\"";
        // Two valid addresses are added. A third, whose mobile is just 123, is refused with
        // resultCode 0, so query lists only two.
        api("userShippingAddress/addOrUpdate", token, "{\"name\":\"甲\",\"mobile\":\"13900000001\"," + address + "}");
        api("userShippingAddress/addOrUpdate", token, "{\"name\":\"乙\",\"mobile\":\"13900000002\"," + address + "}");
        assertEquals(0, api("userShippingAddress/addOrUpdate", token, "{\"name\":\"丙\",\"mobile\":\"123\"," + address + "}")
                .get("resultCode").getAsInt());

        JsonArray rows = api("userShippingAddress/query", token, "{}").getAsJsonArray("rows");
        assertEquals(2, rows.size());
        // The first address added becomes the default, with defualtStutas 1, and is listed first;
        // the other has 0.
        assertEquals("甲", rows.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, rows.get(0).getAsJsonObject().get("defualtStutas").getAsInt());
        assertEquals(0, rows.get(1).getAsJsonObject().get("defualtStutas").getAsInt());

        // The list screen sends defaultStutas; the bean reads defualtStutas.
        int second = rows.get(1).getAsJsonObject().get("id").getAsInt();
        // The change of default is sent as a partial update that carries only id and the flag.
        // Afterwards that address is listed first, it is the only one with the flag set, and
        // queryDefualtAddress returns it.
        api("userShippingAddress/addOrUpdate", token, "{\"id\":" + second + ",\"defaultStutas\":1}");
        rows = api("userShippingAddress/query", token, "{}").getAsJsonArray("rows");
        assertEquals(second, rows.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(1, rows.get(0).getAsJsonObject().get("defualtStutas").getAsInt());
        assertEquals(0, rows.get(1).getAsJsonObject().get("defualtStutas").getAsInt());
        assertEquals(second, api("userShippingAddress/queryDefualtAddress", token, "{}")
                .getAsJsonObject("data").get("id").getAsInt());

        // Deleting the default address leaves the remaining one as default. A freshly signed-in
        // user sees a total of 0, so address lists are kept per user.
        api("userShippingAddress/delete", token, "{\"id\":" + second + "}");
        assertEquals("甲", api("userShippingAddress/queryDefualtAddress", token, "{}")
                .getAsJsonObject("data").get("name").getAsString());
        assertEquals(0, api("userShippingAddress/query", signIn("13911110003"), "{}").get("total").getAsInt());
    }

    @Test
    public void anOrderStaysUnpaidUntilTheTestRoutePaysIt() throws Exception {
        String token = signIn("13911110004");
        // A VIP order made without a coupon comes back with a non-zero payPrice.
        JsonObject order = api("order/createOrder", token,
                "{\"createCode\":\"CREATE_VIP_ORDER\",\"productId\":1,\"productType\":1,\"payChannel\":\"WX\"}").getAsJsonObject("data");
        String orderNo = order.get("platOrderNo").getAsString();
        assertNotEquals(0.0, order.get("payPrice").getAsDouble(), 0.001);

        // Calling payOrder alone does not complete the order. noPayOrder is refused for a priced
        // order, the order page shows payStatus 2, and the user has no membership yet.
        api("order/payOrder", token, "{\"orderNo\":\"" + orderNo + "\",\"payChannel\":\"WX\"}");
        assertEquals(0, api("order/noPayOrder", token, "{\"orderNo\":\"" + orderNo + "\"}").get("resultCode").getAsInt());
        assertEquals(2, api("welfareOrder/page", token, "{\"businessType\":\"1\"}").getAsJsonArray("rows")
                .get(0).getAsJsonObject().get("payStatus").getAsInt());
        assertEquals(0, api("market/member/getUserMember", token, "{}").getAsJsonObject("data").get("hasMember").getAsInt());

        // Only the __stub/pay route settles the order. After it, payStatus becomes 1, hasMember
        // becomes 1 and user info reports isVip 1.
        assertEquals(1, post("__stub/pay", "", "{\"orderNo\":\"" + orderNo + "\"}").get("resultCode").getAsInt());
        assertEquals(1, api("welfareOrder/page", token, "{\"businessType\":\"1\"}").getAsJsonArray("rows")
                .get(0).getAsJsonObject().get("payStatus").getAsInt());
        assertEquals(1, api("market/member/getUserMember", token, "{}").getAsJsonObject("data").get("hasMember").getAsInt());
        assertEquals(1, api("user/info", token, "{}").getAsJsonObject("data")
                .getAsJsonObject("userWelfareVipRespDto").get("isVip").getAsInt());
    }

    @Test
    public void aZeroPriceOrderCompletesWithoutPayment() throws Exception {
        String token = signIn("13911110005");
        // Scans the unused coupons (receiveStatus 0) for one whose reductionAmount is 19.90; if
        // several match, the id of the last one is kept.
        int coupon = -1;
        for (var c : api("activity/couponPage", token, "{\"receiveStatus\":0}").getAsJsonArray("rows")) {
            if ("19.90".equals(c.getAsJsonObject().get("reductionAmount").getAsString())) {
                coupon = c.getAsJsonObject().get("id").getAsInt();
            }
        }
        JsonObject order = api("order/createOrder", token, "{\"createCode\":\"CREATE_VIP_ORDER\",\"productId\":1,"
                + "\"productType\":1,\"payChannel\":\"WX\",\"userCouponId\":" + coupon + "}").getAsJsonObject("data");
        // With that coupon applied the order's payPrice is 0, and noPayOrder completes it without
        // any payment route.
        assertEquals(0.0, order.get("payPrice").getAsDouble(), 0.001);

        String body = "{\"orderNo\":\"" + order.get("platOrderNo").getAsString() + "\"}";
        assertEquals(1, api("order/noPayOrder", token, body).get("resultCode").getAsInt());
        assertEquals(1, api("market/member/getUserMember", token, "{}").getAsJsonObject("data").get("hasMember").getAsInt());
        // The coupon then counts as used: the receiveStatus 1 page totals one.
        assertEquals(1, api("activity/couponPage", token, "{\"receiveStatus\":1}").get("total").getAsInt());
    }
}
