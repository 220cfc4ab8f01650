/*
 * Drives the social screens against a backend that setUp starts before each test: the
 * likes-and-collections list, the circle list, a person's home page, the follow list and the fans
 * list. Each test signs in a seeded number where it needs one, opens a screen, and waits for its
 * list to fill from the backend. It then taps rows or buttons and checks which screen opens next,
 * using `opened` to reduce the started intent to a short "class id" string. The list helpers
 * `rows`, `row`, `data` and `tap` are shared with ArticleJobsTest and SocialJobsTest.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.JobTestSupport.logIn;
import static com.braveno.vflow.JobTestSupport.waitFor;
import static com.braveno.vflow.activity.ArticleJobsTest.answer;
import static com.braveno.vflow.activity.ArticleJobsTest.open;
import static com.braveno.vflow.activity.ArticleJobsTest.rows;
import static com.braveno.vflow.fragment.SocialJobsTest.data;
import static com.braveno.vflow.fragment.SocialJobsTest.row;
import static com.braveno.vflow.fragment.SocialJobsTest.tap;
import static com.braveno.vflow.fragment.SocialJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.ArticleBean;
import com.braveno.vflow.bean.FollowUserBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.view.CircleNumberTextview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PersonJobsTest {

    @Before
    public void setUp() {
        JobTestSupport.startBackend();
    }

    /**
     * Takes the last activity the screen started and returns its class name with the package
     * stripped, plus the userId extra, or the id extra if there is no userId. For example, a
     * component ".activity.NewsDetailActivity" with id "304" gives "NewsDetailActivity 304". A
     * screen must have been started, otherwise the intent is null and this throws.
     */
    private static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " "
                + (next.hasExtra("userId") ? next.getStringExtra("userId") : next.getStringExtra("id"));
    }

    /**
     * Asks the pager's adapter for fragment i and finds its recycle_view. The adapter must be a
     * FragmentPagerAdapter, and the fragment's view must already exist, or getView returns null.
     */
    private static RecyclerView page(ViewPager pager, int i) {
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return page.getView().findViewById(R.id.recycle_view);
    }

    /**
     * Reads the same row data that `data` returns, typed as FollowUserBean, for the follow and
     * fans lists.
     */
    private static List<FollowUserBean> people(RecyclerView list) {
        return data(list);
    }

    /** Taps the follow button of a row twice: it turns over and back, as the server agrees. */
    private static void followTwice(TextView button) {
        // The first wait makes sure the server's answer has changed the label before the second
        // tap. The second wait holds until the label reads as it did before.
        String before = button.getText().toString();
        tap(button);
        waitFor(() -> !before.contentEquals(button.getText()));
        tap(button);
        waitFor(() -> before.contentEquals(button.getText()));
    }

    @Test
    public void likesAndCollectionsListTheCollectedArticleWithItsDate() {
        logIn("13800000002");
        LikeAndCollectActivity screen = open(LikeAndCollectActivity.class, new Intent());
        // Collects article 304 through the API before the list loads, so the refreshed list is
        // sure to contain it. The error callback is empty, so a failed call only shows up as the
        // wait below never ending.
        Map<String, Object> collect = new HashMap<>();
        collect.put("articleId", 304);
        collect.put("operate", 1);
        answer(cb -> ApiHelper.getInstance().getClickCollect(screen, collect, cb), e -> { });
        // The refresh runs after the collect call so the list reloads with the new entry.
        screen.onRefresh();
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        waitFor(() -> rows(list).stream().anyMatch(a -> a.getId() == 304));
        // The article's position is not fixed, so the loop walks the rows until it finds id 304.
        int at = 0;
        while (rows(list).get(at).getId() != 304) {
            at++;
        }
        ArticleBean article = rows(list).get(at);
        View item = row(list, at);
        // Builds the expected release date from the row's own createTime with the same date
        // pattern, so the check holds whatever the seeded time is.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(article.getCreateTime())),
                ((TextView) item.findViewById(R.id.dynamic_release_time)).getText().toString());
        CircleNumberTextview like = item.findViewById(R.id.circle_like_number);
        // The like state is read before the tap, so the wait works whichever state the seed data
        // starts in.
        boolean liked = like.getSelect();
        tap(like);
        waitFor(() -> like.getSelect() != liked);
        // Tapping the name opens a person page for user 2, and tapping the row opens the article
        // detail with the article's id.
        tap(item.findViewById(R.id.user_name));
        assertEquals("PersonHomeActivity 2", opened(screen));
        tap(item);
        assertEquals("NewsDetailActivity 304", opened(screen));
    }

    @Test
    public void circleListsTheArticlesAndOpensOne() {
        // No sign-in here; the first row's id is read from the loaded data rather than assumed.
        CircleActivity circle = open(CircleActivity.class, new Intent());
        RecyclerView list = circle.findViewById(R.id.recycle_view);
        waitFor(() -> !rows(list).isEmpty());
        int first = rows(list).get(0).getId();
        tap(row(list, 0));
        assertEquals("NewsDetailActivity " + first, opened(circle));
        // The join button only shows a toast with the expected text; no screen is started.
        tap(circle.findViewById(R.id.add_circle));
        assertEquals("加入圈子", toast());
    }

    @Test
    public void personPageShowsTheUserTheirTabsAndFollows() {
        logIn("13800000002");
        // The person page for userId 1. The name stays empty until the backend answers, hence the
        // wait before comparing.
        PersonHomeActivity home = open(PersonHomeActivity.class, new Intent().putExtra("userId", "1"));
        TextView name = home.findViewById(R.id.person_user_name);
        waitFor(() -> name.length() > 0);
        assertEquals("理财小达人", name.getText().toString());
        followTwice(home.findViewById(R.id.person_focus_but));

        ViewPager pager = home.findViewById(R.id.view_pager);
        // The pager holds three tabs. On the first tab, every article must belong to user 1, and
        // tapping a row opens its detail.
        assertEquals(3, pager.getAdapter().getCount());
        RecyclerView posts = page(pager, 0);
        waitFor(() -> !rows(posts).isEmpty());
        assertTrue(rows(posts).stream().allMatch(a -> a.getUserId() == 1));
        tap(row(posts, 0));
        assertEquals("NewsDetailActivity " + rows(posts).get(0).getId(), opened(home));

        // Opening userId 2 under the same sign-in must hide the follow button.
        PersonHomeActivity mine = open(PersonHomeActivity.class, new Intent().putExtra("userId", "2"));
        assertEquals(View.GONE, mine.findViewById(R.id.person_focus_but).getVisibility());
    }

    @Test
    public void followListShowsWhomIFollowAndFollowsFromIt() {
        logIn("13800000002");
        FocusAndCircleActivity focus = open(FocusAndCircleActivity.class, new Intent());
        // The follow list is page 0 of the pager.
        RecyclerView list = page(focus.findViewById(R.id.view_pager), 0);
        waitFor(() -> !people(list).isEmpty());
        // The cast unboxes the Integer, so a missing relationUserId would throw here rather than
        // fail the comparison.
        assertEquals(1, (int) people(list).get(0).getRelationUserId());
        TextView followed = row(list, 0).findViewById(R.id.followed);
        assertEquals("已关注", followed.getText().toString());
        followTwice(followed);
        tap(row(list, 0));
        assertEquals("PersonHomeActivity 1", opened(focus));
    }

    @Test
    public void fansListShowsWhoFollowsMeAndFollowsBack() {
        // Signed in as the first seeded number, the fans list must start with user 2, and tapping
        // that row opens user 2's page.
        logIn("13800000001");
        FansActivity fans = open(FansActivity.class, new Intent());
        RecyclerView list = fans.findViewById(R.id.recycle_view);
        waitFor(() -> !people(list).isEmpty());
        assertEquals(2, (int) people(list).get(0).getUserId());
        followTwice(row(list, 0).findViewById(R.id.followed));
        tap(row(list, 0));
        assertEquals("PersonHomeActivity 2", opened(fans));
    }
}
