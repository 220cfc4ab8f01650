/*
 * Shows a LoadingDialog made by getLoadingDialog and checks its message text and its loading
 * image. The image's background must be a 16-frame AnimationDrawable that is running and has moved
 * to another frame after 120 ms on the main looper. A dialog built with a null message must hide
 * its message view.
 */
package com.quaredex.network.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaredex.network.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsItsMessageAndRunsTheFrameAnimationAndHidesAnEmptyMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = LoadingDialog.getLoadingDialog(activity, "Loading");
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("Loading", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        AnimationDrawable animation = (AnimationDrawable) dialog.findViewById(R.id.iv_loading).getBackground();
        assertEquals(16, animation.getNumberOfFrames());
        Drawable shown = animation.getCurrent();
        // Advancing the main looper clock runs the animation's scheduled frame changes; the test
        // expects at least one within 120 ms, comparing drawable instances.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertTrue(animation.isRunning());
        assertNotSame(shown, animation.getCurrent());

        // This dialog is never shown, so the message view must already be GONE when
        // getLoadingDialog returns.
        LoadingDialog silent = LoadingDialog.getLoadingDialog(activity, null);
        assertEquals(View.GONE, silent.findViewById(R.id.tv_message).getVisibility());
    }
}
