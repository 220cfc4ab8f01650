/*
 * Tests buying VIP on a plain FragmentActivity after a login. It covers SelectVipTypeDialog with
 * its type list, coupon pick and agreement tick, the member-card dialog opened by a UriDispatcher
 * command, and BuyVipDialog with its payment countdown. The coupon is chosen in a real
 * SelectCouponActivity built from the intent the dialog started. Orders are read from the intents
 * of the screens that follow. The pay paths that reach the WeChat step end at the not-detected
 * toast, and the member-card path ends at a web checkout page.
 */
package com.braveno.vflow.dialog;

import static com.braveno.vflow.RightsTestSupport.order;
import static com.braveno.vflow.RightsTestSupport.tap;
import static com.braveno.vflow.RightsTestSupport.text;
import static com.braveno.vflow.RightsTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.BuyVipDialogActivity;
import com.braveno.vflow.activity.RemindWebViewActivity;
import com.braveno.vflow.activity.SelectCouponActivity;
import com.braveno.vflow.bean.Order;
import com.braveno.vflow.helper.WxPayHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Buying VIP: the type dialog with coupon and agreement, the member-card dialog, the pay sheet. */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseJobsTest {
    /**
     * Toast text that both WeChat pay paths in this class end at.
     */
    private static final String NO_WECHAT = "未检测到微信，请查看是否安装微信";
    private FragmentActivity host;

    @Before
    public void signIn() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        JobTestSupport.startBackend();
        JobTestSupport.logIn("13800000002");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The type dialog once its types and the count of usable coupons are in. */
    private Dialog openTypes() {
        new SelectVipTypeDialog(host).show();
        Dialog shown = ShadowDialog.getLatestDialog();
        // coupon_text ending in the usable-count suffix shows that the types and the coupon count
        // are both in.
        JobTestSupport.waitFor(() -> text(shown.getWindow().getDecorView(), R.id.coupon_text).endsWith("张可用"));
        return shown;
    }

    @Test
    public void buyVipPicksTypeAndCouponThenOrdersAndStopsAtWeChat() {
        Dialog d = openTypes();
        View pay = d.findViewById(R.id.layout_pay);
        // Before any pick, the first type is shown at ￥19.9.
        assertEquals("月卡会员", text(d.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("￥19.9", text(pay, R.id.tv_money));

        tap(d.findViewById(R.id.coupon_select_layout));
        Intent pick = shadowOf(host).getNextStartedActivity();
        // The coupon screen gets welfare id 1 as an int extra. getIntExtra's default of 0 would
        // mean the extra was missing.
        assertEquals(1, pick.getIntExtra("welfare_id", 0));
        // The started intent is replayed into a real SelectCouponActivity. More than one child
        // means the coupons are listed, and sure hands the pick back to the dialog.
        SelectCouponActivity coupons = Robolectric.buildActivity(SelectCouponActivity.class, pick).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recycle_view);
        JobTestSupport.waitFor(() -> list.getChildCount() > 1);
        tap(coupons.findViewById(R.id.sure));
        // A ￥5.0 coupon on the ￥19.9 type leaves 19.9 - 5.0 = ￥14.9 to pay.
        JobTestSupport.waitFor(() -> text(d.getWindow().getDecorView(), R.id.coupon_text).equals("-￥5.0"));
        assertEquals("￥14.9", text(pay, R.id.tv_money));

        // The agreement is ticked from the start, so pay creates the order. BuyVipDialogActivity
        // starts carrying the Order under buy_vip_order at the discounted 14.9, and the type
        // dialog closes.
        tap(pay);
        JobTestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent sheet = shadowOf(host).getNextStartedActivity();
        assertEquals(BuyVipDialogActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals(14.9, ((Order) sheet.getSerializableExtra("buy_vip_order")).getPayPrice(), 0.001);
        assertFalse(d.isShowing());
        BuyVipDialogActivity sheetScreen = Robolectric.buildActivity(BuyVipDialogActivity.class, sheet).setup().get();
        tap(sheetScreen.findViewById(R.id.layout_pay_dialog));
        assertEquals(NO_WECHAT, toast());
    }

    @Test
    public void vipTypeDialogNeedsTheAgreementAndFollowsThePickedType() {
        Dialog d = openTypes();
        // Since the tick starts on, this tap turns it off. Pay is then refused with a toast and
        // starts no screen.
        tap(d.findViewById(R.id.iv_status));
        tap(d.findViewById(R.id.layout_pay));
        assertEquals("请仔细阅读并勾选会员服务协议", toast());
        assertNull(shadowOf(host).getNextStartedActivity());

        RecyclerView types = d.findViewById(R.id.recycle_view);
        // Picking the second type row switches the title to the yearly card and the price to
        // ￥168.0.
        tap(types.getChildAt(1).findViewById(R.id.root_view));
        assertEquals("年卡会员", text(d.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("￥168.0", text(d.findViewById(R.id.layout_pay), R.id.tv_money));
    }

    @Test
    public void anotherTypePickedAfterACouponIsOrderedAtItsFullPrice() {
        // A ￥5.0 coupon is applied to the first type, then the second type is picked. Its shown
        // price and the ordered payPrice are both the full 168.0, not 163.0, so the coupon does
        // not carry over.
        Dialog d = openTypes();
        tap(d.findViewById(R.id.coupon_select_layout));
        SelectCouponActivity coupons = Robolectric.buildActivity(SelectCouponActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recycle_view);
        JobTestSupport.waitFor(() -> list.getChildCount() > 1);
        tap(coupons.findViewById(R.id.sure));
        JobTestSupport.waitFor(() -> text(d.getWindow().getDecorView(), R.id.coupon_text).equals("-￥5.0"));

        RecyclerView types = d.findViewById(R.id.recycle_view);
        tap(types.getChildAt(1).findViewById(R.id.root_view));
        assertEquals("￥168.0", text(d.findViewById(R.id.layout_pay), R.id.tv_money));
        tap(d.findViewById(R.id.layout_pay));
        JobTestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Order ordered = (Order) shadowOf(host).getNextStartedActivity().getSerializableExtra("buy_vip_order");
        assertEquals(168.0, ordered.getPayPrice(), 0.001);
    }

    @Test
    public void memberCardDialogFromThePageCommandBuysThroughTheCheckoutPage() throws Exception {
        // The showVipDialog command shows the member-card dialog. Its title changes to the
        // member-card name once its data has loaded.
        UriDispatcher.dispatcher(UriWraper.from("braveno://showVipDialog", host));
        Dialog d = ShadowDialog.getLatestDialog();
        JobTestSupport.waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_title).equals("鲸卡会员"));
        assertEquals("我已阅读并同意会员服务协议《会员服务协议》", text(d.getWindow().getDecorView(), R.id.vip_hint_text));
        // Unlike the type dialog, this one starts unticked. The first pay is refused, and pay goes
        // on only after the tick.
        tap(d.findViewById(R.id.layout_pay));
        assertEquals("请仔细阅读并勾选会员服务协议", toast());

        tap(d.findViewById(R.id.iv_status));
        tap(d.findViewById(R.id.layout_pay));
        JobTestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        // This dialog pays through a web page: RemindWebViewActivity opens with a URL carrying an
        // orderNo that begins with OD.
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(RemindWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(RemindWebViewActivity.URL).contains("orderNo=OD"));
        assertFalse(d.isShowing());
    }

    @Test
    public void paySheetDialogCountsDownAndStopsAtWeChat() {
        // order builds an Order through createVipOrder for type 2 with a null second argument, and
        // the sheet is shown for it.
        Order order = order(cb -> WxPayHelper.createVipOrder(2, null, cb));
        new BuyVipDialog(host, 2, order).show();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("￥168.0", text(d.getWindow().getDecorView(), R.id.tv_money));
        // After two seconds the timer reads 14 or 15 minutes plus two digits of seconds. Allowing
        // either minute keeps the check loose about the exact start value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(d.getWindow().getDecorView(), R.id.tv_pay_time).matches("1[45]:\\d\\d"));
        tap(d.findViewById(R.id.layout_pay_dialog));
        assertEquals(NO_WECHAT, toast());
    }

    @Test
    public void aSecondPaySheetCountsDownOneSecondPerSecond() {
        // Two sheets are shown one after the other, and only the newer one is read.
        new BuyVipDialog(host, 2, order(cb -> WxPayHelper.createVipOrder(2, null, cb))).show();
        new BuyVipDialog(host, 2, order(cb -> WxPayHelper.createVipOrder(2, null, cb))).show();
        Dialog second = ShadowDialog.getLatestDialog();
        // The first reading is taken after one settling second. Three one-second steps must then
        // lower it by exactly 3: 14:58 is 898 seconds and must become 895, which is 14:55.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int before = seconds(text(second.getWindow().getDecorView(), R.id.tv_pay_time));
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(before - 3, seconds(text(second.getWindow().getDecorView(), R.id.tv_pay_time)));
    }

    /**
     * Turns an mm:ss label into seconds: 14:58 gives 14 * 60 + 58 = 898. A label without a colon
     * throws.
     */
    private static int seconds(String minutesAndSeconds) {
        String[] parts = minutesAndSeconds.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
