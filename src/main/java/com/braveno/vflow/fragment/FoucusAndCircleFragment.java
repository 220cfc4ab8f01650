/*
 * Shows a paged list of users related to a given user, with a follow button on each row. initData
 * sets up the list and loads page 1 straight away. Pull-to-refresh and load-more set page and
 * isRefresh before calling getDataServer, whose callback replaces or appends the data and then
 * runs checkListDate. Every request and its callbacks share mRequestSeq, so only the latest
 * request's reply is applied. Tapping a row opens that user's home page. Tapping the follow button
 * sends a relation change and updates the row once the request succeeds.
 */
package com.braveno.vflow.fragment;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.PersonHomeActivity;
import com.braveno.vflow.adapter.FocusCirclListAdapter;
import com.braveno.vflow.bean.FollowUserBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注 粉丝
 */
public class FoucusAndCircleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;

    private FocusCirclListAdapter mAdapter;
    private int mType;
    private int page = 1;
    private boolean isRefresh = true;
    private List<FollowUserBean> mList = new ArrayList<>();
    /**
     * User whose list is shown; when null or empty, no targetUserId is sent.
     */
    private String mUserId;
    /**
     * Incremented for each list request; a reply is applied only if no newer request was made
     * after it.
     */
    private int mRequestSeq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are read without a null check, so creation must go through newInstance.
        mType = getArguments().getInt("type");
        mUserId = getArguments().getString("userid");
    }

    public static FoucusAndCircleFragment newInstance(int type, String userid) {
        FoucusAndCircleFragment fragment = new FoucusAndCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("userid", userid);
        fragment.setArguments(bundle);
        return fragment;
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

        // The adapter survives view rebuilds and is reused; setHasStableIds has to precede
        // setAdapter, since RecyclerView refuses it once observers are attached.
        if (mAdapter == null) {
            mAdapter = new FocusCirclListAdapter(mContext, mType);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.getItemAnimator().setChangeDuration(0);
        }
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("userId", "" + mList.get(position).getRelationUserId());
                    mContext.startActivity(intent);
                }
        );
        //关注
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Ignores taps whose position falls outside the current data, as can happen right
            // after a refresh shortened the list.
            if (ListUtils.isEmpty(mList) || position >= mList.size()) {
                return;
            }
            TextView mFollowed = view.findViewById(R.id.followed);

            FollowUserBean followUserBean = mList.get(position);
            switch (view.getId()) {
                case R.id.followed:
                    // The button's selected state at tap time decides which relationType is sent
                    // (4 when selected, 1 otherwise) and, after success, which label the button
                    // gets.
                    final boolean wasSelected = mFollowed.isSelected();
                    Map<String, Object> relationParams = new HashMap<>();
                    relationParams.put("relationUserId", followUserBean.getRelationUserId());

                    if (wasSelected) {
                        relationParams.put("relationType", 4);
                    } else {
                        relationParams.put("relationType", 1);
                    }

                    //请求服务器
                    ApiHelper.getInstance().getRelation(FoucusAndCircleFragment.this, relationParams, new ApiCallBack() {
                        @Override
                        public void onSuccess(BaseEntity entity) {
                            // The bean flips from the state read at click time; the button only
                            // when it still shows this bean. A failed request leaves both
                            // unchanged.
                            followUserBean.setSelect(!wasSelected);
                            // While the request ran, RecyclerView may have rebound this button to
                            // another row. The holder's adapter position, minus header rows, is
                            // therefore mapped back to a list index. For example, adapter position
                            // 3 with one header gives index 2, and the button changes only if
                            // index 2 still holds the same bean.
                            RecyclerView.ViewHolder holder = mRecycleView == null ? null : mRecycleView.findContainingViewHolder(mFollowed);
                            int index = holder == null ? -1 : holder.getAdapterPosition() - mAdapter.getHeaderLayoutCount();
                            if (index >= 0 && index < mList.size() && mList.get(index) == followUserBean) {
                                mFollowed.setSelected(!wasSelected);
                                mFollowed.setText(wasSelected ? "+关注" : "已关注");
                            }

                        }

                        @Override
                        public void onFail(String code, String msg) {

                        }
                    });
                    break;
            }
        });

        // Unlike the lazily loaded coupon tab, this list is fetched as soon as the views are set
        // up, with page 1 and isRefresh true from their initial values.
        getDataServer();
    }

    public void getDataServer() {

        Map<String, Object> params = new HashMap<>();

        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(10));
        if (StringUtil.isNotEmpty(mUserId)) {
            params.put("targetUserId", mUserId);
        }
        // Each call takes a new sequence number. If a load-more takes 5 and a refresh made before
        // it answers takes 6, the reply for 5 is dropped, and so is its checkListDate call.
        final int seq = ++mRequestSeq;
        final boolean refresh = isRefresh;

        ApiHelper.getInstance().getFollowUserList(FoucusAndCircleFragment.this, params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity entity) {
                if (seq != mRequestSeq) {
                    return;
                }
                List<FollowUserBean> listBeanList = (List<FollowUserBean>) entity.getData();
                if (refresh) {
                    mList = listBeanList != null ? listBeanList : new ArrayList<>();
                    setRefreshData();
                } else {
                    if (listBeanList != null) {
                        mAdapter.addData(listBeanList);
                    }
                    // Ten is the page size: a full page keeps load-more open, while a short, empty
                    // or null page ends it.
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
                if (seq != mRequestSeq) {
                    return;
                }
                if (!refresh) {
                    // Steps page back so the next load-more asks for the failed page again: a
                    // failed page 2 returns page to 1, and the retry increments it to 2.
                    page--;
                    mAdapter.loadMoreFail();
                }
                checkListDate();

            }
        });
    }


    private void setRefreshData() {
        // Empty disables load-more; one to nine items are shown with load-more ended at once; ten
        // or more leave it open for the next page.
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

    private void checkListDate() {
        // Stops the refresh spinner and hides the loading dialog after each applied reply; the
        // empty view is only set when the list holds nothing.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (ListUtils.isEmpty(mList)) {
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            TextView tv = emptyView.findViewById(R.id.tv_no_data);
            tv.setText("暂无关注用户");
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
        getDataServer();

    }

    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        page++;
        getDataServer();
    }
}
