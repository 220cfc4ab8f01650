/*
 * Builds an AttachButton in code inside a FrameLayout, adds the call layout and the left and right
 * icons it expects by id, lays it out, then feeds it raw touch sequences. After a drag, the side
 * is chosen by where the button's middle sits against the parent's middle: it snaps to x 0 or to
 * width minus SIZE and shows only the icon on that side. A down and up at the same spot count as a
 * tap, which runs the callback and leaves the button where it was.
 */
package com.braveno.vflow.view.floatWindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.braveno.vflow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AttachButtonTest {

    /**
     * Width and height of the button in pixels; drag uses SIZE / 2 as the finger's offset from the
     * button's left side.
     */
    private static final int SIZE = 100;

    @Test
    public void aDraggedButtonSticksToTheNearerEdgeAndATapCallsBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        AttachButton button = new AttachButton(activity, null);
        RelativeLayout call = new RelativeLayout(activity);
        call.setId(R.id.layout_call);
        ImageView left = new ImageView(activity);
        left.setId(R.id.iv_icon_left);
        ImageView right = new ImageView(activity);
        right.setId(R.id.iv_icon_right);
        call.addView(left);
        call.addView(right);
        button.addView(call);
        // onFinishInflate is called directly because no inflater runs it for a view built in code,
        // and the children with these ids must be added before it.
        button.onFinishInflate();
        parent.addView(button, new FrameLayout.LayoutParams(SIZE, SIZE));
        activity.setContentView(parent);
        // Running the looper lets layout happen, so parent.getWidth() is non-zero when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        int width = parent.getWidth();
        int[] taps = new int[1];
        button.setCallBack(() -> taps[0]++);

        // Let go left of the middle: slides to the left edge.
        drag(button, width / 2f - SIZE / 2f - 10);
        assertEquals(0f, button.getX(), 0.5f);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());

        // Let go right of the middle: slides to the right edge.
        drag(button, width / 2f - SIZE / 2f + 10);
        assertEquals(width - SIZE, button.getX(), 0.5f);
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(0, taps[0]);

        // Down and up at the same raw x with no move in between: the callback runs once and the
        // button stays at the right edge.
        touch(button, MotionEvent.ACTION_DOWN, 50);
        touch(button, MotionEvent.ACTION_UP, 50);
        assertEquals(1, taps[0]);
        assertEquals(width - SIZE, button.getX(), 0.5f);
    }

    /** Drags the button by its middle so that its left side ends at toX, then lets go. */
    private static void drag(AttachButton button, float toX) {
        float start = button.getX() + SIZE / 2f;
        touch(button, MotionEvent.ACTION_DOWN, start);
        // The first move goes halfway to the target, so the button sees two distinct move
        // positions rather than one jump.
        touch(button, MotionEvent.ACTION_MOVE, start + (toX - button.getX()) / 2);
        touch(button, MotionEvent.ACTION_MOVE, toX + SIZE / 2f);
        touch(button, MotionEvent.ACTION_UP, toX + SIZE / 2f);
        // One second of looper time lets the snap to the edge finish before getX is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(AttachButton button, int action, float rawX) {
        long now = SystemClock.uptimeMillis();
        // y is fixed at 50, inside the 100 px button; recycle returns the event to the pool once
        // the button has handled it.
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, 50, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }
}
