/*
 * Robolectric tests of the coupon list's three tabs and of choosing a coupon for a purchase.
 * Before each test the clock is moved on, a backend is started and a user with coupons is logged
 * in. A Picked subscriber is then registered on the default EventBus, where SelectCouponActivity
 * posts its choice, and it is unregistered after the test. unused() and select() wait until enough
 * rows have loaded and let the main looper run a second, so row() can find laid-out rows by their
 * coupon name.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.RightsTestSupport.tap;
import static com.braveno.vflow.RightsTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.CouponBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.http.URLConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** My coupons with its three tabs, and picking a coupon for a purchase. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
    /** Receives what the coupon screen hands back, as the VIP dialog does. */
    public static class Picked {
        /**
         * Last event received, null until one arrives. clearingOrUntickingSendsNoCoupon resets it
         * between its two screens.
         */
        MessageEvent event;

        @Subscribe
        public void on(MessageEvent e) {
            event = e;
        }
    }

    private final Picked picked = new Picked();

    @Before
    public void signIn() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        JobTestSupport.startBackend();
        JobTestSupport.logIn("13800000002");
        // Registering on the shared default bus needs the matching unregister after each test.
        // Otherwise earlier Picked instances would keep receiving events.
        EventBus.getDefault().register(picked);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(picked);
    }

    /**
     * Only looks through attached children, so the row must be laid out. Rows without a
     * coupon-name view are skipped. An AssertionError names the missing coupon.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_coupon_name) != null && name.equals(text(row, R.id.tv_coupon_name))) {
                return row;
            }
        }
        throw new AssertionError("no coupon " + name);
    }

    private static RecyclerView unused(ViewPager pager) {
        // Page 0 of the pager holds the unused coupons. The test needs at least three of them
        // loaded. The one-second idle lets the list lay out its rows before they are read.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        JobTestSupport.waitFor(() -> page.getView() != null
                && page.getView().<RecyclerView>findViewById(R.id.recycle_view).getAdapter().getItemCount() >= 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page.getView().findViewById(R.id.recycle_view);
    }

    @Test
    public void myCouponsShowThreeTabsAndUseLeadsToCertificationOrVip() {
        MyCouponActivity screen = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Page titles come from the adapter; the third tab, index 2, is the expired one.
        assertEquals("已过期", pager.getAdapter().getPageTitle(2));
        RecyclerView list = unused(pager);
        View five = row(list, "5元立减券");
        assertEquals(View.GONE, five.findViewById(R.id.receive_coupon_img).getVisibility());
        // name, terms and dates take the row's width, not the state column
        assertTrue(((View) five.findViewById(R.id.tv_coupon_name).getParent()).getWidth() * 2 > five.getWidth());

        // The free month-card coupon shows its use button. Using it leads to certification, since
        // the card page opens, while the 8-折 welfare coupon instead shows a dialog.
        View use = row(list, "月卡免单券").findViewById(R.id.receive_coupon_img);
        assertEquals(View.VISIBLE, use.getVisibility());
        tap(use);
        Intent certify = shadowOf(screen).getNextStartedActivity();
        assertEquals(URLConfig.CARD_INFO, certify.getStringExtra(RemindWebViewActivity.URL));
        tap(row(list, "福利8折券").findViewById(R.id.receive_coupon_img));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private SelectCouponActivity select() {
        // welfare_id 1 selects the purchase the coupons are offered for. At least two coupons must
        // load before the test taps.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCouponActivity.class).putExtra("welfare_id", 1);
        SelectCouponActivity screen = Robolectric.buildActivity(SelectCouponActivity.class, intent).setup().get();
        JobTestSupport.waitFor(() -> screen.<RecyclerView>findViewById(R.id.recycle_view).getAdapter().getItemCount() >= 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    @Test
    public void selectCouponConfirmsTheFirstCouponUnlessAnotherIsPicked() {
        SelectCouponActivity screen = select();
        tap(screen.findViewById(R.id.sure));
        // With no tap, OK sends the first coupon under the code welfare_bean and finishes the
        // screen.
        assertEquals("welfare_bean", picked.event.getCode());
        assertEquals("5元立减券", ((CouponBean) picked.event.getObject()).getCouponName());
        assertTrue(screen.isFinishing());

        screen = select();
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        tap(row(list, "5元立减券"));
        // Picking a second coupon replaces the first, so only the last one tapped is sent.
        tap(row(list, "月卡免单券"));
        tap(screen.findViewById(R.id.sure));
        assertEquals("月卡免单券", ((CouponBean) picked.event.getObject()).getCouponName());
    }

    @Test
    public void clearingOrUntickingSendsNoCoupon() {
        SelectCouponActivity screen = select();
        // Clearing posts an event whose object is null and finishes the screen.
        tap(screen.findViewById(R.id.clean));
        assertNull(picked.event.getObject());
        assertTrue(screen.isFinishing());

        picked.event = null;
        screen = select();
        // Tapping the coupon that is selected by default unticks it, so OK then sends null.
        tap(row(screen.findViewById(R.id.recycle_view), "5元立减券"));
        tap(screen.findViewById(R.id.sure));
        assertNull(picked.event.getObject());
    }
}
