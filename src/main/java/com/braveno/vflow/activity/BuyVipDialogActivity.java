/*
 * Shows a bottom-anchored payment sheet for a VIP order passed in the Intent. It runs a per-second
 * countdown until the order closes. The order is paid either through a server call (zero price) or
 * WeChat Pay, and a `success_pay` EventBus message signals that the WeChat payment finished. On
 * success it reports `payResult: true` to a static web-page callback registered beforehand with
 * `setH5Callback`. Every exit path (timeout, payment result, back press, outside tap) goes through
 * `finishAnime`, which plays the slide-out animation before `finish()`.
 */
package com.braveno.vflow.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.utils.TimeUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.MarketingBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.Order;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.constant.C;
import com.braveno.vflow.dialog.PermissionRemindDialog;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.helper.WxPayHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.view.ToastMaker;
import com.jalrodex.thread.ThreadDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyVipDialogActivity extends AppCompatActivity {

    public static final int MSG_TIME = 100;
    public static final int MSG_TIME_ONCE = 1000;
    /**
     * Static, so it is shared by every instance. It must be set before the activity starts to
     * receive a result, and `onDestroy` clears it.
     */
    private static UriResponseCallback mRresult;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_vip_time)
    TextView mTvVipTime;
    @BindView(R.id.layout_permission)
    RelativeLayout mLayoutPermission;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.tv_pay_type)
    TextView mTvPayType;
    @BindView(R.id.tv_pay_time)
    TextView mTvPayTime;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_other)
    TextView mTvOther;
    @BindView(R.id.tv_other_discount)
    TextView mTvOtherDiscount;
    @BindView(R.id.layout_pay_dialog)
    LinearLayout mLayoutPay;
    @BindView(R.id.layout)
    LinearLayout mLayout;

    /**
     * Seconds left to pay. `onResume` replaces it when an order exists; otherwise the countdown
     * starts from 1800 and resumes from wherever a previous pause left it.
     */
    private long mCount = 1800;
    /**
     * Read from the `buy_vip_type` extra (default 1). Type 1 shows the permission block and
     * divider; type 2 shows the discount label, but only for a VIP user.
     */
    private int mType;
    private Order mOrder;
    private long mCountTime;
    /**
     * True until the first dismiss attempt. Back press and outside taps share it, so the first
     * attempt may show a marketing dialog and the second one closes the sheet.
     */
    private boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_vip);
        ButterKnife.bind(this);
        // Full-width, content-height window pinned to the bottom so the activity looks like a
        // bottom sheet.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        mType = getIntent().getIntExtra("buy_vip_type", 1);
        mCountTime = getIntent().getLongExtra("buy_vip_count_time", 0);
        mOrder = (Order) getIntent().getSerializableExtra("buy_vip_order");
        if (mType == 1) {
            mLayoutPermission.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        } else {
            mLayoutPermission.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }
        if (mOrder != null) {
            mTvVipTime.setText(mOrder.getGoodsName());
            mTvMoney.setText("\uffe5" + mOrder.getPayPrice());
        }
        if (mType == 2 && User.getInstance().isVip()) {
            mTvOtherDiscount.setVisibility(View.VISIBLE);
        } else {
            mTvOtherDiscount.setVisibility(View.GONE);
        }
        setViewAnime();
        EventBusHelper.register(this);
        try {
            // Attaches a `content` property to the pay button's analytics view properties; `put`
            // declares `JSONException`, hence the catch.
            SensorsDataAPI.sharedInstance()
                    .setViewProperties(mLayoutPay, new JSONObject().put("content", "pay_vip_one"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mOrder != null) {
            // Recomputed on every resume from the order's close seconds plus the span `TimeUtils`
            // reports between the order's creation date and now. The remaining time therefore
            // stays tied to the order rather than to how long the sheet was paused.
            mCount = mOrder.getCloseSecond() + TimeUtils.getTimeSpanByNow(mOrder.getCreateOrderDate(), 1000);
            if (mCount > 0) {
                mTvPayTime.setText(TimeUtils.GetMinutes(mCount));
            }
        }
        // Re-arms the tick flag and schedules the first tick one second out; `onPause` clears the
        // flag and removes the runnable so no tick runs in the background.
        idTimekeeping = true;
        ThreadDispatcher.getDispatcher().postOnMainDelayed(mRunnable, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        idTimekeeping = false;
        ThreadDispatcher.getDispatcher().remove(mRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRresult = null;
        EventBusHelper.unregister(this);
    }

    /**
     * The sheet is hidden in `onAnimationEnd` so it stays invisible while `finish()` completes.
     */
    private void finishAnime() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.window_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation) {
                mLayout.setVisibility(View.GONE);
                finish();
            }
            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        mLayout.startAnimation(anim);
    }

    private void setViewAnime() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.window_in);
        mLayout.setAnimation(anim);
    }

    /**
     * A zero-price order is settled by the server and skips WeChat entirely. Otherwise WeChat Pay
     * needs the order's pay parameters, and if they are null nothing happens.
     */
    @OnClick(R.id.layout_pay_dialog)
    public void onClick() {
        if (mOrder != null && mOrder.getPayPrice() == 0) {
            noPayOrder(mOrder.getPlatOrderNo());
            return;
        }
        if (mOrder != null && (mOrder.getMapParam() != null)) {
            JLog.d("微信支付 ----- " + mOrder.getMapParam().getAppid());
            WxPayHelper.wxPay(this, mOrder.getMapParam());
        }
    }

    /**
     * Both outcomes close the sheet, but only success notifies the web callback.
     */
    public void noPayOrder(String order) {
        Map<String, Object> params = new HashMap<>();
        params.put("createCode", "CREATE_VIP_ORDER");
        params.put("orderNo", order);
        params.put("payChannel", "WX");
        ApiHelper.getInstance().noPayOrder(params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                ToastMaker.show("支付成功");
                successBack();
                finishAnime();
            }

            @Override
            public void onFail(String errorCode, String showMsg) {
                ToastMaker.show("支付失败");
                finishAnime();
            }
        });
    }

    /**
     * Delivered on the main thread, so it can touch views and start the exit animation directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent msg) {
        switch (msg.getCode()) {
            case "success_pay":
                successBack();
                finishAnime();
                break;
            default:
                break;
        }
    }

    /**
     * Read by the runnable before rescheduling, so a tick already running when `onPause` fires
     * does not post another.
     */
    private boolean idTimekeeping = true;

    /**
     * Each tick decrements and reschedules itself. Starting at `mCount` 3, ticks go 3→2, 2→1, 1→0,
     * and the fourth tick takes the else branch, clearing the time, disabling the pay button and
     * closing the sheet.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCount > 0) {
                mCount--;
                // The null checks guard against ticks arriving after the ButterKnife bindings were
                // cleared.
                if (mTvPayTime != null && mLayoutPay != null) {
                    mTvPayTime.setText(TimeUtils.GetMinutes(mCount));
                    mLayoutPay.setEnabled(true);
                }
                if (idTimekeeping) {
                    ThreadDispatcher.getDispatcher().postOnMainDelayed(mRunnable, 1000);
                }
            } else {
                if (mTvPayTime != null && mLayoutPay != null) {
                    mTvPayTime.setText("");
                    mLayoutPay.setEnabled(false);
                }
                finishAnime();
            }
        }
    };

    /**
     * Only taps outside the window count. A fast double click is ignored so one gesture cannot
     * both show the marketing dialog and close the sheet.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(this, event)) {
            if (!DoubleClickUtils.isFastDoubleClick()) {
                if (isShow) {
                    isShow = false;
                    showMarkeContent();
                } else {
                    finishAnime();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Touch coordinates are window-relative, and the slop widens the bounds. With slop 8 and width
     * 1080, x = -8 is still inside while x = -9 or x = 1089 is outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    /**
     * Shows the first marketing entry whose display condition is `PAYMENT_COMPLETED` and leaves
     * the sheet open. With no such entry, or an empty list, it closes the sheet instead.
     */
    private void showMarkeContent() {
        List<MarketingBean> marketingBeans = User.getInstance().getMarketingBean();
        if(ListUtils.isNotEmpty(marketingBeans)) {
            for (MarketingBean list : marketingBeans) {
                if(list.getDisplayCondition() == C.Marketing.PAYMENT_COMPLETED) {
                    PermissionRemindDialog homeAlertDialog = PermissionRemindDialog.getInstant();
                    homeAlertDialog.setData(this, list);
                    homeAlertDialog.show();
                    return;
                }
            }
        }
        finishAnime();
    }

    /**
     * Uses the same two-step dismissal as an outside tap, without the double-click guard.
     */
    @Override
    public void onBackPressed() {
        if (isShow) {
            isShow = false;
            showMarkeContent();
        } else {
            finishAnime();
        }
    }

    /**
     * Does nothing if no callback was registered. The `put` failure is swallowed, so the callback
     * still receives an object, possibly without `payResult`.
     */
    private void successBack() {
        if (mRresult != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("payResult", true);
            } catch (Exception e) {

            }
            mRresult.onSuccess(jsonObject);
        }
    }

    public static void setH5Callback(UriResponseCallback result) {
        mRresult = result;
    }
}
