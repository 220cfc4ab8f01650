/*
 * Wraps a centred dialog showing a message and a single button. Tapping the button only calls the
 * registered OnClickClickListener.close() and does not close the dialog, so the listener is
 * expected to call dismiss(). Outside taps do not close it.
 */
package com.braveno.vflow.dialog;

import android.app.Dialog;
import android.content.Context;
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
import com.braveno.vflow.R;

import java.lang.ref.WeakReference;

public class SingleBtnDialog implements View.OnClickListener {
    private View mView;
    private WeakReference<Context> reference;
    private Dialog dialog;
    @BindView(R.id.message)
    TextView mMessage;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    private OnClickClickListener mClickListener;

    public SingleBtnDialog(Context context) {
        reference = new WeakReference<>(context);
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_single_btn, null);
        dialog = new Dialog(reference.get(), R.style.NormalDialog);
        dialog.setContentView(mView);
        // Binding runs after setContentView, and mMessage and mTvCancel are only usable after this
        // line.
        ButterKnife.bind(this, mView);
        Window dialogWindow = dialog.getWindow();
        // Only the button or the caller can end the dialog; a tap outside the window is ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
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

    @Override
    @OnClick({R.id.tv_cancel})
    public void onClick(View view) {
        // With no listener set, a tap on the button changes nothing apart from the analytics
        // record below.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (mClickListener != null) {
                    mClickListener.close();
                }
                break;
            default:

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setClickListener(OnClickClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Same as the single-argument setter, but also replaces the button label.
     */
    public void setClickListener(String cancel, OnClickClickListener clickListener) {
        mTvCancel.setText(cancel);
        this.mClickListener = clickListener;
    }

    /**
     * The single callback fired by the button; the implementation decides whether to dismiss.
     */
    public interface OnClickClickListener {
        void close();
    }
}
