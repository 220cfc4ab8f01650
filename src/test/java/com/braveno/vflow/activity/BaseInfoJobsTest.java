/*
 * Robolectric tests cover the base-info editor, whose two UserInfoFragment pages hold personal and
 * work details and then emergency contacts. Before each test, the backend is started and the
 * shared UpdateUserBean is replaced, so edits from an earlier test do not carry over. open waits
 * until both pages exist and area data is stored locally. pick, address and fill then act on the
 * dictionary dialogs and address wheels the way a user would. Saves are checked through toasts,
 * the result code, text colour and what a reopened screen shows.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.activity.ProfileJobsTest.signIn;
import static com.braveno.vflow.activity.ProfileJobsTest.tap;
import static com.braveno.vflow.activity.ProfileJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.AreaBean;
import com.braveno.vflow.bean.UpdateUserBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.fragment.UserInfoFragment;
import com.braveno.vflow.view.NormalItemView;
import com.braveno.wimisql.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseInfoJobsTest {

    @Before
    public void start() {
        JobTestSupport.startBackend();
        UpdateUserBean.getInstance().setInstance(new UpdateUserBean());
    }

    /** The screen and its two pages (personal and work, then emergency contacts), once the profile is in. */
    private static View[] open(ActivityController<EditUserInfoActivity> c) {
        EditUserInfoActivity a = c.setup().get();
        // One second of virtual time lets the pages and the profile load start before polling
        // begins.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View[] pages = new View[2];
        JobTestSupport.waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserInfoFragment && f.getView() != null) {
                    // The two pages are told apart by whether layout_info_one is visible: visible
                    // goes to slot 0, anything else to slot 1.
                    pages[f.getView().findViewById(R.id.layout_info_one).getVisibility() == View.VISIBLE ? 0 : 1] = f.getView();
                }
            }
            // The wait also needs the AreaBean table to be non-empty, because the address wheels
            // are filled from it.
            return pages[1] != null && !DBManager.getInstance().getDBManager().queryAll(AreaBean.class).isEmpty();
        });
        return pages;
    }

    private static EditText edit(View page, int id) {
        return ((NormalItemView) page.findViewById(id)).getEdit();
    }

    private static String shown(View page, int id) {
        return ((TextView) page.findViewById(id).findViewById(R.id.tv_apply)).getText().toString();
    }

    /** Taps the row and picks the entry at the position in the dictionary list that opens. */
    private static void pick(View page, int id, int position) {
        tap(page.findViewById(id));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.select_user_recycle);
        // The dialog's list has not been laid out, so it is measured and laid out by hand; without
        // view holders, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the address row and confirms the wheels as they open: the first province, city and area. */
    private static void address(View page, int id) {
        tap(page.findViewById(id));
        Dialog wheels = ShadowDialog.getLatestDialog();
        // Confirming without scrolling takes the wheels' first entries, and the dialog must close.
        wheels.findViewById(R.id.tv_sure).performClick();
        assertFalse(wheels.isShowing());
    }

    /**
     * Fills every field on both pages in screen order; the two contact phones are parameters so
     * tests can make them equal or malformed.
     */
    private static void fill(View[] p, String phoneOne, String phoneTwo) {
        edit(p[0], R.id.layout_school).setText("华南大学");
        pick(p[0], R.id.layout_education, 1);
        address(p[0], R.id.layout_home_address);
        ((EditText) p[0].findViewById(R.id.et_home_address)).setText("荔湾路1号");
        pick(p[0], R.id.layout_job, 0);
        edit(p[0], R.id.layout_company).setText("鲸鱼科技");
        address(p[0], R.id.layout_work_address);
        ((EditText) p[0].findViewById(R.id.et_work_address)).setText("天河路2号");
        pick(p[0], R.id.layout_marry, 0);
        edit(p[0], R.id.layout_mail).setText("a@b.cn");
        pick(p[1], R.id.layout_link_one, 0);
        edit(p[1], R.id.layout_name_one).setText("张三");
        edit(p[1], R.id.layout_phone_one).setText(phoneOne);
        pick(p[1], R.id.layout_link_two, 1);
        edit(p[1], R.id.layout_name_two).setText("李四");
        edit(p[1], R.id.layout_phone_two).setText(phoneTwo);
    }

    @Test
    public void baseInfoPickedAndTypedIsSavedAndShownOnReopen() {
        signIn("13800000002");
        ActivityController<EditUserInfoActivity> c = Robolectric.buildActivity(EditUserInfoActivity.class);
        View[] p = open(c);
        fill(p, "13900000001", "13900000002");
        String education = shown(p[0], R.id.layout_education);
        assertEquals("广东省/广州市/荔湾区", shown(p[0], R.id.layout_home_address));

        // A good save shows a success toast and finishes with RESULT_OK; the controller is then
        // torn down so the reopened screen must load everything from the server.
        tap(c.get().findViewById(R.id.tv_save_info));
        JobTestSupport.waitFor(() -> c.get().isFinishing());
        assertEquals("保存成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        c.pause().stop().destroy();

        View[] again = open(Robolectric.buildActivity(EditUserInfoActivity.class));
        // The school text appearing is the sign that the saved profile has loaded into the new
        // screen.
        JobTestSupport.waitFor(() -> "华南大学".equals(edit(again[0], R.id.layout_school).getText().toString()));
        assertEquals(education, shown(again[0], R.id.layout_education));
        assertEquals("广东省/广州市/荔湾区", shown(again[0], R.id.layout_work_address));
        assertEquals("天河路2号", ((EditText) again[0].findViewById(R.id.et_work_address)).getText().toString());
        assertEquals("13900000002", edit(again[1], R.id.layout_phone_two).getText().toString());
    }

    @Test
    public void saveChecksTheFieldsAndMarksAPhoneTheServerRefuses() {
        signIn("13800000077");
        ActivityController<EditUserInfoActivity> c = Robolectric.buildActivity(EditUserInfoActivity.class);
        View[] p = open(c);
        View save = c.get().findViewById(R.id.tv_save_info);
        // On a blank form the school is checked first.
        tap(save);
        assertEquals("学校不能为空", toast());

        fill(p, "13900000001", "13900000001");
        tap(save);
        // Identical contact phones are refused before anything else about them is checked.
        assertEquals("紧急联系人手机号不能相同", toast());

        EditText phone = edit(p[1], R.id.layout_phone_two);
        // This malformed phone gets past the local checks; the test then waits for its field to
        // turn red while the screen stays open.
        phone.setText("1390000000x");
        tap(save);
        int red = c.get().getResources().getColor(R.color.red);
        JobTestSupport.waitFor(() -> phone.getCurrentTextColor() == red);
        assertFalse(c.get().isFinishing());
        // Only the rejected phone is marked; the other contact's phone keeps its colour.
        assertTrue(edit(p[1], R.id.layout_phone_one).getCurrentTextColor() != red);
    }

    @Test
    public void aProfileWithOneContactTakesTheSecondContactAndSaves() throws Exception {
        signIn("13900001402");
        // the web page's base info form keeps a single emergency contact
        HttpURLConnection web = (HttpURLConnection) new URL(JobTestSupport.startBackend()
                + "finance-web/userCertificationInfo/saveBase").openConnection();
        web.setDoOutput(true);
        web.setRequestProperty("Authentication", User.getInstance().getUserToken());
        try (OutputStream out = web.getOutputStream()) {
            out.write(("{\"school\":\"华南大学\",\"emergencyContacts\":[{\"emergencyContactName\":\"张三\","
                    + "\"emergencyContactPhone\":\"13900000001\",\"emergencyContactRelation\":1}]}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, web.getResponseCode());

        ActivityController<EditUserInfoActivity> c = Robolectric.buildActivity(EditUserInfoActivity.class);
        View[] p = open(c);
        // Waits until the stored contact shows on page 1, so fill overwrites loaded values instead
        // of racing the load.
        JobTestSupport.waitFor(() -> "张三".equals(edit(p[1], R.id.layout_name_one).getText().toString()));
        fill(p, "13900000001", "13900000002");
        tap(c.get().findViewById(R.id.tv_save_info));
        JobTestSupport.waitFor(() -> c.get().isFinishing());
        assertEquals("保存成功", toast());
    }
}
