/*
 * Drives the confirm-order screen, SureOrderActivity, against the backend. Each test creates a
 * fresh user through PrizeJobCalls and sets up its state with direct backend posts: certification,
 * addresses, and a drawn prize. It then opens the screen with goodsId, lotteryId and isFullAddress
 * extras and checks what the confirm button does. `open` waits until the goods name has loaded, so
 * later checks see a filled screen. `confirm` expects the screen to finish and start the success
 * screen. Results are checked on screen and in the lottery history the backend returns.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.JobTestSupport.waitFor;
import static com.braveno.vflow.activity.PrizeJobCalls.post;
import static com.braveno.vflow.dialog.LoginJobsTest.tap;
import static com.braveno.vflow.dialog.LoginJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.braveno.vflow.R;
import com.braveno.vflow.bean.AddressBean;
import com.braveno.vflow.http.URLConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrizeOrderJobsTest {

    /** The confirm-order screen as the web command sureOrder or the lottery records open it, once the prize shows. */
    private static SureOrderActivity open(String goodsId, String lotteryId, String isFullAddress) {
        // setup() runs the activity through create, start and resume. lotteryId may be null for a
        // plain order with no drawn prize.
        Intent intent = new Intent().putExtra("goodsId", goodsId).putExtra("lotteryId", lotteryId)
                .putExtra("isFullAddress", isFullAddress);
        SureOrderActivity screen = Robolectric.buildActivity(SureOrderActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.commodity_name);
        // The goods name is the signal that the goods detail has arrived from the backend.
        waitFor(() -> name.getText().length() > 0);
        return screen;
    }

    /**
     * Taps confirm and waits for the screen to finish. The next started activity must be the
     * success screen, and its intent is returned so the caller can build that screen from it.
     */
    private static Intent confirm(SureOrderActivity screen) {
        tap(screen.findViewById(R.id.confirm_add));
        waitFor(() -> screen.isFinishing());
        Intent done = shadowOf(screen).getNextStartedActivity();
        assertEquals(SuccessfulRedemptionActivity.class.getName(), done.getComponent().getClassName());
        return done;
    }

    @Test
    public void aDrawnPrizeShipsToTheDefaultAddress() {
        PrizeJobCalls.newUser();
        // Certifies the new user first, because an uncertified claim is turned away to
        // certification (see the last test). The single address added becomes the one the screen
        // shows.
        post("h5/certify/card", "{name:'李四',idCard:'110101199001011234'}");
        PrizeJobCalls.addAddress("王五");
        JsonObject cup = PrizeJobCalls.draw("定制保温杯");

        // goodsId "2" with the drawn row's id and isFullAddress "1" matches what the lottery
        // records screen sends when a prize is claimed.
        SureOrderActivity screen = open("2", cup.get("id").getAsString(), "1");
        TextView address = screen.findViewById(R.id.address_text);
        // The address text is name, mobile, then province/city/area joined by slashes. The
        // expected text holds only the part before each underscore of the values addAddress
        // posted.
        waitFor(() -> address.getText().toString().startsWith("王五\n13912345678\n广东省/广州市/荔湾区"));
        assertEquals("300鲸币", ((TextView) screen.findViewById(R.id.commodity_price)).getText().toString());
        Intent done = confirm(screen);

        // Builds the success screen from the intent the order screen started, so it sees exactly
        // the extras the order screen set.
        SuccessfulRedemptionActivity success = Robolectric.buildActivity(SuccessfulRedemptionActivity.class, done).setup().get();
        assertEquals("领取成功", ((TextView) success.findViewById(R.id.tv_title)).getText().toString());
        // an exchange opens it with type 0 and keeps the layout's texts
        SuccessfulRedemptionActivity exchanged = Robolectric.buildActivity(SuccessfulRedemptionActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        assertEquals("兑换成功了!", ((TextView) exchanged.findViewById(R.id.hint_title)).getText().toString());
        assertEquals("点击我的-鲸币兑换,可查看商品兑换进度", ((TextView) exchanged.findViewById(R.id.hint_text)).getText().toString());
        // After confirming, the history row for the draw's activity code must carry receiveStatus
        // 1.
        JsonObject row = post("activity/lotteryHistoryPage", "{activityCode:'" + cup.get("activityCode").getAsString() + "'}")
                .getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals(1, row.get("receiveStatus").getAsInt());
    }

    @Test
    public void anAddressPickedFromTheListIsTheOneShippedTo() {
        PrizeJobCalls.newUser();
        post("h5/certify/card", "{name:'李四',idCard:'110101199001011234'}");
        PrizeJobCalls.addAddress("王五");
        // Keeps the second address's id, then turns that address's row from the list query into an
        // AddressBean with Gson, in the form the address list screen hands back.
        int picked = PrizeJobCalls.addAddress("赵六");
        JsonObject cup = PrizeJobCalls.draw("定制保温杯");
        AddressBean other = null;
        for (JsonElement row : post("userShippingAddress/query", "{}").getAsJsonArray("rows")) {
            if (row.getAsJsonObject().get("id").getAsInt() == picked) {
                other = new Gson().fromJson(row, AddressBean.class);
            }
        }

        Intent intent = new Intent().putExtra("goodsId", "2").putExtra("lotteryId", cup.get("id").getAsString())
                .putExtra("isFullAddress", "1");
        // Keeps the controller so the screen can be paused, stopped, restarted and resumed around
        // the returned result.
        ActivityController<SureOrderActivity> controller = Robolectric.buildActivity(SureOrderActivity.class, intent).setup();
        SureOrderActivity screen = controller.get();
        TextView name = screen.findViewById(R.id.commodity_name);
        TextView address = screen.findViewById(R.id.address_text);
        // The screen starts on the first address added, not on the one the test will pick.
        waitFor(() -> address.getText().toString().startsWith("王五\n"));
        // the address list hands back the other address, and the screen comes to the front again
        tap(screen.findViewById(R.id.address_layout));
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), list.getComponent().getClassName());
        // Stops the screen before delivering the result, as leaving for the address list would.
        // The name is then cleared so the wait below only passes once the screen has filled it
        // again after coming back.
        controller.pause().stop();
        shadowOf(screen).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("addressBean", other));
        name.setText("");
        controller.restart().resume();
        waitFor(() -> name.getText().length() > 0);
        // Lets one more second pass, so any reload after resuming has had time to overwrite the
        // address before it is checked.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertTrue(address.getText().toString().startsWith("赵六\n"));
        confirm(screen);
        JsonObject row = post("activity/lotteryHistoryPage", "{activityCode:'" + cup.get("activityCode").getAsString() + "'}")
                .getAsJsonArray("rows").get(0).getAsJsonObject();
        // The backend must record the picked address's id as the shipping address.
        assertEquals(picked, row.get("shippingAddressId").getAsInt());
    }

    @Test
    public void anOrderWantsAnAddressThenMembership() {
        PrizeJobCalls.newUser();
        // goodsId "3" with no lottery id and isFullAddress "0", for a new user with no address.
        // Confirming is refused with a toast, and the address area opens AddressActivity.
        SureOrderActivity screen = open("3", null, "0");
        tap(screen.findViewById(R.id.confirm_add));
        assertEquals("请选择收货地址", toast());
        tap(screen.findViewById(R.id.address_layout));
        assertEquals(AddressActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        PrizeJobCalls.addAddress("孙七");
        // Once an address exists, a fresh screen shows it. Confirming then brings the membership
        // toast and a dialog holding layout_pay, and the screen stays open.
        SureOrderActivity again = open("3", null, "0");
        waitFor(() -> ((TextView) again.findViewById(R.id.address_text)).getText().length() > 0);
        tap(again.findViewById(R.id.confirm_add));
        waitFor(() -> ShadowToast.getLatestToast() != null && "请开通会员".equals(toast()));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.layout_pay));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void anUncertifiedClaimOpensCertification() {
        // This user has an address and a prize but no certification. The claim shows the
        // certification toast and starts RemindWebViewActivity on URLConfig.CARD_INFO.
        PrizeJobCalls.newUser();
        PrizeJobCalls.addAddress("周八");
        JsonObject cup = PrizeJobCalls.draw("定制保温杯");
        SureOrderActivity screen = open("2", cup.get("id").getAsString(), "1");
        waitFor(() -> ((TextView) screen.findViewById(R.id.address_text)).getText().length() > 0);
        tap(screen.findViewById(R.id.confirm_add));
        waitFor(() -> ShadowToast.getLatestToast() != null && "请先进行身份认证".equals(toast()));
        Intent certify = shadowOf(screen).getNextStartedActivity();
        assertEquals(RemindWebViewActivity.class.getName(), certify.getComponent().getClassName());
        assertEquals(URLConfig.CARD_INFO, certify.getStringExtra(RemindWebViewActivity.URL));
    }
}
