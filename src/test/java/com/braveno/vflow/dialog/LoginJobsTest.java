/*
 * Robolectric tests of the login sheets. Each test builds a settings screen or a plain host, types
 * into the sheet's fields, taps its controls, and checks the sheet, the toasts, the shared User
 * and the event codes gathered by onEvent. Before each test, setUp calls
 * JobTestSupport.startBackend, sets an empty user token and registers this object with
 * EventBusHelper; tearDown unregisters it afterwards. The static helpers tap, toast and type are
 * the only way the tests touch views. tap advances the main looper around each click so that
 * posted work runs before the asserts. waitFor polls the conditions that depend on backend
 * replies.
 */
package com.braveno.vflow.dialog;

import static com.braveno.vflow.JobTestSupport.smsCode;
import static com.braveno.vflow.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.SettingActivity;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.helper.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Holds the code of each MessageEvent delivered to onEvent. JUnit creates a new instance for
     * each test, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getCode());
    }

    @Before
    public void setUp() {
        JobTestSupport.startBackend();
        // Puts the shared User in the state these tests treat as logged out before any screen is
        // built. The logged-out tap in openLoginSheet expects that state.
        User.getInstance().setUserToken("");
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() {
        // Without this, the bus would keep delivering events to this finished test instance.
        EventBusHelper.unregister(this);
    }

    /** A tap a second after the last one, as the screens drop faster repeats. */
    public static void tap(View v) {
        // Moves the looper clock one second ahead first, so a tap is not dropped as a repeat of
        // the one before. The idle afterwards runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        // Reads tv_finish inside the latest toast's custom view. This throws if no toast has been
        // shown yet, which is why the wrong-input test waits for a toast before its first call.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_finish)).getText().toString();
    }

    /** A logged-out tap in the settings falls back from the one-click login to the SMS-code sheet. */
    private Dialog openLoginSheet() {
        // setup takes the screen through create, start and resume, so its views exist before the
        // tap.
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(screen.findViewById(R.id.account_settings));
        // The sheet is the newest dialog. The assert fails at once if the tap showed nothing.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /**
     * setText still fires the field's text watchers, so the enabling rules react just as they
     * would to typing.
     */
    public static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    /**
     * The full SMS path: enter a phone, ask for a code, enter the code that smsCode gives for the
     * same phone and template name, tick the agreement, then log in.
     */
    @Test
    public void logInWithAnSmsCode() {
        Dialog sheet = openLoginSheet();
        type(sheet, R.id.et_phone, "13800000002");
        tap(sheet.findViewById(R.id.tv_get_code));
        TextView getCode = sheet.findViewById(R.id.tv_get_code);
        // A label ending in the countdown suffix shows that the code request went through, so the
        // code can be read back after it.
        waitFor(() -> getCode.getText().toString().endsWith("S后可重新获取"));
        type(sheet, R.id.et_code, smsCode("13800000002", "flowRegCode"));
        // iv_status is the agreement tick. Without it the login button stays disabled, as the
        // button test below shows.
        tap(sheet.findViewById(R.id.iv_status));
        tap(sheet.findViewById(R.id.iv_login));
        // Success is seen as the sheet closing. The asserts then check the phone on both User
        // fields and the login_success event code.
        waitFor(() -> !sheet.isShowing());
        assertTrue(User.getInstance().isLogin());
        assertEquals("13800000002", User.getInstance().getPhone());
        assertEquals("13800000002", User.getInstance().getUsersBean().getMobile());
        assertTrue(events.contains("login_success"));
    }

    @Test
    public void aLaterScreenShowsItsOwnSheetAfterTheFirstIsClosed() {
        // The first screen's sheet is dismissed and the screen destroyed before a second screen
        // opens its own sheet.
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        tap(first.get().findViewById(R.id.account_settings));
        ShadowDialog.getLatestDialog().dismiss();
        first.pause().stop().destroy();
        SettingActivity second = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(second.findViewById(R.id.account_settings));
        // Unwraps getBaseContext through each ContextWrapper layer until it reaches an Activity,
        // so the check compares the real owner. A chain with no Activity would end in a
        // ClassCastException.
        Context owner = ShadowDialog.getLatestDialog().getContext();
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // assertSame fails if the new sheet is still bound to the destroyed first screen.
        assertSame(second, owner);
    }

    @Test
    public void theButtonsWaitForAnElevenDigitPhoneACodeAndTheAgreement() {
        Dialog sheet = openLoginSheet();
        View getCode = sheet.findViewById(R.id.tv_get_code);
        View login = sheet.findViewById(R.id.iv_login);
        assertFalse(getCode.isEnabled());
        // Ten digits leave get-code disabled; the eleven digits on the next step enable it.
        type(sheet, R.id.et_phone, "1380000000");
        assertFalse(getCode.isEnabled());
        type(sheet, R.id.et_phone, "13800000002");
        assertTrue(getCode.isEnabled());
        // A code without the agreement tick keeps login disabled. Ticking enables it, and clearing
        // the code disables it again.
        type(sheet, R.id.et_code, "123456");
        assertFalse(login.isEnabled());
        tap(sheet.findViewById(R.id.iv_status));
        assertTrue(login.isEnabled());
        type(sheet, R.id.et_code, "");
        assertFalse(login.isEnabled());
    }

    @Test
    public void aWrongPhoneOrCodeIsRefusedAndTheSheetStays() {
        Dialog sheet = openLoginSheet();
        // This number has eleven digits, so the button is enabled. The server refuses it with the
        // error toast, and the button keeps its first label, so no countdown started.
        type(sheet, R.id.et_phone, "23800000002");
        tap(sheet.findViewById(R.id.tv_get_code));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("手机号有误", toast());
        assertEquals("获取验证码", ((TextView) sheet.findViewById(R.id.tv_get_code)).getText().toString());

        // no code was sent to this number
        type(sheet, R.id.et_phone, "13700000009");
        // A well-formed phone and code, with the tick set, still reach the server. The refusal
        // toast comes back, the sheet stays open and the user stays logged out.
        type(sheet, R.id.et_code, "000000");
        tap(sheet.findViewById(R.id.iv_status));
        tap(sheet.findViewById(R.id.iv_login));
        waitFor(() -> "验证码错误".equals(toast()));
        assertTrue(sheet.isShowing());
        assertFalse(User.getInstance().isLogin());
    }

    @Test
    public void theOneClickSheetTogglesConsentAndOpensItsAgreements() {
        // The one-click sheet is built straight on a plain FragmentActivity rather than through
        // the settings screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new OneClickLoginDialog(host).show();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Login follows the tick both ways: off at first, on after one tap, off again after a
        // second tap.
        View login = sheet.findViewById(R.id.iv_login);
        assertFalse(login.isEnabled());
        tap(sheet.findViewById(R.id.iv_status));
        assertTrue(login.isEnabled());
        tap(sheet.findViewById(R.id.iv_status));
        assertFalse(login.isEnabled());

        TextView policy = sheet.findViewById(R.id.tv_user_policy);
        // The agreement line must be a Spanned with exactly three ClickableSpans. Clicking the
        // third must toast its agreement title.
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        links[2].onClick(policy);
        assertEquals("手机账号服务协议", toast());

        // tv_other swaps sheets: this one closes, and the newest dialog is the SMS-code sheet,
        // recognized by its et_code field.
        tap(sheet.findViewById(R.id.tv_other));
        assertFalse(sheet.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.et_code) != null);
    }
}
