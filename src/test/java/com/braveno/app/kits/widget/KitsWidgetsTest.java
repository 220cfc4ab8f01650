/*
 * Robolectric tests that drive two custom input widgets through their listeners: a countdown
 * button and a six-cell PIN entry view. Each test builds a plain set-up Activity and attaches
 * listeners that record callbacks into local lists. It then clicks or waits, and checks both what
 * was recorded and what the widget now shows.
 */
package com.braveno.app.kits.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TableRow;
import android.widget.TextView;

import com.braveno.app.kits.R;
import com.braveno.vflow.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KitsWidgetsTest {

    @Test
    public void timerButtonCountsDownDisabledThenRestoresItsTextAndReEnables() {
        // The widget needs a context from an Activity; setup() runs the Activity through its
        // lifecycle up to resumed before the button is built.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimerButton button = new TimerButton(activity);
        button.setText("Get code");
        List<Integer> counted = new ArrayList<>();
        List<String> events = new ArrayList<>();
        button.setTimerCountingListenr(new TimerButton.TimerCoutingListenr() {
            @Override public void onCounting(int time) { counted.add(time); }
            @Override public void onStart() { events.add("start"); }
            @Override public void onCancel() { events.add("cancel"); }
        });

        // A countdown of 2 is expected to call onStart, then onCounting with 2 and then 1, then
        // onCancel, with the button disabled the whole time.
        button.start(2);
        assertFalse(button.isEnabled());
        assertTrue(button.isStarting());
        // The countdown has not finished when start returns, since the button is still disabled.
        // The test therefore waits for isEnabled to turn true before it reads the recorded calls;
        // asserting earlier would see a partial list.
        JobTestSupport.waitFor(button::isEnabled);

        assertEquals(List.of(2, 1), counted);
        assertEquals(List.of("start", "cancel"), events);
        assertEquals("Get code", button.getText().toString());
        assertFalse(button.isStarting());
    }

    @Test
    public void passwordTextViewTakesSixKeysShowsDotsAndHandsOutTheEncryptedPin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is set as content so that the key views it brings can be reached through
        // activity.findViewById.
        PasswordTextView password = new PasswordTextView(activity, null);
        activity.setContentView(password);
        List<String> finished = new ArrayList<>();
        // A one-element array lets the anonymous listener increment a count held by the enclosing
        // method.
        int[] unfinished = {0};
        password.setOnFinishPassword(new PasswordTextView.OnFinishPassword() {
            @Override public void onFinished(String pwd) { finished.add(pwd); }
            @Override public void changeToUnFinish() { unfinished[0]++; }
        });

        // Clicking the view opens the number keys. Clicking it again at the end hides them, which
        // is why tv_0 can no longer be found.
        password.performClick();
        // Six digits fill all six cells; the sixth fills the last cell with a dot and fires
        // onFinished exactly once.
        for (int id : new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_9}) {
            activity.findViewById(id).performClick();
        }
        TableRow row = password.findViewById(R.id.row_password);
        assertEquals("●", ((TextView) row.getChildAt(5)).getText().toString());
        assertEquals(1, finished.size());
        // RSA with the 1024-bit public key: 128 bytes as hex.
        assertTrue(finished.get(0).matches("[0-9A-F]{256}"));

        // Deleting one digit drops the view back to unfinished, calls changeToUnFinish and clears
        // the sixth cell. Typing 0 then refills it and fires onFinished a second time.
        activity.findViewById(R.id.iv_delete).performClick();
        assertEquals(1, unfinished[0]);
        assertEquals("", ((TextView) row.getChildAt(5)).getText().toString());
        activity.findViewById(R.id.tv_0).performClick();
        assertEquals(2, finished.size());
        password.performClick();
        assertNull(activity.findViewById(R.id.tv_0));
    }
}
