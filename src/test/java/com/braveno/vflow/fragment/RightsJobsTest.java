/*
 * Robolectric tests that host PermissionFragment in a bare FragmentActivity against the backend
 * JobTestSupport starts. They check the header views, the activities its links start, the dialog
 * the join button opens and the ad-log requests that appear under the HttpLog tag. open() builds
 * the host, adds the fragment synchronously, waits for the list to load and returns the list's
 * first child, which the tests read as the header. The first test compares ad-log counts before
 * and after scrolling and tapping. The second pays for a VIP order before opening, so the header
 * shows the member state.
 */
package com.braveno.vflow.fragment;

import static com.braveno.vflow.RightsTestSupport.order;
import static com.braveno.vflow.RightsTestSupport.pay;
import static com.braveno.vflow.RightsTestSupport.tap;
import static com.braveno.vflow.RightsTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.MyCouponActivity;
import com.braveno.vflow.activity.MyOrderActivity;
import com.braveno.vflow.activity.RemindWebViewActivity;
import com.braveno.vflow.helper.WxPayHelper;
import com.braveno.vflow.http.ApiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The rights tab: header with the VIP state, its links, the ad tiles, the list and what it logs. */
@RunWith(RobolectricTestRunner.class)
public class RightsJobsTest {
    /**
     * Set by open() and by the third test; the intent checks read started activities from this
     * host's shadow, so it must be set before any tap.
     */
    private FragmentActivity host;

    private View open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionFragment f = PermissionFragment.newInstance(null, 104, "权益");
        // commitNow runs the transaction at once, so getView() below is already non-null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView list = f.getView().findViewById(R.id.recycle_view);
        // More than two items means the backend's data has reached the adapter; reading the header
        // earlier would see an unfilled layout.
        JobTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 2);
        // One second of main-looper time lets posted layout and delayed work run before the header
        // is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list.getChildAt(0);
    }

    /**
     * The count covers every matching HttpLog line recorded so far, not just new ones, so callers
     * compare it with an earlier count rather than a fixed number.
     */
    private static long adLogs() {
        // Three seconds of looper time first, so queued log flushes have run before the count is
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ShadowLog.getLogsForTag("HttpLog").stream().filter(l -> l.msg.contains("recommend/ad/log")).count();
    }

    @Test
    public void rightsPageShowsTheHeaderAndListAndLogsWhatIsSeenAndTapped() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        JobTestSupport.startBackend();
        // The assertions below depend on this account's state, for example renew_vip staying
        // hidden for a user without VIP.
        JobTestSupport.logIn("13800000002");
        // a log flush that an earlier test queued went with its looper, which leaves this flag set
        ApiHelper.getInstance().sending = false;
        View head = open();
        assertEquals("会员俱乐部", text(head, R.id.user_name));
        assertEquals(View.GONE, head.findViewById(R.id.renew_vip).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.permission_record).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.permission_1v1_shadowLayout).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.permission_surprise_shadowLayout).getVisibility());
        // the list rows come into view as the user scrolls past the header
        ((RecyclerView) head.getParent()).scrollBy(0, head.getHeight());
        JobTestSupport.waitFor(() -> adLogs() > 0);
        // The count after the first exposure log is the baseline for the tap below.
        long seen = adLogs();

        tap(head.findViewById(R.id.permission_1v1_layout));
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(RemindWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page started for the 1v1 tile must carry that ad's id in its URL extra.
        assertTrue(web.getStringExtra(RemindWebViewActivity.URL).contains("ad-22101"));
        // The tap must add at least one ad-log line beyond the baseline.
        JobTestSupport.waitFor(() -> adLogs() > seen);

        tap(head.findViewById(R.id.my_coupon));
        assertEquals(MyCouponActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(head.findViewById(R.id.permission_record));
        assertEquals(MyOrderActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(head.findViewById(R.id.join_now_but));
        // Joining opens a dialog rather than starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMemberSeesTheExpiryAndRenewal() throws Exception {
        // The returned base URL is needed for pay(), which talks to the backend directly.
        String base = JobTestSupport.startBackend();
        JobTestSupport.logIn("13900001401");
        // Creates a VIP order through WxPayHelper and pays it, so the account becomes a member on
        // the backend.
        pay(base, order(cb -> WxPayHelper.createVipOrder(1, null, cb)));
        // Logging in again reloads the user data, so the fragment opened next sees the VIP state.
        JobTestSupport.logIn("13900001401");

        View head = open();
        // Only the prefix is checked, because the expiry date follows it.
        assertTrue(text(head, R.id.tv_vip_time).startsWith("有效期至: "));
        assertEquals(View.VISIBLE, head.findViewById(R.id.user_vip_img).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.renew_vip).getVisibility());
    }

    @Test
    public void eachRightsTabKeepsItsOwnMenu() {
        JobTestSupport.startBackend();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionFragment rights = PermissionFragment.newInstance(null, 104, "权益");
        // Creating a second instance for menu 105 before the first is added must not change what
        // the first shows.
        PermissionFragment.newInstance(null, 105, "会员专区");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rights).commitNow();
        // The added instance still shows its own title, so the two instances share no menu state.
        assertEquals("权益", text(rights.getView(), R.id.tv_title));
    }
}
