/*
 * Shows a paged list of coupons for the welfare id passed in the intent, lets the user pick at
 * most one, and posts the choice as a "welfare_bean" MessageEvent over EventBus when the screen
 * closes. couponPage fetches pages of 10: pull-to-refresh resets to page 1 and load-more raises
 * page by one. Each request records the mode and page it was sent with, so an older load-more
 * reply can be dropped. The first refresh preselects the first coupon and later refreshes clear
 * the selection. mCouponBean holds the selection that the close handlers send.
 */
package com.braveno.vflow.activity;

import android.os.Bundle;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.SelectCouponAdapter;
import com.braveno.vflow.bean.CouponBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiListCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择卡券
 */
public class SelectCouponActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    private SelectCouponAdapter mAdapter;
    private List<CouponBean> mList = new ArrayList<>();
    /**
     * Page numbers start at 1. Load-more raises this before sending, and a failed load-more lowers
     * it again.
     */
    private int page = 1;
    // 是否是刷新
    private boolean isRefresh = true;
    // 已选择卡券
    private CouponBean mCouponBean;
    // 是否是第一次加载，第一次需要默认选中
    private boolean isFirst = true;
    // 福利id
    private int mWelfareId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_coupon;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mWelfareId = getIntent().getIntExtra("welfare_id", 0);
        mTvTitle.setText(R.string.coupon_title);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        if (mAdapter == null) {
            mAdapter = new SelectCouponAdapter(mContext);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.getItemAnimator().setChangeDuration(0);
        }

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single-choice toggle over mList: the tapped coupon flips its selection and every
                // other coupon is deselected. mCouponBean ends up as the tapped coupon, or null if
                // that coupon was already selected.
                if (ListUtils.isNotEmpty(mList) && position <= mList.size()) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (i == position) {
                            CouponBean couponBean = mList.get(i);
                            if (couponBean.isSelect()) {
                                mCouponBean = null;
                            } else {
                                mCouponBean = couponBean;
                            }
                            couponBean.setSelect(!couponBean.isSelect());
                        } else {
                            mList.get(i).setSelect(false);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
        couponPage();
    }

    /**
     * 获取卡券列表
     */
    private void couponPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("welfareId", mWelfareId);
        params.put("receiveStatus", 4);
        params.put("welfareType", 1);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(10));
        // Snapshots of the mode and page at send time, compared against the live fields once the
        // reply arrives.
        final boolean refresh = isRefresh;
        final int requestPage = page;
        ApiHelper.getInstance().couponPage(this, params, new ApiListCallBack<CouponBean>() {
            @Override
            public void onSuccess(BaseListEntity<List<CouponBean>> entity) {
                // Drops a stale load-more reply. For example, a load-more for page 3 is sent and
                // the user then refreshes, so isRefresh is true and page is 1; the page-3 reply
                // returns here without touching the list. Refresh replies are never dropped.
                if (!refresh && (isRefresh || requestPage != page)) {
                    return;
                }
                List<CouponBean> listBeanList = entity.getData();
                if (refresh) {
                    // Only the first refresh preselects the first coupon; isFirst is cleared, so
                    // each later refresh sets the selection to null.
                    if (isFirst) {
                        isFirst = false;
                        if (ListUtils.isNotEmpty(listBeanList)) {
                            mCouponBean = listBeanList.get(0);
                            mCouponBean.setSelect(true);
                        }
                    } else {
                        mCouponBean = null;
                    }
                    mList = listBeanList;
                    setRefreshData();
                } else {
                    if (null != listBeanList) {
                        mAdapter.addData(listBeanList);
                    }
                    // A page of 10 or more means there may be more to load. A shorter or null page
                    // ends loading: for example, 7 items lead to loadMoreEnd(false).
                    if (null != listBeanList && listBeanList.size() >= 10) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd(false);
                    }
                }
                // Runs after both refresh and load-more replies, so the refresh spinner stops and
                // the empty view is updated either way.
                checkListDate();
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure the list is left as it is. Only the refresh indicator, the empty view,
                // the load-more footer and the loading dialog are updated.
                if (!refresh && (isRefresh || requestPage != page)) {
                    return;
                }
                // Only a failed load-more rolls back the page, so the next attempt asks for the
                // same page again: page 2 fails, page returns to 1, and the retry raises it back
                // to 2.
                if (!refresh) {
                    page--;
                    mAdapter.loadMoreFail();
                }
                checkListDate();
            }
        });
    }


    /**
     * Hands a refreshed list to the adapter. An empty list turns load-more off. A list with fewer
     * than 10 items enables load-more but marks it ended at once. A full page leaves load-more
     * enabled for the next page.
     */
    private void setRefreshData() {
        if (mList.isEmpty()) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
        } else {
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

    private void checkListDate() {
        // Stops the pull-to-refresh spinner whichever kind of request just finished.
        if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The "no coupons" empty view is set only when mList has no items.
        if (ListUtils.isEmpty(mList)) {
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            TextView noData = emptyView.findViewById(R.id.tv_no_data);
            noData.setText(R.string.no_coupons);
            mAdapter.setEmptyView(emptyView);
        }
        hideLoadingDialog();
    }

    @Override
    public void onRefresh() {
        // Mode and page are reset before the request so that couponPage reads the new values.
        isRefresh = true;
        page = 1;
        couponPage();
    }

    @Override
    public void onLoadMoreRequested() {
        // Mode and page are set before the request, so a reply to an earlier page fails the stale
        // check.
        isRefresh = false;
        page++;
        couponPage();
    }

    @OnClick({R.id.iv_left, R.id.clean, R.id.sure})
    public void onClick(View v) {
        // The back arrow and the confirm button both send the current selection, which may be
        // null. The clean button sends null so the receiver clears its coupon.
        MessageEvent messageEvent = new MessageEvent("welfare_bean");
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.sure:
                messageEvent.setObject(mCouponBean);
                EventBusHelper.post(messageEvent);
                finish();
                break;
            case R.id.clean:
                messageEvent.setObject(null);
                EventBusHelper.post(messageEvent);
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // The system back key sends the same event as the back arrow before the activity closes.
        MessageEvent messageEvent = new MessageEvent("welfare_bean");
        messageEvent.setObject(mCouponBean);
        EventBusHelper.post(messageEvent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
