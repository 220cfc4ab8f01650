/*
 * Checks the exchange records and lottery records screens against data set up by PrizeJobCalls
 * backend posts. `lotteryList` opens LotteryRecordActivity for a drawn row's activity code and
 * waits until its first row is laid out. The tests cover copying an order number to the clipboard,
 * the coupon-code dialog, the claim button's intent to the confirm-order screen, and the
 * membership dialog shown for a members' prize.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.JobTestSupport.waitFor;
import static com.braveno.vflow.activity.PrizeJobCalls.draw;
import static com.braveno.vflow.activity.PrizeJobCalls.post;
import static com.braveno.vflow.activity.PrizeJobCalls.row;
import static com.braveno.vflow.dialog.LoginJobsTest.tap;
import static com.braveno.vflow.dialog.LoginJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braveno.vflow.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrizeRecordsJobsTest {

    /**
     * The activity code comes from the drawn row. The row(list, 0) call waits until position 0
     * exists, so the returned list always has a first row. Callers get the activity back through
     * the list's context.
     */
    private static RecyclerView lotteryList(JsonObject lottery) {
        Intent open = new Intent().putExtra("activityCode", lottery.get("activityCode").getAsString());
        LotteryRecordActivity screen = Robolectric.buildActivity(LotteryRecordActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        row(list, 0);
        return list;
    }

    @Test
    public void exchangeRecordsCopyAnOrderNumberAndShowACouponCode() {
        // Uses a seeded number rather than a fresh one. It exchanges prize 2 with an address,
        // keeping the order number from the answer, then prize 1 without an address.
        PrizeJobCalls.seedUser("13800000001");
        int address = PrizeJobCalls.addAddress("records");
        String cup = post("goodsExchangeOrder/exchangeGoods", "{prizeId:2,shippingAddressId:" + address + "}")
                .get("orderNo").getAsString();
        post("goodsExchangeOrder/exchangeGoods", "{prizeId:1}");

        ExchangeDetailsActivity screen = Robolectric.buildActivity(ExchangeDetailsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        // The later exchange, prize 1, is expected at position 0, and the cup at position 1.
        View code = row(list, 0);
        View goods = row(list, 1);
        assertEquals("定制保温杯", ((TextView) goods.findViewById(R.id.commodity_name)).getText().toString());
        tap(goods.findViewById(R.id.copy_order_number));
        // The copy button must put exactly the order number from the exchange answer into the
        // clipboard's first item.
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(cup, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());

        tap(code.findViewById(R.id.check_number));
        // The coupon dialog may appear only after a backend answer, so the test waits for a dialog
        // that holds tv_num. The number must start with the given prefix.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_num) != null);
        String number = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_num)).getText().toString();
        assertTrue(number.startsWith("券号：WC"));
    }

    @Test
    public void aDrawnPrizeIsClaimedOnTheConfirmOrderScreen() {
        PrizeJobCalls.newUser();
        post("h5/certify/card", "{name:'李四',idCard:'110101199001011234'}");
        JsonObject cup = draw("定制保温杯");

        RecyclerView list = lotteryList(cup);
        // The list was inflated inside the activity, so its context is the activity itself.
        LotteryRecordActivity screen = (LotteryRecordActivity) list.getContext();
        // the prize's name has the row's width, not the status column
        View name = row(list, 0).findViewById(R.id.commodity_name);
        // The name's container must be wider than half the row.
        assertTrue(((View) name.getParent()).getWidth() * 2 > row(list, 0).getWidth());
        tap(row(list, 0).findViewById(R.id.control_but));
        Intent claim = shadowOf(screen).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), claim.getComponent().getClassName());
        // The claim intent carries goodsId "2", the drawn row's id and isFullAddress "1", the same
        // extras PrizeOrderJobsTest opens the screen with.
        assertEquals("2", claim.getStringExtra("goodsId"));
        assertEquals(cup.get("id").getAsString(), claim.getStringExtra("lotteryId"));
        assertEquals("1", claim.getStringExtra("isFullAddress"));
    }

    @Test
    public void aMembersPrizeAsksForMembershipAndAReceivedCodeShows() {
        PrizeJobCalls.newUser();
        RecyclerView members = lotteryList(draw("会员专享优惠券"));
        // For the members' prize, the pay dialog is there at once with no wait. For the second
        // prize, the code dialog is waited for, as it follows a backend call.
        tap(row(members, 0).findViewById(R.id.check_number));
        Dialog vip = ShadowDialog.getLatestDialog();
        assertNotNull(vip.findViewById(R.id.layout_pay));

        RecyclerView codes = lotteryList(draw("10元话费券"));
        tap(row(codes, 0).findViewById(R.id.check_number));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_num) != null);
        String number = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_num)).getText().toString();
        assertTrue(number.startsWith("券号：WC"));
    }
}
