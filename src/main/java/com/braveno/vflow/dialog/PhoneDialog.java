/*
 * Popup that shows a staff contact phone and service hours from a DetailBean and lets the user
 * copy the number or open the dialer with it. The overrides supply the layout, the window size and
 * the texts. reference, inherited from BaseDialog, provides the Context used for the clipboard,
 * the dialer and the screen metrics.
 */
package com.braveno.vflow.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.ScreenUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.Agreement;
import com.braveno.vflow.bean.DetailBean;
import com.braveno.vflow.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

public class PhoneDialog extends BaseDialog {

    private List<Agreement> mList = new ArrayList<>();
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    /**
     * Set through setCallBack and stored for the dialog's lifetime.
     */
    private OnClickCallBack mCallBack;
    private DetailBean mServiceAgreement;

    public void setCallBack(OnClickCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * The bean is read in initData, so it must be non-null when the dialog is built.
     */
    public PhoneDialog(Context context, DetailBean detailBean) {
        super(context,R.style.NormalDialog);
        this.mServiceAgreement=detailBean;
    }


    @Override
    protected void initData() {
        // The service time is appended after a fixed label.
        tv_content.setText("服务时间：" + mServiceAgreement.getServiceTime());
        tv_phone.setText(mServiceAgreement.getStaffContactPhone());
    }


    /**
     * Copy leaves the dialog open; close dismisses it; confirm opens the dialer and then
     * dismisses.
     */
    @OnClick({R.id.iv_close, R.id.tv_ok, R.id.iv_copy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_copy:
                //获取ClipboardManager对象
                ClipboardManager cm = (ClipboardManager) reference.get().getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData mClipData = ClipData.newPlainText("Label", mServiceAgreement.getStaffContactPhone());
                //传递ClipData对象
                cm.setPrimaryClip(mClipData);
                // Confirms the copy while the dialog stays up.
                ToastMaker.show("复制成功");
                break;
            case R.id.tv_ok:
                // Dials the same number that is shown and copied.
                callPhone(mServiceAgreement.getStaffContactPhone());
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        reference.get().startActivity(intent);
        // Closes after the dialer has been launched.
        dismiss();
    }

    @Override
    protected void initView() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Width is the screen width less 64dp, a 32dp margin on each side. On a 1080-pixel screen
        // where 64dp is 192 pixels, the window is 888 pixels wide; the height wraps the content.
        dialogWindow.setLayout(ScreenUtils.getScreenWidth(reference.get()) - ScreenUtils.dip2px
                (reference.get(), 64.0F), ViewGroup
                .LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.phone_dialog;
    }

    /**
     * Callback with one confirm hook, registered through setCallBack.
     */
    public interface OnClickCallBack {

        void onOk();
    }
}
