/*
 * Shows a paged history of exchange records, filtered by the activity code passed in the intent,
 * with pull-to-refresh and load-more. initView wires the list and its click handlers, initData
 * loads page 1, and onRefresh and onLoadMoreRequested reset or advance the shared page and
 * isRefresh fields before calling getDataList again. Each accepted response either replaces mList
 * and the adapter data or appends a page, then checkListDate stops the spinner and sets the empty
 * view. Tapping a row opens a web view by app code; child buttons copy the order number, open a
 * VIP dialog, or fetch and show a welfare code depending on goods type.
 */
package com.braveno.vflow.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.braveno.vflow.adapter.ExchangeDetailsAdapter;
import com.braveno.vflow.bean.ExchangeBean;
import com.braveno.vflow.bean.WelfareCodeBean;
import com.braveno.vflow.dialog.LookOrderDialog;
import com.braveno.vflow.dialog.SelectVipTypeDialog;
import com.braveno.vflow.http.ApiHelper;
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

public class ExchangeDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;

    private ExchangeDetailsAdapter mAdapter;
    private String mTitle;
    /**
     * Page number sent to the server; starts at 1, is reset to 1 on refresh, is incremented before
     * each load-more, and is decremented again if that load-more fails.
     */
    private int page = 1;
    private String activityCode = null;
    /**
     * True while the latest request is a refresh; each callback compares it with its own captured
     * copy to drop stale load-more replies.
     */
    private boolean isRefresh = true;
    /**
     * Rows used by the click handlers; replaced as a whole on each successful refresh, and a null
     * response becomes an empty list rather than null.
     */
    private List<ExchangeBean> mList = new ArrayList<>();
    /**会员优惠券*/
    private static final int MEMBER_COUPON = 3;
    /**权益优惠券*/
    private static final int EQUITY_COUPONS = 4;
    /**保价优惠券*/
    private static final int GUARANTEED_COUPONS = 5;
    /**未中奖*/
    private static final int NOT_WINNING = 6;
    /**实物*/
    private static final int PHYSICAL_GOODS = 7;
    /**会员*/
    private static final int MEMBER = 8;
    /**权益*/
    private static final int RIGHTS_INTERESTS = 9;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exchange_details;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        // activityCode may be absent; getDataList then leaves it out of the query instead of
        // sending null.
        activityCode = getIntent().getStringExtra("activityCode");
        mTitle = getIntent().getStringExtra("title");
        // Falls back to the built-in exchange-details string when the title extra is missing or
        // empty.
        mTvTitle.setText(StringUtil.isNotEmpty(mTitle)?mTitle:getResources().getString(R.string.exchange_details));
        mRefreshLayout.setOnRefreshListener(this);
        //刷新动画颜色
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        //刷新列表取消动画
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // Created only when absent, so the load-more listener and stable-ids setting are attached
        // to a single adapter.
        if (mAdapter == null) {
            mAdapter = new ExchangeDetailsAdapter(mContext);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            // true表示只显示一次动画，false表示一直显示动画
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
            // Zero change duration, together with disabled change animations, keeps rows from
            // flashing when the adapter data is replaced.
            mRecycleView.getItemAnimator().setChangeDuration(0);
        }
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores rapid repeated taps so a dialog or request is not opened twice.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.check_number:
                        ExchangeBean exchangeBean = mList.get(position);
                        // Member coupons and memberships open the VIP type dialog unless
                        // couponStatus is 1 or 2, in which case the tap does nothing; a null
                        // status still opens it. Rights items fetch their welfare code, equity
                        // coupons only show a toast, and the other goods types fall through with
                        // no action.
                        if (exchangeBean.getGoodsType() == MEMBER_COUPON || exchangeBean.getGoodsType() ==MEMBER) {
                            if (exchangeBean.getCouponStatus() != null) {
                                if (exchangeBean.getCouponStatus() == 1) {
                                    return;
                                }
                                if (exchangeBean.getCouponStatus() == 2) {
                                    return;
                                }
                            }
                            SelectVipTypeDialog dialog = new SelectVipTypeDialog(getContext());
                            dialog.show();

                        } else if (exchangeBean.getGoodsType() == RIGHTS_INTERESTS) {
                            lookWelfareCode(mList.get(position));
                        } else if (exchangeBean.getGoodsType() == EQUITY_COUPONS) {
                            ToastMaker.show("权益优惠券暂无法使用");
                        }
                        break;
                    case R.id.copy_order_number:
                        // Copies the row's order number as plain text to the system clipboard and
                        // confirms with a toast.
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label",mList.get(position).getOrderNo());
                        cm.setPrimaryClip(mClipData);
                        ToastMaker.show("复制成功");
                        break;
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
            // Opens the row's app code in a web view with an empty second argument.
            startWebView(mList.get(position).getAppCode(), "");
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load uses the initial values page 1 and isRefresh true, so its reply goes down
        // the replace path.
        getDataList();
    }

    private void getDataList() {
        Map<String, Object> params = new HashMap<>();
        if(StringUtil.isNotEmpty(activityCode)){
            params.put("activityCode", activityCode);
        }
        // Page size is fixed at 10; the same 10 is the threshold below which a page is treated as
        // the last one.
        params.put("page", String.valueOf(page));
        params.put("size", "10");
        // Snapshot of the mode at send time. If a load-more is in flight when the user pulls to
        // refresh, isRefresh becomes true; when the old reply arrives, refresh is false and
        // isRefresh true, so it is discarded instead of appending a stale page onto the new list.
        final boolean refresh = isRefresh;
        ApiHelper.getInstance().queryExchangeHistory(this, params, new ApiListCallBack<ExchangeBean>() {
            @Override
            public void onSuccess(BaseListEntity<List<ExchangeBean>> entity) {
                if (!refresh && isRefresh) {
                    return;
                }
                List<ExchangeBean> listBeanList = entity.getData();
                if (refresh) {
                    mList = listBeanList == null ? new ArrayList<>() : listBeanList;
                    setRefreshData();
                } else {
                    if (listBeanList != null) {
                        mAdapter.addData(listBeanList);
                    }
                    // A null page or one with fewer than 10 rows ends paging; a full page of 10
                    // keeps load-more open, so if the last page has exactly 10 rows the following
                    // request comes back short or empty and ends it then.
                    if (listBeanList == null || listBeanList.size() < 10) {
                        mAdapter.loadMoreEnd(false);
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                }
                // Runs on every accepted reply to stop the refresh spinner and update the empty
                // view.
                checkListDate();
            }

            @Override
            public void onFail(String code, String msg) {
                if (!refresh && isRefresh) {
                    return;
                }
                // A failed load-more rolls the page back, e.g. 2 goes to 3, fails, returns to 2,
                // so the next load-more asks for page 3 again; a failed refresh leaves the current
                // list untouched.
                if (!refresh) {
                    page--;
                    mAdapter.loadMoreFail();
                }
                checkListDate();
            }
        });
    }

    /**
     * 设置刷新数据
     */
    private void setRefreshData() {
        // An empty first page disables load-more and shows no rows; checkListDate then attaches
        // the empty view.
        if (mList.isEmpty()) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
        } else {
            // Fewer than 10 rows means no further page exists, so load-more is marked ended at
            // once, e.g. 7 rows shows all 7 and requests nothing more; 10 rows leave it open.
            if (mList.size() < 10) {
                mAdapter.setNewData(mList);
                mAdapter.setEnableLoadMore(true);
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.setNewData(mList);
                mAdapter.setEnableLoadMore(true);
            }
        }
    }

    /**
     * 判断列表数据是否为空 ，调用关闭刷新 事件
     */
    private void checkListDate() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Installs the no-redemption-record empty view only when no rows are held.
        if (ListUtils.isEmpty(mList)) {
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            TextView tv = emptyView.findViewById(R.id.tv_no_data);
            tv.setText(R.string.no_redemption_record);
            mAdapter.setEmptyView(emptyView);
        }
        hideLoadingDialog();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and marks refresh mode before fetching, which also makes any pending
        // load-more reply be dropped.
        isRefresh = true;
        page = 1;
        getDataList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before fetching; onFail undoes the increment if the request fails.
        isRefresh = false;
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
        // Reports the click to the analytics helper after handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Fetches the welfare code for an exchange record by its id and shows it in LookOrderDialog.
     */
    public void lookWelfareCode(ExchangeBean exchangeBean) {
        showLoadingDialog(false);
        Map<String, Object> params=new HashMap<>();
        params.put("welfareOrderId",exchangeBean.getId());
        ApiHelper.getInstance().getWelfareCode(this,params,new ApiCallBack<WelfareCodeBean>() {
            @Override
            public void onSuccess(BaseEntity<WelfareCodeBean> entity) {
                try {
                    JLog.d("查看券码 ----- "+new Gson().toJson(entity));
                    WelfareCodeBean order = entity.getData();
                    // A null payload shows nothing; the name and icon are copied from the exchange
                    // record because the dialog receives only the WelfareCodeBean.
                    if (order != null){
                        order.setName(exchangeBean.getGoodsName());
                        order.setIcon(exchangeBean.getGoodsPic());
                        LookOrderDialog lookOrderDialog=new LookOrderDialog(getContext(),order);
                        lookOrderDialog.show();
                    }
                }catch (Exception e){
                }
                // Placed after the try block so the loading dialog is dismissed even if building
                // or showing the dialog throws.
                hideLoadingDialog();
            }

            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
