/*
 * Shows the user's saved drafts and lets them delete or reopen one. onResume and pull-to-refresh
 * both call getDraftst, which fetches the whole list in one request. On success it swaps the list
 * into the adapter and mList. checkListDate then stops the spinner, sets an empty view if needed
 * and closes the loading dialog. Item clicks either delete a draft through the API and reload on
 * success, or open ReleaseArticleActivity with that draft. mList is shared by the fetch callback
 * and the click handler, which uses it to look up clicked positions.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.DraftBoxAdapter;
import com.braveno.vflow.bean.DraftBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.view.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 草稿箱
 *
 */
public class DraftBoxActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;

    private DraftBoxAdapter mAdapter;
    private int page = 1;
    protected boolean isHasLoadOnce;
    private boolean isRefresh = true;
    /**
     * Holds the same list last given to the adapter, so clicked positions index into it. It starts
     * empty so the click guard works before the first load.
     */
    private List<DraftBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_draft_box;
    }


    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.draft_box);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built only once, so the load-more listener and settings are not attached
        // twice.
        if (mAdapter == null) {
            mAdapter = new DraftBoxAdapter(mContext, 1);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.getItemAnimator().setChangeDuration(0);
        }
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Drops rapid repeat taps, so one tap cannot send two delete requests or open the
            // editor twice.
            if (DoubleClickUtils.isFastDoubleClick()) return;
            // Skips clicks whose position no longer fits mList, for example after the list was
            // replaced or emptied by a reload.
            if (ListUtils.isEmpty(mList) || position >= mList.size()) return;
            switch (view.getId()) {
                case R.id.delect:
                    showLoadingDialog();
                    Map<String, Object> params = new HashMap<>();
                    // The draft index is sent as a string by appending an empty string.
                    params.put("draftInx", mList.get(position).getDraftInx() + "");
                    ApiHelper.getInstance().deleteDraft(getContext(), params, new ApiCallBack() {
                        @Override
                        public void onSuccess(BaseEntity entity) {
                            hideLoadingDialog();
                            ToastMaker.show("删除成功");
                            // After a successful delete the whole list is fetched again rather
                            // than removing the row locally. On failure only the dialog is closed.
                            onRefresh();
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            hideLoadingDialog();
                        }
                    });
                    break;
                case R.id.layout:
                case R.id.edit:
                case R.id.release_but:
                    // The row, edit and release buttons all open the editor with the clicked
                    // DraftBean as the draftBean extra.
                    Intent intent = new Intent(mContext, ReleaseArticleActivity.class);
                    intent.putExtra("draftBean",mList.get(position));
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        });

    }


    @Override
    protected void initData() {
        super.initData();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back to the front, so changes made in the editor
        // show on return.
        getDraftst();
    }

    public void getDraftst() {
        Map<String, Object> params = new HashMap<>();
        ApiHelper.getInstance().drafts(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                List<DraftBean> listBeanList = (List<DraftBean>) entity.getData();
                mAdapter.setNewData(listBeanList);
                mList = listBeanList;
                // The server returns every draft at once, so load-more is switched off after each
                // successful load.
                mAdapter.setEnableLoadMore(false);
                checkListDate();
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure mList keeps its previous contents, but the spinner and dialog are
                // still cleared.
                checkListDate();
            }
        });
    }


    private void checkListDate() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (ListUtils.isEmpty(mList)) {
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            TextView textView = emptyView.findViewById(R.id.tv_no_data);
            textView.setText(R.string.no_draft_information);
            mAdapter.setEmptyView(emptyView);
        }
        hideLoadingDialog();
    }

    @Override
    public void onRefresh() {
        //刷新的时候
        getDraftst();
    }

    /**
     * Left empty: load-more is disabled after each successful fetch, so this screen has no paging.
     */
    @Override
    public void onLoadMoreRequested() {
    }


    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
        // Reports the click to the analytics helper after handling it, even when the screen is
        // finishing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
