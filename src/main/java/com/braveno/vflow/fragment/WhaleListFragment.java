/*
 * Shows a paged list of award records for one balance type, fetched ten at a time with
 * pull-to-refresh and load-more. The type comes from the arguments set by newInstance and is read
 * in onCreate, before initData sets up the list and starts the first fetch. onRefresh and
 * onLoadMoreRequested set the shared isRefresh flag and page counter, then call getDataServer. Its
 * callback remembers which mode sent the request, so a load-more answer that arrives after a
 * refresh has started is dropped. Refresh results replace mList through setRefreshData, load-more
 * results are appended to the adapter, and both paths end in checkListDate, which stops the
 * spinner and shows the empty view when nothing is loaded.
 */
package com.braveno.vflow.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.WhaleListAdapter;
import com.braveno.vflow.bean.WhaleBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiListCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhaleListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private int mType;

    /**
     * One-based number of the page being requested: refresh resets it to 1, and each load-more
     * raises it before the request goes out.
     */
    private int page = 1;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    private WhaleListAdapter mAdapter;
    /**
     * Starts true so the first fetch from initData is handled as a refresh.
     */
    private boolean isRefresh = true;
    private List<WhaleBean> mList = new ArrayList<>();

    public static WhaleListFragment newInstance(int type) {
        WhaleListFragment fragment = new WhaleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to be built through newInstance; without arguments, getArguments
        // returns null and this line throws.
        mType = getArguments().getInt("type");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View rootView) {
        isPrepare = true;
    }

    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is created once. A repeat initData binds it and its load-more listener to
        // the current view again and refetches.
        if (mAdapter == null) {
            mAdapter = new WhaleListAdapter(mContext, mType);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
        }
        mAdapter.setOnLoadMoreListener(this, mRecycleView);
        mRecycleView.setAdapter(mAdapter);
        // Applied after setAdapter so that item changes on this list play with zero duration.
        mRecycleView.getItemAnimator().setChangeDuration(0);
        getDataServer();
    }

    public void getDataServer() {
        final Map<String, Object> params = new HashMap<>();
        params.put("balanceType", String.valueOf(mType));
        params.put("awardType", 1);
        params.put("page", String.valueOf(page));
        // The page size of 10 must match the "< 10" checks in onSuccess and setRefreshData, which
        // treat a short page as the last one.
        params.put("size", String.valueOf(10));
        // Snapshot of the mode when the request is sent; the callbacks compare it with the live
        // isRefresh field.
        final boolean refresh = isRefresh;
        ApiHelper.getInstance().getAwardList(this, params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity baseListEntity) {
                // A load-more answer is ignored if a refresh was started after it was sent,
                // because the refresh response will replace the whole list.
                if (!refresh && isRefresh) {
                    return;
                }
                List<WhaleBean> listBeanList = (List<WhaleBean>) baseListEntity.getData();
                if (refresh) {
                    // A null data list becomes an empty list, so setRefreshData and checkListDate
                    // can test it for emptiness.
                    mList = listBeanList != null ? listBeanList : new ArrayList<WhaleBean>();
                    setRefreshData();
                } else {
                    if (listBeanList != null) {
                        mAdapter.addData(listBeanList);
                    }
                    // For example, a page of 7 items ends load-more. A full page of 10 leaves it
                    // open, and if the next page comes back empty, that request ends it.
                    if (listBeanList == null || listBeanList.size() < 10) {
                        mAdapter.loadMoreEnd(false);
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                }
                // Type 1 gets the acquisition empty text; every other type gets the consumption
                // text.
                if(mType == 1){
                    checkListDate(getString(R.string.no_acquisition_record));
                }else{
                    checkListDate(getString(R.string.no_consumption_record));
                }
            }

            // A failed load-more steps the page counter back and marks the footer failed. This
            // also stops the spinner and shows the empty view if nothing is loaded.
            @Override
            public void onFail(String code, String msg) {
                if (!refresh && isRefresh) {
                    return;
                }
                // A failed refresh leaves mList and page as they were.
                if (!refresh) {
                    // Takes back the increment from onLoadMoreRequested, so a retry asks for the
                    // same page again: a failed page 3 sets page to 2, and the retry raises it to
                    // 3.
                    page--;
                    mAdapter.loadMoreFail();
                }
                if(mType == 1){
                    checkListDate(getString(R.string.no_acquisition_record));
                }else{
                    checkListDate(getString(R.string.no_consumption_record));
                }
            }

        });
    }

    private void setRefreshData() {
        // Three cases by size. An empty result turns load-more off. One to nine items show and end
        // load-more at once. Ten or more leave load-more open for the next page.
        if (mList.isEmpty()) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
            isHasLoadOnce = false;
        } else if (mList.size() < 10) {
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreEnd(false);
            isHasLoadOnce = true;
        } else {
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
            isHasLoadOnce = true;
        }
    }

    private void checkListDate(String text) {
        // Runs for both success and failure, so the pull-to-refresh spinner always stops once an
        // answer arrives.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The empty view with the given text is set only when no rows are loaded.
        if (ListUtils.isEmpty(mList)) {
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            TextView tvNoData = emptyView.findViewById(R.id.tv_no_data);
            tvNoData.setText(text);
            mAdapter.setEmptyView(emptyView);
        }
        hideLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // A refresh always starts again from the first page.
        page = 1;
        getDataServer();
    }

    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        // The page is raised before the request; onFail lowers it again if the load fails.
        page++;
        getDataServer();
    }
}
