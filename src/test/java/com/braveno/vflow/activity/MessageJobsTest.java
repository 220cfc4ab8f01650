/*
 * Robolectric tests of the message centre. Each test logs in a fresh number, so the account holds
 * only an unread welcome message. list() finds the RecyclerView of whichever pager tab is current.
 * The reading test clicks the first row, keeps the details intent, asks the backend whether unread
 * messages remain, then builds the details screen from that intent. The other test opens the
 * notice tab through the type extra.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.HomePagerAdapter;
import com.braveno.vflow.bean.ExistUnreadMessageBean;
import com.braveno.vflow.bean.MessageBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /** Each test signs in a number that has never been used: only the welcome message, unread. */
    private static int users;

    @Before
    public void setUp() {
        JobTestSupport.startBackend();
        JobTestSupport.logIn(String.format("1371234%04d", users++));
    }

    private static RecyclerView list(MyMessageActivity screen) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Uses the fragment of the current page, so the tab must be chosen before calling this.
        return ((HomePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
                .findViewById(R.id.recycle_view);
    }

    @Test
    public void readingAMessageMarksItReadAndOpensItsDetails() {
        MyMessageActivity screen = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        RecyclerView rows = list(screen);
        waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        // A visible point marks the welcome message as unread.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.message_point_img).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows.getChildAt(0).performClick();
        AtomicReference<Intent> details = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns. updateAndGet keeps the first
        // non-null one so later polls cannot replace it with null.
        waitFor(() -> details.updateAndGet(i -> i != null ? i : shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.message_point_img).getVisibility());
        AtomicReference<ExistUnreadMessageBean> unread = new AtomicReference<>();
        // Asks the backend directly; 0 confirms the click marked the only message read on the
        // server too.
        ApiHelper.getInstance().existUnreadMessage(screen, new HashMap<>(), new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                unread.set((ExistUnreadMessageBean) entity.getData());
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
        waitFor(() -> unread.get() != null);
        assertEquals(Integer.valueOf(0), unread.get().getExistUnreadMessage());

        MessageBean message = (MessageBean) details.get().getSerializableExtra("message");
        MessageDetailsActivity page = Robolectric.buildActivity(MessageDetailsActivity.class, details.get()).setup().get();
        assertEquals(message.getMessageTitle(), ((TextView) page.findViewById(R.id.message_details_title)).getText().toString());
        // The details title bar reads 活动 for the welcome message.
        assertEquals("活动", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void typeTwoOpensTheNoticeTabWhichShowsNoDataWhenEmpty() {
        Intent intent = new Intent().putExtra("type", 2);
        MyMessageActivity screen = Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
        // A type of 2 selects pager index 1, the notice tab.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView rows = list(screen);
        // The new user has no notices, so the list's only row is the no-data view.
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.tv_no_data) != null);
        assertNotNull(rows.getChildAt(0).findViewById(R.id.tv_no_data));
    }
}
