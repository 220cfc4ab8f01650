/*
 * Tests the two mine tabs, PersonFragment and the older MineFragment, each attached to its own
 * plain FragmentActivity by host. tap idles the main looper for a second, clicks, idles again, and
 * returns the intent the click started, or null if it started none. Each entry is therefore
 * checked by the screen class or the URL extra it opens. Signed-in tests call logIn first. The
 * logged-out test clears the token and switches notifications off to reach the message entry's
 * settings prompt. item and contains find a grid row by searching its view tree for a label.
 */
package com.braveno.vflow.fragment;

import static com.braveno.vflow.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.DraftBoxActivity;
import com.braveno.vflow.activity.ExchangeDetailsActivity;
import com.braveno.vflow.activity.FansActivity;
import com.braveno.vflow.activity.FocusAndCircleActivity;
import com.braveno.vflow.activity.LikeAndCollectActivity;
import com.braveno.vflow.activity.MyCouponActivity;
import com.braveno.vflow.activity.MyMessageActivity;
import com.braveno.vflow.activity.MyOrderActivity;
import com.braveno.vflow.activity.MySendActivity;
import com.braveno.vflow.activity.RemindWebViewActivity;
import com.braveno.vflow.activity.SettingActivity;
import com.braveno.vflow.activity.WhaleMoneyActivity;
import com.braveno.vflow.bean.User;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTabJobsTest {

    @Before
    public void setUp() {
        JobTestSupport.startBackend();
    }

    /**
     * commitNow adds the fragment synchronously, so its view exists when host returns. Later code
     * reaches the activity through getActivity.
     */
    static <T extends Fragment> T host(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Taps a second after the last tap (the screens drop faster repeats) and returns the screen it opened. */
    static Intent tap(Fragment f, View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(f.getActivity()).getNextStartedActivity();
    }

    /**
     * Searches the fragment's own view, which fails with an exception if the fragment has no view
     * yet.
     */
    static Intent tap(Fragment f, int id) {
        return tap(f, f.getView().findViewById(id));
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Throws on a null intent, so it is used only where a screen must have opened.
     */
    static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void theMineTabShowsTheUserAndOpensItsEntries() {
        JobTestSupport.logIn("13800000001");
        PersonFragment mine = host(PersonFragment.newInstance(5));
        View dot = mine.getView().findViewById(R.id.message_point);
        // Waits for both the message dot and the VIP name before asserting anything.
        waitFor(() -> dot.getVisibility() == View.VISIBLE && "星球会员".equals(text(mine, R.id.tv_vip_name)));
        // The phone shows masked, keeping its first three and last four digits: 13800000001
        // becomes 138****0001.
        assertEquals("138****0001", text(mine, R.id.tv_user_name));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.layout_vip).getVisibility());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.iv_vip_open_text).getVisibility());

        AtomicReference<Intent> unpaid = new AtomicReference<>();
        // Taps the pay entry on each poll until a tap starts a screen. updateAndGet keeps the
        // first non-null intent, so later polls do not tap again.
        waitFor(() -> unpaid.updateAndGet(i -> i != null ? i : tap(mine, R.id.layout_pay)) != null);
        assertTrue(unpaid.get().getStringExtra(RemindWebViewActivity.URL).contains("mall-unpaid"));
        assertTrue(tap(mine, R.id.tv_my_order).getStringExtra(RemindWebViewActivity.URL).contains("mall"));
        assertTrue(tap(mine, R.id.customer_service_layout).getStringExtra(RemindWebViewActivity.URL)
                .contains("appVipCustomerService"));
        assertEquals(MyMessageActivity.class.getName(), opened(tap(mine, R.id.message_layout)));
        assertEquals(SettingActivity.class.getName(), opened(tap(mine, R.id.setting_layout)));
    }

    @Test
    public void loggedOutTheTabAsksForLoginAndWithNotificationsOffTheMessageEntryOffersSettings() {
        // Logged out, the name shows the not-logged-in label and the VIP block is gone. The
        // setting and pay taps start no screen.
        User.getInstance().setUserToken("");
        PersonFragment mine = host(PersonFragment.newInstance(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未登录", text(mine, R.id.tv_user_name));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.layout_vip).getVisibility());
        assertNull(tap(mine, R.id.setting_layout));
        assertNull(tap(mine, R.id.layout_pay));

        // With notifications off, the message tap starts no screen and shows a dialog instead.
        // That dialog's tv_cancel carries the enable label, and tapping it opens the app's details
        // settings.
        shadowOf((NotificationManager) mine.getContext().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        assertNull(tap(mine, R.id.message_layout));
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel);
        assertEquals("去开启", ((TextView) dialog).getText().toString());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, tap(mine, dialog).getAction());
    }

    @Test
    public void theOlderMineTabOpensItsEntriesWhenHosted() {
        JobTestSupport.logIn("13755550001");
        MineFragment tab = MineFragment.newInstance(105);
        MineFragment.newInstance(5);
        // a tab made later for another page leaves this one's page and its activity banners
        MineFragment mine = host(tab);
        RecyclerView grid = mine.getView().findViewById(R.id.mine_recycle);
        // Waits for the grid label, a whale money reading of 0 and a visible activity banner
        // before any tap.
        waitFor(() -> item(grid, "鲸币兑换") != null && "0".equals(text(mine, R.id.whale_money))
                && mine.getView().findViewById(R.id.activity_layout).getVisibility() == View.VISIBLE);
        assertEquals(ExchangeDetailsActivity.class.getName(), opened(tap(mine, item(grid, "鲸币兑换"))));
        assertEquals(MyCouponActivity.class.getName(), opened(tap(mine, item(grid, "我的券包"))));
        assertEquals(MyOrderActivity.class.getName(), opened(tap(mine, item(grid, "我的订单"))));
        // ids and screens are parallel arrays: the id at index i must open the screen class at the
        // same index.
        int[] ids = {R.id.draft_box, R.id.my_release, R.id.collect_layout, R.id.fans_text, R.id.focus_layout,
                R.id.whale_money_layout};
        Class<?>[] screens = {DraftBoxActivity.class, MySendActivity.class, LikeAndCollectActivity.class,
                FansActivity.class, FocusAndCircleActivity.class, WhaleMoneyActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), opened(tap(mine, ids[i])));
        }
    }

    /** The grid row whose label reads the text, or null while the grid is not filled. */
    private static View item(RecyclerView grid, String label) {
        // Only children the RecyclerView has laid out are scanned, so a row outside the bound area
        // is not found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (contains(grid.getChildAt(i), label)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Searches the view tree depth first. contentEquals compares the label with the TextView's
     * CharSequence character by character, so styled text still matches.
     */
    private static boolean contains(View v, String label) {
        if (v instanceof TextView) {
            return label.contentEquals(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
