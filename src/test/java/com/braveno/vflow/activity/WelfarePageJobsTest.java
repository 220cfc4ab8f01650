/*
 * Exercises the more-rights screen, filled with the ads that showCode 215 returns, and the welfare
 * detail page with its use, buy and VIP actions. signIn advances the simulated clock by thirty
 * minutes, starts the backend and logs in a user before each test. openMore fetches the ads
 * through ApiHelper, can mark the second as withdrawn, and opens MorePermissionActivity on that
 * list under a fixed title. One test follows the offers through the detail page to orders, payment
 * and the VIP dialog; the other checks that a withdrawn offer and a signed-out user open nothing.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.RightsTestSupport.tap;
import static com.braveno.vflow.RightsTestSupport.text;
import static com.braveno.vflow.RightsTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.Order;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.WelfareBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiListCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** More rights and the welfare detail page with its use, buy and VIP actions. */
@RunWith(RobolectricTestRunner.class)
public class WelfarePageJobsTest {

    @Before
    public void signIn() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        JobTestSupport.startBackend();
        JobTestSupport.logIn("13800000002");
    }

    /** The five-slot block's ads, as the rights list gets them, opened as more rights. */
    private MorePermissionActivity openMore(boolean secondWithdrawn) {
        // The same code the first row's URL is checked against, as ad-21501.
        Map<String, Object> params = new HashMap<>();
        params.put("showCode", 215);
        // Holds the list the callback delivers; it stays null on failure, since onFail does
        // nothing, so the wait below would time out.
        AtomicReference<List<ADBean>> ads = new AtomicReference<>();
        ApiHelper.getInstance().queryAdvertise(params, new ApiListCallBack<ADBean>() {
            @Override
            public void onSuccess(BaseListEntity<List<ADBean>> result) {
                ads.set(result.getData());
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
        JobTestSupport.waitFor(() -> ads.get() != null);
        // A status of "1" in the second ad's extended JSON is what the test expects to make that
        // row withdrawn.
        if (secondWithdrawn) {
            ads.get().get(1).setExtendJsonModel("{\"status\":\"1\"}");
        }
        // The ads travel as a parcelable list copy, with the title the screen is expected to show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MorePermissionActivity.class)
                .putParcelableArrayListExtra("permissionList", new ArrayList<>(ads.get())).putExtra("title", "五宫格");
        MorePermissionActivity more = Robolectric.buildActivity(MorePermissionActivity.class, intent).setup().get();
        // A simulated second on the main looper lets the list bind its rows before they are
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return more;
    }

    @Test
    public void moreRightsOpenAnOfferAndTheWelfarePageLeadsToOrdersPaymentAndVip() {
        MorePermissionActivity more = openMore(false);
        assertEquals("五宫格", text(more.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView list = more.findViewById(R.id.recycle_view);
        // All five ads of the block are expected as rows.
        assertEquals(5, list.getAdapter().getItemCount());
        tap(list.getChildAt(0));
        assertTrue(shadowOf(more).getNextStartedActivity().getStringExtra(RemindWebViewActivity.URL).contains("ad-21501"));

        // A welfare built by hand with id 42; queryWelfareDetail is expected to open the detail
        // page at a URL ending in welfare?id=42.
        WelfareBean welfare = new WelfareBean();
        welfare.setId(42);
        welfare.setWelfareName("视频会员月卡");
        more.queryWelfareDetail(welfare);
        JobTestSupport.waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
        Intent detail = shadowOf(more).getNextStartedActivity();
        assertTrue(detail.getStringExtra("url").endsWith("welfare?id=42"));
        // The detail page is built from the very intent the rights screen started, and its title
        // is the welfare name.
        H5WebActivity page = Robolectric.buildActivity(H5WebActivity.class, detail).setup().get();
        assertEquals("视频会员月卡", text(page.getWindow().getDecorView(), R.id.tv_title));

        tap(page.findViewById(R.id.tv_use_welfare));
        assertEquals(MyOrderActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Buying asks the backend first, so the payment screen's intent is awaited rather than
        // read at once.
        tap(page.findViewById(R.id.tv_buy_welfare));
        JobTestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pay = shadowOf(page).getNextStartedActivity();
        // Buy type 2 with a payment price of 15.0 is what the backend's order is expected to
        // carry; 0.001 is the tolerance for the double.
        assertEquals(2, pay.getIntExtra("buy_vip_type", 0));
        assertEquals(15.0, ((Order) pay.getSerializableExtra("buy_vip_order")).getPayPrice(), 0.001);
        // The VIP entry shows a dialog rather than starting a screen.
        tap(page.findViewById(R.id.layout_buy_vip));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWithdrawnOfferAndASignedOutUserGoNowhere() {
        MorePermissionActivity more = openMore(true);
        RecyclerView list = more.findViewById(R.id.recycle_view);
        // Row 1 is the ad openMore(true) marked withdrawn, so it only toasts.
        tap(list.getChildAt(1));
        assertEquals("该权益已下架", toast());
        assertNull(shadowOf(more).getNextStartedActivity());

        // Resetting the user bean signs out; a blank page is enough, since use and buy are
        // expected to start nothing without a user.
        User.getInstance().resetUserBean();
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), H5WebActivity.class).putExtra("url", "about:blank");
        H5WebActivity page = Robolectric.buildActivity(H5WebActivity.class, detail).setup().get();
        tap(page.findViewById(R.id.tv_use_welfare));
        tap(page.findViewById(R.id.tv_buy_welfare));
        // One read covers both taps, because any intent either started would still be queued.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
