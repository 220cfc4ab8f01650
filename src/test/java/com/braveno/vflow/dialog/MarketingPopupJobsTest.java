/*
 * Drives the marketing pop-up with the list that a real marketingConfigList call returns after a
 * login. The first two entries go into the dialog held by PermissionRemindDialog.getInstant. The
 * test then checks which dialogs show, what starts on the host, and which reports reach the
 * backend. logged scans BackendLogs for a matching id and eventType, and the test waits on it
 * after each step. Clicking the first picture brings up the second entry, and once signed out the
 * picture leaves the pop-up in place until close is tapped.
 */
package com.braveno.vflow.dialog;

import static com.braveno.vflow.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.braveno.backend.BackendLogs;
import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.MarketingBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The marketing pop-up as the main screen shows it on a tab switch (that screen ends at its
 * signature check, so the pop-up is shown here on a plain host with the list the same call loads).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingPopupJobsTest {

    /**
     * True once the backend's event log holds an entry with both this id and this eventType. Each
     * entry is read as a JSON object with integer id and eventType fields, so an entry missing
     * either field throws.
     */
    private static boolean logged(int id, int eventType) {
        for (JsonElement entry : BackendLogs.of("event")) {
            JsonObject event = entry.getAsJsonObject();
            if (event.get("id").getAsInt() == id && event.get("eventType").getAsInt() == eventType) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPopupLogsItsShowingAndItsPictureOpensThePageThenTheNextOneShows() {
        JobTestSupport.startBackend();
        JobTestSupport.logIn("13800000002");
        AtomicReference<List<MarketingBean>> marketing = new AtomicReference<>();
        // The callback stores the list. onFail does nothing and leaves the reference null, so the
        // wait below never ends on a failed call.
        ApiHelper.getInstance().marketingConfigList(new HashMap<>(), new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                marketing.set((List<MarketingBean>) entity.getData());
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
        waitFor(() -> marketing.get() != null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionRemindDialog popup = PermissionRemindDialog.getInstant();
        // Both entries are set before show. The second show call still leaves one shown dialog, as
        // the size check proves.
        popup.setData(host, marketing.get().get(0));
        popup.setData(host, marketing.get().get(1));
        popup.show();
        popup.show();
        // getShownDialogs counts every dialog shown in this test, so the value 1 also rules out an
        // extra window.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        waitFor(() -> logged(1, 1));

        // Signed in, the picture click dismisses this dialog, starts an activity on the host and
        // shows the second entry's dialog. The wait then checks for the first entry's report with
        // type 2 and the second entry's report with type 1.
        first.findViewById(R.id.remind_img).performClick();
        assertFalse(first.isShowing());
        assertNotNull(shadowOf(host).getNextStartedActivity());
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        waitFor(() -> logged(1, 2) && logged(2, 1));

        // signed out, the picture asks for a login and the pop-up stays
        User.getInstance().setUserToken("");
        second.findViewById(R.id.remind_img).performClick();
        assertTrue(second.isShowing());
        // A second of looper time plus freshTaps come before the close click, so it counts as a
        // new tap and not a repeat of the picture click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JobTestSupport.freshTaps();
        second.findViewById(R.id.close_but).performClick();
        assertFalse(second.isShowing());
    }
}
