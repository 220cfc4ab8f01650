/*
 * Shows a paged, pull-to-refresh list of hot news items, ten per request, loaded through
 * getNewList. A refresh resets to page 1 and replaces the list, while a load-more advances the
 * page and appends. A load-more reply that arrives after a refresh has started is dropped. Scroll
 * movement is reported to the host activity through setTapShow. A "refresh_num" event updates one
 * row's view count in place.
 */
package com.braveno.vflow.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.MainActivity;
import com.braveno.vflow.activity.NewsHotDetailActivity;
import com.braveno.vflow.adapter.CircleHotAdapter;
import com.braveno.vflow.bean.CircleListBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiListCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialHotFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    private RecyclerView mHeadRecycle;
    private View mHeadView;

    private List<CircleListBean> mList = new ArrayList<>();
    private CircleHotAdapter mAdapter;
    /**
     * One-based page number. It is advanced before a load-more request and moved back if that
     * request fails.
     */
    private int page = 1;
    /**
     * Mode of the latest request; it starts true, so the first load in initData is a refresh.
     */
    private boolean isRefresh = true;
    /**
     * Set by newInstance and on attach, so each instance reports scrolling to its own activity.
     */
    private MainActivity mMainActivity;

    public static SocialHotFragment newInstance(MainActivity activity) {
        SocialHotFragment fragment = new SocialHotFragment();
        fragment.mMainActivity = activity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Also fills the reference when the fragment was not built through newInstance.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that scroll callbacks after detach skip the activity, which the null checks
        // below test.
        mMainActivity = null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_social_hot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * 更新阅读人数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getCode()) {
            case "refresh_num":
                int position = event.getPosition();
                int readNum = event.getReadNum();
                // A position of -1 means no row to update.
                if (position != -1) {
                    if (!ListUtils.isEmpty(mList)&&mAdapter!=null) {
                        // The position must lie within mList; the payload lets the adapter redraw
                        // just that row.
                        CircleListBean bean = mList.get(position);
                        bean.setPageView(readNum);
                        mAdapter.notifyItemChanged(position,bean);
                        JLog.d("更新阅读数量 ---- " + position);
                        JLog.d("更新阅读数量 ---- " + readNum);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));

        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter and its load-more listener are set up only once, and later initData calls
        // reuse them.
        if (mAdapter == null) {
            mAdapter = new CircleHotAdapter(mContext);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
        }
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards clicks that arrive while the list is empty.
            if (ListUtils.isEmpty(mList)) {
                return;
            }

            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }

            Intent intent = new Intent(mContext, NewsHotDetailActivity.class);
            // The id is sent as a string, along with the row position.
            intent.putExtra("id", String.valueOf(mList.get(position).getId()));
            intent.putExtra("position", position);
            startActivity(intent);
        });

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When the list can no longer scroll up, that is when it is at the top, -1 is
                // reported whenever the scroll state changes.
                if (!mRecycleView.canScrollVertically(-1) && mMainActivity != null) {
                    mMainActivity.setTapShow(-1);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mMainActivity != null) {
                    // Reports every vertical scroll delta: positive when moving down the list,
                    // negative when moving up.
                    mMainActivity.setTapShow(dy);
                }
            }
        });

        // Loads page 1 in refresh mode.
        getDataList();
    }

    private void getDataList() {
        Map<String, Object> params = new HashMap<>();
        // Page size is 10, the same number used below to decide whether more pages exist.
        params.put("page", String.valueOf(page));
        params.put("size", "10");

        // Captures the mode this request was sent in. Example: a page-3 load-more is pending when
        // the user pulls to refresh. Its late reply has refresh false while isRefresh is now true,
        // so it is ignored.
        final boolean refresh = isRefresh;
        ApiHelper.getInstance().getNewList(this, params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity list) {
                if (!refresh && isRefresh) {
                    return;
                }
                List<CircleListBean> listBeanList = (List<CircleListBean>) list.getData();

                if (refresh) {
                    // A null page is treated as an empty list.
                    mList = listBeanList != null ? listBeanList : new ArrayList<>();
                    setRefreshData();

                } else {
                    if (listBeanList != null) {
                        mAdapter.addData(listBeanList);
                    }
                    // A full page of 10 means more may follow. Example: 7 items ends load-more.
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
                    // Rolled back so the next load-more asks for the same page again. A failed
                    // refresh keeps the current list.
                    page--;
                    mAdapter.loadMoreFail();
                }
                checkListDate();
            }
        });

    }

    /**
     * 设置下拉刷新数据
     */
    private void setRefreshData() {
        // An empty first page disables load-more. A short page enables it and ends it at once,
        // and a full page just enables it.
        if (mList.isEmpty()) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
            // isHasLoadOnce records whether the first page returned any items.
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

    /**
     * 检查数据
     */
    private void checkListDate() {
        // Stops the pull-to-refresh spinner after any reply, success or failure.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // With no rows, the adapter shows the no-data layout.
        if (ListUtils.isEmpty(mList)) {
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            mAdapter.setEmptyView(emptyView);

        }

        hideLoadingDialog();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1.
        isRefresh = true;
        page = 1;
        getDataList();
    }


    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        // Advanced before the request so that getDataList sends the next page.
        page++;
        getDataList();
    }
}
