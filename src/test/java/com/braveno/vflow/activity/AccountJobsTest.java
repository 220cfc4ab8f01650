/*
 * Drives the settings, account and close-account screens against the local backend as a user
 * would, using taps, typing and toasts borrowed from LoginJobsTest. Each test starts without a
 * token, signs in through logIn where needed, and follows screen changes by building the activity
 * that each tap started. The flows checked are logging out (after which the old token is refused),
 * closing the account with an SMS code, and the input checks that keep the account open.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.JobTestSupport.logIn;
import static com.braveno.vflow.JobTestSupport.smsCode;
import static com.braveno.vflow.JobTestSupport.waitFor;
import static com.braveno.vflow.dialog.LoginJobsTest.tap;
import static com.braveno.vflow.dialog.LoginJobsTest.toast;
import static com.braveno.vflow.dialog.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.braveno.utils.SPUtils;
import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.base.HttpCode;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        JobTestSupport.startBackend();
        // Each test starts with no token; the first tap in logOutFromTheSettings expects a
        // signed-out user.
        User.getInstance().setUserToken("");
    }

    /**
     * Asserts that the given screen was started from the source activity, then builds and resumes
     * it from the same intent so its extras arrive.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void logOutFromTheSettings() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // While signed out, the tap must show the not-signed-in toast.
        tap(screen.findViewById(R.id.quit_user));
        assertEquals("当前用户暂未登录", toast());

        logIn("13800000001");
        // Kept so it can be replayed after logout.
        String token = User.getInstance().getUserToken();
        tap(screen.findViewById(R.id.quit_user));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.user_logout), ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        tap(confirm.findViewById(R.id.tv_ok));
        // Logout completes asynchronously, so the looper runs until the user is signed out.
        waitFor(() -> !User.getInstance().isLogin());
        assertEquals("", User.getInstance().getUserToken());
        assertTrue(screen.isFinishing());
        // The screen finishes and sends the user to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // the old token no longer opens anything
        SPUtils.put("token", token);
        AtomicReference<String> answer = new AtomicReference<>();
        ApiHelper.getInstance().getUserInfo(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                answer.set("ok");
            }

            @Override
            public void onFail(String code, String msg) {
                answer.set(code);
            }
        });
        waitFor(() -> answer.get() != null);
        // A token put back after logout is refused with the token-timeout code.
        assertEquals(HttpCode.TOKEN_TIME_OUT, answer.get());
    }

    @Test
    public void closeTheAccount() {
        String mobile = "13900000011";
        logIn(mobile);
        // The account screen shows the phone number kept on User.
        User.getInstance().setPhone(mobile);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting.findViewById(R.id.account_settings));
        AccountSettingsActivity account = next(setting, AccountSettingsActivity.class);
        // Masked to the first three and last four digits: 13900000011 becomes 139 + **** + 0011.
        assertEquals("139****0011", ((TextView) account.findViewById(R.id.user_phone)).getText().toString());
        tap(account.findViewById(R.id.account_logout_layout));
        DeleteUserActivity delete = next(account, DeleteUserActivity.class);

        tap(delete.findViewById(R.id.important_reminder));
        Dialog reminder = ShadowDialog.getLatestDialog();
        TextView text = reminder.findViewById(R.id.message);
        // the window wraps its content, so the layout gives the notice its width
        assertTrue(((View) text.getParent()).getWidth() * 2 > delete.getResources().getDisplayMetrics().widthPixels);
        // The notice carries two clickable links, and the first opens RemindWebViewActivity.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        assertEquals(RemindWebViewActivity.class.getName(),
                shadowOf(delete).getNextStartedActivity().getComponent().getClassName());
        // Cancel dismisses the notice and stays on the screen.
        tap(reminder.findViewById(R.id.tv_cancel));
        assertFalse(reminder.isShowing());

        tap(delete.findViewById(R.id.confirm_delete_but));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet comes prefilled with the signed-in phone number.
        assertEquals(mobile, ((TextView) sheet.findViewById(R.id.et_phone)).getText().toString());
        tap(sheet.findViewById(R.id.tv_get_code));
        // The countdown text shows the code request came back, so the backend has issued the code
        // that smsCode then reads.
        waitFor(() -> ((TextView) sheet.findViewById(R.id.tv_get_code)).getText().toString().endsWith("S后可重新获取"));
        type(sheet, R.id.et_code, smsCode(mobile, "closeAccount"));
        tap(sheet.findViewById(R.id.sure_delete));
        // Closing signs the user out, then shows the success toast and opens MainActivity.
        waitFor(() -> !User.getInstance().isLogin());
        assertEquals("注销成功", toast());
        assertEquals(MainActivity.class.getName(), shadowOf(delete).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingRefusesAnEmptyPhoneOrCodeAndAWrongCode() {
        logIn("13800000002");
        User.getInstance().setPhone("13800000002");
        // Built directly from the signed-in state, without going through the settings screens.
        DeleteUserActivity delete = Robolectric.buildActivity(DeleteUserActivity.class).setup().get();
        tap(delete.findViewById(R.id.confirm_delete_but));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Clears the prefilled phone to hit the empty-phone check before the code check.
        type(sheet, R.id.et_phone, "");
        tap(sheet.findViewById(R.id.sure_delete));
        assertEquals("手机号不能为空", toast());
        type(sheet, R.id.et_phone, "13800000002");
        tap(sheet.findViewById(R.id.sure_delete));
        assertEquals("验证码不能为空", toast());
        // A wrong code reaches the backend, so its refusal arrives later and is waited for.
        type(sheet, R.id.et_code, "000000");
        tap(sheet.findViewById(R.id.sure_delete));
        waitFor(() -> "验证码错误".equals(toast()));
        // A refused code leaves the user signed in and the sheet open for another try.
        assertTrue(User.getInstance().isLogin());
        assertTrue(sheet.isShowing());
    }
}
