/*
 * Queues marketing pop-ups and shows them one at a time from one process-wide instance. Each
 * setData call builds a full-screen dialog for one MarketingBean, binds its views to this object
 * and appends the dialog with its bean to dialogList without showing it. show displays the head of
 * the queue and logs an exposure. dismiss closes and removes the head, then shows the next entry.
 * A tap on the image can open the bean's redirect URL in a web view after a login check, and the
 * buy button opens a VIP type chooser over the same activity.
 */
package com.braveno.vflow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ImageLoader;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.MarketingBean;
import com.braveno.vflow.bean.MarketingDialogBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.util.StringUtil;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 权限提示弹框
 */
public class PermissionRemindDialog {

    /**
     * Rebound on every setData, so these fields always point at the views of the most recently
     * built dialog, not necessarily the one on screen.
     */
    @BindView(R.id.remind_img)
    ImageView mRemindImg;

    @BindView(R.id.close_but)
    ImageView mCloseBut;
    @BindView(R.id.buy_vip_but)
    ImageView mBuyVip;


    /**
     * Shared by all callers, so the queue carries over between screens.
     */
    private static PermissionRemindDialog mPermissionRemindDialog = null;
    /**
     * Activity of the latest setData; show refuses to run once it is finishing.
     */
    private WeakReference<Activity> reference;
    private Dialog dialog;
    private View mView;
    /**
     * True while the queue head is on screen; stops a second show from stacking another dialog on
     * top.
     */
    private boolean isShow = false;
    /**
     * First-in first-out queue: index 0 is the dialog showing now or the next to show.
     */
    private List<MarketingDialogBean> dialogList = new ArrayList<>();

    /**
     * Creates the instance on first use; the method is synchronized, so concurrent callers receive
     * the same object.
     */
    public static synchronized PermissionRemindDialog getInstant() {
        if (mPermissionRemindDialog == null) {
            synchronized (TaskDialog.class) {
                if (mPermissionRemindDialog == null) {
                    mPermissionRemindDialog = new PermissionRemindDialog();
                }
            }
        }
        return mPermissionRemindDialog;
    }


    public void setData(Activity context, MarketingBean marketingBean) {
        reference = new WeakReference<>(context);
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.permission_remind_dialog, null);
        dialog = new Dialog(reference.get(), R.style.NormalDialog);
        dialog.setContentView(mView);
        // Cancels (outside tap or back) are routed to dismiss so the head leaves the queue;
        // otherwise isShow would stay true and block every later show.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                PermissionRemindDialog.this.dismiss();
            }
        });
        // Must follow setContentView so the ids resolve in mView; this also attaches the @OnClick
        // handler to this dialog's close and buy buttons.
        ButterKnife.bind(this, mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
        dialogWindow.setLayout(-1, -1);
        mRemindImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When login is required the dialog stays open and nothing is logged or opened.
                if (User.getInstance().needToLogin(reference.get())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (StringUtil.isNotEmpty(marketingBean.getDisplayRedirectUrl()) &&
                        StringUtil.isNotEmpty(marketingBean.getDisplayRedirectUrl())) {
                    // Logs event code 2 for the queue head, then URL-encodes the redirect so its
                    // own query characters do not split the outer createWebView query.
                    ApiHelper.getInstance().marketingBeanEventLog(2,dialogList.get(0).getMarketingBean());
                    String url = "braveno://createWebView?type=&title= &url=" + URLEncoder.encode(marketingBean.getDisplayRedirectUrl());
                    UriWraper uriWraper = UriWraper.from(url, reference.get());
                    UriDispatcher.dispatcher(uriWraper);
                }
                // Reached with or without a redirect URL, so any tap past the login check closes
                // this pop-up and advances the queue.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // VIP users never see the buy button.
        if (User.getInstance().isVip()) {
            mBuyVip.setVisibility(View.GONE);
        }
        // A non-empty image URL also hides the buy button, so it stays visible only for a non-VIP
        // user whose bean has no image URL.
        if (StringUtil.isNotEmpty(marketingBean.getDisplayImgUrl())&&null!=mRemindImg) {
            mBuyVip.setVisibility(View.GONE);
            ImageLoader.with(reference.get()).load(marketingBean.getDisplayImgUrl()).into(mRemindImg);
        }
        // Only queued; the caller must call show afterwards.
        dialogList.add(new MarketingDialogBean(marketingBean,dialog));
    }

    public void show() {
        if (isShow || !ListUtils.isNotEmpty(dialogList))
            return;
        if (null == reference || reference.get().isFinishing())
            return;
        // Set before show so a re-entrant call during display returns early.
        isShow = true;
        dialogList.get(0).getDialog().show();
        // Event code 1 marks the exposure, as code 2 marks the click.
        ApiHelper.getInstance().marketingBeanEventLog(1,dialogList.get(0).getMarketingBean());

    }

    /**
     * With three dialogs queued, this closes the first, leaves two, and immediately shows the new
     * head.
     */
    public void dismiss() {
        if (ListUtils.isNotEmpty(dialogList)) {
            isShow = false;
            dialogList.get(0).getDialog().dismiss();
            dialogList.remove(0);
        }
        if (ListUtils.isNotEmpty(dialogList)) {
            isShow = false;
            show();
        }
    }

    @OnClick({R.id.close_but, R.id.buy_vip_but})
    public void onClick(View view) {
        // Fast repeat taps are dropped but still reported to click tracking.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.close_but:
                dismiss();
                break;
            case R.id.buy_vip_but:
                // Opens the VIP chooser without dismissing the reminder, which stays queued
                // underneath.
                SelectVipTypeDialog mDialog = new SelectVipTypeDialog(reference.get());
                mDialog.show();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
