/*
 * Robolectric tests for the social tab, its article feed, its hot-news page and the web tab, each
 * run against a backend started in setUp. The public static helpers do the shared work: host adds
 * a fragment with commitNow, tap clicks a view after a second of looper time, toast reads the
 * latest toast's text, data reads an adapter's rows by reflection and row scrolls a position into
 * view and returns its item view. Each test drives the UI with taps, then checks started intents,
 * toasts, dialogs or the beans the adapters hold. waitFor covers the steps that wait on network
 * replies.
 */
package com.braveno.vflow.fragment;

import static com.braveno.vflow.JobTestSupport.logIn;
import static com.braveno.vflow.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.sdk.listener.ITitleBarSet;
import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.CircleActivity;
import com.braveno.vflow.activity.NewsDetailActivity;
import com.braveno.vflow.activity.NewsHotDetailActivity;
import com.braveno.vflow.activity.PersonHomeActivity;
import com.braveno.vflow.activity.ReleaseArticleActivity;
import com.braveno.vflow.activity.RemindWebViewActivity;
import com.braveno.vflow.bean.ArticleBean;
import com.braveno.vflow.bean.CircleListBean;
import com.braveno.vflow.bean.DraftBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.CircleNumberTextview;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    @Before
    public void setUp() {
        // Runs before every test; the web-tab test calls startBackend again because it needs the
        // returned base URL.
        JobTestSupport.startBackend();
    }

    public static <F extends Fragment> F host(FragmentActivity activity, F fragment) {
        // commitNow makes the fragment's view exist as soon as this returns, so callers can look
        // up views at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static <F extends Fragment> F host(F fragment) {
        // Each call builds and sets up a fresh activity, so fragments hosted this way never share
        // a host.
        return host(Robolectric.buildActivity(FragmentActivity.class).setup().get(), fragment);
    }

    /** A tap as a user makes it: after the app's double-tap guard has let go. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick runs the view's click listener right away on this thread.
        view.performClick();
    }

    /** The text of the latest toast, which the app shows in a view of its own. */
    public static String toast() {
        Toast latest = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown; the text comes from the tv_finish view inside
        // the toast's custom view.
        return latest == null ? null : ((TextView) latest.getView().findViewById(R.id.tv_finish)).getText().toString();
    }

    /** The rows a list adapter holds. */
    public static <T> List<T> data(RecyclerView list) {
        try {
            // mData is read from BaseQuickAdapter itself, so any adapter subclass works; another
            // adapter type makes get() throw IllegalArgumentException.
            Field rows = BaseQuickAdapter.class.getDeclaredField("mData");
            rows.setAccessible(true);
            // Returns the adapter's own list object, not a copy; the feed test depends on this by
            // checking identity to spot a reload that replaced the list.
            return (List<T>) rows.get(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            // Reflection failures are turned into an unchecked exception, so callers need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A holder exists only once the position has been laid out after the scroll.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        // Each call looks the holder up again, so a row rebound after a data change is picked up.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void socialTabShowsTheBlockTabsAndPublishingContinuesTheFirstDraft() {
        logIn("13800000001");
        SocialFragment tab = host(SocialFragment.newInstance(null, 101, "社区"));
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        // The pager's adapter is set only after the tab's data arrives.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertEquals("关注", pager.getAdapter().getPageTitle(1));
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof SocialListFragment);
        // box_layout is visible before publishing and must be gone afterwards.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.box_layout).getVisibility());

        Map<String, Object> draft = new HashMap<>();
        draft.put("articleTitle", "没写完的心得");
        AtomicBoolean saved = new AtomicBoolean();
        // The draft is saved through the API before the tap, so the publish button has a draft to
        // continue.
        ApiHelper.getInstance().addUserArticleDraft(tab, draft, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                saved.set(true);
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
        waitFor(saved::get);

        tap(tab.getView().findViewById(R.id.pust_message));
        waitFor(() -> shadowOf(tab.getActivity()).peekNextStartedActivity() != null);
        Intent editor = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ReleaseArticleActivity.class.getName(), editor.getComponent().getClassName());
        // The draft reaches the editor as the parcelable extra draftBean, with the title saved
        // above.
        assertEquals("没写完的心得", ((DraftBean) editor.getParcelableExtra("draftBean")).getArticleTitle());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.box_layout).getVisibility());
    }

    @Test
    public void publishingWithoutCertificationLeadsToTheCertificationPage() {
        logIn("13800000002");
        SocialFragment tab = host(SocialFragment.newInstance(null, 101, "社区"));
        tap(tab.getView().findViewById(R.id.pust_message));
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(RemindWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The toast text is read from the app's custom toast view.
        assertEquals("帐号未认证!", toast());
    }

    @Test
    public void signedOutTheTabShowsNoReminderAndPublishingAsksToSignIn() {
        // An empty token counts as signed out, so the reminder box is hidden and publishing asks
        // for sign-in instead.
        User.getInstance().setUserToken("");
        SocialFragment tab = host(SocialFragment.newInstance(null, 101, "社区"));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.box_layout).getVisibility());
        tap(tab.getView().findViewById(R.id.pust_message));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing is started while the sign-in dialog is shown.
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
    }

    @Test
    public void feedLikesCollectsFollowsAndOpensTheArticlePersonAndCircle() {
        logIn("13800000002");
        SocialListFragment feed = host(SocialListFragment.newInstance("1", 201, 101, null));
        RecyclerView list = feed.getView().findViewById(R.id.recycle_view);
        waitFor(() -> data(list).size() > 1);
        List<ArticleBean> rows = data(list);
        int at = 0;
        // Finds the first article by user 1; if there is none, get throws
        // IndexOutOfBoundsException and the test fails.
        while (rows.get(at).getUserId() != 1) {
            at++;
        }
        ArticleBean article = rows.get(at);
        // Read before the tap; the adapter holds this same bean, so the like updates its count in
        // place.
        int stars = article.getStar();
        View item = row(list, at);

        CircleNumberTextview like = item.findViewById(R.id.circle_like_number);
        boolean liked = like.getSelect();
        tap(like);
        waitFor(() -> like.getSelect() != liked);
        // The like toggles: a row with 5 stars that was not liked must read 6, and one that was
        // liked must read 4.
        assertEquals(stars + (liked ? -1 : 1), (int) article.getStar());
        CircleNumberTextview collect = item.findViewById(R.id.circle_collect_number);
        boolean collected = collect.getSelect();
        tap(collect);
        waitFor(() -> collect.getSelect() != collected);

        TextView follow = item.findViewById(R.id.circle_focus_but);
        String before = follow.getText().toString();
        tap(follow);
        // contentEquals compares the saved text with the view's current CharSequence without
        // copying it.
        waitFor(() -> !before.contentEquals(follow.getText()));
        // The row is looked up again because the follow change can rebind the item to another
        // view.
        TextView again = row(list, at).findViewById(R.id.circle_focus_but);
        tap(again);
        // The second tap unfollows, so the label returns to its starting text.
        waitFor(() -> before.contentEquals(again.getText()));

        tap(row(list, at).findViewById(R.id.user_name));
        Intent person = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), person.getComponent().getClassName());
        // The person page receives the author id as the string 1, matching the row chosen above.
        assertEquals("1", person.getStringExtra("userId"));
        tap(row(list, at).findViewById(R.id.circle_layout));
        assertEquals(CircleActivity.class.getName(),
                shadowOf(feed.getActivity()).getNextStartedActivity().getComponent().getClassName());

        int id = article.getId();
        // The view count before opening; the detail visit must raise it by one.
        int views = article.getPv();
        tap(row(list, at));
        Intent detail = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(id), detail.getStringExtra("id"));
        // A one-element array lets the lambda keep the last list it checked between polls.
        Object[] shown = {null};
        waitFor(() -> {
            List<ArticleBean> now = data(list);
            // The same list object means no reload has come back since the last check.
            if (now == shown[0]) {
                return false;
            }
            // each reload that comes back is checked; one sent before the read was counted asks again
            shown[0] = now;
            // With 40 views recorded, the test passes once a reloaded list holds this article with
            // 41.
            if (now.stream().anyMatch(a -> a.getId() == id && a.getPv() == views + 1)) {
                return true;
            }
            // Asks for another reload and keeps polling.
            feed.onRefresh();
            return false;
        });
    }

    @Test
    public void feedLogsTheExposureOfItsHeadAds() {
        logIn("13800000002");
        // Cleared first, so a non-empty list later shows that this feed added the entries.
        ApiHelper.getInstance().mADBeanList.clear();
        SocialListFragment feed = host(SocialListFragment.newInstance("1", 201, 101, null));
        RecyclerView ads = feed.getView().findViewById(R.id.social_head_recycle);
        waitFor(() -> ads.getVisibility() == View.VISIBLE && ads.getChildCount() > 0);
        // More than a second of looper time lets delayed work posted once the ads are shown run
        // before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> !ApiHelper.getInstance().mADBeanList.isEmpty());
    }

    @Test
    public void theHotTabShowsTheNewsWhichOpensItsDetailAndCountsTheRead() {
        SocialFragment tab = host(SocialFragment.newInstance(null, 101, "社区"));
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("热点", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        // The page fragment is read from the pager adapter; its view exists because it has been
        // made the current item.
        SocialHotFragment hot = (SocialHotFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        RecyclerView list = hot.getView().findViewById(R.id.recycle_view);
        waitFor(() -> !data(list).isEmpty());
        CircleListBean news = SocialJobsTest.<CircleListBean>data(list).get(0);
        // The read count before the tap; both the detail screen and the bean must show it plus
        // one.
        int reads = news.getPageView();
        tap(row(list, 0));
        Intent open = shadowOf(hot.getActivity()).getNextStartedActivity();
        assertEquals(NewsHotDetailActivity.class.getName(), open.getComponent().getClassName());

        // Builds the detail screen from the intent the tap produced, as the system would.
        NewsHotDetailActivity detail = Robolectric.buildActivity(NewsHotDetailActivity.class, open).setup().get();
        TextView readCount = detail.findViewById(R.id.tv_read_um);
        waitFor(() -> readCount.getText().length() > 0);
        assertEquals(news.getTitle(), ((TextView) detail.findViewById(R.id.tvn_news_title)).getText().toString());
        // The detail formats the increased count with StringUtil.getFormat and a reading suffix.
        assertEquals(StringUtil.getFormat(reads + 1) + " 阅读", readCount.getText().toString());
        // The list's bean is raised too, so the hot list shows the new count.
        assertEquals(reads + 1, news.getPageView());
    }

    /** Hosts the web tab as MainActivity does: the page's title-bar commands reach the tab. */
    public static class WebTabHost extends FragmentActivity implements ITitleBarSet {
        /**
         * Must be set before the page sends a title-bar command, otherwise titleBarSet
         * dereferences null; the test sets it as it hosts the tab.
         */
        CircleFragment web;

        @Override
        public void titleBarSet(UriResponseCallback callback, JSONObject response) {
            // Only this overload is forwarded; the other one does nothing.
            web.titleBarSet(callback, response);
        }

        @Override
        public void titleBarSet(UriResponseCallback callback, String title, boolean showTitle, int type,
                                JSONArray menu, boolean showReturn) {
        }
    }

    @Test
    public void webTabLoadsItsPageAndTakesTheTitleBarFromThePage() throws Exception {
        // The base URL from startBackend plus the circle page path.
        String url = JobTestSupport.startBackend() + "xxt-app-h5/#/page/circle";
        WebTabHost activity = Robolectric.buildActivity(WebTabHost.class).setup().get();
        CircleFragment web = host(activity, activity.web = CircleFragment.newInstance(url, "圈子"));
        WebView page = web.getView().findViewById(R.id.webview);
        // The tab loads its URL with the title appended as a UTF-8 URL-encoded query parameter.
        assertEquals(url + "?title=" + URLEncoder.encode("圈子", "UTF-8"), shadowOf(page).getLastLoadedUrl());

        // Calls the chrome client directly, as the page would on announcing its title, and the
        // tab's title view must take it.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "圈子广场");
        assertEquals("圈子广场", ((TextView) web.getView().findViewById(R.id.tv_title)).getText().toString());

        tap(web.getView().findViewById(R.id.circle_back));
        // With no navigation command yet, a back tap leaves the first URL as the last one loaded.
        assertEquals(url + "?title=" + URLEncoder.encode("圈子", "UTF-8"), shadowOf(page).getLastLoadedUrl());
        String command = "braveno://setNavigation?params="
                + URLEncoder.encode("{\"backEnable\":false,\"callbackName\":\"onBack\"}", "UTF-8");
        // The client handles the app-scheme command itself, so it returns true and the WebView
        // loads nothing.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, command));
        // Lets any work posted while handling the command run before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        tap(web.getView().findViewById(R.id.circle_back));
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(page).getLastLoadedUrl();
        // With back disabled, the tap calls the page's onBack callback with data id 0 instead of
        // leaving.
        assertTrue(answer, answer.startsWith("javascript:onBack(") && answer.contains("\"data\":{\"id\":0}"));
        assertFalse(activity.isFinishing());
        // The host is neither finishing nor starting another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
