/*
 * Shows a coupon in a centered dialog of fixed width. The constructor inflates the layout, binds
 * views with ButterKnife, and fills in the app icon, name, coupon number and password from a
 * WelfareCodeBean. The two copy icons put the number or the password on the system clipboard. The
 * use button opens H5WebActivity on the bean's url and then closes the dialog. The activity is
 * held only through a weak reference, and every method reads it back with reference.get(), so
 * callers must use the dialog while that activity is alive.
 */
package com.braveno.vflow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.ScreenUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.H5WebActivity;
import com.braveno.vflow.bean.WelfareCodeBean;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.view.AlignTextView;
import com.braveno.vflow.view.RoundedImageView;
import com.braveno.vflow.view.ToastMaker;

import java.lang.ref.WeakReference;

public class LookOrderDialog implements View.OnClickListener {

    @BindView(R.id.iv_icon)
    RoundedImageView mIvIcon;
    @BindView(R.id.tv_app_name)
    TextView mTvAppName;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;
    @BindView(R.id.tv_num)
    AlignTextView mTvNum;
    @BindView(R.id.iv_copy_num)
    ImageView mIvCopyNum;
    @BindView(R.id.tv_psw)
    AlignTextView mTvPsw;
    @BindView(R.id.iv_copy_psw)
    ImageView mIvCopyPsw;
    @BindView(R.id.layout_center)
    RelativeLayout mLayoutCenter;
    @BindView(R.id.tv_use)
    TextView tv_use;

    /**
     * Weak, so the dialog does not keep the activity reachable. Once the reference is cleared, the
     * reference.get() calls below return null and the calls made on them fail.
     */
    private WeakReference<Activity> reference;
    private View mView;
    private Dialog dialog;

    /**
     * Source of the texts shown and of the values copied or opened on click; onClick reads it
     * again after construction.
     */
    WelfareCodeBean mCodeBean;


    public LookOrderDialog(Activity context , WelfareCodeBean bean) {
        reference = new WeakReference<>(context);
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_look_order, null);

        dialog = new Dialog(reference.get(), R.style.NormalDialog);
        dialog.setContentView(mView);

        mCodeBean = bean;

        // Binding must follow inflation, so the @BindView fields are set before the setText and
        // image calls below use them.
        ButterKnife.bind(this, mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // The width is a fixed 305 dp, converted through dip2px; the height follows the content.
        dialogWindow.setLayout(ScreenUtils.dip2px(reference.get(), 305), ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvAppName.setText(bean.getName());

        GlideUtils.getInstance().loadImage(reference.get(),mIvIcon,bean.getIcon());

        mTvAppName.setText(bean.getName());
        mTvNum.setText("券号：" + bean.getCouponsNo());
        mTvPsw.setText("卡密：" + bean.getCouponsPwd());
        tv_use.setText("去使用");

    }

    public void show(){
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @OnClick({R.id.iv_copy_num, R.id.iv_copy_psw, R.id.tv_use})
    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; any other id falls through to the tracking call at the
        // end.
        switch (v.getId()){
            case R.id.iv_copy_num:
                copy(mCodeBean.getCouponsNo());
                break;

            case R.id.iv_copy_psw:
                copy(mCodeBean.getCouponsPwd());
                break;

            case R.id.tv_use:
                Intent intent = new Intent(reference.get(), H5WebActivity.class);
                intent.putExtra("url",mCodeBean.getUrl());
                intent.putExtra("from",true);
                // The intent carries the url and a true "from" flag, and the dialog is dismissed
                // only after the activity is started.
                reference.get().startActivity(intent);
                dismiss();
                break;

            default:
                break;
        }
        // Runs after every branch, so each handled click is reported once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void copy(String text) {
        // The clipboard service is looked up through the activity; a null manager ends in an
        // AssertionError rather than a silent no-op.
        ClipboardManager cm = (ClipboardManager) reference.get().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            throw new AssertionError();
        }
        // Sets a plain-text clip with no label; the confirmation toast appears only when the
        // clipboard reports a primary clip after the set.
        ClipData mClipData = ClipData.newPlainText(null, text);
        cm.setPrimaryClip(mClipData);
        if (cm.hasPrimaryClip()) {
            cm.getPrimaryClip().getItemAt(0).getText();
            ToastMaker.show("复制成功！");
        }
    }

    private OnClickClickListener mClickListener;

    public void setClickListener(OnClickClickListener clickListener) {
        mClickListener = clickListener;
    }

    public interface OnClickClickListener {
        void sure();
        void close();
    }
}
