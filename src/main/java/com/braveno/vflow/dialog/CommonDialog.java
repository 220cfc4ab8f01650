/*
 * Builds a centered, wrap-content dialog with a title, a message and two text buttons, used either
 * as a plain confirm dialog or as an app update prompt when given an UpdateVersion. Button taps go
 * to an OnClickClickListener: tv_ok calls sure() and tv_cancel calls close(). In update mode with
 * getIsSupported() == 1, the ok button is hidden and back or outside touches cannot close the
 * dialog. Tapping cancel then swaps the buttons for a progress bar that mRunnable refreshes every
 * second from DownloadReceiver, until an install button appears. permissionsDenied() stops that
 * polling and restores the buttons.
 */
package com.braveno.vflow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.DownloadReceiver;
import com.braveno.app.kits.UpdateVersion;
import com.braveno.vflow.R;
import com.braveno.vflow.view.ToastMaker;
import com.jalrodex.thread.ThreadDispatcher;

import java.lang.ref.WeakReference;

public class CommonDialog implements View.OnClickListener {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.message)
    TextView mMessage;
    private Dialog dialog;
    private View mView;
    /**
     * Weak handle on the context, read for inflating, for the highlight colour and for installing;
     * get() may return null later.
     */
    private WeakReference<Context> reference;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    private OnClickClickListener mClickListener;
    /**
     * Stays null with the plain constructor, so cancel never starts the download progress there.
     */
    private UpdateVersion mUpdateVersion;
    @BindView(R.id.but_layout)
    LinearLayout mButLayout;
    @BindView(R.id.progress_layout)
    LinearLayout mProgressLayout;
    @BindView(R.id.progress_text)
    TextView mProgressText;
    @BindView(R.id.install_app_but)
    Button mInstallAppBut;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Plain mode has no key listener and keeps the default cancel behaviour, with both buttons as
     * laid out.
     */
    public CommonDialog(Context context) {
        reference = new WeakReference<>(context);
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_normal, null);
        dialog = new Dialog(reference.get(), R.style.NormalDialog);
        dialog.setContentView(mView);
        // Binds after setContentView so the bound fields point into mView.
        ButterKnife.bind(this, mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Both set to WRAP_CONTENT so the window sizes itself to the layout.
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
    }

    public CommonDialog(Context context, UpdateVersion updateVersion) {
        reference = new WeakReference<>(context);
        mUpdateVersion = updateVersion;
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_normal, null);
        dialog = new Dialog(reference.get(), R.style.NormalDialog);
        dialog.setContentView(mView);
        ButterKnife.bind(this, mView);
        Window dialogWindow = dialog.getWindow();
        // updateVersion must not be null. With value 1, outside touches do not cancel; with any
        // other value they do.
        dialog.setCanceledOnTouchOutside(updateVersion.getIsSupported() != 1);
        dialogWindow.setGravity(Gravity.CENTER);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        // Returning true consumes the back key when the value is 1, so the dialog stays open;
        // other keys return false and get default handling.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return updateVersion.getIsSupported() == 1;
            }
            return false;
        });
        if (updateVersion.getIsSupported() == 1) {
            mTvOk.setVisibility(View.GONE);
        } else {
            mTvOk.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String msg) {
        mMessage.setText(msg);
    }


    /**
     * A null or empty msg leaves the message unchanged. The span colours the first match of msg in
     * the sentence. For msg "2.1" the prefix is six characters, so start is 6 and the span covers
     * 6 to 9. Any exception, such as a collected context, is shown as a toast.
     */
    public void setUpdateMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            String def = "发现新版本 " + msg + "啦，升级后体验更流畅，赶快升级吧！";
            SpannableString spannableString = new SpannableString(def);
            int start = def.indexOf(msg);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(reference.get().getResources().getColor(R.color.tab_select));
            spannableString.setSpan(colorSpan, start, msg.length() + start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mMessage.setMovementMethod(LinkMovementMethod.getInstance());
            mMessage.setText(spannableString);
        } catch (Exception e) {
            ToastMaker.show(e.getMessage());
        }

    }


    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @OnClick({R.id.install_app_but, R.id.tv_cancel, R.id.tv_ok})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts installing the downloaded app through DownloadReceiver.
            case R.id.install_app_but://安装应用
                DownloadReceiver.getInstance().installApp(reference.get());
                break;
            case R.id.tv_cancel:
                if (mClickListener != null) {
                    // The progress view starts only when a listener is set and the update is
                    // marked 1. The bar resets to 0, the layouts swap and the first poll runs
                    // after one second; close() is still called afterwards.
                    if (mUpdateVersion != null && mUpdateVersion.getIsSupported() == 1) {
                        mProgressBar.setProgress(0);
                        mButLayout.setVisibility(View.GONE);
                        mProgressLayout.setVisibility(View.VISIBLE);
                        ThreadDispatcher.getDispatcher().postOnMainDelayed(mRunnable, 1000);
                    }
                    mClickListener.close();
                }
                break;
            case R.id.tv_ok:
                if (mClickListener != null) {
                    mClickListener.sure();
                }
                break;
        }
        // Records the tap for analytics after every branch, including unmatched ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void setClickListener(OnClickClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Relabels both buttons before setting the listener; the view fields must already be bound,
     * which the constructors ensure.
     */
    public void setClickListener(String cancel, String ok, OnClickClickListener clickListener) {
        mTvCancel.setText(cancel);
        mTvOk.setText(ok);
        mClickListener = clickListener;
    }

    public void setClickListener(String msg, OnClickClickListener clickListener) {
        mTvOk.setText(msg);
        mClickListener = clickListener;
    }

    /**
     * Hides ok and puts msg on cancel, leaving cancel as the only button, which calls close().
     */
    public void setClickListener(boolean onlyText,String msg, OnClickClickListener clickListener) {
        mTvOk.setVisibility(View.GONE);
        mTvCancel.setText(msg);
        mClickListener = clickListener;
    }

    public interface OnClickClickListener {

        void close();

        void sure();

    }

    /**
     * Asks the dispatcher to drop any pending poll, then restores the buttons; the null checks on
     * the views guard the layout swap.
     */
    public void permissionsDenied() {
        if (mRunnable != null) {
            ThreadDispatcher.getDispatcher().remove(mRunnable, true);
        }
        if (mButLayout != null && mProgressLayout != null) {
            mButLayout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Polls DownloadReceiver.query() as a percentage. At 99 or more it hides the bar and text,
     * shows the install button and stops re-posting. Below that, for example 42, it sets the bar
     * to 42, shows "下载中...42%" and polls again in one second.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            int progress = DownloadReceiver.getInstance().query();
            if (progress >= 99) {
                mProgressBar.setVisibility(View.GONE);
                mProgressText.setVisibility(View.GONE);
                mInstallAppBut.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setProgress(progress);
                mProgressText.setText("下载中..." + progress + "%");
                ThreadDispatcher.getDispatcher().postOnMainDelayed(mRunnable, 1000);
            }
        }
    };


}
