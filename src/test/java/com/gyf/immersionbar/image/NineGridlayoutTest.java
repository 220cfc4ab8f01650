/*
 * Lays NineGridlayout out at an exact 600 px width with 1, 4 and 9 images and checks each cell's
 * position and size and the grid's height. It then checks that the click listener reports the
 * tapped child index, including after the children are rebuilt for fewer images. Expected geometry
 * is computed in the test from a 3 dp gap converted by ScreenTools: three cells plus two gaps fill
 * the width.
 */
package com.gyf.immersionbar.image;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NineGridlayoutTest {

    private static final int WIDTH = 600;

    @Test
    public void onePictureTakesOneCellFourMakeTwoByTwoNineMakeThreeByThree() {
        Context context = RuntimeEnvironment.getApplication();
        NineGridlayout grid = new NineGridlayout(context);
        List<Integer> tapped = new ArrayList<>();
        grid.setImageOnClickListener(tapped::add);
        int gap = ScreenTools.instance(context).dip2px(3);
        // Integer division drops the remainder. For example, if the gap were 3 px, cell = (600 −
        // 6) / 3 = 198 and step = 201.
        int cell = (WIDTH - 2 * gap) / 3;
        int step = cell + gap;

        layOut(grid, 1);
        assertEquals(1, grid.getChildCount());
        assertCell(grid.getChildAt(0), 0, 0, cell);
        assertEquals(cell, grid.getHeight());

        // Child 2 starts the second row at top = step, so four pictures wrap after two columns,
        // not three. Height is 2·cell + gap, which is 399 with the 3 px example.
        layOut(grid, 4);
        assertEquals(4, grid.getChildCount());
        assertCell(grid.getChildAt(1), step, 0, cell);
        assertCell(grid.getChildAt(2), 0, step, cell);
        assertCell(grid.getChildAt(3), step, step, cell);
        assertEquals(2 * cell + gap, grid.getHeight());

        // Nine pictures fill three columns; the corner child 8 sits at (2·step, 2·step). Height is
        // 3·cell + 2·gap, which is 600 with the 3 px example.
        layOut(grid, 9);
        assertEquals(9, grid.getChildCount());
        assertCell(grid.getChildAt(2), 2 * step, 0, cell);
        assertCell(grid.getChildAt(4), step, step, cell);
        assertCell(grid.getChildAt(8), 2 * step, 2 * step, cell);
        assertEquals(3 * cell + 2 * gap, grid.getHeight());

        // The recorded list must be [7, 3]: indexes follow the current layout, and the listener
        // set once stays attached across setImagesData.
        grid.getChildAt(7).performClick();
        layOut(grid, 4);
        assertEquals(4, grid.getChildCount());
        grid.getChildAt(3).performClick();
        assertEquals(Arrays.asList(7, 3), tapped);
    }

    private static void layOut(NineGridlayout grid, int count) {
        List<Image> images = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Only the number of images matters to these assertions; every image gets the same
            // constructor values.
            images.add(new Image(null, 112, 112));
        }
        grid.setImagesData(images);
        // An exact width with an unspecified height lets the grid choose its own height from the
        // row count.
        grid.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // layout is what sets getLeft, getTop, getWidth and getHeight; measure alone fills only
        // the measured sizes.
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
    }

    private static void assertCell(View child, int left, int top, int size) {
        assertEquals(left, child.getLeft());
        assertEquals(top, child.getTop());
        assertEquals(size, child.getWidth());
        assertEquals(size, child.getHeight());
    }
}
