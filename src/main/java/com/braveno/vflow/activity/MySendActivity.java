/*
 * Shows a paged, pull-to-refresh list of articles loaded through ApiHelper.getMyArticle, ten per
 * request. initData makes the first load, and onRefresh and onLoadMoreRequested set page and
 * isRefresh before calling getDataList. Its callback either replaces mList through setRefreshData
 * or appends to the adapter, and both success and failure end in checkListDate. The click handlers
 * read mList by adapter position. Child clicks open the photo viewer, a profile or the circle
 * screen, or toggle an article's collect or like count through the API.
 */
package com.braveno.vflow.activity;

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
import com.gyf.immersionbar.updateimage.Tools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.MyPushListAdapter;
import com.braveno.vflow.bean.ArticleBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.dialog.CommonDialog;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.CircleNumberTextview;
import com.braveno.vflow.view.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 我的发布
 */
public class MySendActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private MyPushListAdapter mAdapter;
    /**
     * One-based page number sent as the "page" parameter; load-more increments it before
     * requesting, and a failed load-more rolls it back.
     */
    private int page = 1;
    /**
     * True for a first load or pull-to-refresh (replace the list), false for load-more (append).
     */
    private boolean isRefresh = true;
    /**
     * Items that the click handlers read by adapter position; each refresh replaces it wholesale.
     */
    private List<ArticleBean> mList = new ArrayList<>();//列表

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_push;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.my_push);
        //设置可下拉刷新
        mRefreshLayout.setOnRefreshListener(this);
        //刷新时，指示器旋转后变化的颜色
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));
        //优化加载时闪烁问题：
        //1）取消加载时的动画特效：
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The null check sets up the adapter, its load-more listener and its RecyclerView binding
        // at most once per activity instance.
        if (mAdapter == null) {
            mAdapter = new MyPushListAdapter(mContext);
            //加载更多监听
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
            //2）设置局部item刷新效果为无：
            mRecycleView.getItemAnimator().setChangeDuration(0);
        }
        // Child-view clicks; a fast repeated tap is dropped before any case runs.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            // Both lookups run on the clicked child, and View.findViewById returns the view itself
            // when its id matches, so each is non-null only in its own case.
            CircleNumberTextview mCircleCollectNumber = view.findViewById(R.id.circle_collect_number);
            CircleNumberTextview mCircleLikeNumber = view.findViewById(R.id.circle_like_number);
            switch (view.getId()) {
                case R.id.iv_oneimage:
                    if (ListUtils.isNotEmpty(mList)) {
                        if (ListUtils.isNotEmpty(mList.get(position).getPicList())) {
                            // Opens the viewer at the first picture only when the list and that
                            // item's picture list are both non-empty.
                            Tools.startPhotoViewActivity(getContext(), (ArrayList) mList.get(position).getPicList(), 0);
                        }
                    }
                    break;
                case R.id.audit_state_text:
                    break;
                case R.id.add_circle:
                    // Only shows a toast; no request is made.
                    ToastMaker.show("加入圈子");
                    break;
                case R.id.user_head_img://头像
                case R.id.user_name: {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    // The profile screen receives the author id as a string extra under "userId".
                    intent.putExtra("userId", String.valueOf(mList.get(position).getUserId()));
                    mContext.startActivity(intent);
                    break;
                }
                case R.id.circle_layout: {
                    Intent intent = new Intent(mContext, CircleActivity.class);
                    mContext.startActivity(intent);
                    break;
                }
                case R.id.circle_collect_number: {
                    // Not logged in: needToLogin handles it and the click stops here, with no
                    // request and no count change.
                    if (User.getInstance().needToLogin(getContext())) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("articleId", mList.get(position).getId());
                    // operate 0 is sent when the icon is already selected, 1 when it is not, so
                    // each tap asks for the opposite state.
                    if (mCircleCollectNumber.getSelect()) {
                        params.put("operate", 0);
                    } else {
                        params.put("operate", 1);
                    }
                    ApiHelper.getInstance().getClickCollect(getContext(), params, new ApiCallBack() {
                        @Override
                        public void onSuccess(BaseEntity entity) {
                            Integer collect = mList.get(position).getCollect();
                            // An item with no collect count is left unchanged even though the
                            // request succeeded.
                            if (collect == null) {
                                return;
                            }
                            // Example: collect 5 with the icon selected becomes 4, with the icon
                            // cleared; unselected, 5 becomes 6, with the icon set. The item and
                            // the label are updated together.
                            if (mCircleCollectNumber.getSelect()) {
                                mCircleCollectNumber.setImageSelect(false);
                                collect--;
                                mList.get(position).setCollect(collect);
                                mCircleCollectNumber.setNumberText(StringUtil.getFormat(collect));
                            } else {
                                collect++;
                                mList.get(position).setCollect(collect);
                                mCircleCollectNumber.setNumberText(StringUtil.getFormat(collect));
                                mCircleCollectNumber.setImageSelect(true);
                            }
                        }

                        @Override
                        public void onFail(String code, String msg) {
                        }
                    });
                    break;
                }
                // Same toggle as collect, applied to the star count and sent through getClickStar.
                case R.id.circle_like_number: {
                    if (User.getInstance().needToLogin(getContext())) {
                        return;
                    }
                    Map<String, Object> likeParams = new HashMap<>();
                    likeParams.put("articleId", mList.get(position).getId());
                    if (mCircleLikeNumber.getSelect()) {
                        likeParams.put("operate", 0);
                    } else {
                        likeParams.put("operate", 1);
                    }
                    ApiHelper.getInstance().getClickStar(getContext(), likeParams, new ApiCallBack() {
                        @Override
                        public void onSuccess(BaseEntity entity) {
                            Integer star = mList.get(position).getStar();
                            if (star == null) {
                                return;
                            }
                            if (mCircleLikeNumber.getSelect()) {
                                mCircleLikeNumber.setImageSelect(false);
                                star--;
                                mList.get(position).setStar(star);
                                mCircleLikeNumber.setNumberText(StringUtil.getFormat(star));
                            } else {
                                star++;
                                mList.get(position).setStar(star);
                                mCircleLikeNumber.setNumberText(StringUtil.getFormat(star));
                                mCircleLikeNumber.setImageSelect(true);
                            }
                        }

                        @Override
                        public void onFail(String code, String msg) {
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards the position lookup below when nothing has loaded.
            if (ListUtils.isEmpty(mList)) {
                return;
            }
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            Intent intent = new Intent(mContext, NewsDetailActivity.class);
            // The detail screen gets the article id as a string and a type extra of 1.
            intent.putExtra("id", String.valueOf(mList.get(position).getId()));
            intent.putExtra("type", 1);
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // First load, with page 1 and isRefresh true from the field defaults.
        getDataList();
    }

    /**
     * 列表
     */
    private void getDataList() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // The page size of 10 here is the same 10 that setRefreshData and the load-more branch use
        // to decide whether another page may exist.
        params.put("size", "10");
        // Captured at send time so the callback acts on the request's own mode and page, even if a
        // refresh or load-more changes the fields before it returns.
        final boolean refresh = isRefresh;
        final int requestPage = page;
        ApiHelper.getInstance().getMyArticle(this, params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity entity) {
                List<ArticleBean> listBeanList = (List<ArticleBean>) entity.getData();
                // isRefresh is set by onRefresh or onLoadMoreRequested just before the request,
                // and its value at send time picks whether the response replaces the list or appends to it.
                if (refresh) {
                    // A null response is treated as an empty list so setRefreshData and
                    // checkListDate can call size and isEmpty on mList.
                    mList = listBeanList != null ? listBeanList : new ArrayList<>();
                    setRefreshData();
                } else {
                    if (listBeanList != null) {
                        mAdapter.addData(listBeanList);
                    }
                    // Example: a load-more that returns 10 items keeps load-more open; 7 items, or
                    // a null list, ends it.
                    if (listBeanList != null && listBeanList.size() >= 10) {
                        //还有更多
                        mAdapter.loadMoreComplete();
                    } else {
                        //没有更多了
                        mAdapter.loadMoreEnd(false);
                    }
                }
                // Runs after both branches so the refresh spinner stops and the empty view appears
                // when needed.
                checkListDate();
            }

            @Override
            public void onFail(String code, String msg) {
                // Example: loading page 3 fails, page drops back to 2, so the next load-more asks
                // for 3 again. If a refresh reset page to 1 in the meantime, nothing is rolled
                // back.
                if (!refresh && page == requestPage) {
                    page--;
                    mAdapter.loadMoreFail();
                }
                checkListDate();
            }
        });
    }

    private void deleteArticle(Integer id) {
        CommonDialog commonDialog = new CommonDialog(MySendActivity.this);
        commonDialog.setMessage("确认删除此发布吗？");
        commonDialog.setTitle("删除发布");
        // The delete request is sent from the close callback; sure only dismisses the dialog.
        commonDialog.setClickListener(getString(R.string.sure), getString(R.string.cancel), new CommonDialog.OnClickClickListener() {
            @Override
            public void sure() {
                commonDialog.dismiss();
            }

            @Override
            public void close() {
                showLoadingDialog();
                Map<String, Object> params = new HashMap<>();
                params.put("id", String.valueOf(id));
                ApiHelper.getInstance().deleteArticle(getContext(), params, new ApiCallBack() {
                    @Override
                    public void onSuccess(BaseEntity entity) {
                        hideLoadingDialog();
                        ToastMaker.show("删除成功");
                        // After a successful delete the list reloads from page 1 instead of
                        // removing the row locally.
                        onRefresh();
                        commonDialog.dismiss();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        hideLoadingDialog();
                        commonDialog.dismiss();
                    }
                });
            }
        });
        commonDialog.show();
    }

    /**
     * 刷新数据
     */
    private void setRefreshData() {
        // With no items, load-more is turned off so the footer cannot trigger onLoadMoreRequested.
        if (mList.isEmpty()) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
        } else if (mList.size() < 10) {
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreEnd();
        } else {
            // A full page of 10 leaves load-more on, so scrolling to the end calls
            // onLoadMoreRequested.
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
        }
    }

    /**
     * 请求结束后检查是否填充缺省页面，没有数据时显示缺省页面
     */
    private void checkListDate() {
        // Stops the pull-to-refresh spinner after any request, whether it succeeded or failed.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The empty view is set only when mList is empty; it uses the no-articles text.
        if (ListUtils.isEmpty(mList)) {
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            TextView tv = emptyView.findViewById(R.id.tv_no_data);
            tv.setText(R.string.noarticle_published_yet);
            mAdapter.setEmptyView(emptyView);
        }
        // Hides the loading dialog shown for a delete; this runs after every list request.
        hideLoadingDialog();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        // Resetting to page 1 also cancels any rollback still pending from a load-more in flight,
        // through the page check in onFail.
        page = 1;
        getDataList();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        // Incremented before the request; getDataList captures this value as the page it sends.
        page++;
        getDataList();
    }

    @OnClick({R.id.iv_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
        // The click is recorded for analytics after the switch, including after finish on the back
        // button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
