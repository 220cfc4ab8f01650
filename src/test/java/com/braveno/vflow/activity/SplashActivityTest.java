/*
 * Checks the splash screen's first-launch consent dialog and where the app goes after it, using
 * the saved policy_dialog and key_is_guide preferences and the shared URLConfig.menuModelList.
 * launch() builds the splash and drains the main looper so the dialog or the next step is already
 * in place. One test declines consent; the other consents, denies the phone-state permission, and
 * then starts again with the guide marked as seen.
 */
package com.braveno.vflow.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.braveno.utils.SPUtils;
import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.dialog.FirstPolicyDialog;
import com.braveno.vflow.http.URLConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Draining the looper after setup lets work the splash posts during creation run before the
     * test inspects it.
     */
    private SplashActivity launch() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Declining closes the splash, leaves consent unsaved and starts no other screen.
     */
    @Test
    public void firstLaunchAsksForConsentAndCancelLeaves() {
        SplashActivity a = launch();
        FirstPolicyDialog dialog = (FirstPolicyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(a.isFinishing());
        // SPUtils.get returns an Object; the false default covers a key never written.
        assertFalse((boolean) SPUtils.get("policy_dialog", false));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void consentLeadsToTheGuideAndALaterStartToMain() {
        SplashActivity a = launch();
        JobTestSupport.startBackend();
        // Emptied first, so the non-empty check below shows the backend filled it during this
        // start and not an earlier test.
        URLConfig.menuModelList = new ArrayList<>();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the phone-state permission is asked once; a refusal goes on
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        // The denial is fed straight into the activity's result callback, and the start is
        // expected to carry on regardless.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Clearing queued intents makes the wait below see only a screen started after the
        // permission answer.
        shadowOf(a).clearNextStartedActivities();
        JobTestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        // the tabs' menu comes from the backend before the next screen opens
        assertFalse(URLConfig.menuModelList.isEmpty());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((boolean) SPUtils.get("policy_dialog", false));

        // With the guide marked as seen, a second start is expected to go to MainActivity without
        // asking for the permission again.
        SPUtils.put("key_is_guide", false);
        SplashActivity second = launch();
        JobTestSupport.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        // Null means this second start made no permission request.
        assertNull(shadowOf(second).getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // MainActivity's signature check stays in force: it finishes here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
    }
}
