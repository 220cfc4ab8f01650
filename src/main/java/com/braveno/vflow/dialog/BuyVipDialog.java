/*
 * Wraps a bottom-anchored payment dialog for one order. The constructor inflates and binds the
 * layout, fills the title and price from the Order, registers with the event bus and starts a
 * one-second countdown on a static UiHandler. Tapping the pay area hands the order's payment
 * parameters to WxPayHelper, and a "success_pay" MessageEvent on the main thread closes the
 * dialog. The first dismiss() call, from an outside touch or an expired countdown, keeps the
 * dialog open and may show a marketing reminder instead; only a later call closes it. Closing
 * removes pending handler messages and unregisters from the event bus.
 */
package com.braveno.vflow.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.ListUtils;
import com.braveno.utils.TimeUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.MarketingBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.Order;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.constant.C;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.helper.WxPayHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyVipDialog implements View.OnClickListener {

    /**
     * Weak handle on the host activity; each constructor calls get() to inflate and build the
     * dialog, and onClick and showMarkeContent read it later, when it may be null.
     */
    private WeakReference<Activity> reference;
    private View mView;
    private WiMiDialog dialog;
    /**
     * The msg.what value for a countdown tick, and the only case UiHandler acts on.
     */
    public static final int MSG_TIME = 100;
    public static final int MSG_TIME_ONCE = 1000;
    @BindView(R.id.layout_permission)
    RelativeLayout mLayoutPermission;
    @BindView(R.id.layout_pay_dialog)
    LinearLayout mLayoutPay;
    @BindView(R.id.tv_pay_type)
    TextView mTvPayType;
    @BindView(R.id.tv_pay_time)
    TextView mTvPayTime;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_vip_time)
    TextView mTvVipTime;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_other)
    TextView mTvOther;
    @BindView(R.id.tv_other_discount)
    TextView mTvOtherDiscount;
    @BindView(R.id.line)
    View line;
    /**
     * Static, so each new BuyVipDialog replaces it; the dismiss listeners capture the instance
     * current at construction instead of reading this field.
     */
    private static UiHandler mHandler;
    private Order mOrder;
    /**
     * While true, dismiss() shows marketing content instead of closing; the first dismiss() sets
     * it false.
     */
    private boolean isFirst = true;//充值会员是否第一次点了

    /**
     * Seconds left on the countdown, lowered by one per tick; 1800 ticks at one second each is 30
     * minutes, used when no order or surplusTime replaces it.
     */
    private long mCount = 1800;


    /**
     * pay_type 1 shows the permission block and its divider; any other value hides them and sets
     * the title from the order. The discount note shows only for pay_type 2 with a VIP user. With
     * a null order, title and price are left as laid out and mCount stays 1800.
     */
    public BuyVipDialog(Activity context, int pay_type, Order order) {
        reference = new WeakReference<>(context);
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_buy_vip, null);
        dialog = new WiMiDialog(reference.get(), R.style.DialogStyleBottom);
        // Binding must come after inflating mView and before any bound view is touched below.
        ButterKnife.bind(this, mView);
        mHandler = new UiHandler(this);

        EventBusHelper.register(this);
        mOrder = order;
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.PopupWindow_two);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the dialog spans the screen
        // bottom.
        dialogWindow.setLayout(-1, -2);
        if (pay_type == 1) {
            //没有权限
            mLayoutPermission.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            mLayoutPermission.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            if (mOrder != null) {
                mTvTitle.setText(mOrder.getGoodsName());
            }
        }
        // Copies the current static handler so this dialog's dismiss clears its own handler even
        // if a later BuyVipDialog has replaced mHandler.
        UiHandler handler = mHandler;
        dialog.setOnDismissListener(dialog -> {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            EventBusHelper.unregister(this);
        });

        if (mOrder != null) {
            mTvVipTime.setText(mOrder.getGoodsName());
            tv_money.setText("￥" + mOrder.getPayPrice());
            // The countdown starts from the order's close seconds, overriding the 1800 default.
            mCount = mOrder.getCloseSecond();
        }
        if (pay_type == 2 && User.getInstance().isVip()) {
            mTvOtherDiscount.setVisibility(View.VISIBLE);
        } else {
            mTvOtherDiscount.setVisibility(View.GONE);
        }
        // The first tick comes after one second; with mCount 1800 it shows 1799.
        mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
        // An outside touch goes through dismiss(), so the first one shows marketing content
        // instead of closing.
        dialog.setTouchOutSideListener(new WiMiDialog.TouchOutSideListener() {
            @Override
            public void touchOutside() {
                dismiss();
            }
        });
    }

    /**
     * Resumes a countdown from surplusTime. Unlike the other constructor, it never sets the title
     * from the order and leaves the discount note as laid out.
     */
    public BuyVipDialog(Activity context, int pay_type, Order order, long surplusTime) {
        reference = new WeakReference<>(context);
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_buy_vip, null);
        dialog = new WiMiDialog(reference.get(), R.style.DialogStyleBottom);
        mCount = surplusTime;
        JLog.d("重新支付时间 ---- " + mCount);
        ButterKnife.bind(this, mView);
        mHandler = new UiHandler(this);
        EventBusHelper.register(this);
        mOrder = order;
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.PopupWindow_two);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(-1, -2);
        if (pay_type == 1) {
            //没有权限
            mLayoutPermission.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            mLayoutPermission.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        UiHandler handler = mHandler;
        dialog.setOnDismissListener(dialog -> {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            EventBusHelper.unregister(this);
        });

        if (mOrder != null) {
            mTvVipTime.setText(mOrder.getGoodsName());
            tv_money.setText("￥" + mOrder.getPayPrice());
        }
        mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
        dialog.setTouchOutSideListener(new WiMiDialog.TouchOutSideListener() {
            @Override
            public void touchOutside() {
                dismiss();
            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The first call only diverts to showMarkeContent and leaves the dialog visible; every later
     * call closes it, which fires the dismiss listener cleanup.
     */
    public void dismiss() {
        if (dialog != null) {
            if (isFirst) {
                isFirst = false;
                showMarkeContent();
            } else {
                dialog.dismiss();
            }
        }
    }

    @OnClick(R.id.layout_pay_dialog)
    @Override
    public void onClick(View v) {
        // Payment starts only when the order and its map parameters exist; otherwise the tap is
        // only tracked.
        if (mOrder != null && mOrder.getMapParam() != null) {
            JLog.d("微信支付 ----- " + mOrder.getMapParam().getAppid());
            WxPayHelper.wxPay(reference.get(), mOrder.getMapParam());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Only "success_pay" is handled, and it closes the dialog directly, skipping the isFirst
        // diversion in dismiss().
        switch (event.getCode()) {
            case "success_pay":
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }

    }


    /**
     * Holds the dialog weakly so queued ticks do not keep it reachable. The no-argument Handler
     * binds to the constructing thread's Looper, and ticks update views, so BuyVipDialog must be
     * built on the main thread.
     */
    static class UiHandler extends Handler {
        WeakReference<BuyVipDialog> mWeakReference;

        public UiHandler(BuyVipDialog buyVip) {
            mWeakReference = new WeakReference<>(buyVip);
        }

        @Override
        public void handleMessage(Message msg) {
            BuyVipDialog buyVipDialog = mWeakReference.get();
            if (buyVipDialog == null) {
                return;
            }
            switch (msg.what) {
                case MSG_TIME:
                    // Trace from mCount 2: it shows 1 and re-posts, then shows 0 and re-posts,
                    // then finds 0, clears the text, disables paying and calls dismiss() without
                    // re-posting. If that is the first dismiss(), the dialog stays open with
                    // paying disabled.
                    if (buyVipDialog.mCount > 0) {
                        buyVipDialog.mCount--;
                        buyVipDialog.mTvPayTime.setText(TimeUtils.GetMinutes(buyVipDialog.mCount));
                        sendEmptyMessageDelayed(MSG_TIME, 1000);
                        buyVipDialog.mLayoutPay.setEnabled(true);
                    } else {
                        buyVipDialog.mTvPayTime.setText("");
                        buyVipDialog.mLayoutPay.setEnabled(false);
                        buyVipDialog.dismiss();
                    }
                    break;
            }
        }
    }


    /**
     * Shows the shared PermissionRemindDialog for the first marketing bean whose display condition
     * is PAYMENT_COMPLETED. A null or empty list, or no match, shows nothing.
     */
    private void showMarkeContent() {
        List<MarketingBean> marketingBean = User.getInstance().getMarketingBean();
        if (!ListUtils.isNotEmpty(marketingBean)) {
            return;
        }
        for (MarketingBean bean : marketingBean) {
            if (bean.getDisplayCondition() == C.Marketing.PAYMENT_COMPLETED) {
                PermissionRemindDialog permissionRemindDialog = PermissionRemindDialog.getInstant();
                permissionRemindDialog.setData(reference.get(), bean);
                permissionRemindDialog.show();
                return;
            }
        }

    }
}
