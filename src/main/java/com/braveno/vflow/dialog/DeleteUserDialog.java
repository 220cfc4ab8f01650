/*
 * Shows a bottom sheet for closing the current account. The stored phone number is shown masked
 * and prefilled, an SMS code is requested for it, and the number plus the code are sent to the
 * close-account API. A code request sets sendTime. If the request succeeds, a java.util.Timer
 * ticks once a second on its own thread, decrements sendTime and posts each new value to
 * UiHandler, which updates the code button on the main thread. Every dismiss path clears queued
 * messages and cancels the timer, and the constructor builds everything, so show() can be called
 * straight after.
 */
package com.braveno.vflow.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.MainActivity;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DeleteUserDialog implements View.OnClickListener {

    @BindView(R.id.tv_get_code)
    TextView tv_get_code;

    /**
     * Seconds left before another code may be requested. Zero or less means a request is allowed.
     * getSmsCode sets it to 60 before the request, and a failed request sets it back to 0.
     */
    private volatile int sendTime;

    @BindView(R.id.tv_user_phone)
    TextView mTvUserPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.sure_delete)
    Button sureDelete;
    @BindView(R.id.clean_delete)
    Button cleanDelete;
    @BindView(R.id.layout_phone)
    RelativeLayout mLayoutPhone;
    @BindView(R.id.layout_code)
    RelativeLayout mLayoutCode;
    @BindView(R.id.layout_other)
    LinearLayout mLayoutOther;
    private View mView;
    /**
     * The one sheet that hosts mView; show(), dismiss() and the hide callback all act on this
     * instance.
     */
    private BottomSheetDialog bottomSheetDialog;
    protected LoadingToastDialog mToastDialog;


    private static final int MSG_REFRESH_TIME = 1002;//倒计时
    /**
     * Static, so it is shared by all instances; each init() replaces it with a handler bound to
     * the newest dialog, and the timer task posts to whichever handler is current.
     */
    private static UiHandler mHandler;
    //重新获取验证码时间
    private final int RESEND_CODE_TIME = 60;

    /**
     * Weak reference to the host activity; the inflate, dialog and navigation calls read it
     * through get().
     */
    private WeakReference<Activity> reference;
    private Timer timer = null;
    private BottomSheetBehavior mDialogBehavior;

    public DeleteUserDialog(Activity context) {
        reference = new WeakReference<>(context);
        init();
        initEvent();
    }

    /**
     * Resets sendTime to 60 and ticks at once, then every second. The first tick sends 59, so the
     * button shows 59 straight away; the sixtieth tick sends 0, which makes UiHandler stop this
     * timer.
     */
    private void startTimer() {
        sendTime = RESEND_CODE_TIME;
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so no view is touched here; the new value
                // travels in arg1 to the handler.
                Message message = mHandler.obtainMessage();
                sendTime--;
                message.arg1 = sendTime;
                message.what = MSG_REFRESH_TIME;
                mHandler.sendMessage(message);
            }
        };
        //开始计时任务 (延迟0ms，每1000ms)后台事件执行timerTask
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so startTimer always builds a new one instead
     * of reusing this field.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflated with a null parent; the dialog window settings below decide its size and
        // position.
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.delect_login, null);
        bottomSheetDialog = new BottomSheetDialog(reference.get(), R.style.DialogStyleBottom);
        bottomSheetDialog.setContentView(mView);
        Window dialogWindow = bottomSheetDialog.getWindow();
        //设置窗口动画
        dialogWindow.setWindowAnimations(R.style.PopupWindow_two);
        //设置窗口显示在底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Full width and content height, kept at the bottom by the gravity set above.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Binding fills the @BindView fields and routes the listed ids to onClick; initEvent uses
        // these fields, which is why the constructor calls it after init.
        ButterKnife.bind(this, mView);

        // The parent of the content view is the sheet container created by setContentView, so this
        // must run after that call.
        mDialogBehavior = BottomSheetBehavior.from((View) mView.getParent());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Swiping the sheet fully down dismisses the dialog, which runs the dismiss
                // listener; the state is then set back to collapsed so the next show() opens a
                // visible sheet, not a hidden one.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        // Cancelable loading dialog; both SMS callbacks dismiss it.
        mToastDialog = new LoadingToastDialog(reference.get(), true);
        // Built here because the handler needs this instance for its weak reference.
        mHandler = new UiHandler(this);
    }

    private void initEvent() {

        // Prefill happens only when the stored number has exactly 11 characters; otherwise the
        // fields keep their layout state until the phone watcher changes the button.
        if (!TextUtils.isEmpty(User.getInstance().getPhone()) && User.getInstance().getPhone().length() == 11) {
            // Keeps the first three and last four digits and masks the middle four, so 12345678901
            // becomes 123****8901.
            String phone = User.getInstance().getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            mTvUserPhone.setText("您正在注销账号“" + phone + "，注销后无法再次使用本账号绑定的手机号进行注册和登录，请谨慎操作。");
            mEtPhone.setText(User.getInstance().getPhone());
            tv_get_code.setEnabled(true);
        }

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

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
                // Any 11 or more characters enable the button, even mid-countdown; taps are still
                // rejected while sendTime is positive.
                if (s.length() >= 11) {
                    tv_get_code.setEnabled(true);
                } else {
                    tv_get_code.setEnabled(false);
                }
            }
        });
        // Runs on every dismiss path: the cancel button, dismiss(), or the hide callback. Removing
        // all callbacks and messages drops ticks already queued, and stopTimer prevents new ones.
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
        if (bottomSheetDialog != null) {
            bottomSheetDialog.show();
        }
    }

    public void dismiss() {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    @Override
    @OnClick({R.id.sure_delete, R.id.clean_delete, R.id.tv_get_code})
    public void onClick(View v) {
        // Each path, including the early returns, calls trackViewOnClick exactly once before it
        // leaves.
        switch (v.getId()) {
            case R.id.sure_delete://确定
                //触发注销
                Map<String, Object> map = new HashMap<>();
                // Both fields must be non-empty; the first empty one shows its toast and returns,
                // so no request is sent with a missing value.
                if (StringUtil.isNotEmpty(mEtPhone.getText().toString())) {
                    map.put("mobile", mEtPhone.getText().toString());
                } else {
                    ToastMaker.show("手机号不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (StringUtil.isNotEmpty(mEtCode.getText().toString())) {
                    map.put("verifyCode", mEtCode.getText().toString());
                } else {
                    ToastMaker.show("验证码不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // On success the local user data is reset and the main screen is opened; onFail
                // does nothing, so the sheet stays as it is.
                ApiHelper.getInstance().getCloseAccount(map, new ApiCallBack() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        ToastMaker.show("注销成功");
                        User.getInstance().resetUserBean();
                        MainActivity.openMain(reference.get(), "startIndex");
                    }

                    @Override
                    public void onFail(String resultCode, String msg) {

                    }
                });

                break;
            case R.id.clean_delete://取消
                dismiss();
                break;
            case R.id.tv_get_code://获取验证码

                // 判断是否进行倒计时
                if (sendTime > 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Only emptiness is checked here; the length of the number is handled by the
                // watcher that enables the button.
                if (!TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    getSmsCode();
                } else {
                    ToastMaker.show("请输入手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                break;
            default:
                break;
        }
        // Tracking for the paths that end in break.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 获取注销账号的短信验证码
     */
    public void getSmsCode() {
        // Set before the request, so taps while it is pending hit the sendTime > 0 check in
        // onClick and send no second request.
        sendTime = RESEND_CODE_TIME;
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mEtPhone.getText().toString());
        params.put("type", "closeAccount");
        ApiHelper.getInstance().getSmsCode(params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                // The visible countdown starts only after the server accepts the request;
                // startTimer sets sendTime to 60 again.
                startTimer();
                mToastDialog.dismiss();
            }

            @Override
            public void onFail(String resultCode, String msg) {
                mToastDialog.dismiss();
                // Zero lets the next tap request a code; no countdown was started, so the button
                // text stays as it was.
                sendTime = 0;
            }
        });

    }


    /**
     * Holds the dialog weakly so queued messages do not keep it alive. Stopping depends on arg1,
     * the value at this tick.
     */
    static class UiHandler extends Handler {
        WeakReference<DeleteUserDialog> mWeakReference;

        public UiHandler(DeleteUserDialog deleteUserDialog) {
            mWeakReference = new WeakReference<>(deleteUserDialog);
        }

        @Override
        public void handleMessage(final Message msg) {
            DeleteUserDialog deleteUserDialog = mWeakReference.get();
            if (deleteUserDialog == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH_TIME:
                    // Zero or below ends the countdown, cancels the timer and re-enables the
                    // button with the resend text; any positive value shows the seconds left and
                    // keeps the button disabled.
                    if (msg.arg1 <= 0) {
                        deleteUserDialog.stopTimer();
                        deleteUserDialog.tv_get_code.setText("重新发送验证码");
                        deleteUserDialog.tv_get_code.setEnabled(true);
                    } else {
                        deleteUserDialog.tv_get_code.setText(msg.arg1 + "S" + "后可重新获取");
                        deleteUserDialog.tv_get_code.setEnabled(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
