/*
 * Shows a paged list of articles fetched with getFollowArticle, with pull-to-refresh and
 * load-more, and lets the user follow an author, collect or like an article, open images, the
 * author's home page or the article detail. onRefresh and onLoadMoreRequested set page and
 * isRefresh, then call getDataList, whose callback either replaces mList through setRefreshData or
 * appends to the adapter. Both paths end in checkListDate, which stops the refresh spinner and
 * shows an empty view. The click handlers read the row's ArticleBean from mList by adapter
 * position, so mList must match what the adapter shows.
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
import com.braveno.vflow.adapter.LikeCollectListAdapter;
import com.braveno.vflow.bean.ArticleBean;
import com.braveno.vflow.bean.User;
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

public class LikeAndCollectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private LikeCollectListAdapter mAdapter;
    protected boolean isHasLoadOnce;
    /**
     * One-based page number of the last requested page, sent as the "page" parameter.
     */
    private int page = 1;
    /**
     * True for a refresh (page 1, replace the list) and false for load-more (append).
     */
    private boolean isRefresh = true;
    /**
     * Replaced on every refresh; the click handlers index it with adapter positions.
     */
    private List<ArticleBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_like_collect;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.like_collect);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);//设置局部刷新可用 去掉动画效果
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter and its load-more listener are set up only once, even if initView runs
        // again.
        if (mAdapter == null) {
            mAdapter = new LikeCollectListAdapter(mContext);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.getItemAnimator().setChangeDuration(0);//去掉更新动画效果
        }
        // Each branch is chosen by the clicked child's id; a fast second click is dropped before
        // any branch runs.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            // View.findViewById also matches the view itself, so in each branch the lookup for the
            // clicked id returns the clicked view; the other two lookups return whatever child the
            // clicked view holds with that id.
            CircleNumberTextview mCircleCollectNumber = view.findViewById(R.id.circle_collect_number);
            CircleNumberTextview mCircleLikeNumber = view.findViewById(R.id.circle_like_number);
            TextView mCircleFocusBut = view.findViewById(R.id.circle_focus_but);
            switch (view.getId()) {
                case R.id.user_head_img:
                case R.id.user_name:
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("userId", String.valueOf(mList.get(position).getUserId()));
                    mContext.startActivity(intent);
                    break;
                case R.id.iv_oneimage:
                    // Opens the photo viewer at the first picture, only when the list and the
                    // row's picture list both have items.
                    if (ListUtils.isNotEmpty(mList) && ListUtils.isNotEmpty(mList.get(position).getPicList())) {
                        Tools.startPhotoViewActivity(getContext(), (ArrayList) mList.get(position).getPicList(), 0);
                    }
                    break;
                case R.id.add_circle:
                    ToastMaker.show("加入圈子");
                    break;
                case R.id.circle_layout://跳转圈子主页
                    Intent intentCircle = new Intent(mContext, CircleActivity.class);
                    mContext.startActivity(intentCircle);
                    break;
                case R.id.circle_focus_but://关注
                    // When needToLogin returns true, the follow request is not sent.
                    if (User.getInstance().needToLogin(getContext())) {
                        break;
                    }
                    Map<String, Object> relationParams = new HashMap<>();
                    relationParams.put("relationUserId", mList.get(position).getUserId());
                    // relationType 4 is sent when already followed and 1 otherwise; the type sent
                    // decides the new state in onSuccess.
                    if (mCircleFocusBut.isSelected()) {//已关注，点击变成关注
                        relationParams.put("relationType", 4);
                    } else {
                        relationParams.put("relationType", 1);
                    }
                    ApiHelper.getInstance().getRelation(getContext(), relationParams, new ApiCallBack() {
                        @Override
                        public void onSuccess(BaseEntity entity) {
                            // The button follows the relation type that was sent. Failures leave
                            // the button unchanged.
                            if ((int) relationParams.get("relationType") == 4) {
                                mCircleFocusBut.setSelected(false);
                                mCircleFocusBut.setText("+关注");
                            } else {
                                mCircleFocusBut.setSelected(true);
                                mCircleFocusBut.setText("已关注");
                            }

                        }

                        @Override
                        public void onFail(String code, String msg) {

                        }
                    });
                    break;
                case R.id.circle_look_number:
                    ToastMaker.show("点击查看");
                    break;
                case R.id.circle_collect_number://收藏
                    if (User.getInstance().needToLogin(getContext())) {
                        break;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("articleId", mList.get(position).getId());
                    // operate 0 is sent when the collect icon is already selected and 1 when it is
                    // not.
                    if (mCircleCollectNumber.getSelect()) {
                        params.put("operate", 0);
                    } else {
                        params.put("operate", 1);
                    }

                    ApiHelper.getInstance().getClickCollect(getContext(), params, new ApiCallBack() {
                        @Override
                        public void onSuccess(BaseEntity entity) {
                            // The icon's selected state is read again when the response arrives to
                            // pick decrement or increment. For example, a count of 5 with the icon
                            // selected sends operate 0 and on success becomes 4 with the icon
                            // cleared; unselected, it becomes 6 and the icon is selected. Failures
                            // change nothing.
                            Integer collect = mList.get(position).getCollect();
                            //判断收藏状态是否选中
                            if (mCircleCollectNumber.getSelect()) {
                                mCircleCollectNumber.setImageSelect(false);
                                collect -= 1;
                                mList.get(position).setCollect(collect);
                                mCircleCollectNumber.setNumberText(StringUtil.getFormat(collect));
                            } else {
                                collect += 1;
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
                case R.id.circle_like_number://点赞
                    if (User.getInstance().needToLogin(getContext())) {
                        break;
                    }
                    Map<String, Object> likeParams = new HashMap<>();
                    likeParams.put("articleId", mList.get(position).getId());
                    // Same toggle as collecting: operate 0 un-likes a selected icon, 1 likes an
                    // unselected one.
                    if (mCircleLikeNumber.getSelect()) {
                        likeParams.put("operate", 0);
                    } else {
                        likeParams.put("operate", 1);
                    }

                    ApiHelper.getInstance().getClickStar(getContext(), likeParams, new ApiCallBack() {
                        @Override
                        public void onSuccess(BaseEntity entity) {
                            // The star count in the bean and the displayed number are updated
                            // together, so a later rebind of the row shows the new count. For
                            // example, 12 likes with the icon unselected becomes 13 and the icon
                            // is selected.
                            Integer star = mList.get(position).getStar();
                            //判断点赞状态是否选中
                            if (mCircleLikeNumber.getSelect()) {
                                mCircleLikeNumber.setImageSelect(false);
                                star -= 1;
                                mList.get(position).setStar(star);
                                mCircleLikeNumber.setNumberText(StringUtil.getFormat(star));
                            } else {
                                star += 1;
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
                default:
                    break;
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a click arriving while the list is empty, before mList.get(position).
            if (ListUtils.isEmpty(mList)) {
                return;
            }
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            Intent intent = new Intent(mContext, NewsDetailActivity.class);
            // The article id is passed as a string, with the row position beside it.
            intent.putExtra("id", String.valueOf(mList.get(position).getId()));
            intent.putExtra("position", position);
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load uses the field defaults, page 1 and isRefresh true, so it acts as a
        // refresh.
        getDataList();
    }

    /**
     * The request uses the page and isRefresh values set just before by onRefresh or
     * onLoadMoreRequested; the callback uses the isRefresh value taken when the request was sent
     * to choose between replacing and appending.
     */
    private void getDataList() {
        // 获取文章列表
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", String.valueOf(page));
        // The page size of 10 is the same threshold used below and in setRefreshData to decide
        // whether more pages may follow.
        params.put("size", "10");
        final boolean refresh = isRefresh;
        final int requestPage = page;

        ApiHelper.getInstance().getFollowArticle(LikeAndCollectActivity.this, params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity entity) {
                List<ArticleBean> listBeanList = (List<ArticleBean>) entity.getData();
                if (refresh) {
                    // A null data list becomes an empty list so setRefreshData and checkListDate
                    // can call isEmpty and size on it.
                    mList = listBeanList != null ? listBeanList : new ArrayList<>();
                    setRefreshData();
                } else {
                    if (listBeanList != null) {
                        mAdapter.addData(listBeanList);
                    }
                    // A full page of 10 means another page may exist, so load-more stays open;
                    // fewer items, or null, ends it. For example, page 3 returning 7 items calls
                    // loadMoreEnd(false).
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
                // Only a failed load-more changes state; a failed refresh keeps the current list
                // and page.
                if (!refresh) {
                    // page is rolled back only if it still equals the page this request asked for,
                    // so the next load-more requests the same page again. For example, page 2
                    // becomes 3, the request fails, page goes back to 2, and the next scroll asks
                    // for 3 again.
                    if (page == requestPage) {
                        page -= 1;
                    }
                    mAdapter.loadMoreFail();
                }
                checkListDate();
            }
        });
    }

    /**
     * 根据刷新得到的数据设置列表和加载更多状态
     */
    private void setRefreshData() {
        // With no items, load-more is turned off so the empty list does not keep triggering
        // onLoadMoreRequested.
        if (mList.isEmpty()) {//没有数据
            mAdapter.setEnableLoadMore(false);//禁用加载更多
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
            isHasLoadOnce = false;
        } else {
            // Fewer than 10 items on page 1 still leaves load-more enabled and marks it complete,
            // so the adapter can ask for page 2 when the list end is reached.
            if (mList.size() < 10) { // 不足10个
                mAdapter.setNewData(mList);
                mAdapter.setEnableLoadMore(true);
                mAdapter.loadMoreComplete();
                isHasLoadOnce = true;
            } else {// 10个及以上
                mAdapter.setNewData(mList);
                mAdapter.setEnableLoadMore(true);
                // isHasLoadOnce is true whenever a refresh returned at least one item and false
                // when it returned none.
                isHasLoadOnce = true;

            }
        }
    }

    /**
     * 结束刷新，列表没有数据时显示空视图
     */
    private void checkListDate() {
        // Runs after both success and failure, so the swipe spinner stops whatever the request's
        // result.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        //没有列表数据或数据等于0
        if (ListUtils.isEmpty(mList)) {
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText("暂无赞/收藏信息");
            mAdapter.setEmptyView(emptyView);
        }
        hideLoadingDialog();
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the next response replace mList instead of appending to it.
        isRefresh = true;
        page = 1;
        getDataList();
    }

    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        // page is advanced before the request is sent; getDataList records this value so a failure
        // can undo it.
        page += 1;
        getDataList();
    }

    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        // The back arrow closes the activity; the tracking call below runs after the switch.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
