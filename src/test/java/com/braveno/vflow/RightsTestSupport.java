package com.braveno.vflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braveno.vflow.bean.Order;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;

import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** What the rights, VIP, coupon and order tests share: taps, texts, toasts and orders. */
public final class RightsTestSupport {
    private RightsTestSupport() {
    }

    /** Taps as a user does: a second apart, so the app's double-tap guards let it through. */
    public static void tap(View v) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast: the app's toasts carry their text in their own view. */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView(), R.id.tv_finish);
    }

    /** An order made through the app's own call, e.g. cb -> WxPayHelper.createVipOrder(1, null, cb). */
    public static Order order(Consumer<ApiCallBack> create) {
        AtomicReference<Order> order = new AtomicReference<>();
        create.accept(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                order.set((Order) entity.getData());
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
        JobTestSupport.waitFor(() -> order.get() != null);
        return order.get();
    }

    /** The test's own payment of an order at the backend stand-in (base as startBackend gives it). */
    public static void pay(String base, Order order) throws Exception {
        HttpURLConnection pay = (HttpURLConnection) new URL(base + "__stub/pay").openConnection();
        pay.setDoOutput(true);
        try (OutputStream out = pay.getOutputStream()) {
            out.write(("{\"orderNo\":\"" + order.getPlatOrderNo() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, pay.getResponseCode());
    }
}
