/*
 * Robolectric tests of the liveness flow's loading and result screens. The loading screen, started
 * with a username extra, is expected to end in an AlertDialog showing the warranty-failure string.
 * The result screen is built by the result helper from a string resource id. It offers a retry
 * that restarts loading on failure, and it returns its extras to the caller on success.
 */
package com.braveno.sdk.megvii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.braveno.sdk.R;
import com.braveno.vflow.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LivenessJobsTest {

    @Test
    public void loadingRunsToTheLicenceRefusal() {
        LivenessLoadingActivity a = Robolectric.buildActivity(LivenessLoadingActivity.class,
                new Intent().putExtra("username", "张明")).setup().get();
        // The dialog does not appear at once, so the test waits until the latest dialog is an
        // AlertDialog.
        JobTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.braveno_dialog_face_net_warranty_fail),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // The positive button dismisses the refusal dialog.
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(refused.isShowing());
    }

    private static LivenessResultActivity result(int code) {
        // An Activity that is never set up serves only to resolve the string. The result screen
        // gets that text, the same resource id as resultcode, and a mpssimInt extra of "88".
        Activity any = Robolectric.buildActivity(Activity.class).get();
        return Robolectric.buildActivity(LivenessResultActivity.class, new Intent()
                .putExtra("result", any.getString(code)).putExtra("resultcode", code).putExtra("mpssimInt", "88"))
                .setup().get();
    }

    @Test
    public void failureOffersARetryThatStartsOver() {
        LivenessResultActivity r = result(R.string.liveness_detection_failed);
        // For the failure string, the retry button and the failure panel are shown and the next
        // button is hidden.
        assertEquals(View.VISIBLE, r.findViewById(R.id.result_redolivenessdetection).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.result_next).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.rl_content_failed).getVisibility());
        r.findViewById(R.id.result_redolivenessdetection).performClick();
        // Retry starts LivenessLoadingActivity again and finishes the result screen.
        assertEquals(LivenessLoadingActivity.class.getName(),
                shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        assertTrue(r.isFinishing());
    }

    @Test
    public void successHandsTheScoresOn() {
        LivenessResultActivity r = result(R.string.verify_success);
        assertEquals(View.GONE, r.findViewById(R.id.result_redolivenessdetection).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_success_content).getVisibility());
        r.findViewById(R.id.result_next).performClick();
        // On next the screen sets RESULT_OK and passes mpssimInt through unchanged. The reply's
        // resultcode is 1, not the resource id that was passed in.
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertEquals("88", shadowOf(r).getResultIntent().getStringExtra("mpssimInt"));
        assertEquals(1, shadowOf(r).getResultIntent().getIntExtra("resultcode", 0));
    }
}
