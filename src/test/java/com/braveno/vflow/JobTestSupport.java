package com.braveno.vflow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braveno.backend.BackendServer;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.vflow.bean.LoginBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.HttpManager;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.google.gson.JsonParser;

import butterknife.internal.DebouncingOnClickListener;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** What the job tests share: the backend stand-in in-process, a signed-in user, waiting on the main looper. */
public final class JobTestSupport {
    private static String base;

    private JobTestSupport() {
    }

    /** Starts the backend stand-in (once per JVM) and points the app's HTTP layer at it. */
    public static String startBackend() {
        base = "http://localhost:" + BackendServer.start(0).port() + "/";
        URLConfig.initUrl(base);
        HttpManager.clear();
        freshTaps();
        return base;
    }

    /**
     * Taps start as in a fresh app: a tap guard left by an earlier test (the last tap's time, and
     * ButterKnife's debouncer whose re-enable was dropped with the earlier main looper) lets them
     * through. Tap a second after the previous tap and idle after it, as the screens drop faster repeats.
     */
    public static void freshTaps() {
        DoubleClickUtils.resetLastClickTime();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (work on other threads goes on meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The last SMS code the backend stand-in issued for the number (type flowRegCode or closeAccount). */
    public static String smsCode(String mobile, String type) {
        try (InputStream in = new URL(base + "__stub/sms?mobile=" + mobile + "&type=" + type).openStream()) {
            return JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next())
                    .getAsJsonObject().get("data").getAsString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the number in through the app's own calls and keeps the user as the app does. */
    public static void logIn(String mobile) {
        Map<String, Object> sms = new HashMap<>();
        sms.put("mobile", mobile);
        sms.put("type", "flowRegCode");
        call(cb -> ApiHelper.getInstance().getSmsCode(sms, cb));
        Map<String, Object> login = new HashMap<>();
        login.put("mobile", mobile);
        login.put("code", smsCode(mobile, "flowRegCode"));
        LoginBean bean = (LoginBean) call(cb -> ApiHelper.getInstance().login(login, cb)).getData();
        User.getInstance().setUserToken(bean.getToken());
        UserBean user = (UserBean) call(cb -> ApiHelper.getInstance().getUserInfo(cb)).getData();
        User.getInstance().setUsersBean(user);
        User.getInstance().updateUserBean(user);
    }

    interface Call {
        void run(ApiCallBack callBack);
    }

    private static BaseEntity call(Call call) {
        AtomicReference<BaseEntity> answer = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        call.run(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                answer.set(entity);
            }

            @Override
            public void onFail(String code, String msg) {
                failure.set(code + " " + msg);
            }
        });
        waitFor(() -> answer.get() != null || failure.get() != null);
        if (failure.get() != null) {
            throw new IllegalStateException(failure.get());
        }
        return answer.get();
    }
}
