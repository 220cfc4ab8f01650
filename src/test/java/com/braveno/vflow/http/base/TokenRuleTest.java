/*
 * Checks, against the local backend started by the test support, that a request made with a token
 * the server no longer accepts fails with the timeout code, clears the local login and shows a
 * dialog asking the user to log in again, which its cancel button closes. The into helper turns
 * the callback interface into an AtomicReference, so the test can poll with waitFor until a reply
 * arrives.
 */
package com.braveno.vflow.http.base;

import static com.braveno.vflow.JobTestSupport.logIn;
import static com.braveno.vflow.JobTestSupport.waitFor;
import static com.braveno.vflow.dialog.LoginJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.SettingActivity;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TokenRuleTest {

    /**
     * Success stores "ok" and failure stores the error code, so a null value means no reply yet
     * and callers poll until it is non-null.
     */
    private static ApiCallBack into(AtomicReference<String> answer) {
        return new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                answer.set("ok");
            }

            @Override
            public void onFail(String code, String msg) {
                answer.set(code);
            }
        };
    }

    @Test
    public void anExpiredTokenLogsTheUserOutAndAsksToLogInAgain() {
        JobTestSupport.startBackend();
        logIn("13800000001");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the server ends the session while the app still holds its token
        AtomicReference<String> ended = new AtomicReference<>();
        // Ends the session on the server only; the assertion after the wait shows the local user
        // state still counts as logged in, which is the precondition for the stale-token case.
        ApiHelper.getInstance().loginOut(screen, into(ended));
        waitFor(() -> ended.get() != null);
        assertTrue(User.getInstance().isLogin());

        AtomicReference<String> answer = new AtomicReference<>();
        // The timeout must come back through onFail with its code; a success would store "ok" and
        // fail the next assertion.
        ApiHelper.getInstance().getUserInfo(into(answer));
        waitFor(() -> answer.get() != null);
        assertEquals(HttpCode.TOKEN_TIME_OUT, answer.get());
        // Login state is read right after the callback fired, so the local logout must already
        // have happened by the time the failure is delivered.
        assertFalse(User.getInstance().isLogin());
        // getLatestDialog returns the most recently created dialog, so this depends on the
        // token-timeout handling being the last code to build one.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("请重新登录账号", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        // After the cancel button is tapped, the dialog must no longer be showing.
        tap(ask.findViewById(R.id.tv_cancel));
        assertFalse(ask.isShowing());
    }
}
