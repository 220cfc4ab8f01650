/*
 * A new user completes task 1 through PrizeJobCalls, then the coin screen's two WhaleListFragment
 * tabs are checked: the first lists the earned reward, the second only the empty-spending row. The
 * fragments are found by polling the support fragment manager until both have views, since their
 * lists load asynchronously.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.JobTestSupport.waitFor;
import static com.braveno.vflow.activity.PrizeJobCalls.post;
import static com.braveno.vflow.activity.PrizeJobCalls.row;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braveno.vflow.R;
import com.braveno.vflow.fragment.WhaleListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhaleMoneyJobsTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void coinsEarnedShowUnderTheFirstTabAndNoneSpentUnderTheSecond() {
        PrizeJobCalls.newUser();
        // Doing task 1 is what earns the online-time reward of 20 coins the first tab is expected
        // to list.
        post("welfareVipTask/dowelfareVipTask", "{taskIds:[1]}");

        WhaleMoneyActivity screen = Robolectric.buildActivity(WhaleMoneyActivity.class).setup().get();
        List<Fragment> tabs = new ArrayList<>();
        // Rebuilds the list on each poll so fragments seen before their views existed are not
        // counted twice.
        waitFor(() -> {
            tabs.clear();
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof WhaleListFragment && f.getView() != null) {
                    tabs.add(f);
                }
            }
            return tabs.size() == 2;
        });
        // The newest entry is row 0 of the first tab.
        View earned = row(tabs.get(0).getView().findViewById(R.id.recycle_view), 0);
        assertEquals("在线时长奖励", text(earned, R.id.whale_title));
        assertEquals("+20", text(earned, R.id.whale_amount));

        RecyclerView spent = tabs.get(1).getView().findViewById(R.id.recycle_view);
        // The spending tab is expected to hold one row, and only its tv_no_data view marks it as
        // the empty state.
        waitFor(() -> spent.getChildCount() == 1 && spent.getChildAt(0).findViewById(R.id.tv_no_data) != null);
        assertEquals("暂无消费记录", text(spent.getChildAt(0), R.id.tv_no_data));
    }
}
