/*
 * Shows a bottom dialog for choosing a URL. Five preset buttons look up their own label text in
 * the supplied map. A text field holds a custom URL; the last confirmed value is stored through
 * SPUtils under "enter_text_url" and filled in again the next time. A chosen URL goes to the
 * listener's url(), and cancel calls close(). The dismiss handler calls close() when no URL was
 * chosen, then drops the listener and clears and releases the map, so after the first dismissal
 * both are gone.
 */
package com.braveno.vflow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.SPUtils;
import com.braveno.vflow.R;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SelectUrlDialog implements View.OnClickListener {
    private WeakReference<Context> reference;
    private View mView;
    private Dialog dialog;
    private TextView tv_normal;
    private TextView tv_female;
    private TextView tv_dev_out;
    private TextView tv_cancel;
    private TextView tv_male_in;
    private TextView tv_male_out;
    /**
     * Keys are button label texts and values are URLs; this is the caller's own map object, and it
     * is cleared on dismiss.
     */
    Map<String, String> mMap;
    //   提供点击接口监听
    private OnClickClickListener mClickListener;
    /**
     * Empty until a URL is picked; the dismiss handler reads it to decide whether to call close().
     */
    private String mUrl = "";
    private EditText enter_text;
    private TextView tv_sure;

    public SelectUrlDialog(Context context, Map<String, String> map) {
        reference = new WeakReference<Context>(context);
        mMap = map;
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_select_sex, null);
        dialog = new Dialog(reference.get(), R.style.DialogStyleBottom);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.PopupWindow_two);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        tv_normal = mView.findViewById(R.id.tv_normal);
        tv_female = mView.findViewById(R.id.tv_female);
        tv_dev_out = mView.findViewById(R.id.tv_dev_out);
        tv_cancel = mView.findViewById(R.id.tv_cancel);
        tv_male_in = mView.findViewById(R.id.tv_male_in);
        tv_male_out = mView.findViewById(R.id.tv_male_out);
        enter_text = mView.findViewById(R.id.enter_text);
        tv_sure = mView.findViewById(R.id.tv_sure);
        // Shows the last confirmed custom URL, or the built-in default when none has been saved.
        enter_text.setText((String) SPUtils.get("enter_text_url", "http://192.168.2.72:8020/"));
        initEvent();
        // Runs on every dismissal, whether from a button or the back key; touches outside were
        // disabled above.
        dialog.setOnDismissListener(dialog -> {
            // A preset label missing from the map leaves mUrl null, which TextUtils.isEmpty also
            // treats as empty, so in that case url(null) is followed by close().
            if (mClickListener != null && TextUtils.isEmpty(mUrl)) {
                mClickListener.close();
            }
            mClickListener = null;
            mMap.clear();
            mMap = null;
        });
    }

    /**
     * 事件的监听
     */
    private void initEvent() {
        tv_normal.setOnClickListener(this);
        tv_female.setOnClickListener(this);
        tv_dev_out.setOnClickListener(this);
        tv_male_in.setOnClickListener(this);
        tv_male_out.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    /**
     * 显示
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_normal: {
                // Without a listener the URL is still stored but the dialog stays open, as in the
                // other preset cases.
                mUrl = mMap.get(tv_normal.getText().toString());
                if (mClickListener != null) {
                    mClickListener.url(mUrl);
                    dialog.dismiss();
                }
            }
            break;
            case R.id.tv_female: {
                mUrl = mMap.get(tv_female.getText().toString());
                if (mClickListener != null) {
                    mClickListener.url(mUrl);
                    dialog.dismiss();
                }
            }
            break;
            case R.id.tv_dev_out: {
                mUrl = mMap.get(tv_dev_out.getText().toString());
                if (mClickListener != null) {
                    mClickListener.url(mUrl);
                    dialog.dismiss();
                }
            }
            break;
            case R.id.tv_male_in: {
                mUrl = mMap.get(tv_male_in.getText().toString());
                if (mClickListener != null) {
                    mClickListener.url(mUrl);
                    dialog.dismiss();
                }
            }
            break;
            case R.id.tv_male_out: {
                mUrl = mMap.get(tv_male_out.getText().toString());
                if (mClickListener != null) {
                    mClickListener.url(mUrl);
                    dialog.dismiss();
                }
            }
            break;
            case R.id.tv_cancel:
                // Cancel leaves mUrl empty, so the listener is cleared after close() here and the
                // dismiss handler does not call it again.
                if (mClickListener != null) {
                    mClickListener.close();
                    mClickListener = null;
                    dialog.dismiss();
                }
                break;
            case R.id.tv_sure: {
                // mUrl is set before the length check, so an empty field leaves mUrl empty and
                // keeps the dialog open.
                mUrl = enter_text.getText().toString();
                if (enter_text.getText().length() > 0) {
                    // Saved only when non-empty and before the listener runs, so the next dialog
                    // starts with this value.
                    SPUtils.put("enter_text_url", mUrl);
                    if (mClickListener != null) {
                        mClickListener.url(mUrl);
                    }
                    // Unlike the presets, this closes the dialog even without a listener.
                    dialog.dismiss();
                }
            }
            break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Must be set before the user picks anything, because every dismissal clears it.
     */
    public void setClickListener(OnClickClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }

    public interface OnClickClickListener {
        void url(String name);

        void close();
    }
}
