/*
 * Shows a bottom dialog offering up to three contact options. The constructor makes each option
 * visible only when the detail's customer service type string contains that option's digit, and
 * records whether the online and phone options are shown. Clicking an option calls the matching
 * listener method and closes the dialog, while cancel only closes it. The say option receives the
 * two recorded flags, so the listener knows which other options were offered.
 */
package com.braveno.vflow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.ScreenUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.DetailBean;
import com.braveno.vflow.util.StringUtil;

public class SelectNormalDialog implements View.OnClickListener {
    //    提供点击接口监听
    private OnClickClickListener mClickListener;
    private Context mContext;
    private View mView;
    private Dialog dialog;
    /**
     * Both flags are set once in the constructor from the service type and are read only when
     * passed to say().
     */
    private boolean isPhone;
    private boolean isOnline;
    private final TextView tv_online;
    private final TextView tv_say;
    private final TextView tv_phone;
    private final TextView tv_cancel;

    public SelectNormalDialog(Context context,DetailBean detailBean) {
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_status, null);
        dialog = new Dialog(context, R.style.DialogStyleBottom);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.PopupWindow_two);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The width is the full screen width less 16 dp converted to pixels, so the panel does not
        // touch the screen edges.
        dialogWindow.setLayout(ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 16.0F), WindowManager.LayoutParams.WRAP_CONTENT);
        String customerServiceType=detailBean.getCustomerServiceType();
        tv_online = mView.findViewById(R.id.tv_online);
        tv_say = mView.findViewById(R.id.tv_say);
        tv_phone = mView.findViewById(R.id.tv_phone);
        tv_cancel = mView.findViewById(R.id.tv_cancel);
        // contains matches the digit anywhere in the string, so a value such as "1,3" shows the
        // online and say options and hides phone.
        if(customerServiceType.contains("1")){
            tv_online.setVisibility(View.VISIBLE);
            isOnline=true;
        }else {
            tv_online.setVisibility(View.GONE);
            isOnline=false;
        }
        if(customerServiceType.contains("2")){
            tv_phone.setVisibility(View.VISIBLE);
            isPhone=true;
        }else {
            tv_phone.setVisibility(View.GONE);
            isPhone=false;
        }
        if(customerServiceType.contains("3")){
            tv_say.setVisibility(View.VISIBLE);
        }else {
            tv_say.setVisibility(View.GONE);
        }
        // Listeners are attached to all four views, including hidden ones; a view marked GONE
        // cannot be clicked, so its listener never fires.
        initEvent();
    }

    /**
     * 事件的监听
     */
    private void initEvent() {
        tv_online.setOnClickListener(this);
        tv_say.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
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
            case R.id.tv_online:
                // Without a listener an option click does nothing and the dialog stays open; only
                // cancel closes it unconditionally.
                if(mClickListener != null){
                    mClickListener.online();
                    dialog.dismiss();
                }
                break;
            case R.id.tv_say:
                if(mClickListener != null){
                    mClickListener.say(isOnline,isPhone);
                    dialog.dismiss();
                }
                break;
            case R.id.tv_phone:
                if(mClickListener != null){
                    mClickListener.phone();
                    dialog.dismiss();
                }
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setClickListener(OnClickClickListener onClickListener){
        this.mClickListener = onClickListener;
    }
    /**
     * Null or empty texts keep the layout's own labels, so callers can override only some of them;
     * the listener is replaced in every case, even with null.
     */
    public void setClickListener(String textOnline,String textSay,String textPhone,OnClickClickListener onClickListener){
        this.mClickListener = onClickListener;
        if(!StringUtil.isEmpty(textOnline)) {
            tv_online.setText(textOnline);
        }
        if(!StringUtil.isEmpty(textSay)) {
            tv_say.setText(textSay);
        }
        if(!StringUtil.isEmpty(textPhone)) {
            tv_phone.setText(textPhone);
        }
    }
    public interface OnClickClickListener{
        void online();
        void say(boolean isOnline, boolean isPhone);
        void phone();
    }
}
