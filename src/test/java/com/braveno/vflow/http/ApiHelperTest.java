/*
 * Robolectric tests that call ApiHelper directly against a BackendServer started before each test.
 * They check that replies parse into filled beans and that failure codes reach onFail. Answer
 * records what a callback receives, and await() turns the main looper until an answer arrives.
 * logIn asks for an SMS code, reads it back from the server's __stub/sms endpoint, logs in and
 * stores the token on User, so calls that need a signed-in user must come after it.
 */
package com.braveno.vflow.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braveno.backend.BackendServer;
import com.braveno.vflow.bean.AddressBean;
import com.braveno.vflow.bean.ArticleBean;
import com.braveno.vflow.bean.DetailBean;
import com.braveno.vflow.bean.DictBean;
import com.braveno.vflow.bean.LoginBean;
import com.braveno.vflow.bean.MemberCard;
import com.braveno.vflow.bean.MenuModel;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.bean.VipTypeBean;
import com.braveno.vflow.bean.WelfareTaskBean;
import com.braveno.vflow.bean.WhaleBean;
import com.braveno.vflow.http.base.HttpCode;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;
import com.google.gson.JsonParser;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import io.reactivex.Observable;

/** ApiHelper against the stand-in backend started in-process: beans come back filled, envelopes are routed. */
@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {
    /** A screen that never ends, for the calls bound to a lifecycle. */
    private static final LifecycleProvider<Object> ALIVE = new LifecycleProvider<Object>() {
        @Override
        public Observable<Object> lifecycle() {
            // Observable.never() never emits or completes, so nothing bound through ALIVE is ever
            // cut off.
            return Observable.never();
        }

        @Override
        public <T> LifecycleTransformer<T> bindUntilEvent(Object event) {
            // RxLifecycle ends the stream when the lifecycle emits the given event, which never
            // happens here.
            return RxLifecycle.bindUntilEvent(lifecycle(), event);
        }

        @Override
        public <T> LifecycleTransformer<T> bindToLifecycle() {
            // Ends the stream on any lifecycle emission, of which there are none.
            return RxLifecycle.bind(lifecycle());
        }
    };

    /**
     * A process-wide singleton, so state on it can carry over between tests.
     */
    private final ApiHelper api = ApiHelper.getInstance();
    private String base;

    @Before
    public void pointAtBackend() {
        // Passes port 0 and builds the URL from the port the started server reports.
        base = "http://localhost:" + BackendServer.start(0).port() + "/";
        URLConfig.initUrl(base);
        // Clears HttpManager after pointing URLConfig at the new base URL.
        HttpManager.clear();
        // Resets the user bean, so no login from an earlier test carries over.
        User.getInstance().resetUserBean();
    }

    /** Records what a call handed back, and waits for it on the main looper. */
    private static final class Answer implements ApiCallBack, ApiListCallBack {
        BaseEntity entity;
        BaseListEntity list;
        String code;
        String msg;
        /**
         * Every callback path sets this, so await() stops on success and on failure alike.
         */
        boolean done;

        @Override
        public void onSuccess(BaseEntity result) {
            entity = result;
            done = true;
        }

        @Override
        public void onSuccess(BaseListEntity result) {
            list = result;
            done = true;
        }

        @Override
        public void onFail(String code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        Answer await() throws InterruptedException {
            // A 15-second wall-clock deadline bounds the wait.
            long end = System.currentTimeMillis() + 15000;
            while (!done && System.currentTimeMillis() < end) {
                // Runs callbacks posted to the main looper; the short sleep gives background
                // network work time to progress.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("no answer", done);
            return this;
        }

        <T> T data() {
            // A failure makes this assertion show its code and message instead of a later null
            // dereference.
            assertNull("failed: " + code + " " + msg, code);
            // Prefers the single-entity answer, then the list; if neither arrived, this throws
            // NullPointerException, and the cast to T is unchecked.
            return (T) (entity != null ? entity.getData() : list.getData());
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Reads key and value pairs; an odd number of arguments throws
        // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private String logIn(String mobile) throws Exception {
        Answer sent = new Answer();
        api.getSmsCode(map("mobile", mobile, "type", "flowRegCode"), sent);
        sent.await();
        String code;
        try (InputStream in = new URL(base + "__stub/sms?mobile=" + mobile).openStream()) {
            // The \A delimiter makes next() return the whole body; the code is the string in the
            // JSON data field.
            code = JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next())
                    .getAsJsonObject().get("data").getAsString();
        }
        Answer login = new Answer();
        api.login(map("mobile", mobile, "code", code), login);
        LoginBean bean = login.await().data();
        assertEquals(mobile, bean.getMobile());
        // Later calls in the test send this token.
        User.getInstance().setUserToken(bean.getToken());
        return bean.getToken();
    }

    @Test
    public void eachDomainAnswersWithFilledBeans() throws Exception {
        logIn("13922220001");

        Answer user = new Answer();
        api.getUserInfo(user);
        UserBean userBean = user.await().data();
        assertEquals("13922220001", userBean.getMobile());
        assertNotNull(userBean.getCertificationDetailRespDto());

        Answer articles = new Answer();
        api.getArticleList(ALIVE, map("page", "1", "size", "10", "type", "1"), articles);
        ArticleBean article = articles.await().<List<ArticleBean>>data().get(0);
        assertNotNull(article.getArticleTitle());
        assertTrue(article.getCreateTime() > 0);

        Answer added = new Answer();
        api.addOrUpdateAddress(ALIVE, map("name", "甲", "mobile", "13900000001", "province", "广东省",
                "city", "广州市", "area", "越秀区", "detailAddress", "中山路1号"), added);
        added.await().data();
        Answer addresses = new Answer();
        api.querUserAddress(ALIVE, map(), addresses);
        AddressBean address = addresses.await().<List<AddressBean>>data().get(0);
        assertEquals("中山路1号", address.getDetailAddress());
        // The address added here must come back with default status 1.
        assertEquals(1, address.getDefualtStutas());

        Answer menus = new Answer();
        api.getMenuList(ALIVE, menus);
        MenuModel menu = menus.await().<List<MenuModel>>data().get(0);
        assertNotNull(menu.getMenuName());
        Answer dict = new Answer();
        api.getDictList(map(), dict);
        DictBean row = dict.await().<List<DictBean>>data().get(0);
        assertNotNull(row.getCode());
        Answer detail = new Answer();
        api.detailByAppCode(ALIVE, detail);
        assertNotNull(detail.await().<DetailBean>data().getAboutUs());

        Answer cards = new Answer();
        api.getVipList(map(), cards);
        assertNotNull(cards.await().<List<MemberCard>>data().get(0).getCardName());
        Answer types = new Answer();
        api.getVipTypeList(map(), types);
        VipTypeBean type = types.await().<List<VipTypeBean>>data().get(0);
        assertNotNull(type.getVipName());
        assertTrue(type.getVipPrice() > 0);

        Answer tasks = new Answer();
        api.welfareVipTaskList(map(), tasks);
        WelfareTaskBean task = tasks.await().<List<WelfareTaskBean>>data().get(0);
        Answer done = new Answer();
        // Completes the first listed task, with its id sent in a one-element list.
        api.dowelfareVipTaskt(map("taskIds", Collections.singletonList(task.getTaskId())), done);
        done.await().data();
        Answer awards = new Answer();
        // awardType is passed as an int while the other values are strings.
        api.getAwardList(ALIVE, map("balanceType", "1", "awardType", 1, "page", "1", "size", "10"), awards);
        WhaleBean award = awards.await().<List<WhaleBean>>data().get(0);
        assertNotNull(award.getTitle());
    }

    @Test
    public void anExpiredTokenLogsTheUserOut() throws Exception {
        String token = logIn("13922220002");
        Answer out = new Answer();
        // Logs out on the server, which stops accepting the token.
        api.loginOut(ALIVE, out);
        out.await();
        // The server has dropped the token while the app still holds it.
        User.getInstance().setUserToken(token);
        // Restoring the old token makes the app think it is still signed in.
        assertTrue(User.getInstance().isLogin());

        Answer info = new Answer();
        api.getUserInfo(info);
        info.await();
        assertEquals(HttpCode.TOKEN_TIME_OUT, info.code);
        // The TOKEN_TIME_OUT answer must also end the local session, not only reach onFail.
        assertFalse(User.getInstance().isLogin());
    }

    @Test
    public void anotherFailureCodeReachesOnFailWithItsMessage() throws Exception {
        Answer login = new Answer();
        // The code is wrong and no SMS code was requested, so the login must fail.
        api.login(map("mobile", "13922220003", "code", "000000"), login);
        login.await();
        assertNull(login.entity);
        assertNotNull(login.code);
        // The failure code must be neither of the two codes that mean logout, so this checks the
        // general failure path.
        assertFalse(login.code.equals(HttpCode.TOKEN_TIME_OUT) || login.code.equals(HttpCode.ERROR_LOGOUT));
        assertFalse(login.msg.isEmpty());
    }
}
