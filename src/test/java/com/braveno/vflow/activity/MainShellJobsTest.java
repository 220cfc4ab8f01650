/*
 * Robolectric tests of MainActivity's tab shell, run only through onCreate. pages() stores a menu
 * in the static URLConfig.menuModelList, creates the activity and asks the ViewPager2 adapter to
 * build each page, reporting their classes. tab() reads a tab's label from its custom view or its
 * text. The @After step resets the static menu so one test's menu does not leak into the next.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.braveno.utils.SPUtils;
import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.MenuModel;
import com.braveno.vflow.fragment.CircleFragment;
import com.braveno.vflow.fragment.PermissionFragment;
import com.braveno.vflow.fragment.PersonFragment;
import com.braveno.vflow.fragment.RecommendFragment;
import com.braveno.vflow.fragment.SocialFragment;
import com.braveno.vflow.http.URLConfig;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The main tab shell up to its signature check, which stays in force: onCreate builds the tabs and
 * sends the start-up calls, then the check finishes the screen. What needs the live screen (tab
 * taps, back, openMain's tab choice, marketing on tab switch, the online-time task) lies past it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellJobsTest {

    @Before
    public void setUp() {
        JobTestSupport.startBackend();
        JobTestSupport.logIn("13800000001");
    }

    @After
    public void tearDown() {
        URLConfig.menuModelList = new ArrayList<>();
    }

    /** Starts the screen on the menu (as the menu call stores it) and returns the class of each page. */
    private static List<Class<?>> pages(ActivityController<MainActivity> controller, String menu) {
        // The menus are written with single quotes for readability; swapping them for double
        // quotes makes them valid JSON for Gson.
        URLConfig.menuModelList = new Gson().fromJson(menu.replace('\'', '"'), new TypeToken<List<MenuModel>>() {
        }.getType());
        // Only create() is run, since the signature check finishes the screen. createFragment
        // builds a fresh fragment per position just to read its class.
        FragmentStateAdapter adapter = (FragmentStateAdapter) ((ViewPager2) controller.create().get()
                .findViewById(R.id.viewPager)).getAdapter();
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            pages.add(adapter.createFragment(i).getClass());
        }
        return pages;
    }

    private static String tab(MainActivity screen, int position) {
        TabLayout tabs = screen.findViewById(R.id.rl_footMenu);
        TabLayout.Tab tab = tabs.getTabAt(position);
        // Tabs built with a custom view keep their label in tv_index; the others use the plain tab
        // text.
        return tab.getCustomView() == null ? tab.getText().toString()
                : ((TextView) tab.getCustomView().findViewById(R.id.tv_index)).getText().toString();
    }

    @Test
    public void theStartBuildsTheMenuTabsAndLoadsTheSettingsBeforeTheCheckEndsIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // With menuType 1, codes 1, 3, 4 and 5 give the social, recommend, rights and personal
        // pages. The code 2 item with menuType 2 and a URL becomes the circle web page.
        List<Class<?>> pages = pages(controller, "[{'id':101,'code':1,'menuName':'社区','menuType':'1'},"
                + "{'id':102,'code':2,'menuName':'圈子','menuType':'2','menuUrl':'http://localhost/circle'},"
                + "{'id':103,'code':3,'menuName':'推荐','menuType':'1'},{'id':104,'code':4,'menuName':'权益','menuType':'1'},"
                + "{'id':105,'code':5,'menuName':'我的','menuType':'1'}]");
        assertEquals(List.of(SocialFragment.class, CircleFragment.class, RecommendFragment.class,
                PermissionFragment.class, PersonFragment.class), pages);
        MainActivity screen = controller.get();
        assertEquals(5, ((TabLayout) screen.findViewById(R.id.rl_footMenu)).getTabCount());
        assertEquals("权益", tab(screen, 3));
        assertTrue(screen.isFinishing());
        // the start-up calls: the dictionary, the splash picture and the download address are kept
        waitFor(() -> !((String) SPUtils.get("dict_string", "")).isEmpty()
                && !((String) SPUtils.get("splash_pic", "")).isEmpty()
                && !((String) SPUtils.get("iosDownloadPre", "")).isEmpty());
        controller.destroy();
    }

    @Test
    public void aPageTypeOfTwoIsAWebPageAndAnEmptyMenuGivesOnePlaceholder() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Every menuType 2 entry becomes CircleFragment whatever its code, here codes 3, 4, 5 and
        // 8. Code 8 with menuType 1 gives SocialFragment.
        assertEquals(List.of(CircleFragment.class, CircleFragment.class, CircleFragment.class, SocialFragment.class,
                CircleFragment.class), pages(controller, "[{'code':3,'menuType':'2'},{'code':4,'menuType':'2'},"
                + "{'code':5,'menuType':'2'},{'code':8,'menuType':'1'},{'code':8,'menuType':'2'}]"));
        controller.destroy();

        ActivityController<MainActivity> empty = Robolectric.buildActivity(MainActivity.class);
        // An empty menu still yields one tab: a RecommendFragment labelled 空标签.
        assertEquals(List.of(RecommendFragment.class), pages(empty, "[]"));
        assertEquals("空标签", tab(empty.get(), 0));
        empty.destroy();
    }
}
