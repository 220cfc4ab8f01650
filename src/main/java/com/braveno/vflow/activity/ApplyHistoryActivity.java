/*
 * Shows application records page by page in a list with pull-to-refresh and load-more, and opens a
 * detail screen for a tapped row. onRefresh and onLoadMoreRequested set page and the isRefresh
 * flag, then getApplyList asks for ten rows. Its callback either replaces mList through
 * setRefreshData or appends rows to the adapter. Success and failure both end in checkListDate,
 * which stops the spinner, sets the empty view when there are no rows, and hides the loading
 * dialog. mList must stay in step with the adapter rows because item clicks index into it.
 */
package com.braveno.vflow.activity;

import android.content.Intent;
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
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.ApplyHistoryListAdapter;
import com.braveno.vflow.bean.ApplyListBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiListCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private ApplyHistoryListAdapter mAdapter;
    /**
     * Page number sent to the server, starting at 1; it is raised before a load-more request and
     * put back when that request fails.
     */
    private int page = 1;
    /**
     * True for the first load and for pull-to-refresh, false during load-more; callbacks compare
     * it with their captured copy to drop stale load-more results.
     */
    private boolean isRefresh = true;
    /**
     * Backing list for click lookups; a refresh replaces it as a whole.
     */
    private List<ApplyListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.apply_history);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter and its load-more listener are set up only once, even if initView runs
        // again.
        if (mAdapter == null) {
            mAdapter = new ApplyHistoryListAdapter(mContext);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
        }
        // The position is used directly as an index into mList, so mList must hold the rows in
        // display order.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ApplyListBean applyListBean = mList.get(position);
            Intent intent = new Intent(mContext, ApplyDetailActivity.class);
            intent.putExtra("apply_info", applyListBean);
            startActivity(intent);
        });
        //获取申请记录
        showLoadingDialog();
        getApplyList();
    }

    private void getApplyList() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(10));
        // Captured at call time so the callback knows which kind of request it answers, even if
        // the field changes before the response arrives.
        final boolean refresh = isRefresh;
        ApiHelper.getInstance().getUserApply(this, params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity entity) {
                // A load-more response that arrives after a refresh has started is discarded, so
                // its older rows are not appended to the freshly loaded list.
                if (!refresh && isRefresh) {
                    return;
                }
                JLog.d("获取申请记录 ---- " + new Gson().toJson(entity));
                List<ApplyListBean> listBeanList = (List<ApplyListBean>) entity.getData();
                // On refresh a null data list becomes an empty list, so the later isEmpty checks
                // work.
                if (refresh) {
                    mList = listBeanList != null ? listBeanList : new ArrayList<>();
                    setRefreshData();
                } else {
                    if (listBeanList != null) {
                        mAdapter.addData(listBeanList);
                    }
                    // A full page of ten rows means more may exist; fewer rows, or null, ends
                    // load-more. For example, a third page with 4 rows calls loadMoreEnd.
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
                JLog.d("获取申请记录 ---- " + msg);
                // Only load-more failures roll the page back, so the next load-more retries the
                // same page: if page 3 fails, page returns to 2 and the next request asks for 3
                // again.
                if (!refresh) {
                    page = page - 1;
                    mAdapter.loadMoreFail();
                }
                checkListDate();
            }
        });
    }

    @OnClick({R.id.iv_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
        // Every tapped view is tracked after it is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_history;
    }


    /**
     * Pushes the refreshed mList into the adapter. An empty list turns load-more off, and a
     * non-empty list turns it back on. For a short first page, loadMoreComplete is also called
     * right after the new data is set.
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
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.setNewData(mList);
                mAdapter.setEnableLoadMore(true);
            }
        }
    }

    //刷新结束后判断数据是否为空
    private void checkListDate() {
        // Called after both success and failure, so the refresh spinner and the loading dialog are
        // closed either way.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The empty view is set only when mList is empty; after a failed first load mList is still
        // the empty initial list, so the no-data message appears.
        if (mList == null || mList.isEmpty()) {
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            TextView errorTips = emptyView.findViewById(R.id.tv_no_data);
            errorTips.setText(R.string.no_apply_history);
            mAdapter.setEmptyView(emptyView);
        }
        hideLoadingDialog();
    }

    @Override
    public void onRefresh() {
        // Back to the first page; a load-more still in flight is ignored when it returns.
        isRefresh = true;
        page = 1;
        getApplyList();
    }

    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        // Raised before the request; onFail rolls it back if the page can't be fetched.
        page = page + 1;
        getApplyList();
    }
}
