/*
 * Drives a one-key phone login through the Ox SDK and then through the app's own login API. init
 * sends app_id and app_secret to the SDK, and the notifier passed there handles both init_sdk
 * results and get_onekey_login_token results. A successful init starts pre_login and sets isInit.
 * login records the activity, then either opens the SDK auth window through loginOneKey or falls
 * back to LoginDialog when isInit is false. A returned token flows through fastLogin (org id),
 * oneKeyLogin (user token saved) and getUserInfo (profile, callback, events), and onFail closes
 * the auth window and shows the dialog.
 */
package com.braveno.vflow.smslogin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.braveno.utils.SPUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.base.JLApplication;
import com.braveno.vflow.bean.LoginBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.OrgBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.dialog.LoginDialog;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.AuthActivityDelegate;
import com.braveno.vflow.view.ToastMaker;
import com.jalrodex.thread.ThreadDispatcher;

import org.json.JSONException;
import org.json.JSONObject;
import org.ox.base.OxLoginThemeConfig;
import org.ox.base.OxNotifier;
import org.ox.base.OxRequestParam;
import org.ox.base.OxRequestResult;
import org.ox.face.OxClientEntry;

/**
 * 手机登录SDK
 */

public class SmsLoginManager {

    /**
     * Lazily created singleton; login and init go through it, so isInit and the fields below are
     * shared by every caller.
     */
    private static SmsLoginManager instance;
    private String TAG = SmsLoginManager.class.getSimpleName();
    /**
     * True only after an init_sdk result with code 00000. It is reset to false whenever an SDK
     * result arrives with empty data, and login reads it to choose between the SDK auth window and
     * LoginDialog.
     */
    public boolean isInit;
    /**
     * Set only by login(Activity, LoginCallBack) and never cleared, so a later login(Activity)
     * still fires the callback from an earlier call on success.
     */
    private LoginCallBack mCallBack;
    private AuthActivityDelegate mAuthActivityDelegate;
    /**
     * Activity from the most recent login call. The notifier checks it before reporting token
     * failures, so results that arrive before any login produce no failure UI, except a null
     * result. It is also the context given to LoginDialog in onFail.
     */
    private Activity mContext;
    private int initCount;

