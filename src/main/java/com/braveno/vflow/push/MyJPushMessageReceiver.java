/*
 * Handles JPush receiver callbacks by routing opened notifications to screens and by showing
 * in-app prompts for custom messages and arrivals. For an opened notification, the extras JSON is
 * read either from its nested "extras" value or as a whole and parsed into a MessagePushBean. The
 * bean's message type, receive status, receive type, biz type and user id then choose which
 * activity starts, and any throw along the way falls back to goMainActivity. Custom messages and
 * biz type 4 arrivals act only while isRun finds an app task, with their toast or dialog posted to
 * the main thread. Registration stores the push id in JLApplication.regId.
 */
package com.braveno.vflow.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.braveno.utils.JsonUtil;
import com.braveno.utils.ListUtils;
import com.braveno.utils.SPUtils;
import com.braveno.utils.log.JLog;
import com.braveno.utils.manager.TopActivityManager;
import com.braveno.vflow.activity.LotteryRecordActivity;
import com.braveno.vflow.activity.MainActivity;
import com.braveno.vflow.activity.MyMessageActivity;
import com.braveno.vflow.activity.MyOrderActivity;
import com.braveno.vflow.activity.RemindWebViewActivity;
import com.braveno.vflow.activity.SplashActivity;
import com.braveno.vflow.activity.SureOrderActivity;
import com.braveno.vflow.base.JLApplication;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.MessagePushBean;
import com.braveno.vflow.bean.TaskDialogBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.dialog.RefuseClaimsDialog;
import com.braveno.vflow.dialog.TaskDialog;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;
import com.jalrodex.thread.ThreadDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "MyJPushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        JLog.d(TAG, "[onMessage] " + customMessage);
        // Custom messages that arrive while isRun is false are dropped, not kept for later.
        if (isRun(context))
            processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(final Context context, NotificationMessage message) {

        // Analytics tracking of the open runs before any routing and is skipped when either
        // argument is null.
        if (null != context && null != message) {
            PushAutoTrackHelper.trackJPushAppOpenNotification(message.notificationExtras, message.notificationTitle, message.notificationContent, null);
        }
        // Any exception or error thrown from here on, such as a JSONException for extras that are
        // not a JSON object, ends in the catch below.
        try {
            String extras = message.notificationExtras;
            final String notificationContent = message.notificationContent;
            String notificationTitle = message.notificationTitle;
            if (!TextUtils.isEmpty(extras)) {
                JLog.d(TAG, "[onNotifyMessageOpened] extras " + extras);
                JLog.d(TAG, "[onNotifyMessageOpened] extras " + extras);
                JSONObject jsonExtras = new JSONObject(extras);
                if (jsonExtras.has("extras")) {
                    // The nested value serves two roles: it feeds the substring checks for page
                    // keys just below, and it is the JSON text parsed into the bean further down.
                    String uri = jsonExtras.getString("extras");
                    // Matches are substrings anywhere in the value, and neither case returns. A
                    // value holding both "goOrderRecordView" and a header_biz_type payload
                    // therefore starts MyOrderActivity and then goes on to the bean routing below.
                    if (uri.contains("goPowerMainPage")) {
                        startMainActivity(context, 3);
                    }else if (uri.contains("goOrderRecordView")){
                        Intent intent = new Intent(context, MyOrderActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    // The key test runs on the whole extras string, but Gson parses only the
                    // nested value, so fields outside the nested value never reach the bean.
                    if (extras.contains("header_biz_type")) {
                        Gson gson = new Gson();
                        final MessagePushBean messageBean = gson.fromJson(uri, MessagePushBean.class);
                        if (null != messageBean) {
                            // Both a push login and a user id matching the current user are
                            // required here; failing either opens MainActivity with index 5.
                            if (User.getInstance().isPushLogin() && User.getInstance().isSelf(messageBean.getUserId())) {
                                // Receive status "0" branches on receive type: "1" opens the
                                // lottery record with showVipDialog set, "2" does nothing, and "3"
                                // checks certification.
                                if ("0".equals(messageBean.getReceiveStatus())) {
                                    if ("1".equals(messageBean.getReceiveType())) {
                                        Intent intent = new Intent(context, LotteryRecordActivity.class);
                                        intent.putExtra("showVipDialog", true);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else if ("2".equals(messageBean.getReceiveType())) {
                                    } else if ("3".equals(messageBean.getReceiveType())) {
                                        CertificationDetailRespDtoBean userModel = User.getInstance().getUsersBean().getCertificationDetailRespDto();
                                        if (null != userModel) {
                                            // Card status is checked before base status. A card
                                            // status other than 1 opens the CARD_INFO page;
                                            // otherwise a base status other than 1 shows a toast
                                            // and opens USER_INFO. When both equal 1, or the
                                            // certification object is null, nothing opens.
                                            if (userModel.getCardStatus() != 1) {
                                                RemindWebViewActivity.loadWeb(context, URLConfig.CARD_INFO, "身份认证", true);
                                            } else if (userModel.getBaseStatus() != 1) {
                                                ToastMaker.show("帐号未认证!");
                                                RemindWebViewActivity.loadWeb(context, URLConfig.USER_INFO, "基础资料", true);
                                            }
                                        }
                                    }
                                } else if ("2".equals(messageBean.getReceiveStatus())) {//填写个人信息
                                    final Intent intent = new Intent(context, SureOrderActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("goodsId", messageBean.getPrizeId() + "");
                                    intent.putExtra("lotteryId", messageBean.getId() + "");
                                    intent.putExtra("isFullAddress", "1");
                                    context.startActivity(intent);
                                } else if (4 == messageBean.getHeader_biz_type()) {
                                    if (isRun(context)) {
                                        compensateMessage(context, message);
                                    } else {
                                        goMainActivity(context,message);
                                        SPUtils.put("refuse_claims_message",JsonUtil.beanToString(message));
                                    }
                                }

                            } else {
                                startMainActivity(context, 5);
                            }
                        }
                    }
                } else {
                    // Without a nested "extras" key, the whole extras string is parsed as the
                    // bean.
                    if (extras.contains("header_biz_type")) {

                        Gson gson = new Gson();
                        final MessagePushBean messageBean = gson.fromJson(extras, MessagePushBean.class);
                        if (null != messageBean) {
                            // Only the push login is checked here. The user id match is checked
                            // per receive status below, by comparing the string form of getUserId
                            // with the bean's user id, and a mismatch opens MainActivity with
                            // index 5.
                            if (User.getInstance().isPushLogin()) {
                                // Message type "1" with a redirect URL opens that page, titled
                                // with the message title, and sends a read request; without a URL
                                // it opens MyMessageActivity with type 1. Type "2" opens
                                // MyMessageActivity with type 2.
                                if ("1".equals(messageBean.getMessageType())) {
                                    if (StringUtil.isNotEmpty(messageBean.getMessageRedirectUrl())) {
                                        // The page load and the read request both run on the main
                                        // thread 1000 ms later, and the Runnable holds the
                                        // receiver's context and the bean until then.
                                        ThreadDispatcher.getDispatcher().postOnMainDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                RemindWebViewActivity.loadWeb(context,  messageBean.getMessageRedirectUrl(), messageBean.getMessageTitle(), true);
                                                readMessage(messageBean.getId());
                                            }
                                        }, 1000);
                                    } else {
                                        Intent intent = new Intent(context, MyMessageActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("type", 1);
                                        context.startActivity(intent);
                                    }

                                } else if ("2".equals(messageBean.getMessageType())) {
                                    Intent intent = new Intent(context, MyMessageActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("type", 2);
                                    context.startActivity(intent);
                                } else {
                                    // Other message types fall through to the receive-status
                                    // routing, which mirrors the nested branch above.
                                    if ("0".equals(messageBean.getReceiveStatus())) {
                                        if (String.valueOf(User.getInstance().getUserId()).equals(messageBean.getUserId())) {
                                            if ("1".equals(messageBean.getReceiveType())) {
                                                Intent intent = new Intent(context, LotteryRecordActivity.class);
                                                intent.putExtra("showVipDialog", true);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            } else if ("2".equals(messageBean.getReceiveType())) {
                                                JLog.d("无需处理");
                                            } else if ("3".equals(messageBean.getReceiveType())) {
                                                CertificationDetailRespDtoBean userModel = User.getInstance().getUsersBean().getCertificationDetailRespDto();
                                                if (null != userModel) {
                                                    if (userModel.getCardStatus() != 1) {
                                                        RemindWebViewActivity.loadWeb(context, URLConfig.CARD_INFO, "身份认证", true);
                                                    } else if (userModel.getBaseStatus() != 1) {
                                                        ToastMaker.show("帐号未认证!");
                                                        RemindWebViewActivity.loadWeb(context, URLConfig.USER_INFO, "基础资料", true);
                                                    }
                                                }
                                            }
                                        } else {
                                            startMainActivity(context, 5);
                                        }
                                    } else if ("2".equals(messageBean.getReceiveStatus())) {//填写个人信息
                                        // In this branch status "2" also requires the user match,
                                        // which the nested branch checked once at its top.
                                        if (String.valueOf(User.getInstance().getUserId()).equals(messageBean.getUserId())) {
                                            final Intent intent = new Intent(context, SureOrderActivity.class);
                                            intent.putExtra("goodsId", messageBean.getPrizeId() + "");
                                            intent.putExtra("lotteryId", messageBean.getId() + "");
                                            intent.putExtra("isFullAddress", "1");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else {
                                            startMainActivity(context, 5);
                                        }
                                    } else if (4 == messageBean.getHeader_biz_type()) {
                                        if (isRun(context)) {
                                            compensateMessage(context, message);
                                        } else {
                                            goMainActivity(context,message);
                                            SPUtils.put("refuse_claims_message",JsonUtil.beanToString(message));
                                        }

                                    }
                                }
                            } else {
                                startMainActivity(context, 5);
                            }

                        }
                    } else {
                        // The raw substring test alone is not enough, because "pushUrl" must also
                        // be a top-level key to open the web page with an empty title. A substring
                        // found only inside a nested value gives MainActivity with index 1, as
                        // does having no pushUrl at all.
                        if (extras.contains("pushUrl")) {
                            if (jsonExtras.has("pushUrl")) {
                                String pushUrl = jsonExtras.getString("pushUrl");
                                RemindWebViewActivity.loadWeb(context, pushUrl, "", true);
                            } else {
                                startMainActivity(context, 1);
                            }

                        } else {
                            startMainActivity(context, 1);
                        }
                    }
                }
            } else {
                // Null or empty extras open SplashActivity with no extras and no flags.
                Intent intent = new Intent(context, SplashActivity.class);
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            JLog.d("推送解析数据 --- " + e.getMessage());
            // Whatever failed, the user still lands on SplashActivity carrying the notification's
            // title, content and extras.
            goMainActivity(context, message);


        }


    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the starting context comes from a receiver callback
     * rather than an activity; the tab value goes in as the int extra "index".
     */
    private void startMainActivity(Context context, int forwardBar) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", forwardBar);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    private void startMainActivityRefuseClaimsDialog(Context context,String extras,String content,String title) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("showDialog", "1");
        intent.putExtra("extras", extras);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
    /**
     * Opens SplashActivity, not MainActivity, handing it the notification as the "JMessageExtra"
     * payload that MainActivity.openPush reads. CLEAR_TOP removes any activities above an
     * existing SplashActivity in the task.
     */
    private void goMainActivity(Context context, NotificationMessage message) {
        Intent i = new Intent(context, SplashActivity.class);  //自定义打开的界面
        // Title and content are stored twice, under the n_ keys and the notification_ keys, while
        // extras go only under n_extras; JsonUtil.beanToString turns the map into one string.
        Map<String, String> payload = new HashMap<>();
        payload.put("n_title", message.notificationTitle);
        payload.put("n_content", message.notificationContent);
        payload.put("n_extras", message.notificationExtras);
        payload.put("notification_title", message.notificationTitle);
        payload.put("notification_content", message.notificationContent);
        Bundle bundle = new Bundle();
        bundle.putString("JMessageExtra", JsonUtil.beanToString(payload));
        i.putExtras(bundle);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        JLog.d(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The action extra is compared with three fixed values, and every case, matched or not,
        // only logs.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            JLog.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            JLog.d(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            JLog.d(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            JLog.d(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            JLog.d(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(final Context context, NotificationMessage message) {
        JLog.d(TAG, "[onNotifyMessageArrived] " + message);
        // "success_pay" is posted for every arriving notification, before and regardless of the
        // header_biz_type test.
        EventBusHelper.post(new MessageEvent("success_pay"));
        if (message.notificationExtras.contains("header_biz_type")) {
            // Errors from compensateMessage are printed and swallowed, so "update_message" is
            // still posted for every header_biz_type notification, whether or not a dialog was
            // scheduled.
            try {
                compensateMessage(context, message);
            } catch (Exception e) {
                e.printStackTrace();
            }

            EventBusHelper.post(new MessageEvent("update_message"));
        }

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        JLog.d(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        JLog.d(TAG, "[onRegister] " + registrationId);
        String pushID;
        // An empty id from the callback falls back to the id the SDK already holds, and whichever
        // is used goes into the static JLApplication.regId.
        if (TextUtils.isEmpty(registrationId)) {
            pushID = JPushInterface.getRegistrationID(context);
        } else {
            pushID = registrationId;
        }
        JLApplication.regId = pushID;

        JLog.d(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        JLog.d(TAG, "[onConnected] " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        JLog.d(TAG, "[onCommandResult] " + cmdMessage);

    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // These overrides only delegate to the base class.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    private void processCustomMessage(Context context, CustomMessage message) {
        String pushMessage = message.message;
        String extras = message.extra;
        if (StringUtil.isNotEmpty(pushMessage)) {
            // The message body is parsed as a TaskDialogBean, and only bizType 1 with a non-null
            // extra continues. The extra's displayType then picks the prompt: none for null, a
            // toast for 1, a dialog for 2, and nothing for other values.
            TaskDialogBean taskDialogBean = JsonUtil.stringToBean(pushMessage, TaskDialogBean.class);
            if (taskDialogBean.getBizType() != null && taskDialogBean.getBizType() == 1 && taskDialogBean.getExtra() != null) {
                final TaskDialogBean.ExtraBean extra = taskDialogBean.getExtra();
                if (null == extra.getDisplayType()) {
                    //不展示
                } else if (extra.getDisplayType() == 1) {
                    //toast
                    ThreadDispatcher.getDispatcher().postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            String awardTest = "";
                            // Only the first award in the list is shown; an empty or missing list
                            // leaves the prompt with no award text.
                            if (ListUtils.isNotEmpty(extra.getAwardList())) {
                                TaskDialogBean.ExtraBean.AwardListBean awardListBean = extra.getAwardList().get(0);
                                if ("鲸币".equals(awardListBean.getAwardTypeDesc())) {
                                    // For the "鲸币" type the quantity is cut to an int, so 12.0
                                    // shows as "+12" and 3.7 as "+3"; other types print the
                                    // quantity as it comes.
                                    int awardQuantity = new Double(awardListBean.getAwardQuantity()).intValue();
                                    awardTest = awardListBean.getAwardTypeDesc() + "+" + awardQuantity;
                                } else {
                                    awardTest = awardListBean.getAwardTypeDesc() + "+" + awardListBean.getAwardQuantity();
                                }
                            }
                            ToastMaker.showTask(awardTest);
                        }
                    });

                } else if (extra.getDisplayType() == 2) {
                    //弹框
                    ThreadDispatcher.getDispatcher().postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            String awardTest = "";
                            if (ListUtils.isNotEmpty(extra.getAwardList())) {
                                TaskDialogBean.ExtraBean.AwardListBean awardListBean = extra.getAwardList().get(0);
                                if ("鲸币".equals(awardListBean.getAwardTypeDesc())) {
                                    int awardQuantity = new Double(awardListBean.getAwardQuantity()).intValue();
                                    // Same award text as the toast path, but as markup: the type
                                    // description sits inside two small tags and "+quantity"
                                    // inside a bold tag, for example the description followed by a
                                    // bold "+12".
                                    awardTest = "<font><small><small>" + awardListBean.getAwardTypeDesc() + "</small></small><b>+" + awardQuantity + "</b></font>";
                                } else {
                                    awardTest = "<font><small><small>" + awardListBean.getAwardTypeDesc() + "</small></small><b>+" + awardListBean.getAwardQuantity() + "</b></font>";
                                }
                            }
                            // The dialog shows only when a current activity exists and is not
                            // finishing; otherwise this award prompt is dropped.
                            Activity activity = TopActivityManager.getInstance().getCurrentActivity();
                            if (activity != null && !activity.isFinishing()) {
                                TaskDialog taskDialog = TaskDialog.getInstant();
                                // setDialog fills every field before show is called on the
                                // instance returned by getInstant.
                                taskDialog.setDialog(extra.getTaskName(), extra.getTaskDesc(), awardTest, extra.getDisplayText(), extra.getTaskNameCode(), extra.getDisplayImgUrl());
                                taskDialog.show();
                            }
                        }
                    });
                }
            }
        }

    }


    /**
     * 补偿消息处理
     */
    public void compensateMessage(final Context context, NotificationMessage message) throws JSONException {
        // Returns with no effect while the app has no running task, so an arrival in the
        // background schedules no dialog. A JSONException from an extras string that is not an
        // object reaches the caller.
        if (!isRun(context)) {
            return;
        }
        String extras = message.notificationExtras;
        final String notificationContent = message.notificationContent;
        String notificationTitle = message.notificationTitle;
        if (!TextUtils.isEmpty(extras)) {
            JLog.d(TAG, "[onNotifyMessageOpened] extras " + extras);
            JLog.d(TAG, "[onNotifyMessageOpened] extras " + extras);
            JSONObject jsonExtras = new JSONObject(extras);
            // The nested "extras" value is parsed when present and the whole string otherwise,
            // matching the two branches of onNotifyMessageOpened.
            if (jsonExtras.has("extras")) {
                String uri = jsonExtras.getString("extras");
                openReduseDialog(extras, uri, notificationContent, notificationTitle);
            } else {
                openReduseDialog(extras, extras, notificationContent, notificationTitle);
            }
        }


    }


    private void openReduseDialog(String extras, String uri, final String content, final String title) {
        if (extras.contains("header_biz_type")) {
            Gson gson = new Gson();
            final MessagePushBean messageBean = gson.fromJson(uri, MessagePushBean.class);
            if (null != messageBean) {
                // The dialog needs a push login, a matching user and biz type 4; any other
                // combination shows nothing.
                if (User.getInstance().isPushLogin() && User.getInstance().isSelf(messageBean.getUserId())) {
                    if (4 == messageBean.getHeader_biz_type()) {
                        // The dialog is built on the main thread 1000 ms later from the
                        // notification's content and title together with the bean.
                        ThreadDispatcher.getDispatcher().postOnMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RefuseClaimsDialog dialog = RefuseClaimsDialog.getInstant();
                                dialog.setDialog(content, title, messageBean);
                                dialog.show();
                            }
                        }, 1000);
                    }
                }
            }
        }
    }


    /**
     * 消息置为已读
     */
    public void readMessage(String id) {
        // Sends operate 1 with the message id; both callbacks are empty, so success and failure
        // look the same to the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("operate", 1);
        params.put("messageId", id);
        ApiHelper.getInstance().readMessage(params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity response) {

            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }


    /**
     * Scans at most 100 running tasks for a top or base activity from this app's package.
     * With no matching task, or an empty list, it returns false.
     */
    public boolean isRun(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On Android 5.0 and later the system limits this list to the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        String MY_PKG_NAME = context.getPackageName();
        boolean isAppRunning = false;
        for (ActivityManager.RunningTaskInfo info : list) {
            // A task counts when either its top or its base activity belongs to this package, and
            // the first match ends the scan.
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }


}
