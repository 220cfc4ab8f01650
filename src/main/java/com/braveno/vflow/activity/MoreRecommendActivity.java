/*
 * Shows a paged list of recommended ADBean entries fetched with queryAdvertise, ten per page, with
 * pull to refresh and load more. The request uses pageCode, blockType and showCode from the
 * launching intent. onResume starts the first refresh once. onRefresh and onLoadMoreRequested set
 * isRefresh and page, then getIndexDataList sends the request; its callbacks either replace mList
 * or append to the adapter. Tapping an entry parses its extend JSON into an IndexBean and opens
 * either its external page or a detail URL built by getStringUrl.
 */
package com.braveno.vflow.activity;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.JsonUtil;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.IndexListAdapter;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.IndexBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.util.MyTaskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐更多
 */
public class MoreRecommendActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private IndexListAdapter mAdapter;
    /**
     * pageCode and showCode fall back to -1 when the intent lacks them, and that -1 is sent as is.
     */
    private int pageCode;
    private String blockType;
    private int showCode;
    /**
     * Page of the latest request, starting at 1. It is raised before each load more and moved back
     * when a load more fails.
     */
    private int page = 1;
    /**
     * Kind of the latest request. Callbacks compare it with the kind they were sent as, to spot
     * replies that a newer refresh has overtaken.
     */
    private boolean isRefresh=true;
    private List<ADBean> mList = new ArrayList<>();
    /**
     * Limits onResume to one refresh, so coming back from a web page keeps the loaded list.
     */
    private boolean isNewRefresh = true;
    /**
     * Ten-item page that holds the last tapped entry, passed as curPage in the detail URL.
     */
    private int h5Page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compatStatusBar(true);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.actigity_more_recommend;
    }
    @Override
    public void onResume() {
        super.onResume();
        if (isNewRefresh) {
            isNewRefresh = false;
            onRefresh();
        }
    }

    @Override
    protected void initView() {
        pageCode = getIntent().getIntExtra("pageCode",-1);
        blockType = getIntent().getStringExtra("blockType");
        showCode = getIntent().getIntExtra("showCode",-1);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.tab_select));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        if(mAdapter==null){
            mAdapter = new IndexListAdapter(mContext);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
            // Called while mList is still empty, so load more stays off until the first refresh
            // brings data.
            setRefreshData();
        }
        mAdapter.setOnItemClickListener((adapter, view, position) ->{
            // Quick repeated taps are ignored so one entry is not opened twice.
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            if (ListUtils.isEmpty(mList)) {
                return;
            }
            ADBean adBean = mList.get(position);
            IndexBean indexBean = JsonUtil.stringToBean(adBean.getExtendJsonModel(), IndexBean.class);
            if ("1".equals(adBean.getMarketTargetType())) {
                ApiHelper.getInstance().businessClickRecord(adBean.getId(), indexBean.getProductId()+"");
            }
            // An entry whose techSupprot is null does nothing when tapped. A value of 0 opens its
            // external page, and any other value opens the built detail URL.
            if(indexBean.getTechSupprot()!=null) {
                if (indexBean.getTechSupprot().intValue() == 0) {
                    startWebView(adBean.getExternalPage(), indexBean.getProName());
                } else {
                    MyTaskUtil.customizeTask("1", indexBean.getProductId()+"");
                    // Example: positions 0 to 9 give ceil(1..10 / 10) = 1, and position 10 gives
                    // ceil(11 / 10) = 2.
                    h5Page = (int) Math.ceil((position + 1) / (float) 10);
                    startWebView(getStringUrl(indexBean.getProductId(), h5Page, 2), indexBean.getProName());
                }
            }
        });
    }
    private void getIndexDataList() {
        Map<String, Object> param = new HashMap<>();
        param.put("page", String.valueOf(page));
        // The same size of 10 is used by the end-of-list checks below and in setRefreshData.
        param.put("size", "10");
        param.put("pageCode", pageCode);
        param.put("blockType", blockType);
        param.put("showCode",showCode);
        // Captures the kind of this request so the callbacks can tell it from later ones.
        final boolean refresh = isRefresh;
        ApiHelper.getInstance().queryAdvertise(param, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity entity) {
                // A load-more reply that arrives after a refresh has started is dropped, so it
                // cannot append old items to the new list.
                if (!refresh && isRefresh) {
                    return;
                }
                try {
                    List<ADBean> lists = (List<ADBean>) entity.getData();
                    // An empty page is handled as an empty list, so a refresh clears the list and a
                    // load more ends paging.
                    if (ListUtils.isEmpty(lists)) {
                        lists = new ArrayList<>();
                    }
                    // isRefresh, as it was when the request was sent, decides whether the response
                    // replaces the list or is appended to it.
                    if (refresh) {
                        mList = lists;
                        setRefreshData();
                    } else {
                        if(lists!=null) {
                            mAdapter.addData(lists);
                        }
                        // A short page is the last one. For example, 7 items end load more and
                        // reset page to 1.
                        if (lists!=null &&lists.size() < 10) {
                            mAdapter.loadMoreEnd(false);
                            page = 1;
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }
                    // Runs after either branch to stop the refresh spinner, show the empty view
                    // when nothing is loaded, and hide the loading dialog.
                    checkListDate();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(String code, String errorMsg) {
                // Same rule as in onSuccess: a failed load more that a refresh has overtaken
                // changes nothing.
                if (!refresh && isRefresh) {
                    return;
                }
                checkListDate();
                // After a failed refresh, the next load more asks for page 2. After a failed load
                // more, the same page is asked for again.
                if (refresh) {
                    page = 1;
                } else {
                    page -= 1;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }
    //获取网址
    public String getStringUrl(int id,int page,int type){
        // For example, id 5, page 2 and type 2 give H5_HOST followed by
        // finance/detail?productId=5&curPage=2&productType=2.
        String url = "";
        try {
            url = URLConfig.H5_HOST+"finance/detail?productId="+id+"&curPage="+page+"&productType="+type;
        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }
    //刷新数据
    private void setRefreshData() {
        // An empty list turns load more off. A list of fewer than ten turns it on and at once
        // marks it ended, since no second page exists. Ten or more leaves it open for the next
        // page.
        if (ListUtils.isEmpty(mList)) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
        } else {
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
    private void checkListDate() {
        if(mRefreshLayout!=null && mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }
        if (ListUtils.isEmpty(mList)) {
            // The no_data layout is shown only when mList is empty after a reply.
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            mAdapter.setEmptyView(emptyView);
        }
        hideLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void initData() {
        mTvTitle.setText(R.string.index_title);
    }
    @Override
    public void onRefresh() {
        // Sets the kind and page before sending, because the request reads both. The list then
        // scrolls back to the top.
        isRefresh = true;
        page = 1;
        getIndexDataList();
        mRecycleView.scrollToPosition(0);
    }

    @Override
    public void onLoadMoreRequested() {
        // Counts on the failure callback to step page back if this request fails.
        isRefresh = false;
        page += 1;
        getIndexDataList();
    }

    @OnClick({ R.id.iv_left,R.id.tv_title})
    public void onClick(View view) {
        // The title is bound too but only tracked. Only the back button finishes the activity.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
