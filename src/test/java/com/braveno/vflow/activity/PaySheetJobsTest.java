/*
 * Robolectric tests of BuyVipDialogActivity, the sheet for a pending order, and of BuyVipActivity.
 * sheet() builds the sheet from an Order passed in the intent with buy_vip_type 1. The first test
 * fetches the user's coupons, creates a VIP order with the 19.90 coupon and settles it on the
 * sheet while the countdown runs. The second builds an order locally that has only a price. The
 * third only checks that the purchase page opens its dialog and closes on back.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.RightsTestSupport.order;
import static com.braveno.vflow.RightsTestSupport.tap;
import static com.braveno.vflow.RightsTestSupport.text;
import static com.braveno.vflow.RightsTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.CouponBean;
import com.braveno.vflow.bean.Order;
import com.braveno.vflow.helper.WxPayHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiListCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The pending-order sheet with its countdown, and the small buy-VIP page. */
@RunWith(RobolectricTestRunner.class)
public class PaySheetJobsTest {

    private static BuyVipDialogActivity sheet(Order order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyVipDialogActivity.class)
                .putExtra("buy_vip_type", 1).putExtra("buy_vip_order", order);
        return Robolectric.buildActivity(BuyVipDialogActivity.class, intent).setup().get();
    }

    @Test
    public void aFreeOrderIsSettledOnTheSheetWhileTheClockRuns() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        JobTestSupport.startBackend();
        JobTestSupport.logIn("13900001402");
        AtomicReference<List<CouponBean>> coupons = new AtomicReference<>();
        // receiveStatus 0 asks for the coupons the user can still use.
        ApiHelper.getInstance().couponPage2(Collections.singletonMap("receiveStatus", 0), new ApiListCallBack<CouponBean>() {
            @Override
            public void onSuccess(BaseListEntity<List<CouponBean>> result) {
                coupons.set(result.getData());
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
        JobTestSupport.waitFor(() -> coupons.get() != null);
        // The 19.90 reduction covers the VIP price, so the order comes to ￥0.0 on the sheet.
        CouponBean free = coupons.get().stream().filter(c -> "19.90".equals(c.getReductionAmount())).findFirst().get();
        Order order = order(cb -> WxPayHelper.createVipOrder(1, free.getId(), cb));

        BuyVipDialogActivity sheet = sheet(order);
        assertEquals("￥0.0", text(sheet.getWindow().getDecorView(), R.id.tv_money));
        String start = text(sheet.getWindow().getDecorView(), R.id.tv_pay_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds later the countdown string sorts lower than the starting one, so the time
        // left went down.
        assertTrue(start.compareTo(text(sheet.getWindow().getDecorView(), R.id.tv_pay_time)) > 0);

        tap(sheet.findViewById(R.id.layout_pay_dialog));
        JobTestSupport.waitFor(() -> "支付成功".equals(toast()));
        // The extra second lets the sheet finish after the success toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void aSheetWhoseTimeIsUpClosesItself() {
        Order order = new Order();
        // Built locally with only a price, so it was never created on the backend; two seconds
        // later the sheet has finished.
        order.setPayPrice(19.9);
        BuyVipDialogActivity sheet = sheet(order);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void theBuyVipPageOpensTheTypeDialog() {
        JobTestSupport.startBackend();
        JobTestSupport.logIn("13800000002");
        BuyVipActivity page = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        // The purchase button shows the type dialog, and back finishes the page.
        tap(page.findViewById(R.id.buy_vip));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(page.findViewById(R.id.back));
        assertTrue(page.isFinishing());
    }
}
