/*
 * Shows a circle article feed with pull-to-refresh and paged load-more, requesting 10 items of
 * type 1 per page. `onRefresh` and `onLoadMoreRequested` set `isRefresh`/`page` and call
 * `getDataList`. Its callback either replaces the list or appends to the adapter, and drops
 * responses made stale by a newer request. `checkListDate` ends every response by stopping the
 * spinner, setting an empty view and hiding the loading dialog.
 */
package com.braveno.vflow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.CircleListAdapter;
import com.braveno.vflow.bean.ArticleBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.view.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.iv_head_img)
    ImageView mIvHeadImg;
    @BindView(R.id.add_circle)
    Button mAddCircle;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.circle_back)
    ImageView mCircleBack;

    private List<ArticleBean> mList = new ArrayList<>();
    private CircleListAdapter mAdapter;
    /**
     * One-based page number. Load-more increments it before requesting and a failed load-more
     * decrements it back.
     */
    private int page = 1;
    private boolean isRefresh = true;
    private int mType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_circle;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        if (mAdapter == null) {
            mAdapter = new CircleListAdapter(mContext, -1);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
        }
        // Empty list and fast double clicks are ignored. Otherwise the tapped article's id (as a
        // string) and list position are passed to the detail screen.
        mAdapter.setOnItemClickListener(((adapter, view, position) -> {
                    if (ListUtils.isEmpty(mList)) {
                        return;
                    }
                    if (DoubleClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, NewsDetailActivity.class);
                    intent.putExtra("id", String.valueOf(mList.get(position).getId()));
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
        ));
        GlideUtils.getInstance().loadDimImage(this,mIvHeadImg,"https://cdn.example/image/png/FE20210908160846155_a980_61138ed417ea.png",R.drawable.app_logo,10);

        // The initial load runs with `isRefresh` true and `page` 1, so it takes the replace path.
        getDataList();
    }

    /**
     * 更新news列表
     */
    private void getDataList() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", "10");
        params.put("type", "1");
        // Captured so the callback can tell whether a newer request has changed the mode or page
        // since this one was sent.
        final boolean requestRefresh = isRefresh;
        final int requestPage = page;

        ApiHelper.getInstance().getArticleList(this, params, new ApiListCallBack<ArticleBean>() {
            @Override
            public void onSuccess(BaseListEntity<List<ArticleBean>> entity) {
                // Stale response check. If page 2 is loading and the user pulls to refresh,
                // `isRefresh` becomes true and `page` 1, so the page 2 result no longer matches
                // and is dropped.
                if (requestRefresh != isRefresh || requestPage != page) {
                    return;
                }
                List<ArticleBean> listBeanList = entity.getData();
                if(isRefresh) {
                    mList = listBeanList != null ? listBeanList : new ArrayList<>();
                    setRefreshData();
                } else {
                    if (listBeanList != null) {
                        mAdapter.addData(listBeanList);
                    }
                    // A full page of 10 means more may exist, so load-more stays active. A shorter
                    // or null page ends paging.
                    if (listBeanList != null && listBeanList.size() >= 10) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd(false);
                    }
                }
                checkListDate();
            }

            @Override
            public void onFail(String errorCode, String showMsg) {
                if (requestRefresh != isRefresh || requestPage != page) {
                    return;
                }
                // Rolling the page back means a retry asks for the same page again. A page 3
                // failure returns `page` to 2, so the next load-more requests 3. A failed refresh
                // keeps the old list.
                if (!isRefresh) {
                    page--;
                    mAdapter.loadMoreFail();
                }
                checkListDate();
            }
        });
    }

    /**
     * 给adapter设置数据
     */
    private void setRefreshData() {
        // An empty result disables load-more, so an empty feed never triggers page 2. Any
        // non-empty result re-enables it.
        if(mList.isEmpty()) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
        } else if (mList.size() < 10) {
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
        }
    }

    /**
     * 为加载数据异常的页面设置布局
     */
    private void checkListDate() {
        // The null check covers callbacks arriving after views are unbound.
        if(mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The empty view is only set here; a non-empty result leaves the adapter's previous empty
        // view in place, and the adapter shows it only when it has no items.
        if (ListUtils.isEmpty(mList)) {
            //填充空视图
            View notDataView = View.inflate(mContext, R.layout.no_data, null);
            mAdapter.setEmptyView(notDataView);
        }
        hideLoadingDialog();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        getDataList();
    }

    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        page++;
        getDataList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the `@BindView` fields and `@OnClick` handlers to this activity.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.add_circle, R.id.circle_back})
    public void onClick(View view) {
        switch (view.getId()) {
            /*加入圈子*/
            case R.id.add_circle:
                ToastMaker.show("加入圈子");
                break;
            case R.id.circle_back:
                finish();
                break;
        }
        // Analytics tracking runs after every handled click, including the back button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
