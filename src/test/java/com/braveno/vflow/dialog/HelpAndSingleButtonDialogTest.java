/*
 * Shows the help-center and single-button dialogs on a bare activity and checks what their buttons
 * do. The help dialog puts the given number on a call button that starts a dial intent and closes
 * itself, and its cancel button also closes it. The single-button dialog shows the message and
 * label it was given and, on a tap, only calls its listener, leaving itself open.
 */
package com.braveno.vflow.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpAndSingleButtonDialogTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own activity.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        JobTestSupport.freshTaps();
    }

    @Test
    public void theHelpCenterDialsItsNumberAndCancelCloses() {
        // The number given to the dialog is expected on tv_call_phone and in the dial intent's
        // tel: URI.
        new HelpCenterDialog(screen, "400-000-0000").show();
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView phone = shown.findViewById(R.id.tv_call_phone);
        assertEquals("400-000-0000", phone.getText().toString());
        phone.performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        assertFalse(shown.isShowing());

        shadowOf(Looper.getMainLooper()).idle();
        new HelpCenterDialog(screen, "400-000-0000").show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * One tap calls the listener once and the dialog stays showing, because closing is left to
     * that listener.
     */
    @Test
    public void theSingleButtonDialogShowsItsMessageAndLeavesClosingToItsListener() {
        SingleBtnDialog single = new SingleBtnDialog(screen);
        single.setMessage("已提交");
        // A one-element array lets the lambda count calls while the variable stays effectively
        // final.
        int[] closes = {0};
        single.setClickListener("知道了", () -> closes[0]++);
        single.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("已提交", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        TextView button = shown.findViewById(R.id.tv_cancel);
        assertEquals("知道了", button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closes[0]);
        assertTrue(shown.isShowing());
    }
}
