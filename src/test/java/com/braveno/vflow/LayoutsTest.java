/*
 * Inflates the app's own layouts under Robolectric to catch resources that break at runtime, and
 * checks the view types and layout params that the screens' code casts to. Every layout is
 * inflated against a throwaway FrameLayout, with the app theme and Fresco set up, so each test
 * sees what a screen would get.
 */
package com.braveno.vflow;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {
    private LayoutInflater inflater;
    private FrameLayout parent;

    @Before
    public void setUp() {
        // The theme wrapper lets theme attributes in the layouts resolve against AppTheme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Layouts that hold Fresco's drawee views need Fresco initialised before they inflate.
        Fresco.initialize(context);
        inflater = LayoutInflater.from(context);
        parent = new FrameLayout(context);
    }

    private View inflate(int layout) {
        // With attachToRoot false, the parent only supplies layout params for the root, and
        // nothing is added to it.
        return inflater.inflate(layout, parent, false);
    }

    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        // Only files in the module's own layout folder count, since R.layout also lists layouts
        // from libraries; the path is relative to the working directory.
        List<String> own = Arrays.asList(new File("src/main/res/layout").list());
        List<String> failed = new ArrayList<>();
        int found = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!own.contains(field.getName() + ".xml")) {
                continue;
            }
            found++;
            try {
                inflate(field.getInt(null));
            } catch (Throwable e) {
                // Inflation errors arrive wrapped, so the deepest cause is kept as the readable
                // reason.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(field.getName() + ": " + cause);
            }
        }
        // Every own file must have matched an R field (for example, 40 files and 40 found), so
        // none was skipped unchecked.
        assertEquals(own.size(), found);
        // All failures are collected first, so one run lists every broken layout.
        assertTrue(failed.size() + " layouts do not inflate:\n" + String.join("\n", failed), failed.isEmpty());
    }

    @Test
    public void viewsHaveTheTypesTheCodeCastsTo() {
        View main = inflate(R.layout.activity_main);
        assertTrue(main.findViewById(R.id.rl_footMenu) instanceof TabLayout);
        assertTrue(main.findViewById(R.id.viewPager) instanceof ViewPager2);
        assertTrue(main.findViewById(R.id.layout_vip) instanceof ConstraintLayout);
        // ActionSheetDialog casts the scroll view's params to LinearLayout's
        View sheet = inflate(R.layout.braveno_view_actionsheet);
        assertTrue(sheet.findViewById(R.id.scroll_content).getLayoutParams() instanceof LinearLayout.LayoutParams);
        // AddressListActivity names tv_title and user_address by number in its @OnClick
        View addresses = inflate(R.layout.address_list_activity);
        // If the resources are renumbered, these lookups return null and both checks fail.
        assertTrue(addresses.findViewById(2131297553) instanceof TextView);
        assertTrue(addresses.findViewById(2131297595) instanceof Button);
    }

    @Test
    public void passwordKeysTypeTheirLabelsAndDeleteIsNoKey() throws Exception {
        // PasswordTextView appends the text of any TextView key, and fills the row's TextView cells
        View keys = inflate(R.layout.kits_layout_safe_pwd_input);
        // Keys tv_0 to tv_9 are found by field name through reflection.
        for (int i = 0; i <= 9; i++) {
            View key = keys.findViewById(R.id.class.getField("tv_" + i).getInt(null));
            assertEquals(String.valueOf(i), ((TextView) key).getText().toString());
        }
        assertFalse(keys.findViewById(R.id.iv_delete) instanceof TextView);
        TableRow row = (TableRow) inflate(R.layout.kits_layout_password_table).findViewById(R.id.row_password);
        // Virtual children are the row's cells, and six TextView cells are required.
        assertEquals(6, row.getVirtualChildCount());
        for (int i = 0; i < 6; i++) {
            assertTrue(row.getVirtualChildAt(i) instanceof TextView);
        }
    }

    @Test
    public void recommendListSitsInTheRelativeRootItMovesItIn() {
        // RecommendFragment adds BELOW/ALIGN_TOP rules to the refresh layout's params
        ViewGroup index = (ViewGroup) inflate(R.layout.fragment_index);
        // The list's params must be RelativeLayout's for those rules to apply.
        assertTrue(index.findViewById(R.id.refresh_layout).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertTrue(index.findViewById(R.id.root_view) instanceof RelativeLayout);
    }
}
