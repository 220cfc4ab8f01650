/*
 * Shows a bottom sheet where the user picks a VIP plan, can apply a coupon, must tick the member
 * service agreement and then starts a VIP order through WxPayHelper. The constructor loads the
 * plan list. Loading selects the first plan and then fetches the count of usable coupons for it.
 * Tapping another plan clears the chosen coupon and fetches the count again. A coupon picked in
 * SelectCouponActivity arrives as a "welfare_bean" MessageEvent over EventBus, and the price is
 * then recalculated on the server. A created order, together with mRresult, is handed to
 * BuyVipDialogActivity, and this dialog then closes.
 */
package com.braveno.vflow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriResponseCallback;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.BuyVipDialogActivity;
import com.braveno.vflow.activity.SelectCouponActivity;
import com.braveno.vflow.adapter.VipMoneyAdapter;
import com.braveno.vflow.bean.CouponBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.Order;
import com.braveno.vflow.bean.VipPriceBean;
import com.braveno.vflow.bean.VipTypeBean;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.helper.WxPayHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.view.SpacesItemDecoration;
import com.braveno.vflow.view.ToastMaker;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectVipTypeDialog implements View.OnClickListener, VipMoneyAdapter.ItemClickListener {

    public static final int MSG_TIME = 100;
    public static final int MSG_TIME_ONCE = 1000;
    /**
     * Request code for the coupon picker. This class gets the chosen coupon from an EventBus event
     * rather than from an activity result.
     */
    public static final int COUPON_SELECT = 1666;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_pay)
    LinearLayout mLayoutPay;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.coupon_text)
    TextView couponText;

    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.vip_hint_text)
    TextView vipHintText;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    public long mCount = 60 * 30;
    protected LoadingToastDialog loadingDialog;
    private View mView;
    private Dialog dialog;
    /**
     * Every view lookup, resource read and activity launch in this class goes through
     * reference.get(), so each one expects the host Activity to still be reachable.
     */
    private WeakReference<Activity> reference;
    /**
     * Index into mList of the selected plan. It starts at 0, which matches the first plan that
     * getVipList selects.
     */
    private int mPosition;
    /**
     * Phrase searched for inside the agreement string resource to place the colour and click
     * spans.
     */
    private String vipProtocol = "会员服务协议";
    private VipMoneyAdapter mMoneyAdapter;
    /**
     * Callback handed to BuyVipDialogActivity.setH5Callback when an order is created. It stays
     * null unless h5Callback was called.
     */
    UriResponseCallback mRresult;
    /**
     * Coupon chosen for the current plan, or null for none. Its id goes into the order, and it is
     * cleared whenever the plan changes.
     */
    private CouponBean mCouponBean;
    /**
     * Plan whose price and title are on screen. It is null until the plan list has loaded.
     */
    private VipTypeBean mVipTypeBean;
    private List<VipTypeBean> mList = new ArrayList<>();
    /**
     * Usable coupon count for the current plan, as reported by couponPage. It decides which label
     * setCoupon shows.
     */
    private int mTotal = 0;

    /**
     * The data requests started here are asynchronous, so the dialog can be shown before the plans
     * arrive. Until then the pay button finds mList empty.
     */
    public SelectVipTypeDialog(Activity context) {
        reference = new WeakReference<>(context);
        mView = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_select_vip_type, null);
        dialog = new Dialog(reference.get(), R.style.DialogStyleBottom);
        // Binding has to happen before any bound field, such as mRecycleView or mIvStatus, is used
        // below.
        ButterKnife.bind(this, mView);
        loadingDialog = new LoadingToastDialog(reference.get(), false);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        // A cancel from the back key or an outside tap does not pass through dismiss(), so the
        // EventBus registration is released here as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                EventBusHelper.unregister(SelectVipTypeDialog.this);
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.PopupWindow_two);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayoutManager ms = new LinearLayoutManager(reference.get());
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(ms);
        // The agreement box starts ticked, so paying works without a tap unless the user unticks
        // it.
        mIvStatus.setSelected(true);
        getVipList();
        initEvent();
        // 注册EventBus
        EventBus.getDefault().register(this);
        try {
            // Attaches a "content" property to the pay layout for SensorsData view tracking. The
            // JSONException from put is only printed.
            SensorsDataAPI.sharedInstance().setViewProperties(mLayoutPay, new JSONObject().put("content", "pay_vip_one"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setCoupon() {
        // With a count above zero it shows the number plus "张可用", for example 3 becomes "3张可用", in
        // the have-coupon colour. Otherwise it shows the not_available string in the other colour.
        // The coupon-cleared path reuses this method to restore the label.
        if (mTotal > 0) {
            couponText.setText(mTotal + "张可用");
            couponText.setTextColor(reference.get().getResources().getColor(R.color.have_coupon_color));
        } else {
            couponText.setText(R.string.not_available);
            couponText.setTextColor(reference.get().getResources().getColor(R.color.not_have_coupon_color));
        }
    }

    /**
     * 获取vip列表
     */
    public void getVipList() {
        // Sends an empty parameter map. Only a non-empty list changes anything. An empty list or a
        // failure leaves no adapter and mVipTypeBean null, and the unchecked cast runs inside try,
        // so a data type mismatch is only printed.
        Map<String, Object> params = new HashMap<>();
        ApiHelper.getInstance().getVipTypeList(params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                try {
                    List<VipTypeBean> beanList = (List<VipTypeBean>) entity.getData();
                    if (ListUtils.isNotEmpty(beanList)) {
                        mList = beanList;
                        // The first plan becomes the current one, which keeps it consistent with
                        // mPosition starting at 0.
                        mVipTypeBean = mList.get(0);
                        mMoneyAdapter = new VipMoneyAdapter(reference.get(), mList);
                        mRecycleView.setAdapter(mMoneyAdapter);
                        mRecycleView.addItemDecoration(new SpacesItemDecoration(8));
                        mMoneyAdapter.setOnItemClickListener(SelectVipTypeDialog.this);
                        tv_money.setText("￥" + mVipTypeBean.getVipPrice());
                        // The coupon count is requested for the plan that was just selected, so
                        // the label matches that plan.
                        couponPage(mVipTypeBean.getId());
                        mTvTitle.setText(mVipTypeBean.getVipName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * 查询优惠券列表
     */
    public void couponPage(int welfareId) {
        // Only the total from the response is used. The welfareId is the plan id, and
        // receiveStatus and welfareType are fixed filters. On failure the previous count and label
        // remain.
        Map<String, Object> params = new HashMap<>();
        params.put("welfareId", welfareId);
        params.put("receiveStatus", 4);
        params.put("welfareType", 1);
        ApiHelper.getInstance().couponPage2(params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity entity) {
                mTotal = entity.getTotal();
                setCoupon();
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * 根据优惠券金额计算当前需支付的金额
     */
    public void calculatePrice(CouponBean couponBean) {
        // A null coupon is ignored here. The event handler restores the plain price for that case
        // itself.
        if (couponBean == null) {
            return;
        }
        // The server works out the payable price from the coupon fields and the current plan's
        // original price, so mVipTypeBean must already be set.
        Map<String, Object> params = new HashMap<>();
        params.put("couponType", couponBean.getCouponType());
        params.put("discount", couponBean.getDiscount());
        // 用户的该张优惠券的ID
        params.put("userCouPonId", couponBean.getId());
        // 原价
        params.put("originalPrice", mVipTypeBean.getVipPrice());
        // 优惠券的金额
        params.put("reductionAmount", couponBean.getReductionAmount());
        ApiHelper.getInstance().calculatePrice(params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // The reply can arrive after the sheet has closed, so the labels change only while
                // it is showing.
                if (dialog != null && dialog.isShowing()) {
                    VipPriceBean vipPriceBean = (VipPriceBean) entity.getData();
                    tv_money.setText("￥" + vipPriceBean.getPrice());
                    // Math.abs makes the label carry exactly one minus sign, whether the server
                    // sends the reduction signed or unsigned.
                    couponText.setText("-￥" + Math.abs(vipPriceBean.getReductionAmount()));
                    couponText.setTextColor(reference.get().getResources().getColor(R.color.have_coupon_color));
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    private void initEvent() {
        // The whole agreement sentence is plain text except for the vipProtocol phrase, which gets
        // the tab_select colour and a click handler.
        String text = reference.get().getResources().getString(R.string.agree_member_service_agreement);
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    String url = "braveno://createWebView?type=&title=" + URLConfig.VIP_PROTOCOL_TITLE + "&url=" + URLEncoder.encode(URLConfig.VIP_PROTOCOL);
                    UriWraper uriWraper = UriWraper.from(url, reference.get());
                    UriDispatcher.dispatcher(uriWraper);
                } catch (Exception e) {

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline; the colour span alone marks the phrase.
                ds.setUnderlineText(false);
            }
        };
        SpannableString spannableString = new SpannableString(text);
        // The string resource must contain vipProtocol, because a -1 index would give setSpan an
        // invalid range.
        int indexUser = text.indexOf(vipProtocol);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(reference.get().getResources().getColor(R.color.tab_select));
        spannableString.setSpan(foregroundColorSpan, indexUser, indexUser + vipProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpanUser, indexUser, indexUser + vipProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
        vipHintText.setMovementMethod(LinkMovementMethod.getInstance());
        vipHintText.setText(spannableString);
        // A transparent highlight hides the background flash that LinkMovementMethod shows when
        // the link is pressed.
        vipHintText.setHighlightColor(reference.get().getResources().getColor(android.R.color.transparent));
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    @OnClick({R.id.iv_status, R.id.layout_pay, R.id.coupon_select_layout})
    public void onClick(View v) {
        // A fast repeat tap is still recorded for analytics but does nothing else.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            // 选择优惠券
            case R.id.coupon_select_layout:
                Intent intent = new Intent(reference.get(), SelectCouponActivity.class);
                if (mVipTypeBean != null) {
                    intent.putExtra("welfare_id", mVipTypeBean.getId());
                }
                // Launches the coupon picker with the current plan id when one is loaded.
                reference.get().startActivityForResult(intent, COUPON_SELECT);
                break;
            // 同意会员协议
            case R.id.iv_status:
                // Toggles the agreement tick that the pay branch checks.
                mIvStatus.setSelected(!mIvStatus.isSelected());
                break;
            // 支付
            case R.id.layout_pay:
                // Payment is refused with a toast while the agreement is unticked.
                if (!mIvStatus.isSelected()) {
                    ToastMaker.show("请仔细阅读并勾选会员服务协议");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (ListUtils.isEmpty(mList) && mPosition >= mList.size()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The plan is re-read from mPosition so the order uses the last tapped item.
                mVipTypeBean = mList.get(mPosition);
                // A plan whose price equals zero starts no order, and the click is only tracked.
                if (mVipTypeBean.getVipPrice() != 0) {
                    loadingDialog.showDialog();
                    showWx();
                }
                break;
        }
        // Every path that does not return early records the click once, here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The order is built from the plan id and the coupon id, or null when no coupon is chosen. The
     * loading dialog is closed on every outcome: success, null order, exception and failure.
     */
    private void showWx() {
        if (mVipTypeBean != null) {
            WxPayHelper.createVipOrder(mVipTypeBean.getId(), mCouponBean == null ? null : mCouponBean.getId(), new ApiCallBack() {
                @Override
                public void onSuccess(BaseEntity entity) {
                    try {
                        JLog.d("微信支付 ----- " + new Gson().toJson(entity));
                        Order order = (Order) entity.getData();
                        if (order != null) {
                            // The callback is set statically before BuyVipDialogActivity starts,
                            // so that screen can pick it up. It receives buy type 1, count time 0
                            // and the order.
                            BuyVipDialogActivity.setH5Callback(mRresult);
                            Intent intent = new Intent(reference.get(), BuyVipDialogActivity.class);
                            intent.putExtra("buy_vip_type", 1);
                            intent.putExtra("buy_vip_count_time", 0L);
                            intent.putExtra("buy_vip_order", order);
                            reference.get().startActivity(intent);
                            // Closing through dismiss() also releases the EventBus registration.
                            SelectVipTypeDialog.this.dismiss();
                        } else {
                            ToastMaker.show("订单创建失败");
                        }
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * 点击
     */
    @Override
    public void onItemClick(int position) {
        JLog.d("点击了条目 ---- " + position);
        // Clears the selection flag on every other item, then marks the tapped one. For example,
        // tapping position 2 of three plans clears items 0 and 1, sets item 2 and stores mPosition
        // = 2.
        for (int i = 0; i < mList.size(); i++) {
            if (i != position) {
                mList.get(i).setSelected(false);
            }
        }
        VipTypeBean bean = mList.get(position);
        mVipTypeBean = bean;
        if (mVipTypeBean != null) {
            mVipTypeBean.setSelected(true);
            mPosition = position;
            // A coupon belongs to one plan, so switching plans drops it. The price label then
            // shows the plan's full price until a new coupon is chosen.
            mCouponBean = null;
            mMoneyAdapter.notifyData(mList);
            tv_money.setText("￥" + mVipTypeBean.getVipPrice());
            couponPage(mVipTypeBean.getId());
            mTvTitle.setText(mVipTypeBean.getVipName());
        }
    }

    public void dismiss() {
        // A programmatic dismiss does not fire the cancel listener, so EventBus is unregistered
        // here before closing.
        if (dialog != null) {
            EventBusHelper.unregister(this);
            dialog.dismiss();
        }
    }

    public void h5Callback(UriResponseCallback result) {
        // Must be called before an order succeeds for BuyVipDialogActivity to receive a non-null
        // callback.
        mRresult = result;
    }

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getCode()) {
            // 选择优惠券
            case "welfare_bean":
                try {
                    // A non-null coupon triggers a server price calculation. A null one restores
                    // the plan's full price and the coupon-count label, but only while the sheet
                    // is showing. Any exception, such as a cast failure or a missing plan, is
                    // swallowed.
                    mCouponBean = (CouponBean) event.getObject();
                    if (mCouponBean != null) {
                        calculatePrice(mCouponBean);
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            tv_money.setText("￥" + mVipTypeBean.getVipPrice());
                            setCoupon();
                        }
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
