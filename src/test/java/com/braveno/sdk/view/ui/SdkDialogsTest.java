/*
 * Tests two SDK views. One is CustomDialog, whose left and right buttons are set through
 * setPositiveButton and setNegativeButton. The other is LoadingView, a spinner driven by an
 * animation that repeats without end. The dialog test records button clicks in a list. The spinner
 * test draws the view at two animation times into bitmaps and compares them.
 */
package com.braveno.sdk.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import com.braveno.sdk.R;
import com.braveno.sdk.view.ui.widget.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {

    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void customDialogButtonsCallBackAndALoneButtonIsCentred() {
        List<String> clicks = new ArrayList<>();
        CustomDialog ask = new CustomDialog(screen);
        ask.setContent("确定退出吗？");
        // Given no text id, the positive button keeps its default label, while the negative button
        // takes its label from a resource id. The dialog is closed by the close listener calling
        // dismiss.
        ask.setPositiveButton(v -> clicks.add("ok"));
        ask.setNegativeButton(R.string.braveno_close, v -> {
            clicks.add("close");
            ask.dismiss();
        });
        ask.show();
        assertEquals("确定退出吗？", ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        // The positive button is btn_dialog_left and the negative one is btn_dialog_right.
        Button ok = ask.findViewById(R.id.btn_dialog_left);
        Button close = ask.findViewById(R.id.btn_dialog_right);
        assertEquals("确定", ok.getText().toString());
        assertEquals("关闭", close.getText().toString());
        ok.performClick();
        close.performClick();
        assertEquals(List.of("ok", "close"), clicks);
        assertFalse(ask.isShowing());

        CustomDialog notice = new CustomDialog(screen);
        notice.setPositiveButton(R.string.braveno_ok, v -> notice.dismiss());
        notice.show();
        // With only a positive button set, the right button is gone, leaving the left one on its
        // own.
        assertEquals(View.GONE, notice.findViewById(R.id.btn_dialog_right).getVisibility());
        notice.findViewById(R.id.btn_dialog_left).performClick();
        assertFalse(notice.isShowing());
    }

    private static Bitmap drawn(View view) {
        // Draws the view into a fresh 100x100 ARGB bitmap, the same size as the layout below, so
        // that whole frames can be compared.
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loadingViewKeepsTurning() {
        LoadingView spinner = new LoadingView(screen, null);
        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        // Measuring and laying out at exactly 100x100 gives the view a size to draw in.
        spinner.measure(exactly, exactly);
        spinner.layout(0, 0, 100, 100);
        // The view already carries its animation after construction, and that animation is
        // expected to repeat forever.
        Animation turn = spinner.getAnimation();
        assertEquals(Animation.INFINITE, turn.getRepeatCount());

        long now = SystemClock.uptimeMillis();
        // getTransformation moves the animation to the given time. The frame drawn 240 ms later
        // must differ from the first, which shows the drawing follows the animation.
        turn.getTransformation(now, new Transformation());
        Bitmap first = drawn(spinner);
        turn.getTransformation(now + 240, new Transformation());
        assertFalse(first.sameAs(drawn(spinner)));
    }
}
