/*
 * Shows a centred modal dialog whose message text, read from a string resource, carries two
 * coloured, non-underlined clickable titles. These open the user agreement and the privacy page in
 * a web view through the app's URI dispatcher. The cancel button forwards to an optional
 * OnClickClickListener, and the caller opens and closes the dialog through show and dismiss.
 */
package com.braveno.vflow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.vflow.R;
import com.braveno.vflow.http.URLConfig;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class LongTextDialog implements View.OnClickListener {
    private View mView;
    private Dialog dialog;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.message)
    TextView mMessage;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    /**
     * Optional; when it is null, the cancel button only records the click and leaves the dialog
     * open.
     */
    private OnClickClickListener mClickListener;
    private String policy = "《隐私协议》";
    private String policyUser = "《用户协议》";


    /**
     * Host Activity, held weakly; the constructor and the span clicks read it through get().
     */
    private WeakReference<Activity> reference;

    public LongTextDialog(Activity mContext) {
        reference = new WeakReference(mContext);
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_long_text, null);
        dialog = new Dialog(reference.get(), R.style.NormalDialog);
        dialog.setContentView(mView);
        // Views must be bound before initEvent, which styles mMessage.
        ButterKnife.bind(this, mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initEvent();
    }

    private void initEvent() {
        // Both titles must appear in this resource text: indexOf yields -1 for a missing one and
        // setSpan rejects a negative start.
        String context = reference.get().getString(R.string.eminder_content);
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                try {
                    // The address is encoded so it stays one url query value inside the app URI.
                    // Errors from building or dispatching the URI are swallowed, and the click is
                    // still tracked.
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
        SpannableString spannableStringUser = new SpannableString(context);
        int indexUser = context.indexOf(policyUser);
        int index = context.indexOf(policy);
        // Separate span objects are used for each range, since attaching one instance again would
        // move it rather than add a second range.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(reference.get().getResources().getColor(R.color.tab_select));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(reference.get().getResources().getColor(R.color.tab_select));
        spannableStringUser.setSpan(foregroundColorSpan, indexUser, indexUser + policyUser.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringUser.setSpan(foregroundColorSpan1, index, index + policy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringUser.setSpan(clickableSpanUser, indexUser, indexUser + policyUser.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringUser.setSpan(clickableSpan, index, index + policy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Required for the ClickableSpans to receive taps.
        mMessage.setMovementMethod(LinkMovementMethod.getInstance());
        mMessage.setText(spannableStringUser);
        //设置点击后的颜色为透明
        mMessage.setHighlightColor(reference.get().getResources().getColor(android.R.color.transparent));
    }

    public void setTitle(String context) {
        mTitle.setText(context);
    }

    /**
     * Replaces the linked text with plain text, so the title links no longer apply after this
     * call.
     */
    public void setMessage(String context) {
        mMessage.setText(context);
    }

    public void show() {
        if (dialog != null)
            dialog.show();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    @OnClick(R.id.tv_cancel)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing is left to the listener: this method never dismisses the dialog itself.
            case R.id.tv_cancel:
                if (mClickListener != null) {
                    mClickListener.close();
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setClickListener(OnClickClickListener clickLister) {
        mClickListener = clickLister;
    }

    /**
     * Same as the one-argument form, but also relabels the cancel button with the given text.
     */
    public void setClickListener(String ack, OnClickClickListener clickLister) {
        mTvCancel.setText(ack);
        mClickListener = clickLister;
    }

    /**
     * Callback for the cancel button; close() runs on each tap.
     */
    public interface OnClickClickListener {
        void close();
    }
}
