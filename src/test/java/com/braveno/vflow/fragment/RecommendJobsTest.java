/*
 * Robolectric tests of the recommendation tab and the screens it leads to: the more and all lists,
 * the daily recommendation sheet and its apply history, the customer-service float, and the
 * shelves home. show attaches fragments to a plain FragmentActivity, and openFeed opens the tab as
 * a given user or logged out. row finds a row either by position or by view type plus a shown
 * view. Backend traffic is checked by counting HttpLog lines containing a path. Opened screens are
 * checked through started, which takes the next intent off the host's queue and checks its class.
 */
package com.braveno.vflow.fragment;

import static com.braveno.vflow.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braveno.backend.BackendServer;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.AllRecommendActivity;
import com.braveno.vflow.activity.ApplyDetailActivity;
import com.braveno.vflow.activity.ApplyHistoryActivity;
import com.braveno.vflow.activity.MoreRecommendActivity;
import com.braveno.vflow.activity.RecommendSheetRulesTest;
import com.braveno.vflow.activity.RecommendVipActivity;
import com.braveno.vflow.activity.RemindWebViewActivity;
import com.braveno.vflow.activity.PrizeJobCalls;
import com.braveno.vflow.activity.UploadInfoActivity;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.dialog.NoticeDialog;
import com.braveno.vflow.dialog.NoticeSelfDialog;
import com.braveno.vflow.dialog.PhoneDialog;
import com.braveno.vflow.http.ApiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The recommendation tab (menu 103), its lists, the shelves home and customer service. */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobsTest {
    /**
     * View types the adapter reports for the header row and for product rows.
     */
    private static final int HEADER = 0x111;
    private static final int PRODUCT = 8;

    private FragmentActivity host;
    private RecommendFragment feed;
    /**
     * Intent of the daily sheet, taken off the host's queue when a signed-in user first opens the
     * feed. Without that, started would see it before the screen a test expects.
     */
    private Intent daily;

    @Before
    public void setUp() {
        JobTestSupport.startBackend();
        DoubleClickUtils.resetLastClickTime();
        // a flush queued in an earlier test went with that test's loopers
        ApiHelper.getInstance().sending = false;
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private <F extends Fragment> F show(F fragment) {
        // commitNow attaches the fragment at once, and idle runs what its creation posted to the
        // main looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Opens the tab as the user (null: logged out); a signed-in user also gets the daily sheet. */
    private RecyclerView openFeed(String mobile) {
        // A null mobile clears the token instead of logging in. Either way, the feed counts as
        // loaded once the adapter holds at least 19 items.
        if (mobile == null) {
            User.getInstance().setUserToken("");
        } else {
            JobTestSupport.logIn(mobile);
        }
        feed = show(RecommendFragment.newInstance(null, 103, "推荐"));
        RecyclerView list = feed.getView().findViewById(R.id.recycle_view);
        waitFor(() -> list.getAdapter().getItemCount() >= 19);
        // Only the first signed-in open in a test reads the daily intent. Later opens keep the one
        // already taken.
        if (mobile != null && daily == null) {
            daily = started(RecommendVipActivity.class);
        }
        return list;
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition only returns holders that are laid
     * out. The idle lets the scroll bind the row.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row of the kind whose view id is shown. */
    private static View row(RecyclerView list, int kind, int shownId) {
        // Walks the positions in order, scrolling to each, and returns the first row of the given
        // kind whose target view is shown. Rows of that kind with the view hidden are skipped. No
        // match fails the test with the kind in the message.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == kind && row(list, i).findViewById(shownId).isShown()) {
                return row(list, i).findViewById(shownId);
            }
        }
        throw new AssertionError("no row of kind " + kind);
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a real down and up at (5, 5) inside the view instead of calling performClick. The
     * float button below is driven this way. Both events share one timestamp, and the one-second
     * idle before them keeps the gap from the previous tap.
     */
    private static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the host has started something, then takes that intent and fails unless it is
     * the expected screen class.
     */
    private Intent started(Class<?> screen) {
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private String openedPage() {
        return started(RemindWebViewActivity.class).getStringExtra(RemindWebViewActivity.URL);
    }

    /**
     * Counts HttpLog lines that contain the path. Callers pass either a bare path or a path with
     * the " -> 200" suffix.
     */
    private static int calls(String path) {
        return (int) ShadowLog.getLogsForTag("HttpLog").stream().filter(l -> l.msg.contains(path)).count();
    }

    /**
     * The login sheet is recognized by its et_phone field.
     */
    private static boolean asksToLogIn() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.et_phone) != null;
    }

    @Test
    public void theFeedShowsEveryKindLogsWhatIsSeenAndATappedProductOpensItsPage() throws Exception {
        RecyclerView list = openFeed("13800000001");
        // Visiting each position binds every row. The loop collects each view type and the names
        // of product rows, and the set must include the header, kinds 1 to 5, the product kind and
        // 9.
        Set<Integer> kinds = new TreeSet<>();
        List<String> products = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            kinds.add(list.getAdapter().getItemViewType(i));
            TextView name = row(list, i).findViewById(R.id.tv_app_name);
            if (list.getAdapter().getItemViewType(i) == PRODUCT) {
                products.add(name.getText().toString());
            }
        }
        assertTrue(kinds.toString(), kinds.containsAll(Set.of(HEADER, 1, 2, 3, 4, 5, PRODUCT, 9)));
        assertEquals(List.of("安心借", "轻松贷", "随心花"), products.subList(0, 3));
        assertEquals("精选产品", ((TextView) row(list, PRODUCT, R.id.index_img_title)).getText().toString());

        // Position 0 is the header, and its banner opens a web page whose URL carries the ad path.
        tap(row(list, 0).findViewById(R.id.banner_img));
        assertTrue(openedPage().contains("page/ad-211"));
        tap(row(list, PRODUCT, R.id.index_constraint));
        String page = openedPage();
        // The product page URL must carry product id 1, a numeric curPage, product type 2 and a
        // non-empty token.
        assertTrue(page, page.matches(".*/finance/detail\\?productId=1&curPage=\\d+&productType=2&token=[^&?]+"));
        // The product tap's click record is waited for first. The ad log call is then awaited
        // after three more seconds of looper time.
        waitFor(() -> calls("businessClickRecord") > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> calls("recommend/ad/log") > 0);

        // five-grid tiles each open with their own title-bar choice (the seed's second tile has none)
        tap(row(list, 4, R.id.relativeLayout3));
        // Each getBooleanExtra default is the opposite of the expected value, so a missing extra
        // fails the check.
        assertTrue(started(RemindWebViewActivity.class).getBooleanExtra(RemindWebViewActivity.HAS_TITLE_BAR, false));
        tap(row(list, 4, R.id.permission_one));
        assertFalse(started(RemindWebViewActivity.class).getBooleanExtra(RemindWebViewActivity.HAS_TITLE_BAR, true));

        // A pull repeats the blocks call, bringing its count to 2, and the header is back at
        // position 0.
        feed.onRefresh();
        waitFor(() -> calls("page/blocks") == 2 && list.getAdapter().getItemCount() >= 19);
        assertEquals(HEADER, list.getAdapter().getItemViewType(0));

        // a next page is asked only of the last block; the product stream before it is a fixed preview
        int asked = calls("pageV3");
        feed.onLoadMoreRequested();
        waitFor(() -> calls("pageV3") > asked);
        // Half a second after the first new pageV3 line, there is time for a duplicate to appear.
        // Exactly one more call is then required.
        Thread.sleep(500);
        assertEquals(asked + 1, calls("pageV3"));
    }

    @Test
    public void aMenuOfOnlyABannerLoadsAgainOnAPull() {
        // Menu 106 loads only two rows. A pull must repeat the successful pageV3 call, bringing
        // the count to 2.
        feed = show(RecommendFragment.newInstance(null, 106, "活动"));
        RecyclerView list = feed.getView().findViewById(R.id.recycle_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        feed.onRefresh();
        waitFor(() -> calls("pageV3 -> 200") == 2);
    }

    @Test
    public void aPullThatFailsStopsItsSpinnerAndTheNextPullLoadsTheFeed() {
        openFeed(null);
        SwipeRefreshLayout pull = feed.getView().findViewById(R.id.refresh_layout);
        // With the backend stopped, a pull must still end with the spinner off. The spinner is
        // switched on by hand first, so the wait really checks that it was turned off.
        BackendServer.stop();
        pull.setRefreshing(true);
        feed.onRefresh();
        waitFor(() -> !pull.isRefreshing());
        // After the restart, a second pull must load again. The count of 2 successful blocks calls
        // includes the one made by openFeed.
        JobTestSupport.startBackend();
        feed.onRefresh();
        waitFor(() -> calls("page/blocks -> 200") == 2);
    }

    @Test
    public void aProductThatNeedsAgreementsAsksACertifiedUserAndSendsOthersToUploadInfo() {
        // new users: no agreement signed yet, the first one with base info and ID card
        PrizeJobCalls.newUser();
        // Two certification posts give this first new user base info and an ID card before the
        // feed opens.
        PrizeJobCalls.post("userCertificationInfo/saveBase", "{}");
        PrizeJobCalls.post("h5/certify/card", "{name:'李四',idCard:'110101199001011234'}");
        RecyclerView list = openFeed(User.getInstance().getUsersBean().getMobile());
        // For this user, the first picture of a kind-1 row brings up a NoticeDialog and the second
        // picture a NoticeSelfDialog, each awaited as the latest dialog.
        tap(row(list, 1, R.id.image_left_one));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        tap(row(list, 1, R.id.image_left_two));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeSelfDialog);

        // A fresh host, so started watches only this host's queue, and a second new user with no
        // certification posts. The same tap now starts UploadInfoActivity with product id 21202.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PrizeJobCalls.newUser();
        list = openFeed(User.getInstance().getUsersBean().getMobile());
        tap(row(list, 1, R.id.image_left_one));
        assertEquals("21202", started(UploadInfoActivity.class).getStringExtra("product_id"));
    }

    @Test
    public void aLoggedOutUserSeesTheFeedButNoDailySheetAndIsAskedToLogInOnATap() {
        // Logged out, the feed still loads, but a product tap shows the login sheet and starts no
        // screen.
        RecyclerView list = openFeed(null);
        tap(row(list, PRODUCT, R.id.index_constraint));
        assertTrue(asksToLogIn());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theDailySheetAppliesForTheTickedProductsAndTheHistoryShowsThem() {
        openFeed("13800000001");
        // The daily intent saved by openFeed is replayed into a real RecommendVipActivity, which
        // must list three products.
        RecommendVipActivity sheet = Robolectric.buildActivity(RecommendVipActivity.class, daily).setup().get();
        RecyclerView products = sheet.findViewById(R.id.recommend_recycle);
        assertEquals(3, products.getAdapter().getItemCount());
        // The wait after the update tap ends when recommend_rv is hidden.
        tap(sheet.findViewById(R.id.update));
        waitFor(() -> sheet.findViewById(R.id.recommend_rv).getVisibility() == View.GONE);
        // the consent tick stays when the busy indicator goes
        assertTrue(sheet.findViewById(R.id.suggest_img).isShown());
        // Taps the first product's apply control, then apply must finish the sheet and show the
        // success toast.
        tap(row(products, 0).findViewById(R.id.tv_take_money));
        tap(sheet.findViewById(R.id.apply));
        waitFor(sheet::isFinishing);
        assertEquals("提交成功", RecommendSheetRulesTest.toast());

        // The history must list at least two applications in this order. Opening the first one's
        // detail shows an amount of 20000 and a six-period term.
        ApplyHistoryActivity history = Robolectric.buildActivity(ApplyHistoryActivity.class).setup().get();
        RecyclerView applies = history.findViewById(R.id.recycle_view);
        waitFor(() -> applies.getAdapter().getItemCount() >= 2);
        assertEquals("随心花", ((TextView) row(applies, 0).findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("轻松贷", ((TextView) row(applies, 1).findViewById(R.id.tv_app_name)).getText().toString());
        tap(row(applies, 0));
        Intent detail = shadowOf(history).getNextStartedActivity();
        ApplyDetailActivity shown = Robolectric.buildActivity(ApplyDetailActivity.class, detail).setup().get();
        assertEquals("20000", ((TextView) shown.findViewById(R.id.tv_money_num)).getText().toString());
        assertEquals("6期", ((TextView) shown.findViewById(R.id.tv_money_time)).getText().toString());
    }

    /** Only the feed's own rows show the title, the picture band and 查看更多; these lists' adapters leave the defaults. */
    private static void noImageOrMoreBand(View row) {
        assertEquals(View.GONE, row.findViewById(R.id.index_title_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.index_image).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.load_mor_view).getVisibility());
    }

    @Test
    public void moreAndAllRecommendationsOpenFromTheFeedAndTheirRowsOpenPages() {
        RecyclerView list = openFeed("13800000001");
        // The product band's more view opens MoreRecommendActivity. Once at least six rows are in,
        // row 1 opens the detail page of product 2.
        tap(row(list, PRODUCT, R.id.load_mor_view));
        MoreRecommendActivity more = Robolectric.buildActivity(MoreRecommendActivity.class,
                started(MoreRecommendActivity.class)).setup().get();
        RecyclerView rows = more.findViewById(R.id.recycle_view);
        waitFor(() -> rows.getAdapter().getItemCount() >= 6);
        noImageOrMoreBand(row(rows, 1));
        tap(row(rows, 1));
        assertTrue(shadowOf(more).getNextStartedActivity().getStringExtra(RemindWebViewActivity.URL)
                .contains("finance/detail?productId=2"));

        // The kind-5 block's more view opens AllRecommendActivity with seven ads and its title.
        // Tapping the first ad opens its page, and the click records must then number exactly 2.
        tap(row(list, 5, R.id.double_find_more_permission));
        AllRecommendActivity all = Robolectric.buildActivity(AllRecommendActivity.class,
                started(AllRecommendActivity.class)).setup().get();
        RecyclerView ads = all.findViewById(R.id.recycle_view);
        assertEquals(7, ads.getAdapter().getItemCount());
        assertEquals("双列推荐", ((TextView) all.findViewById(R.id.tv_title)).getText().toString());
        noImageOrMoreBand(row(ads, 0));
        tap(row(ads, 0));
        assertTrue(shadowOf(all).getNextStartedActivity().getStringExtra(RemindWebViewActivity.URL).contains("ad-21601"));
        waitFor(() -> calls("businessClickRecord") == 2);
    }

    @Test
    public void aMoreListWithNoRowsStopsItsSpinnerAndSaysSo() {
        // showCode 99999 yields no rows. The refresh must end with the spinner off and a single
        // child holding tv_no_data.
        MoreRecommendActivity more = Robolectric.buildActivity(MoreRecommendActivity.class,
                new Intent().putExtra("showCode", 99999)).setup().get();
        SwipeRefreshLayout refresh = more.findViewById(R.id.refresh_layout);
        RecyclerView rows = more.findViewById(R.id.recycle_view);
        refresh.setRefreshing(true);
        more.onRefresh();
        waitFor(() -> !refresh.isRefreshing() && rows.getChildCount() == 1
                && rows.getChildAt(0).findViewById(R.id.tv_no_data) != null);
    }

    @Test
    public void customerServiceOffersTheOnlinePageTheComplaintPageAndThePhone() {
        openFeed("13800000001");
        // The float is touched only once it is shown. Each touch brings up the service dialog
        // again for the next choice.
        View button = feed.getView().findViewById(R.id.layout_float);
        waitFor(button::isShown);
        touch(button);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_online));
        assertTrue(openedPage().contains("appVipCustomerService"));
        touch(button);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_say));
        assertTrue(openedPage().contains("page/complain"));
        touch(button);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone));
        // The phone dialog shows the number, copy puts that number on the clipboard, and ok starts
        // ACTION_DIAL with a tel: URI of the same number.
        PhoneDialog phone = (PhoneDialog) ShadowDialog.getLatestDialog();
        assertEquals("400-000-0000", ((TextView) phone.findViewById(R.id.tv_phone)).getText().toString());
        tap(phone.findViewById(R.id.iv_copy));
        ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("400-000-0000", clip.getPrimaryClip().getItemAt(0).getText().toString());
        tap(phone.findViewById(R.id.tv_ok));
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // The separate customer_service view opens the same online service page as the float's
        // online choice.
        tap(feed.getView().findViewById(R.id.customer_service));
        assertTrue(openedPage().contains("appVipCustomerService"));
    }

    @Test
    public void theShelvesHomeOpensThePageOfEachSlot() {
        JobTestSupport.logIn("13800000001");
        HomeFragment home = show(HomeFragment.newInstance());
        View top = home.getView().findViewById(R.id.iv_top_banner);
        // Taps the top banner on each poll until a tap starts a screen, so the wait ends at the
        // first tap that opens a page.
        waitFor(() -> {
            tap(top);
            return shadowOf(host).peekNextStartedActivity() != null;
        });
        assertTrue(openedPage().contains("shelf-1"));
        tap(home.getView().findViewById(R.id.iv_bot_three));
        assertTrue(openedPage().contains("shelf-8"));

        // With the token cleared, a slot tap shows the login sheet instead of opening a page.
        User.getInstance().setUserToken("");
        tap(home.getView().findViewById(R.id.iv_hot_one));
        assertTrue(asksToLogIn());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
