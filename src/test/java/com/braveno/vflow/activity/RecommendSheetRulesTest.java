/*
 * Checks what the batch-apply sheet, RecommendVipActivity, refuses, and what the application
 * history shows when empty. setUp starts the backend and resets the double-tap guard. `tap`
 * advances the main looper a second before each click and drains it afterwards, so the guard lets
 * the click through and any toast or started screen is ready to check. `sheet` opens with an empty
 * index list, so no product can be ticked.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braveno.utils.DoubleClickUtils;
import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.IndexBean;
import com.braveno.vflow.http.URLConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** What the batch-apply sheet and the application history refuse or show when empty. */
@RunWith(RobolectricTestRunner.class)
public class RecommendSheetRulesTest {

    @Before
    public void setUp() {
        JobTestSupport.startBackend();
        DoubleClickUtils.resetLastClickTime();
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast, which shows its own layout. */
    public static String toast() {
        // Prefers tv_toast_message and falls back to tv_finish, because the toasts shown use one
        // layout or the other.
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view.findViewById(R.id.tv_toast_message);
        return (text != null ? text : (TextView) view.findViewById(R.id.tv_finish)).getText().toString();
    }

    private static RecommendVipActivity sheet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendVipActivity.class)
                .putParcelableArrayListExtra("indexList", new ArrayList<IndexBean>());
        return Robolectric.buildActivity(RecommendVipActivity.class, intent).setup().get();
    }

    @Test
    public void applyingNeedsTheConsentTickATickedProductAndACertifiedAccount() {
        JobTestSupport.logIn("13800000001");
        RecommendVipActivity sheet = sheet();
        // The first tap leaves the consent box unticked, so applying is refused for the missing
        // tick. The second tap must change the box's drawable, after which applying is refused for
        // having no ticked product.
        View tick = sheet.findViewById(R.id.suggest_img);
        tap(tick);
        Drawable unticked = tick.getBackground().getCurrent();
        tap(sheet.findViewById(R.id.apply));
        assertEquals("请勾选下方通知", toast());
        assertTrue(((TextView) sheet.findViewById(R.id.suggest_text)).getText().toString().startsWith("我已阅读并同意"));
        tap(tick);
        assertNotSame(unticked, tick.getBackground().getCurrent());
        tap(sheet.findViewById(R.id.apply));
        assertEquals("请勾选产品", toast());
        assertFalse(sheet.isFinishing());

        // The second seeded account is uncertified. Applying shows the toast and starts the web
        // screen on URLConfig.CARD_INFO.
        JobTestSupport.logIn("13800000002");
        RecommendVipActivity uncertified = sheet();
        tap(uncertified.findViewById(R.id.apply));
        assertEquals("帐号未认证!", toast());
        assertEquals(URLConfig.CARD_INFO, shadowOf(uncertified).getNextStartedActivity()
                .getStringExtra(RemindWebViewActivity.URL));
    }

    @Test
    public void anEmptyHistorySaysSo() {
        JobTestSupport.logIn("13800000002");
        ApplyHistoryActivity history = Robolectric.buildActivity(ApplyHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycle_view);
        // Waits until the list holds exactly one child with tv_no_data.
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_no_data) != null);
        assertEquals("暂无申请记录", ((TextView) list.getChildAt(0).findViewById(R.id.tv_no_data)).getText().toString());
    }
}
