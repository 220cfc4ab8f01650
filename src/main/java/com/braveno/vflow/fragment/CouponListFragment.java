/*
 * Shows one tab of a paged coupon list, filtered by the type given to newInstance and sent to the
 * server as receiveStatus. initData builds the list and adapter, then calls lazyLoad if the tab is
 * already visible, and lazyLoad fetches page 1. Pull-to-refresh resets page to 1 and load-more
 * advances it; both go through couponPage. Its callback either replaces the list through
 * setRefreshData or appends a page, then ends in checkListDate. The request and its callback share
 * the isRefresh flag, so load-more replies that arrive after a refresh has begun are dropped.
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
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.RemindWebViewActivity;
import com.braveno.vflow.adapter.CouponListAdapter;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.CouponBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.dialog.SelectVipTypeDialog;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.view.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private CouponListAdapter mAdapter;
    private int mType;
    /**
     * Page of the next or in-flight request, starting at 1; stepped back when a load-more fails.
     */
    private int page = 1;
    /**
     * True for a refresh and false for a load-more; the callbacks read it again to tell whether a
     * refresh started while they were pending.
     */
    private boolean isRefresh = true;
    private List<CouponBean> mList = new ArrayList<>();

    public static CouponListFragment newInstance(int type) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Fetches only once initView has set isPrepare, the tab is visible and no non-empty result
        // is held; setRefreshData clears isHasLoadOnce on an empty result, so a later lazyLoad
        // call fetches again.
        if (!isPrepare || isHasLoadOnce || !isVisible) {
            return;
        }
        showLoadingDialog();
        couponPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        mType = getArguments().getInt("type");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_coupon;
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
        // The adapter is kept across view rebuilds; setHasStableIds must come before setAdapter,
        // since RecyclerView rejects it once the adapter has observers.
        if (mAdapter == null) {
            mAdapter = new CouponListAdapter(mContext, mType);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.getItemAnimator().setChangeDuration(0);
        }
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
        //入口
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Drops a tap whose position no longer fits the data, for example just after a refresh
            // replaced it with a shorter list.
            if (ListUtils.isEmpty(mList) || position >= mList.size()) {
                return;
            }

            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            // Receive type 1 opens the VIP type dialog. Type 3 opens the first unfinished
            // verification page, checking card status before base status. Other types, or a
            // missing certification record, do nothing.
            if (mList.get(position).getReceiveType() == 1) {
                SelectVipTypeDialog mDialog = new SelectVipTypeDialog(getActivity());
                mDialog.show();
            } else if (mList.get(position).getReceiveType() == 3) {
                CertificationDetailRespDtoBean userModel = User.getInstance().getUsersBean().getCertificationDetailRespDto();
                if (userModel != null) {
                    if (userModel.getCardStatus() != 1) {
                        RemindWebViewActivity.loadWeb(
                                getContext(),
                                URLConfig.CARD_INFO, "身份认证", true
                        );
                    } else if (userModel.getBaseStatus() != 1) {
                        ToastMaker.show("帐号未认证!");
                        RemindWebViewActivity.loadWeb(
                                getContext(),
                                URLConfig.USER_INFO, "基础资料", true
                        );
                    }
                }
            }
        });

        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }


    public void couponPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("receiveStatus", mType);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(10));

        final boolean refresh = isRefresh;
        ApiHelper.getInstance().couponPage(CouponListFragment.this, params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity entity) {
                // A load-more reply whose flag has since flipped to refresh is dropped, so an old
                // page is not appended after pull-to-refresh reset page to 1; refresh replies are
                // always applied.
                if (!refresh && isRefresh) {
                    return;
                }
                List<CouponBean> listBeanList = (List<CouponBean>) entity.getData();
                if (refresh) {
                    mList = listBeanList != null ? listBeanList : new ArrayList<>();
                    setRefreshData();
                } else {
                    if (listBeanList != null) {
                        mAdapter.addData(listBeanList);
                    }
                    // A full page of 10 means more may follow; fewer or null ends load-more, e.g.
                    // a second page of 4 items calls loadMoreEnd.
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
                if (!refresh) {
                    // Makes the retry ask for the same page: if page 3 fails, page goes back to 2
                    // and the next load-more increments it to 3 again.
                    page--;
                    mAdapter.loadMoreFail();
                }
                checkListDate();

            }
        });
    }

    private void setRefreshData() {
        // Branches on size against the page size of 10. An empty list disables load-more and lets
        // lazyLoad retry. One to nine items are shown and marked as the end at once. Ten or more
        // leave load-more open for page 2.
        if (mList.isEmpty()) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
            isHasLoadOnce = false;
        } else if (mList.size() < 10) {
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreEnd();
            isHasLoadOnce = true;
        } else {
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
            isHasLoadOnce = true;
        }
    }

    private void checkListDate() {
        // Runs after every applied reply, success or failure, so both the refresh spinner and the
        // loading dialog from lazyLoad are dismissed.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (ListUtils.isEmpty(mList)) {
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            TextView tv = emptyView.findViewById(R.id.tv_no_data);
            tv.setText(R.string.no_coupons);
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
        page = 1;
        couponPage();
    }

    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        page++;
        couponPage();
    }
}
