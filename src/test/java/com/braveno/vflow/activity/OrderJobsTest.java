/*
 * A Robolectric test of the order list. It creates a welfare order and pays it through the
 * backend, then leaves a VIP order unpaid. MyOrderActivity then shows the unpaid VIP order first
 * on tab 0 and the paid welfare order on tab 1. firstRow() waits for more than one loaded item,
 * lets layout run, and returns the first row. It is called again after each change because rows
 * are rebuilt.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.RightsTestSupport.order;
import static com.braveno.vflow.RightsTestSupport.pay;
import static com.braveno.vflow.RightsTestSupport.tap;
import static com.braveno.vflow.RightsTestSupport.text;
import static com.braveno.vflow.RightsTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.Order;
import com.braveno.vflow.helper.WxPayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** My orders: paying and cancelling an unpaid order, looking at a paid welfare's code. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private static View firstRow(MyOrderActivity screen, int tab) {
        Fragment page = ((FragmentPagerAdapter) screen.<ViewPager>findViewById(R.id.view_pager).getAdapter()).getItem(tab);
        // More than one item must have loaded before the first row is taken.
        JobTestSupport.waitFor(() -> page.getView() != null
                && page.getView().<RecyclerView>findViewById(R.id.recycle_view).getAdapter().getItemCount() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page.getView().<RecyclerView>findViewById(R.id.recycle_view).getChildAt(0);
    }

    @Test
    public void ordersArePaidCancelledAndLookedAt() throws Exception {
        // The clock is moved on half an hour before any order is created.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        String base = JobTestSupport.startBackend();
        JobTestSupport.logIn("13800000002");
        Order welfare = order(cb -> WxPayHelper.createWelfareOrder(42, null, cb));
        pay(base, welfare);
        Order vip = order(cb -> WxPayHelper.createVipOrder(1, null, cb));

        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The newest order, the unpaid VIP one, is the first row of tab 0.
        View row = firstRow(screen, 0);
        assertEquals(vip.getPlatOrderNo(), text(row, R.id.tv_order_num));
        // an unpaid row keeps the layout's defaults: cancel and pay, within the row
        for (int hidden : new int[]{R.id.tv_cancel, R.id.tv_look_order, R.id.layout_pay_time}) {
            assertEquals(View.GONE, row.findViewById(hidden).getVisibility());
        }
        View go = row.findViewById(R.id.layout_go_pay);
        // The pay button must have a width and end within its parent. A right edge of 700 inside a
        // 720-wide parent passes.
        assertTrue(go.getWidth() > 0 && go.getRight() <= ((View) go.getParent()).getWidth());
        tap(row.findViewById(R.id.layout_go_pay));
        JobTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent sheet = shadowOf(screen).getNextStartedActivity();
        // Paying again opens the pending-order sheet carrying the same order.
        assertEquals(BuyVipDialogActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals(vip.getPlatOrderNo(), ((Order) sheet.getSerializableExtra("buy_vip_order")).getPlatOrderNo());

        tap(row.findViewById(R.id.tv_cancel_order));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // Each poll takes the first row afresh, since the cancelled list is rebuilt; the row then
        // reads 已取消.
        JobTestSupport.waitFor(() -> "已取消".equals(text(firstRow(screen, 0), R.id.tv_cancel)));

        screen.<ViewPager>findViewById(R.id.view_pager).setCurrentItem(1);
        row = firstRow(screen, 1);
        assertEquals(welfare.getPlatOrderNo(), text(row, R.id.tv_order_num));
        tap(row.findViewById(R.id.tv_look_order));
        JobTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_num) != null);
        Dialog look = ShadowDialog.getLatestDialog();
        // The dialog text carries a 券号： prefix. Removing it leaves the bare number expected on the
        // clipboard.
        String number = text(look.getWindow().getDecorView(), R.id.tv_num).replace("券号：", "");
        tap(look.findViewById(R.id.iv_copy_num));
        assertEquals("复制成功！", toast());
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(number, clip.getPrimaryClip().getItemAt(0).getText().toString());
        tap(look.findViewById(R.id.tv_use));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), page.getComponent().getClassName());
        // Using the code opens H5WebActivity with its from flag set.
        assertTrue(page.getBooleanExtra("from", false));
    }
}
