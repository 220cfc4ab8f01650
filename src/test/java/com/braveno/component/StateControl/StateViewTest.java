/*
 * Checks StateView, a cover that shows one child view per state (loading, error, empty, no
 * network) and hides itself when content is shown. The helper shown asserts that the cover is
 * visible and that no more than one child is visible, then returns that child. Each step therefore
 * checks the state's view and also that the other state views are hidden. Retry taps reach the
 * listener together with the state's Type.
 */
package com.braveno.component.StateControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StateViewTest {

    @Test
    public void eachStateCoversTheContentAloneAndATapRetriesWithItsType() {
        StateView stateView = new StateView(RuntimeEnvironment.getApplication());
        List<Type> retried = new ArrayList<>();
        // The listener records the Type of each retry tap, in order.
        stateView.setOnRetryClickListener((view, type) -> retried.add(type));
        // A new StateView starts hidden.
        assertEquals(View.GONE, stateView.getVisibility());

        stateView.showLoading();
        assertTrue(shown(stateView) instanceof ProgressBar);
        // Tapping the loading view reports no retry: the list later holds only the three other
        // states.
        shown(stateView).performClick();

        stateView.showError();
        shown(stateView).performClick();
        stateView.showEmpty();
        shown(stateView).performClick();
        stateView.showNoNetwork();
        shown(stateView).performClick();
        assertEquals(Arrays.asList(Type.ERROR, Type.EEMPTY, Type.NONETWORK), retried);

        // A layout set for a state takes the place of its plain message.
        stateView.setErrorView(android.R.layout.simple_list_item_1);
        stateView.showError();
        View errorView = shown(stateView);
        // The inflated simple_list_item_1 is a TextView with id text1, and the visible child is
        // that view itself. Tapping it still reports ERROR.
        assertEquals(android.R.id.text1, errorView.getId());
        errorView.performClick();
        assertEquals(Type.ERROR, retried.get(retried.size() - 1));

        // showContent hides the whole cover. A later showNoNetwork brings it back with a non-empty
        // built-in message.
        stateView.showContent();
        assertEquals(View.GONE, stateView.getVisibility());
        stateView.showNoNetwork();
        assertTrue(((TextView) shown(stateView)).getText().length() > 0);
    }

    /** The one state view the cover shows, after checking the cover itself is shown. */
    private static View shown(StateView stateView) {
        assertEquals(View.VISIBLE, stateView.getVisibility());
        View shown = null;
        for (int i = 0; i < stateView.getChildCount(); i++) {
            View child = stateView.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                assertNull(shown);
                shown = child;
            }
        }
        return shown;
    }
}
