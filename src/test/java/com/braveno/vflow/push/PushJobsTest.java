/*
 * Feeds push events to the app by broadcasting the receiver's action with a "kind" extra and a
 * payload, then drains the main looper so the receiver's work has run before anything is asserted.
 * Opened notifications are checked through the next started activity, arrivals and custom messages
 * through the latest dialog or toast, and some paths through the click and push logs that the
 * local backend records. setUp starts the backend and logs in a fixed phone number, so `me`
 * matches the payloads' userId unless a test builds one for another user. appRunsWithAScreen fakes
 * a running task with a screen; the task-award test shows custom messages produce no dialog
 * without it.
 */
package com.braveno.vflow.push;

import static com.braveno.vflow.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.braveno.backend.BackendLogs;
import com.braveno.utils.SPUtils;
import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.AboutUsActivity;
import com.braveno.vflow.activity.LotteryRecordActivity;
import com.braveno.vflow.activity.MainActivity;
import com.braveno.vflow.activity.MyMessageActivity;
import com.braveno.vflow.activity.MyOrderActivity;
import com.braveno.vflow.activity.RemindWebViewActivity;
import com.braveno.vflow.activity.SplashActivity;
import com.braveno.vflow.activity.SureOrderActivity;
import com.braveno.vflow.base.JLApplication;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.http.URLConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.jpush.android.service.JPushMessageReceiver;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Push as the delivery service hands it to the manifest's receiver: routing, pop-ups, the hand-off to the start. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Used both to send the broadcasts and, through its shadow, to read the activities the
     * receiver starts.
     */
    private Application app;
    /**
     * The logged-in user's id as text, spliced into payloads so the receiver treats them as meant
     * for this user.
     */
    private String me;
    /**
     * Base URL returned by startBackend; the withdrawal test expects the finance page to be under
     * it.
     */
    private String base;

    @Before
    public void setUp() {
        base = JobTestSupport.startBackend();
        JobTestSupport.logIn("13800000001");
        app = RuntimeEnvironment.getApplication();
        me = String.valueOf(User.getInstance().getUserId());
    }

    /**
     * Every single quote becomes a double quote, so payloads can be written inside Java strings; a
     * quote that must survive inside a nested JSON string has to be escaped first, as the
     * closed-app rebate test does.
     */
    private static String json(String quoted) {
        return quoted.replace('\'', '"');
    }

    /**
     * The same title and content extras go on every event, whatever its kind, and the idle runs
     * the receiver plus anything it posts without a delay.
     */
    private void deliver(String kind, String key, String value) {
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra("kind", kind)
                .putExtra(key, value).putExtra("title", "补偿通知").putExtra("content", "您的申请未通过"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the activity the receiver launched, or null if none; getNextStartedActivity also
     * removes it from the queue, so each call sees only its own launch.
     */
    private Intent open(String extras) {
        deliver("notification_opened", "extras", json(extras));
        return shadowOf(app).getNextStartedActivity();
    }

    /** The app's task as the system lists it while the app runs, with a screen on top. */
    private void appRunsWithAScreen() {
        // A task whose top and base are the same screen of this app is what ActivityManager
        // reports for a foreground app.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, AboutUsActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        // A real screen is created as well, and the started-activity queue is cleared afterwards
        // so its own launches are not read as the receiver's.
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * A biz type 4 rebate for this user with compensateType 2 and quantity 8; the running-app test
     * swaps in compensateType 1 to get the whale-coin layout.
     */
    private String rebate(String id) {
        return "{'header_biz_type':4,'receiveStatus':'1','userId':'" + me + "','id':'" + id
                + "','compensateType':'2','compensateQuantity':'8','recommendProductId':'1','recommendProductName':'安心借'}";
    }

    /**
     * Scans every entry of the backend's click log; both the ad id and the data source type must
     * match, so a click for the right id with another source type does not count.
     */
    private static boolean clicked(String adId, int dataSourceType) {
        for (JsonElement entry : BackendLogs.of("click")) {
            JsonObject click = entry.getAsJsonObject();
            if (adId.equals(click.get("adId").getAsString()) && click.get("dataSourceType").getAsInt() == dataSourceType) {
                return true;
            }
        }
        return false;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrderNotificationOpensTheOrders() {
        // The extras value goOrderRecordView leads to the orders screen.
        Intent next = open("{'extras':'goOrderRecordView'}");
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        // The receiver starts the screen from a non-activity context, so FLAG_ACTIVITY_NEW_TASK
        // must be set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theExtrasPickTheScreen() {
        // The expected index is 3, so the default of 0 can only match if the extra is missing; the
        // same holds for the later tab checks.
        assertEquals(3, open("{'extras':'goPowerMainPage'}").getIntExtra("index", 0));
        // Biz type 1 opens the messages screen and passes messageType 2 on as the type extra.
        Intent messages = open("{'header_biz_type':1,'messageType':'2','userId':'" + me + "'}");
        assertEquals(MyMessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(2, messages.getIntExtra("type", 0));
        Intent prize = open("{'header_biz_type':2,'receiveStatus':'0','receiveType':'1','userId':'" + me + "'}");
        assertEquals(LotteryRecordActivity.class.getName(), prize.getComponent().getClassName());
        assertTrue(prize.getBooleanExtra("showVipDialog", false));
        // receiveStatus 2 with a prizeId and an id opens order confirmation; prizeId 7 becomes
        // goodsId and id 9 becomes lotteryId.
        Intent order = open("{'header_biz_type':2,'receiveStatus':'2','userId':'" + me + "','prizeId':'7','id':'9'}");
        assertEquals(SureOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("7", order.getStringExtra("goodsId"));
        assertEquals("9", order.getStringExtra("lotteryId"));
        // a prize for another user, and an unknown payload, open tabs of the main screen
        assertEquals(5, open("{'header_biz_type':2,'receiveStatus':'0','receiveType':'1','userId':'999'}").getIntExtra("index", 0));
        assertEquals(1, open("{'other':1}").getIntExtra("index", 0));
        // A pushUrl opens the web page screen, and an empty extras string starts the app at the
        // splash screen.
        Intent page = open("{'pushUrl':'http://localhost/notice'}");
        assertEquals(RemindWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), open("").getComponent().getClassName());
        // a message with its own page opens it a second later
        assertNull(open("{'header_biz_type':1,'messageType':'1','messageRedirectUrl':'http://localhost/m','messageTitle':'活动','id':'1'}"));
        // open returned null above because the launch is posted with a delay; moving the looper
        // clock on one second runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RemindWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // signed out: the prize notification falls back to the main screen
        SPUtils.put("token", "");
        // With the stored token empty, the same prize payload that opened the lottery records now
        // opens the main screen.
        assertEquals(MainActivity.class.getName(), open("{'header_biz_type':2,'receiveStatus':'0','receiveType':'1','userId':'" + me + "'}").getComponent().getClassName());
    }

    @Test
    public void aRebateOpenedWhileTheAppIsClosedGoesThroughTheStartToTheMainScreen() {
        // Worked example: rebate("31") is single-quoted, each ' becomes \' and the outer quotes
        // are \", then json turns every ' into ", so the extras field holds the rebate as an
        // escaped JSON string such as {\"header_biz_type\":4,...}.
        String extras = json("{'header_biz_type':4,'receiveStatus':'1','extras':\"" + rebate("31").replace("'", "\\'") + "\"}");
        Intent start = open(extras);
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        // The splash intent carries a JSON object in JMessageExtra whose n_extras is the extras
        // string exactly as delivered.
        JsonObject payload = JsonParser.parseString(start.getStringExtra("JMessageExtra")).getAsJsonObject();
        assertEquals(extras, payload.get("n_extras").getAsString());
        // Opening the rebate also stores it under refuse_claims_message for use after the start.
        assertFalse(((String) SPUtils.get("refuse_claims_message", "")).isEmpty());

        // These preferences and the permission are set before the splash screen is built so that
        // it goes on to launch the next activity, which the wait then polls for.
        SPUtils.put("policy_dialog", true);
        SPUtils.put("key_is_guide", false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        // Only create is run, so the screen never reaches resume.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main).create();
        // MainActivity replays the payload when it registers, before its signature check ends it
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("补偿通知", text(popup, R.id.title));
        // PUSH_DATA ends empty once the main screen has replayed the payload.
        assertEquals("", URLConfig.PUSH_DATA);
        assertTrue(screen.get().isFinishing());
        popup.findViewById(R.id.close_but).performClick();
        // The popup is closed before the controller destroys the screen.
        screen.destroy();
    }

    @Test
    public void aRebateArrivingWhileTheAppRunsShowsTheClaimsPopupOneAtATime() {
        // Two rebates arrive while the app runs: id 41 with compensateType 2, then id 42 with
        // compensateType 1.
        appRunsWithAScreen();
        deliver("notification_arrived", "extras", json(rebate("41")));
        deliver("notification_arrived", "extras", json(rebate("42").replace("'compensateType':'2'", "'compensateType':'1'")));
        // The first popup is shown only after one second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("您的申请未通过", text(first, R.id.message));
        // The amount shows the payload's compensateQuantity of 8.
        assertEquals("8", text(first, R.id.red_envelope_amount));
        // The backend must log a click for id 41 with data source type 5; waitFor is used because
        // the report arrives later than the dialog.
        waitFor(() -> clicked("41", 5));

        first.findViewById(R.id.close_but).performClick();
        assertFalse(first.isShowing());
        // Only after the first popup is closed and three more seconds pass does the latest dialog
        // become the second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        // a whale-coin rebate shows its count
        assertTrue(second.findViewById(R.id.whale_layout).isShown());
        assertEquals("8鲸币", text(second, R.id.whale_number));
        second.findViewById(R.id.know).performClick();
        assertFalse(second.isShowing());
        // Pressing the know button also starts an activity, and the backend must log a click for
        // id 42 with data source type 4.
        assertTrue(shadowOf(app).getNextStartedActivity() != null);
        waitFor(() -> clicked("42", 4));
    }

    @Test
    public void aTaskAwardMessageShowsTheTaskDialogOrAToast() {
        // %d fills displayType: 2 gives a dialog and 1 gives a toast; awardQuantity 12.8 is shown
        // as the whole part, "鲸币+12".
        String award = "{'bizType':1,'extra':{'displayType':%d,'taskName':'每日首次打开','taskDesc':'已完成',"
                + "'displayText':'明天再来','awardList':[{'awardTypeDesc':'鲸币','awardQuantity':12.8}]}}";
        // while the app is not running, messages are dropped
        deliver("message", "message", json(String.format(award, 2)));
        // No running task has been faked yet, so the message produces no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        appRunsWithAScreen();
        deliver("message", "message", json(String.format(award, 2)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("每日首次打开", text(dialog, R.id.title));
        assertEquals("鲸币+12", text(dialog, R.id.award));
        dialog.findViewById(R.id.close_but).performClick();
        assertFalse(dialog.isShowing());

        deliver("message", "message", json(String.format(award, 1)));
        // The toast uses a custom view, and the award text is read from its tv_finish child.
        assertEquals("鲸币+12", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_finish)).getText().toString());
    }

    @Test
    public void aWithdrawalTaskContinuesToTheFinancePageOfTheBackendInUse() {
        appRunsWithAScreen();
        // With taskNameCode 12 the dialog's know button reads "继续申请" and opens a web page instead
        // of only closing.
        deliver("message", "message", json("{'bizType':1,'extra':{'displayType':2,'taskName':'提现成功',"
                + "'taskNameCode':'12','awardList':[{'awardTypeDesc':'鲸币','awardQuantity':5}]}}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("继续申请", text(dialog, R.id.know));
        dialog.findViewById(R.id.know).performClick();
        String page = shadowOf(app).getNextStartedActivity().getStringExtra(RemindWebViewActivity.URL);
        // The page must start with the finance path under the backend base in use; the URL is
        // passed as the failure message.
        assertTrue(page, page.startsWith(base + "xxt-app-h5/#/finance?productLabel=1"));
    }

    @Test
    public void theRegistrationIdIsKeptAndSentWhenTheMainScreenStarts() {
        // A register event carries the id under registration_id, and the receiver keeps it in
        // JLApplication.regId.
        deliver("register", "registration_id", "1a0018970a8b2c");
        assertEquals("1a0018970a8b2c", JLApplication.regId);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).create();
        // Creating the main screen sends the kept id to the backend's push log; waitFor polls
        // because it arrives asynchronously, and the screen still ends itself afterwards.
        waitFor(() -> BackendLogs.of("push").toString().contains("1a0018970a8b2c"));
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }
}