    /**
     * The method is synchronized, so the null check and the creation run under one lock and only
     * one instance is made.
     */
    public static synchronized SmsLoginManager getInstance() {
        if (instance == null) {
            synchronized (SmsLoginManager.class) {
                if (instance == null) {
                    instance = new SmsLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must have finished asynchronously before login can take the one-key path, because isInit
     * becomes true only when the init_sdk result reaches the notifier below; a login before that
     * shows LoginDialog. Debug mode and a 4000 ms default timeout are set on every call.
     */
    public void init(final Context context, final String appId, final String appSecret) {
        initCount++;
        OxClientEntry.setDebugMode(true);
        OxClientEntry.setDefaultTimeout(4000);
        JSONObject initParam = new JSONObject();
        try {
            initParam.put("app_id", appId);
            initParam.put("app_secret", appSecret);
            OxRequestParam pInitParam = new OxRequestParam();
            pInitParam.setActionType("init_sdk");
            pInitParam.setStrData(initParam.toString());
            OxClientEntry.init(context, pInitParam, new OxNotifier() {
                @Override
                public void onActionResult(OxRequestResult oxRequestResult) {
                    try {
                        // A null result always reports failure, even when no login is in progress
                        // and mContext is still null.
                        if (oxRequestResult == null) {
                            onFail("登录失败");
                            return;
                        }
                        String actionType = oxRequestResult.getActionType();
                        // the result data may carry the login token, so only the action type is logged
                        Log.d(TAG, "onActionResult: 1 " + actionType);
                        Log.d(TAG, "onActionResult: 2 " + TextUtils.isEmpty(oxRequestResult.getStrData()));
                        if (!TextUtils.isEmpty(oxRequestResult.getStrData())) {
                            JSONObject jsonObject = new JSONObject(oxRequestResult.getStrData());
                            String code = jsonObject.optString("code");
                            jsonObject.optString("msg");
                            Log.d(TAG, "onActionResult: 3 " + code);
                            // The code field of the result data decides the outcome for each
                            // action, and any other action type is ignored.
                            switch (actionType) {
                                case "init_sdk":
                                    // On code 00000 the SDK is asked to pre_login and isInit is
                                    // set. The return value of requestAction is only logged, so
                                    // isInit becomes true regardless of it, and other codes leave
                                    // isInit unchanged.
                                    if ("00000".equals(code)) {
                                        OxRequestParam param = new OxRequestParam();
                                        param.setActionType("pre_login");
                                        int i = OxClientEntry.requestAction(param);
                                        Log.d(TAG, "onActionResult: 4 " + i);
                                        isInit = true;
                                    }
                                    break;
                                case "get_onekey_login_token":
                                    // The token requested by loginOneKey arrives here and is used
                                    // only while a login activity is recorded. Any other code goes
                                    // to onFail; for example 45009 is dropped there silently.
                                    if ("00000".equals(code) && mContext != null) {
                                        String access_token = jsonObject.optString("access_token");
                                        fastLogin(access_token);
                                    } else {
                                        if (mContext != null) {
                                            onFail(code);
                                        }
                                    }
                                    break;
                                default:

                                    break;
                            }
                        } else {
                            // Empty data for any action, including init_sdk, clears isInit, so
                            // later logins fall back to LoginDialog until a later successful init.
                            if (mContext != null) {
                                onFail("登录失败");
                            }
                            isInit = false;
                        }
                    } catch (Exception e) {
                        // Parsing or handling exceptions are only logged; the login flow then
                        // stops with no failure UI.
                        JLog.d("异常信息 --- " + e.getMessage());
                    }
                }
            });

        } catch (JSONException e) {
            // If building the params throws, OxClientEntry.init is never called and isInit stays
            // false.
            e.printStackTrace();
            JLog.d("异常信息 --- " + e.getMessage());
        }
    }

    /**
     * The theme is applied before get_onekey_login_token is requested, so the auth window opens
     * with it; user and privacy are the targets of the two clause links. The token comes back
     * through the notifier registered in init, not from this method.
     */
    public void loginOneKey(String user, String privacy) {
        OxRequestParam param = new OxRequestParam();
        param.setActionType("get_onekey_login_token");
        OxLoginThemeConfig oxLoginThemeConfig = new OxLoginThemeConfig();
        // The two %s slots are filled in order by the user agreement clause and the privacy policy
        // clause.
        oxLoginThemeConfig.setClauseTextFormat("登录即表明同意%s和%s<br>以及?",
                new OxLoginThemeConfig.Clause("《用户协议》", user),
                new OxLoginThemeConfig.Clause("《隐私政策》", privacy)
        );
        oxLoginThemeConfig.setAuthWindowModel(1);
        oxLoginThemeConfig.setStartActivityTransition(R.anim.window_in, R.anim.window_out);
        oxLoginThemeConfig.setFinishActivityTransition(R.anim.window_in, R.anim.window_out);
        oxLoginThemeConfig.setLogoImgResId(R.drawable.app_logo);
        oxLoginThemeConfig.setLoginBtnText(JLApplication.getInstance().getContext().getResources().getString(R.string.umcsdk_login_button_text));
        OxClientEntry.setLoginThemeConfig(oxLoginThemeConfig);
        OxClientEntry.requestAction(param);
    }

    /**
     * 快捷登录
     *
     * @param token
     */
    private void fastLogin(String token) {
        // The org id is fetched before the login call because oneKeyLogin needs it. If this
        // request fails, the failure is reported; if it returns no data, nothing further happens here.
        ApiHelper.getInstance().getOrgId(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // With no OrgBean the SDK auth window is not finished here and no callback runs.
                OrgBean orgBean = (OrgBean) entity.getData();
                if (orgBean != null) {
                    oneKeyLogin(token, orgBean.getAppOrgId());
                }
            }

            @Override
            public void onFail(String code, String msg) {
                SmsLoginManager.this.onFail("登录失败");
            }
        });
    }

    private void oneKeyLogin(String token, String orgID) {
        ApiHelper.getInstance().fastLogin(token, orgID, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // the response holds the user token, so its content is not logged
                JLog.d("一键登录 ---- onSuccess");
                // The token and phone go onto the User singleton and the whole LoginBean is saved
                // as JSON under login_info. The token is set before getUserInfo, which returns at
                // once when User.isLogin() is false, and a null LoginBean stops the flow with the
                // auth window still open.
                LoginBean loginBean = (LoginBean) entity.getData();
                if (loginBean != null) {
                    User.getInstance().setUserToken(loginBean.getToken());
                    User.getInstance().setPhone(loginBean.getMobile());
                    SPUtils.put("login_info", new Gson().toJson(loginBean));
                    getUserInfo();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // This failure only logs and closes the auth window; unlike a getOrgId failure, no
                // toast, dialog or callback follows.
                JLog.d("手机登录 ---- " + msg);
                OxClientEntry.finishAuthActivity();
            }
        });
    }

    /**
     * Public, so it can also refresh the profile of a user who is already logged in; without a
     * login it does nothing.
     */
    public void getUserInfo() {
        if (!User.getInstance().isLogin()) return;
        ApiHelper.getInstance().getUserInfo(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                JLog.d("获取用户信息 ---- " + new Gson().toJson(entity));
                UserBean usersBean = (UserBean) entity.getData();
                // The auth window is closed and the callback fired only when a profile came back,
                // but both events are posted even when the data is null.
                if (usersBean != null) {
                    User.getInstance().updateUserBean(usersBean);
                    OxClientEntry.finishAuthActivity();
                    if (mCallBack != null) {
                        mCallBack.onSuccess();
                    }
                }
                EventBusHelper.post(new MessageEvent("login_success"));
                EventBusHelper.post(new MessageEvent("refresh_webview"));
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure the window closes, but the callback is not called and no events are
                // posted.
                OxClientEntry.finishAuthActivity();
            }
        });
    }

    /**
     * Accepts either an SDK code or a plain message. Code 45009 returns before anything else,
     * leaving the auth window open and showing nothing.
     */
    public void onFail(final String code) {
        if ("45009".equals(code)) {
            return;
        }
        OxClientEntry.finishAuthActivity();
        // The toast and dialog are posted to the main thread because SDK callbacks may arrive on
        // another thread. code may also be plain text such as "登录失败", with code itself as the
        // fallback message.
        ThreadDispatcher.getDispatcher().postOnMain(new Runnable() {
            @Override
            public void run() {
                ToastMaker.show(OxSdkCode.msgByCode(code, code));
                // LoginDialog is built from mContext, so it attaches to the activity of the latest
                // login call and offers the non-SDK login path.
                LoginDialog loginDialog = LoginDialog.getInstance(mContext);
                loginDialog.show();
            }
        });
    }

    /**
     * Wraps the activity in a delegate and registers it as the SDK auth activity callback; the
     * field keeps a reference to the delegate.
     */
    public void setInitCallback(Activity activity) {
        mAuthActivityDelegate = new AuthActivityDelegate(activity);
        OxClientEntry.setAuthLoginActivityCallback(mAuthActivityDelegate);
    }

    /**
     * Records the activity for later failure handling, then starts the one-key flow if init has
     * succeeded, or else shows LoginDialog at once. Any mCallBack set earlier is kept.
     */
    public void login(Activity activity) {
        mContext = activity;
        if (getInstance().isInit) {
            //已经预初始化
            getInstance().loginOneKey(URLConfig.USER_PROTOCOL, URLConfig.PRIVACY);
        } else {
            //未做预初始化
            LoginDialog loginDialog = LoginDialog.getInstance(activity);
            loginDialog.show();
        }
    }

    /**
     * Same as login(Activity), but first stores callBack, which getUserInfo calls once a profile
     * loads.
     */
    public void login(Activity activity, LoginCallBack callBack) {
        mCallBack = callBack;
        mContext = activity;
        if (getInstance().isInit) {
            //已经预初始化
            getInstance().loginOneKey(URLConfig.USER_PROTOCOL, URLConfig.PRIVACY);
        } else {
            //未做预初始化
            LoginDialog loginDialog = LoginDialog.getInstance(mContext);
            loginDialog.show();
        }
    }

    /**
     * Invoked only after a profile loads; failures are not reported through it.
     */
    public interface LoginCallBack {
        void onSuccess();
    }

}
