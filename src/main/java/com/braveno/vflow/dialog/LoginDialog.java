/*
 * Shows a bottom-sheet phone login for one Activity: the user types a phone number, asks for an
 * SMS code, ticks the agreement toggle and logs in. Text watchers and the toggle call setBtnUi to
 * gate the two buttons. A java.util.Timer thread counts down the resend wait and posts each tick
 * to UiHandler, which relabels the code button on the thread that built the sheet. Login is a
 * chain of three calls, getOrgId then loginByPhone then getUserInfo, with the loading dialog shown
 * before the chain and dismissed at whichever step ends it. getInstance keeps one instance and
 * builds a new one when asked for a different Activity.
 */
package com.braveno.vflow.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.utils.SPUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.LoginBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.OrgBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.smslogin.SmsLoginManager;
import com.braveno.vflow.view.ToastMaker;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginDialog implements View.OnClickListener {
    /**
     * Shared sheet returned by getInstance; replaced whenever the caller's Activity differs from
     * the one it holds.
     */
    private static LoginDialog instance = null;
    private View mView;
    private BottomSheetDialog bottomSheetDialog;
    private BottomSheetBehavior mDialogBehavior;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.layout_phone)
    RelativeLayout mLayoutPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.layout_code)
    RelativeLayout mLayoutCode;
    @BindView(R.id.iv_login)
    ImageView mIvLogin;
    @BindView(R.id.tv_user_policy)
    TextView mTvUserPolicy;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(R.id.tv_other)
    TextView mTvOther;
    @BindView(R.id.layout_other)
    LinearLayout mLayoutOther;
    private String policy = "《隐私政策》";
    private String policyUser = "《用户协议》";
    /**
     * Host Activity, held weakly; get() is read at each use and is null once the Activity has been
     * collected, which getInstance treats as a mismatch.
     */
    private WeakReference<Activity> reference;
    /**
     * Seconds left before another code may be requested; written by the timer thread and read on
     * the UI thread, hence volatile. Zero or less lets tv_get_code send a request.
     */
    private volatile int sendTime;//短信验证码发送时间
    private final int RESEND_CODE_TIME = 60;

    protected LoadingToastDialog mToastDialog;

    /**
     * The what code for countdown tick messages; UiHandler ignores any other code.
     */
    private static final int MSG_REFRESH_TIME = 0X03EA;
    /**
     * Made in init(); each sheet's ticks go to its own handler.
     */
    private UiHandler mHandler;
    private Timer timer = null;

    /**
     * Builds the sheet and binds views in init before initEvent, because initEvent needs the bound
     * views to attach spans and watchers.
     */
    public LoginDialog(Activity mContext) {
        reference = new WeakReference(mContext);
        init();
        initEvent();
    }

    /**
     * Each call makes a fresh Timer, since a cancelled Timer cannot be rescheduled. The first tick
     * runs at once, so the label reads 59 first; the sixtieth tick, about a minute later, carries
     * 0 and makes UiHandler stop the timer. Ticks run on the Timer's own thread and reach views
     * only through mHandler.
     */
    private void startTimer() {
        sendTime = 60;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = mHandler.obtainMessage();
                sendTime--;
                message.arg1 = sendTime;
                message.what = MSG_REFRESH_TIME;
                mHandler.sendMessage(message);
            }
        }, 0, 1000);
    }

    //取消
    private void stopTimer() {
        // Does nothing when no timer has been started; cancel may be called again on an already
        // cancelled Timer with no effect.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * One sheet a screen: a call from another Activity than the kept sheet's gets a new sheet.
     */
    public static LoginDialog getInstance(Activity mContext) {
        // Double-checked: the outer test skips locking in the common case, and the inner one stops
        // two threads that both saw a mismatch from each building an instance. The lock is the
        // User class object, so it is shared with any other code that locks on it.
        if (instance == null || instance.reference.get() != mContext) {
            synchronized (User.class) {
                if (instance == null || instance.reference.get() != mContext) {
                    instance = new LoginDialog(mContext);
                }
            }
        }
        return instance;
    }

    private void init() {
        // Inflated with no parent; setContentView places it in the sheet container, and that
        // container is the parent that BottomSheetBehavior.from reads below.
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_login, null);
        bottomSheetDialog = new BottomSheetDialog(reference.get(), R.style.DialogStyleBottom);
        bottomSheetDialog.setContentView(mView);
        Window dialogWindow = bottomSheetDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.PopupWindow_two);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding must come before initEvent and setBtnUi, which both touch the bound fields.
        ButterKnife.bind(this, mView);
        mDialogBehavior = BottomSheetBehavior.from((View) mView.getParent());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down hides it. The dialog is then dismissed and the
                // behaviour set back to collapsed, so the next show() does not open an already
                // hidden sheet.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // One loading dialog is reused across requests; each network step dismisses it on its own
        // failure path.
        mToastDialog = new LoadingToastDialog(reference.get(), true);

        // Created here so the handler binds to the Looper of the thread running the constructor,
        // which also owns the views.
        mHandler = new UiHandler(this);
    }

    private void initEvent() {
        // Both bracketed titles must occur in this string: indexOf returns -1 for a missing one
        // and setSpan rejects a negative start.
        String policyText = reference.get().getResources().getString(R.string.login_policy);
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                try {
                    // The target address is URL-encoded so its own ? and & survive as a single url
                    // query value in the app URI passed to UriDispatcher. Any failure is
                    // swallowed, but the click is still tracked.
                    String url_secret = URLEncoder.encode(URLConfig.USER_PROTOCOL);
                    String uri_str = "braveno://createWebView?type=&title=" + URLConfig.USER_PROTOCOL_TITLE + "&url=" + url_secret;
                    UriWraper uri = UriWraper.from(uri_str, reference.get());
                    UriDispatcher.dispatcher(uri);
                } catch (Exception ignored) {
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                try {
                    String url_secret = URLEncoder.encode(URLConfig.PRIVACY);
                    String uri_str = "braveno://createWebView?type=&title=" + URLConfig.PRIVACY_TITLE + "&url=" + url_secret;
                    UriWraper uri = UriWraper.from(uri_str, reference.get());
                    UriDispatcher.dispatcher(uri);
                } catch (Exception ignored) {
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
        SpannableString spannableStringUser = new SpannableString(policyText);
        int indexUser = policyText.indexOf(policyUser);
        int index = policyText.indexOf(policy);
        // Two span objects are needed because setting the same span instance again moves it rather
        // than adding a second range.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(reference.get().getResources().getColor(R.color.tab_select));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(reference.get().getResources().getColor(R.color.tab_select));
        spannableStringUser.setSpan(foregroundColorSpan, indexUser, indexUser + policyUser.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringUser.setSpan(foregroundColorSpan1, index, index + policy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringUser.setSpan(clickableSpanUser, indexUser, indexUser + policyUser.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringUser.setSpan(clickableSpan, index, index + policy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps to the ClickableSpans; without it the titles are coloured
        // but not clickable.
        mTvUserPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        mTvUserPolicy.setText(spannableStringUser);
        //设置点击后的颜色为透明
        mTvUserPolicy.setHighlightColor(reference.get().getResources().getColor(android.R.color.transparent));

        // Every edit in either field re-evaluates the button states.
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnUi();
            }
        });

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnUi();
            }
        });
        // Initial pass, so both buttons start disabled while the fields are empty.
        setBtnUi();

        // Runs however the sheet closes, whether by swipe, back or dismiss(). Pending ticks are
        // dropped and the timer cancelled, so sendTime stays where it stopped until show() zeroes
        // it.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                stopTimer();
            }
        });
    }

    public void show() {
        // Skips showing once the Activity is gone.
        if (reference.get() == null || bottomSheetDialog == null)
            return;

        // Each show starts from a blank form with the agreement unticked and no countdown, even
        // when the cached instance is reused.
        if (mEtPhone != null) {
            mEtPhone.setText("");
            mIvStatus.setSelected(false);
        }
        if (mEtCode != null) {
            mEtCode.setText("");
        }
        // Zeroing sendTime allows a code request again, which fits the timer that onDismiss
        // cancelled.
        sendTime = 0;
        tv_get_code.setText("获取验证码");
        setBtnUi();
        bottomSheetDialog.show();
    }


    /**
     * ButterKnife routes clicks on these four views here by their ids.
     */
    @OnClick({R.id.iv_login, R.id.tv_get_code, R.id.iv_status, R.id.tv_other})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_status:
                mIvStatus.setSelected(!mIvStatus.isSelected());
                setBtnUi();
                break;
            case R.id.iv_login:
                // Login needs the agreement toggle ticked; this check stops any tap that reaches
                // here without it.
                if (!mIvStatus.isSelected()) {
                    break;
                }
                // The loading dialog stays up across the whole getOrgId, loginByPhone, getUserInfo
                // chain.
                mToastDialog.showDialog();
                getOrgId();
                break;
            case R.id.tv_get_code:
                // A positive value means a countdown is still running, so a second request is
                // ignored.
                if (sendTime > 0) {
                    break;
                }
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    ToastMaker.show("请输入手机号");
                }
                mToastDialog.showDialog();
                getSmsCode();
                break;
            case R.id.tv_other:
                // Hands the user to the SmsLoginManager login flow and closes this sheet.
                if (reference.get() != null) {
                    SmsLoginManager.getInstance().login(reference.get());
                    dismiss();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * First step: fetches an org id and continues to loginByPhone only when data comes back. A
     * null payload or a failure ends the chain and hides the loading dialog.
     */
    private void getOrgId() {
        ApiHelper.getInstance().getOrgId(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                OrgBean orgBean = (OrgBean) entity.getData();
                if (orgBean != null) {
                    loginByPhone(orgBean.getAppOrgId());
                } else {
                    mToastDialog.dismiss();
                }
            }

            @Override
            public void onFail(String code, String message) {
                mToastDialog.dismiss();
            }
        });
    }

    /**
     * Sends the typed phone and code with the channel and org id. On data it stores the token and
     * phone in User, saves the whole LoginBean as JSON under login_info, and moves on to
     * getUserInfo, whose login check relies on that token.
     */
    private void loginByPhone(String orgID) {
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("mobile", mEtPhone.getText().toString());
        parameter.put("code", mEtCode.getText().toString());
        parameter.put("channelId", URLConfig.channelId);
        parameter.put("orgId", orgID);
        ApiHelper.getInstance().login(parameter, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                JLog.d("手机登录 ---- success");
                LoginBean loginBean = (LoginBean) entity.getData();
                if (loginBean != null) {
                    User.getInstance().setUserToken(loginBean.getToken());
                    User.getInstance().setPhone(loginBean.getMobile());
                    SPUtils.put("login_info", new Gson().toJson(loginBean));
                    getUserInfo();
                } else {
                    mToastDialog.dismiss();
                }
                // Posted on every successful response, including one that carries no data.
                EventBusHelper.post(new MessageEvent("refresh_webview"));//通知刷新webview
            }

            @Override
            public void onFail(String code, String message) {
                JLog.d("手机登录 ---- " + message);
                mToastDialog.dismiss();
            }
        });
    }

    /**
     * 用户信息
     */
    public void getUserInfo() {
        // Skipped unless User reports a login, so the request goes out only once a token is held.
        if (!User.getInstance().isLogin()) {
            return;
        }
        ApiHelper.getInstance().getUserInfo(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                JLog.d("获取用户信息 ---- " + new Gson().toJson(entity));
                UserBean usersBean = (UserBean) entity.getData();
                // Success counts only with user data and a live Activity: then listeners get
                // login_success, User is updated and the sheet closes. The loading dialog is
                // hidden in every case.
                if (usersBean != null && reference.get() != null) {
                    EventBusHelper.post(new MessageEvent("login_success"));
                    User.getInstance().updateUserBean(usersBean);
                    dismiss();
                }
                mToastDialog.dismiss();
            }

            @Override
            public void onFail(String code, String message) {
                mToastDialog.dismiss();
            }
        });
    }

    /**
     * Requests a code for the typed number. The countdown starts only after the server accepts, so
     * a failed request leaves the button usable at once.
     */
    public void getSmsCode() {
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("mobile", mEtPhone.getText().toString());
        parameter.put("type", "flowRegCode");
        ApiHelper.getInstance().getSmsCode(parameter, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                startTimer();
                mToastDialog.dismiss();
            }

            @Override
            public void onFail(String code, String message) {
                mToastDialog.dismiss();
            }
        });
    }

    /**
     * Derives every button state from the current inputs. Login is enabled only with a non-empty
     * code, a phone of exactly 11 characters and the toggle ticked. For example, a 10-character
     * phone keeps both buttons off, while at 11 characters the code button turns on and takes the
     * get_code colour.
     */
    private void setBtnUi() {
        if (mIvStatus.isSelected()) {
            mIvStatus.setImageResource(R.drawable.user_sel);
        } else {
            mIvStatus.setImageResource(R.drawable.user_normal);
        }
        mIvLogin.setEnabled(!TextUtils.isEmpty(mEtCode.getText().toString())
                && !TextUtils.isEmpty(mEtPhone.getText().toString()) && mEtPhone.getText().toString().length() == 11 && mIvStatus.isSelected());
        if (mEtPhone.getText().toString().length() == 11) {
            tv_get_code.setTextColor(reference.get().getResources().getColor(R.color.get_code));
        } else {
            tv_get_code.setTextColor(reference.get().getResources().getColor(R.color.login_top_bg));
        }
        tv_get_code.setEnabled(mEtPhone.getText().toString().length() == 11);
    }

    /**
     * Closes only a visible sheet; any exception from dismissing is discarded.
     */
    public void dismiss() {
        try {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing())
                bottomSheetDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Static, with a weak reference, so messages queued by the timer do not hold the dialog; ticks
     * that arrive after it is collected are dropped.
     */
    static class UiHandler extends Handler {
        WeakReference<LoginDialog> mWeakReference = null;

        public UiHandler(LoginDialog mLoginDialog) {
            mWeakReference = new WeakReference<>(mLoginDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginDialog mLoginDialog = mWeakReference.get();
            if (mLoginDialog == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH_TIME:
                    // The stop check reads arg1, the value at this tick. At 0 the timer is
                    // cancelled and the label offers a resend.
                    if (msg.arg1 <= 0) {
                        mLoginDialog.stopTimer();
                        mLoginDialog.tv_get_code.setText("重新发送验证码");
                    } else {
                        // Otherwise the label shows the seconds left, for example 42 followed by
                        // the suffix text.
                        mLoginDialog.tv_get_code.setText(String.valueOf(msg.arg1) + "S后可重新获取");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
