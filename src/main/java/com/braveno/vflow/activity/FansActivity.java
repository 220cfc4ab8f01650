/*
 * Lists the users returned by getFollowErUserList in pages of 10 with pull-to-refresh and
 * load-more, and lets each row's follow button toggle the relation. initView sets the title and
 * issues the first fetch; initData configures the refresh layout, RecyclerView and adapter and
 * attaches the row and button listeners. getDataServer shares the page and isRefresh fields with
 * onRefresh and onLoadMoreRequested: replies from a load-more that a refresh has overtaken are
 * dropped, a failed load-more rolls the page back, and every accepted reply ends in checkListDate.
 */
package com.braveno.vflow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.FocusCirclListAdapter;
import com.braveno.vflow.bean.FollowUserBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private FocusCirclListAdapter mAdapter;
    /**
     * Requested page; reset to 1 on refresh, incremented by load-more and rolled back when that
     * load fails.
     */
    private int page = 1;
    /**
     * Mode of the latest request, compared with each callback's captured copy to discard a
     * load-more reply that arrives after a refresh started.
     */
    private boolean isRefresh = true;
    private List<FollowUserBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText("粉丝");
        // Fetches page 1 in refresh mode, since page and isRefresh still hold their initial values
        // here.
        getDataServer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshListener(this);
        //刷新动画颜色
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        //刷新列表取消动画
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        if (mAdapter == null) {
            mAdapter = new FocusCirclListAdapter(mContext, -1);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            // true表示只显示一次动画，false表示一直显示动画
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
        }

        // Opens the tapped user's profile, passing the user id as a string extra.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, PersonHomeActivity.class);
            intent.putExtra("userId", "" + mList.get(position).getUserId());
            mContext.startActivity(intent);
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Bounds check so a click on a row not backed by mList does nothing.
            if (ListUtils.isEmpty(mList) || position >= mList.size()) {
                return;
            }
            // findViewById checks the view itself first, so in the followed case this resolves to
            // the clicked button.
            TextView mFollowed = view.findViewById(R.id.followed);
            FollowUserBean followUserBean = mList.get(position);
            switch (view.getId()) {
                case R.id.followed:
                    Map<String, Object> relationParams = new HashMap<>();
                    relationParams.put("relationUserId", followUserBean.getUserId());
                    // The button's selected state picks the request: selected sends relationType
                    // 4, unselected sends 1.
                    if (mFollowed.isSelected()) {
                        relationParams.put("relationType", 4);
                    } else {
                        relationParams.put("relationType", 1);
                    }
                    ApiHelper.getInstance().getRelation(FansActivity.this, relationParams, new ApiCallBack<String>() {
                        @Override
                        public void onSuccess(BaseEntity<String> entity) {
                            // The state follows the relation type that was sent. The bean
                            // and button flip only here, so a failed request leaves the row
                            // unchanged.
                            if ((int) relationParams.get("relationType") == 4) {
                                followUserBean.setSelect(false);
                                mFollowed.setSelected(false);
                                mFollowed.setText("+关注");
                            } else {
                                followUserBean.setSelect(true);
                                mFollowed.setSelected(true);
                                mFollowed.setText("已关注");
                            }
                        }

                        @Override
                        public void onFail(String code, String msg) {

                        }
                    });
                    break;
            }
        });
    }

    public void getDataServer() {
        // Shows the loading dialog for every fetch, refresh and load-more alike.
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(10));
        // Captures the mode at send time; if the user refreshes while a load-more is pending, that
        // load-more's reply sees refresh false and isRefresh true and is ignored.
        final boolean refresh = isRefresh;
        ApiHelper.getInstance().getFollowErUserList(this, params, new ApiListCallBack<FollowUserBean>() {
            @Override
            public void onSuccess(BaseListEntity<List<FollowUserBean>> entity) {
                if (!refresh && isRefresh) {
                    return;
                }
                List<FollowUserBean> listBeanList = entity.getData();
                if (refresh) {
                    mList = listBeanList == null ? new ArrayList<>() : listBeanList;
                    setRefreshData();
                } else {
                    if (listBeanList != null) {
                        mAdapter.addData(listBeanList);
                    }
                    // A null page or fewer than 10 rows ends paging; a full page of 10 keeps
                    // load-more open.
                    if (listBeanList == null || listBeanList.size() < 10) {
                        mAdapter.loadMoreEnd(false);
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                }
                checkListDate();
            }

            @Override
            public void onFail(String code, String msg) {
                if (!refresh && isRefresh) {
                    return;
                }
                // Only a failed load-more rolls back, e.g. page 3 failing returns page to 2, so
                // the retry asks for 3 again.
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
        // With no rows, load-more is turned off and checkListDate then installs the empty view.
        if (mList.isEmpty()) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
        } else {
            // Fewer than 10 rows on the first page means it is the only page, e.g. 4 rows marks
            // load-more ended at once.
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
        // Attaches the no-fans empty view only when no rows are held.
        if (ListUtils.isEmpty(mList)) {
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            TextView tv = emptyView.findViewById(R.id.tv_no_data);
            tv.setText("暂无粉丝信息");
            mAdapter.setEmptyView(emptyView);
        }
        hideLoadingDialog();
    }

    @Override
    public void onRefresh() {
        // Back to page 1 in refresh mode, so the reply replaces mList instead of appending.
        isRefresh = true;
        page = 1;
        getDataServer();
    }

    @Override
    public void onLoadMoreRequested() {
        // Skips paging when the held list is non-empty but shorter than one page of 10, e.g. 6
        // rows means no page 2 is requested.
        if (ListUtils.isNotEmpty(mList) && mList.size() < 10) {
            return;
        }
        isRefresh = false;
        page++;
        getDataServer();
    }

    @OnClick({R.id.iv_left})
    public void onClick() {
        finish();
    }

}
