package com.braveno.vflow.activity;

import static com.braveno.vflow.activity.ProfileJobsTest.signIn;
import static com.braveno.vflow.activity.ProfileJobsTest.tap;
import static com.braveno.vflow.activity.ProfileJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.braveno.app.kits.widget.Titlebar;
import com.braveno.backend.BackendServer;
import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.dialog.NoticeDialog;
import com.braveno.vflow.dialog.NoticeSelfDialog;
import com.braveno.vflow.http.URLConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest {
    /**
     * Backend root URL returned by startBackend. Every page and API URL in these tests is built on
     * it. The last test reassigns it after restarting the backend.
     */
    private String base;

    @Before
    public void start() {
        base = JobTestSupport.startBackend();
    }

    /** Upload info as a product of the home page opens it (ad 21203 carries a self product). */
    private ActivityController<UploadInfoActivity> uploadInfo() {
        // The extras carry the product page under the backend root, product id "21203", a title
        // and showTitle 1. UploadInfoActivity is built straight from them.
        Intent product = new Intent().putExtra("url", base + "xxt-app-h5/#/page/ad-21203")
                .putExtra("product_id", "21203").putExtra("title", "资料同步服务").putExtra("showTitle", 1);
        ActivityController<UploadInfoActivity> c = Robolectric.buildActivity(UploadInfoActivity.class, product).setup();
        TextView card = c.get().findViewById(R.id.id_card_certification_status);
        // setup() only sends the status request. Waiting for non-empty text makes sure the
        // certification status has arrived before a test reads the label or taps anything.
        JobTestSupport.waitFor(() -> card.getText().length() > 0);
        return c;
    }

    private static Intent started() {
        // getNextStartedActivity removes the intent from the shadow application's queue. Each call
        // therefore yields the next launch, or null when nothing was started, which
        // uploadInfoRefusesUntilTheUserIsCertified relies on.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What the H5 page does through the app: a braveno:// navigation with its params. */
    private static void page(WebView web, String cmd, String params) throws Exception {
        // Calls the WebView client's override hook directly, as a navigation from the page would.
        // The JSON params are URL-encoded in UTF-8 under the single query key params.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "braveno://" + cmd + "?params=" + URLEncoder.encode(params, "UTF-8"));
        JobTestSupport.waitFor(() -> true);
    }

    /**
     * With a null body this is a plain GET without headers. With a body, setDoOutput turns it into
     * a POST of JSON carrying the token in the Authentication header. The Scanner with the \A
     * delimiter returns the whole response as one token. An error status makes getInputStream
     * throw, which fails the calling test.
     */
    private String http(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("Authentication", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void identityCertifiedInTheWebPageShowsOnReturn() throws Exception {
        signIn("13800000066");
        ActivityController<UploadInfoActivity> up = uploadInfo();
        TextView card = up.get().findViewById(R.id.id_card_certification_status);
        assertEquals("未认证", card.getText().toString());

        tap(up.get().findViewById(R.id.user_id_card_info));
        ActivityController<RemindWebViewActivity> c = Robolectric.buildActivity(RemindWebViewActivity.class, started()).create().start();
        WebView web = c.get().findViewById(R.id.webview);
        assertEquals(URLConfig.CARD_INFO, shadowOf(web).getLastLoadedUrl());
        // Checks that the card page lies under the backend root and is served by it. Stripping the
        // root lets http() add it back. The served page must mention 'cardInfo'.
        assertTrue(URLConfig.CARD_INFO.startsWith(base) && http(URLConfig.CARD_INFO.substring(base.length()), null, null).contains("'cardInfo'"));
        c.resume();

        // the page asks for the app's headers, posts the card with them and closes itself
        page(web, "getRequestHeader", "{\"callbackName\":\"__cb1\"}");
        // The app answers the page by loading a javascript: URL that calls the callback name the
        // page supplied.
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer.startsWith("javascript:__cb1("));
        // substring(17) skips the 17 characters of "javascript:__cb1(" (11 for the scheme and 6
        // for the callback and its parenthesis). length() - 1 drops the closing parenthesis,
        // leaving the JSON argument whose data.Authentication is the app's token.
        String token = new JSONObject(answer.substring(17, answer.length() - 1)).getJSONObject("data").getString("Authentication");
        // Posting a name and ID number under the app's token certifies this user on the backend. A
        // resultCode of 1 marks success.
        assertTrue(http("finance-web/h5/certify/card", token, "{\"name\":\"王五\",\"idCard\":\"11010119900101123X\"}").contains("\"resultCode\":1"));
        page(web, "closeWebview", "{\"data\":{},\"callbackName\":\"__cb2\"}");
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();

        // The pause and resume pair is what makes the screen refresh. Afterwards the label must
        // turn to 已认证 and the cached user's card status to 1.
        up.pause().resume();
        JobTestSupport.waitFor(() -> "已认证".contentEquals(card.getText()));
        JobTestSupport.waitFor(() -> User.getInstance().getUsersBean().getCertificationDetailRespDto().getCardStatus() == 1);
    }

    @Test
    public void uploadInfoRefusesUntilTheUserIsCertified() {
        // A number that is not certified: both the user-info row and OK are refused with a toast.
        signIn("13800000067");
        ActivityController<UploadInfoActivity> up = uploadInfo();
        tap(up.get().findViewById(R.id.user_info));
        assertEquals("请先进行身份认证", toast());
        tap(up.get().findViewById(R.id.tv_ok));
        assertEquals("请先完成用户认证", toast());
        // started() returning null proves that neither tap launched a screen.
        assertEquals(null, started());
    }

    @Test
    public void webPageRefreshesFromItsMenu() {
        signIn("13800000002");
        Application app = RuntimeEnvironment.getApplication();
        // loadWeb launches from the application context, so started() picks up its intent to build
        // the web screen.
        RemindWebViewActivity.loadWeb(app, URLConfig.USER_INFO, "基础资料", true);
        RemindWebViewActivity w = Robolectric.buildActivity(RemindWebViewActivity.class, started()).setup().get();
        WebView web = w.findViewById(R.id.webview);

        ((Titlebar) w.findViewById(R.id.titlebar)).getToolbar().getMenu().performIdentifierAction(R.id.webview_refresh, 0);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertTrue(shadowOf(web).wasClearCacheCalled());
    }

    @Test
    public void idCardShownFromUploadInfoOnceCertified() {
        // This number is already certified, so the ID card row opens IDCardActivity. The name and
        // number shown there come from the backend.
        signIn("13800000001");
        ActivityController<UploadInfoActivity> up = uploadInfo();
        tap(up.get().findViewById(R.id.user_id_card_info));
        IDCardActivity card = Robolectric.buildActivity(IDCardActivity.class, started()).setup().get();
        assertEquals("张明", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("110101199001011234", ((TextView) card.findViewById(R.id.tv_id_card)).getText().toString());
    }

    @Test
    public void dataAuthorisationSignsBothAgreementsOnceThenOpensTheProduct() {
        // Stopping and restarting the backend makes this test start from a newly started backend's
        // state rather than whatever earlier tests left.
        BackendServer.stop();
        base = JobTestSupport.startBackend();
        signIn("13800000001");
        ActivityController<UploadInfoActivity> up = uploadInfo();
        tap(up.get().findViewById(R.id.tv_ok));
        JobTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeSelfDialog);
        NoticeSelfDialog self = (NoticeSelfDialog) ShadowDialog.getLatestDialog();
        // OK before ticking the agreement box is refused with a toast and leaves the dialog up.
        tap(self.findViewById(R.id.tv_ok));
        assertEquals("请阅读并同意相关协议", toast());
        tap(self.findViewById(R.id.agree_type));
        tap(self.findViewById(R.id.tv_ok));

        // Once the first agreement is accepted, the self dialog closes and a NoticeDialog for the
        // second agreement follows.
        JobTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertFalse(self.isShowing());
        NoticeDialog notice = (NoticeDialog) ShadowDialog.getLatestDialog();
        tap(notice.findViewById(R.id.agree_type));
        tap(notice.findViewById(R.id.tv_ok));
        JobTestSupport.waitFor(() -> !notice.isShowing());
        Intent product = started();
        assertEquals(RemindWebViewActivity.class.getName(), product.getComponent().getClassName());
        // startsWith allows for anything the app appends after the product page address.
        assertTrue(product.getStringExtra(RemindWebViewActivity.URL).startsWith(base + "xxt-app-h5/#/page/ad-21203"));

        // both are signed now: OK goes straight to the product
        tap(up.get().findViewById(R.id.tv_ok));
        // peekNextStartedActivity leaves the intent queued, so started() can still read it once
        // the launch has happened.
        JobTestSupport.waitFor(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(RemindWebViewActivity.class.getName(), started().getComponent().getClassName());
    }
}
