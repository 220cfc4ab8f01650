/*
 * Covers the personal information screen: changing the avatar through the gallery, editing the
 * nickname, and the rules for typing a nickname. Before each test the backend starts and `signIn`
 * logs in and stores the profile in User, where the screens read it. `tap` gets each click past
 * the screens' double-tap guards, and `next` checks the started intent's class and builds that
 * activity from it. Saved changes are verified by signing in again and reading the refreshed
 * profile.
 */
package com.braveno.vflow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braveno.app.kits.core.modules.TransferActivity;
import com.braveno.app.kits.core.modules.TransferOriActivity;
import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void start() {
        JobTestSupport.startBackend();
        signIn("13800000002");
    }

    /**
     * Reads the text from tv_finish in the latest toast's own view. With no toast shown, this
     * throws.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_finish)).getText().toString();
    }

    /** Signs in and keeps the user's profile as the app's login does. */
    static void signIn(String mobile) {
        JobTestSupport.logIn(mobile);
        // The holder lets the anonymous callback hand the bean back. onFail leaves it null, so the
        // wait below never sees it set.
        AtomicReference<UserBean> bean = new AtomicReference<>();
        ApiHelper.getInstance().getUserInfo(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                bean.set((UserBean) entity.getData());
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
        JobTestSupport.waitFor(() -> bean.get() != null);
        User.getInstance().updateUserBean(bean.get());
    }

    /** A tap a second after the last one, so the screens' double-tap guards let it through. */
    static void tap(View v) {
        // The guard is called with Long.MIN_VALUE, then the main looper's clock moves on a second
        // and runs queued work before the click.
        DoubleClickUtils.isFastDoubleClick(Long.MIN_VALUE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        v.performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the next activity from the very intent that was started, so its extras carry
        // over.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploadedAndShown() throws Exception {
        PersonalInformationActivity a = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        TextView phone = a.findViewById(R.id.user_name);
        // The phone number shows with its middle four digits masked, and appears only once the
        // profile has loaded.
        JobTestSupport.waitFor(() -> "138****0002".contentEquals(phone.getText()));

        // Mounted storage and both storage permissions let the picture picker flow go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(a.findViewById(R.id.user_head_layout));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's option is found by its text in the dialog's view tree.
        clickText(sheet.getWindow().getDecorView(), a.getString(com.braveno.app.kits.R.string.kits_pictrue_choose));
        // The pick passes through TransferOriActivity, then TransferActivity, which starts the
        // gallery pick for a result.
        next(a, TransferOriActivity.class);
        TransferActivity transfer = next(a, TransferActivity.class);
        Intent pick = shadowOf(transfer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the gallery hands back a picture file
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/face.png");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(transfer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The avatar view becomes visible after the upload, with the success toast, and tv_login
        // is hidden.
        JobTestSupport.waitFor(() -> a.findViewById(R.id.user_head_img).getVisibility() == View.VISIBLE);
        assertEquals("头像修改成功", toast());
        assertEquals(View.GONE, a.findViewById(R.id.tv_login).getVisibility());
        signIn("13800000002");
        // After signing in again, the stored avatar must be a localhost file URL with a numeric
        // .png name.
        assertTrue(User.getInstance().getUsersBean().getAvatar().matches("http://localhost:\\d+/files/\\d+\\.png"));
    }

    @Test
    public void nicknameEditedFromPersonalInformationIsSaved() {
        PersonalInformationActivity a = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        tap(a.findViewById(R.id.user_name_layout));
        SetUserNameActivity edit = next(a, SetUserNameActivity.class);
        EditText name = edit.findViewById(R.id.user_edit);
        // The edit screen opens filled with the current nickname from User.
        assertEquals(User.getInstance().getUsersBean().getNickname(), name.getText().toString());

        name.setText("鲸鱼Fan2");
        tap(edit.findViewById(R.id.save_user_name));
        // Waits until saving has closed the screen, then re-reads the profile to see the stored
        // name.
        JobTestSupport.waitFor(edit::isFinishing);
        signIn("13800000002");
        assertEquals("鲸鱼Fan2", User.getInstance().getUsersBean().getNickname());
    }

    @Test
    public void nicknameMustHoldTwoToTenLettersOrDigits() {
        SetUserNameActivity edit = Robolectric.buildActivity(SetUserNameActivity.class,
                new Intent().putExtra("name", "abc")).setup().get();
        EditText name = edit.findViewById(R.id.user_edit);
        TextView count = edit.findViewById(R.id.number);
        name.setText("");
        tap(edit.findViewById(R.id.save_user_name));
        assertEquals("昵称不能为空", toast());
        // Emptying the field resets the counter to "0/10".
        assertEquals("0/10", count.getText().toString());

        name.setText("a");
        tap(edit.findViewById(R.id.save_user_name));
        assertEquals("昵称不能小于2位", toast());
        assertFalse(edit.isFinishing());

        // what is typed: signs are refused, and no more than ten characters go in
        name.setText("");
        name.append("ab!");
        assertEquals("", name.getText().toString());
        name.append("abcdefghijkl");
        assertEquals("abcdefghij", name.getText().toString());
    }

    /**
     * Searches depth-first and clicks a TextView whose text matches. After a match the loop still
     * goes on over the siblings, so every matching view is clicked.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                clickText(g.getChildAt(i), text);
            }
        }
    }
}
