/*
 * Shows a paged list of the user's lottery records, filtered by an "activityCode" intent extra
 * when one is given, and handles taps on the buttons inside each row. onRefresh resets to page 1
 * and onLoadMoreRequested advances the page. Both set the shared fields page and isRefresh and
 * then call getDataList, whose callback replaces mList or appends to the adapter and then runs
 * checkListDate. Row buttons branch on the record's receive status, receive type and prize code to
 * open a VIP dialog, an identity-verification page, a coupon-code dialog or the address screen.
 */
package com.braveno.vflow.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.LotteryDetailsAdapter;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.LotterBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.WelfareCodeBean;
import com.braveno.vflow.dialog.LookOrderDialog;
import com.braveno.vflow.dialog.SelectVipTypeDialog;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own pull-to-refresh and load-more listener, so both gestures arrive at onRefresh and
 * onLoadMoreRequested below.
 */
public class LotteryRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private LotteryDetailsAdapter mAdapter;
    /**
     * 1-based page number sent to the server: onRefresh resets it to 1, onLoadMoreRequested adds
     * one, and a failed load-more takes that one back.
     */
    private int page = 1;
    /**
     * Null or empty means the request is sent without an activityCode filter.
     */
    private String activityCode = null;
    private String mTitle;
    /**
     * True while the latest request is a refresh; each response compares it with the value
     * captured when its request was sent.
     */
    private boolean isRefresh = true;
    /**
     * Rows that the child-click handlers look up by adapter position; each successful refresh
     * replaces this list as a whole.
     */
    private List<LotterBean> mList = new ArrayList<>();
    /**
     * Status, receive-type and prize codes share numeric values, so each constant only has meaning
     * against its own getter.
     */
    private static final int UNACCALIMED = 0;//未领取
    private static final int RECEIVED = 1;//已领取
    private static final int RECEIVED_NOT_SHIPPED = 2;//已领取未发货
    private static final int RECEIVE_AFTER_PAYMENT = 1;//付款后领取
    private static final int RECEIVE_AFTER_IDENTITY_VERIFICATION = 3;//身份验证后领取
    /**
     * Prize codes checked in the check_number handler: 3 and 8 open the VIP dialog, 9 fetches a
     * coupon code, and 4 only shows a toast.
     */
    private static final int MEMBER_COUPON = 3;//会员券
    private static final int EXPIRED = 3;//已过期
    private static final int GET_RIGHT_NOW = 2;//立即领取
    private static final int EQUITY_COUPONS = 4;//权益优惠券
    /**
     * Read from the "showVipDialog" extra with a default of false; when true, the VIP selection
     * dialog opens once the view is built.
     */
    private boolean showVipDialog;
    private static final int GUARANTEED_COUPONS = 5;//保底优惠券
    private static final int NOT_WINNING = 6;//未中奖
    private static final int PHYSICAL_GOODS = 7;//实物
    private static final int MEMBER = 8;//会员
    private static final int RIGHTS_INTERESTS = 9;//权益


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange_details;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        activityCode = getIntent().getStringExtra("activityCode");
        mTitle = getIntent().getStringExtra("title");
        showVipDialog = getIntent().getBooleanExtra("showVipDialog", false);
        // Falls back to the lottery_record string when the launching intent carries no title.
        mTvTitle.setText(StringUtil.isNotEmpty(mTitle) ? mTitle : getResources().getString(R.string.lottery_record));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));

        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // Created only once; setOnLoadMoreListener ties load-more to this RecyclerView, so
        // reaching the end of the list calls onLoadMoreRequested.
        if (mAdapter == null) {
            mAdapter = new LotteryDetailsAdapter(mContext);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.getItemAnimator().setChangeDuration(0);
        }
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap that DoubleClickUtils judges to be a fast repeat is dropped, so a dialog
                // or screen does not open twice.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.check_number://兑换
                        LotterBean lotterBean1 = mList.get(position);
                        // An unclaimed record acts by its receive type: type 1 opens the VIP
                        // dialog, type 3 checks verification, and a null type does nothing.
                        if (lotterBean1.getReceiveStatus() == UNACCALIMED) {
                            //待兑换
                            if (lotterBean1.getReceiveType() != null) {
                                // getReceiveType returns a boxed value and is null-checked above,
                                // so unboxing it in these comparisons cannot throw.
                                if (lotterBean1.getReceiveType() == RECEIVE_AFTER_PAYMENT) { //付款后领取
                                    SelectVipTypeDialog dialog = new SelectVipTypeDialog(getContext());
                                    dialog.show();
                                } else if (lotterBean1.getReceiveType() == RECEIVE_AFTER_IDENTITY_VERIFICATION) {//身份验证后领取
                                    // Verification is checked in order, identity card first and
                                    // then basic profile, and any value other than 1 counts as not
                                    // done; if there are no certification details, nothing
                                    // happens.
                                    CertificationDetailRespDtoBean userModel = User.getInstance().getUsersBean().getCertificationDetailRespDto();
                                    if (userModel != null) {
                                        if (userModel.getCardStatus() != 1) {
                                            RemindWebViewActivity.loadWeb(getContext(), URLConfig.CARD_INFO, "身份认证", true);
                                        } else {
                                            // The card is verified but the basic profile is not;
                                            // when both are verified, no action is taken.
                                            if (userModel.getBaseStatus() != 1) {
                                                ToastMaker.show("帐号未认证!");
                                                RemindWebViewActivity.loadWeb(getContext(), URLConfig.USER_INFO, "基础资料", true);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any status other than 0 reaches this branch, where the prize code
                            // picks the action; prize codes not listed do nothing.
                            if (lotterBean1.getPrize() == MEMBER_COUPON || lotterBean1.getPrize() == MEMBER) {//会员券、会员
                                SelectVipTypeDialog dialog = new SelectVipTypeDialog(getContext());
                                dialog.show();
                            } else if (lotterBean1.getPrize() == RIGHTS_INTERESTS) {//权益
                                lookWelfareCode(mList.get(position));
                            } else if (lotterBean1.getPrize() == EQUITY_COUPONS) {//权益优惠卷
                                ToastMaker.show("权益优惠券暂无法使用");
                            }
                        }
                        break;
                    case R.id.copy_order_number:
                        // Copies the tapped row's goods order number to the clipboard as plain
                        // text under the label "Label".
                        ClipboardManager cm = (ClipboardManager)  getSystemService(CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        ClipData mClipData = ClipData.newPlainText("Label", mList.get(position).getGoodsOrderNo());
                        cm.setPrimaryClip(mClipData);
                        ToastMaker.show("复制成功");
                        break;
                    case R.id.control_but:
                        // Repeats the unclaimed-record logic of check_number, but shows the
                        // not-verified toast before the identity page, and adds the address step
                        // for status 2.
                        LotterBean kindBean = mList.get(position);
                        if (kindBean.getReceiveStatus() == UNACCALIMED) {
                            //待兑换
                            if (kindBean.getReceiveType() != null) {
                                if (kindBean.getReceiveType() == RECEIVE_AFTER_PAYMENT) { //付款后领取
                                    SelectVipTypeDialog dialog = new SelectVipTypeDialog(getContext());
                                    dialog.show();
                                } else if (kindBean.getReceiveType() == RECEIVE_AFTER_IDENTITY_VERIFICATION) {//身份验证后领取
                                    CertificationDetailRespDtoBean userModel = User.getInstance().getUsersBean().getCertificationDetailRespDto();
                                    if (userModel != null) {
                                        if (userModel.getCardStatus() != 1) {
                                            ToastMaker.show("帐号未认证!");
                                            RemindWebViewActivity.loadWeb(getContext(), URLConfig.CARD_INFO, "身份认证", true);
                                        } else {
                                            if (userModel.getBaseStatus() != 1) {
                                                ToastMaker.show("帐号未认证!");
                                                RemindWebViewActivity.loadWeb(getContext(), URLConfig.USER_INFO, "基础资料", true);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (kindBean.getReceiveStatus() == RECEIVED_NOT_SHIPPED) {//已领取未发货
                            //去填写地址
                            Intent intent = new Intent(getContext(), SureOrderActivity.class);
                            // IDs are turned into strings by concatenation, so a prize id of 42 is
                            // sent as "42"; "isFullAddress" is always "1" here.
                            intent.putExtra("goodsId", "" + kindBean.getPrizeId());
                            intent.putExtra("lotteryId", "" + kindBean.getId());
                            intent.putExtra("isFullAddress", "1");
                            startActivity(intent);
                        }
                        break;
                    default:
                }
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (ListUtils.isEmpty(mList)) {
                return;
            }

            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }

        });

        // Controlled only by the showVipDialog extra and does not depend on any loaded record.
        if (showVipDialog) {
            SelectVipTypeDialog dialog = new SelectVipTypeDialog(LotteryRecordActivity.this);
            dialog.show();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so a status changed on the address or verification
        // screens shows up when the user returns.
        onRefresh();
    }

    /**
     * - 分页查询抽奖记录
     */
    private void getDataList() {
        // activityCode is added only when non-empty; page and size go as strings, and the fixed
        // size of 10 matches the full-page checks in the callback and setRefreshData.
        Map<String, Object> params = new HashMap<>();
        if (StringUtil.isNotEmpty(activityCode)) {
            params.put("activityCode", activityCode);
        }
        params.put("page", String.valueOf(page));
        params.put("size", "10");
        // Captured now because isRefresh can change before the response arrives.
        final boolean refresh = isRefresh;
        ApiHelper.getInstance().lotteryHistoryPage(this, params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity entity) {
                // Drops stale load-more results: if page 2 is in flight and the user pulls to
                // refresh, isRefresh becomes true, so the page-2 response (refresh false) is
                // ignored rather than appended to the new first page.
                if (!refresh && isRefresh) {
                    return;
                }
                List<LotterBean> listBeanList = (List<LotterBean>) entity.getData();
                if (refresh) {
                    if (ListUtils.isNotEmpty(mList)) {
                        // Jumps to the top only when the old list had rows, before it is replaced.
                        mRecycleView.scrollToPosition(0);
                    }
                    // Null data becomes an empty list, so setRefreshData and checkListDate always
                    // get a non-null mList.
                    mList = listBeanList != null ? listBeanList : new ArrayList<>();
                    setRefreshData();
                } else {
                    if (listBeanList != null) {
                        mAdapter.addData(listBeanList);
                    }
                    // A full page of 10 means more may exist; a shorter or null page, for example
                    // 4 rows, ends load-more.
                    if (listBeanList != null && listBeanList.size() >= 10) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd(false);
                    }
                }
                checkListDate();
            }

            @Override
            public void onFail(String code, String msg) {
                if (!refresh && isRefresh) {
                    return;
                }
                // A failed load-more undoes the increment: if page 3 fails, page goes back to 2,
                // so the next request asks for 3 again. A failed refresh keeps the current list.
                if (!refresh) {
                    page--;
                    mAdapter.loadMoreFail();
                }
                checkListDate();
            }
        });
    }

    /**
     * 加载数据
     */
    private void setRefreshData() {
        // Empty list turns load-more off; fewer than 10 rows is a single page, marked as ended; 10
        // rows leaves load-more open, so the next request asks for page 2.
        if (mList.isEmpty()) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
        } else if (mList.size() < 10) {
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
        }
    }

    /**
     * check if the data is null
     */
    private void checkListDate() {
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
        // The empty view is set only when the list is empty, using a newly inflated no_data layout
        // with the no_lottery_record text.
        if (ListUtils.isEmpty(mList)) {
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            TextView textView = emptyView.findViewById(R.id.tv_no_data);
            textView.setText(R.string.no_lottery_record);
            mAdapter.setEmptyView(emptyView);
        }
        // Both callbacks of getDataList end here, so the spinner and any loading dialog are
        // cleared on success and on failure.
        hideLoadingDialog();
    }

    @Override
    public void onRefresh() {
        // page and isRefresh must be set before getDataList, which reads both when it builds the
        // request.
        isRefresh = true;
        page = 1;
        getDataList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Marks this request as a load-more before the page is advanced and the request is sent.
        isRefresh = false;
        // 加载更多
        page++;
        getDataList();
    }

    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
        // Runs for every click routed here, after the switch, including the one that finishes the
        // screen.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /***
     * 查看券码
     * @param lotterBean
     */
    public void lookWelfareCode(LotterBean lotterBean) {
        // Both callbacks below hide this dialog again.
        showLoadingDialog(false);
        Map<String, Object> params = new HashMap<>();
        // The record's userPrizeId is sent as the welfareOrderId.
        params.put("welfareOrderId", lotterBean.getUserPrizeId());
        ApiHelper.getInstance().getWelfareCode(LotteryRecordActivity.this, params,
                new ApiCallBack() {
                    @Override
                    public void onSuccess(BaseEntity entity) {
                        try {
                            JLog.d("查看券码 ----- " + new Gson().toJson(entity));
                            WelfareCodeBean order = (WelfareCodeBean) entity.getData();
                            if (order != null) {
                                // The name and icon shown in the dialog come from the tapped
                                // record, not from the response; null data shows no dialog.
                                order.setName(lotterBean.getBusinessName());
                                order.setIcon(lotterBean.getOpenImgUrl());
                                LookOrderDialog lookOrderDialog = new LookOrderDialog(getContext(), order);
                                lookOrderDialog.show();
                            }
                        } catch (Exception e) {
                        }
                        // Placed after the try block, so the loading dialog is hidden even if
                        // building or showing the dialog throws.
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        hideLoadingDialog();
                    }
                });
    }
}
