/*
 * Shows a paged list of the messages of one type, taken from the fragment arguments, and reloads
 * page 1 on every resume, on pull-to-refresh and on an "update_message" event. onRefresh and
 * onLoadMoreRequested set the shared page and isRefresh fields, then call getDataServer. Its
 * callback either replaces mList through setRefreshData or appends a page, then always ends in
 * checkListDate. Tapping a row opens the message. An unread row is first marked read on the server
 * and opens only once that call succeeds.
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
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.MessageDetailsActivity;
import com.braveno.vflow.adapter.MessageListAdapter;
import com.braveno.vflow.bean.MessageBean;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.MessageLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;

    private MessageListAdapter mAdapter;
    private View mFootView;
    private int mType;
    private int page = 1;
    private boolean isRefresh = true;
    /**
     * Item clicks look rows up by position here, and this is the same list handed to the adapter
     * by setNewData.
     */
    private List<MessageBean> mList = new ArrayList<>();

    public static MessageListFragment newInstance(int type) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; a fragment built any other way has no "type"
        // bundle to read.
        mType = getArguments().getInt("type");
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // created lifetime, not only while it is visible.
        EventBusHelper.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoadingDialog();
        // Every resume reloads page 1, so read states changed in the details screen show up on
        // return.
        onRefresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_message;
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
        // The adapter is built once and kept across view rebuilds, while the listeners below are
        // reattached on every call.
        if (null == mAdapter) {
            mAdapter = new MessageListAdapter(mContext, mType);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mAdapter.setLoadMoreView(new MessageLoadMoreView());
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.getItemAnimator().setChangeDuration(0);
        }
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            if (ListUtils.isNotEmpty(mList)) {
                MessageBean messageBean = mList.get(position);
                // A read status of 0 means unread: the row opens only after readMessage succeeds.
                if (messageBean.getReadStatus() == 0) {
                    readMessage(messageBean);
                } else {
                    openMessageDetails(messageBean);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (ListUtils.isNotEmpty(mList)) {
                    MessageBean messageBean = mList.get(position);
                    if (messageBean.getReadStatus() == 0) {
                        readMessage(messageBean);
                    } else {
                        openMessageDetails(messageBean);
                    }
                }
            }
        });
    }

    private void setRefreshData() {
        // Empty result: load-more is switched off and isHasLoadOnce is cleared. A short page of 1
        // to 9 items ends paging at once. A full page of 10 leaves load-more open for page 2.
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
        // Runs after both success and failure, so the pull spinner and the loading dialog from
        // onResume are cleared either way.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (ListUtils.isEmpty(mList)) {
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            TextView tvNoData = emptyView.findViewById(R.id.tv_no_data);
            tvNoData.setText(R.string.no_data);
            mAdapter.setEmptyView(emptyView);
        }
        hideLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getCode()) {
            case "update_message":
                onRefresh();
                break;
        }
    }

    public void getDataServer() {
        Map<String, Object> params = new HashMap<>();
        params.put("messageType", String.valueOf(mType));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(10));
        // Captures the request's kind at send time. isRefresh may change before the response
        // arrives.
        final boolean refresh = isRefresh;
        ApiHelper.getInstance().userMessagePage(this, params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity entity) {
                // Drops a load-more response once a refresh has started. Example: page 3 is in
                // flight, the user pulls, page resets to 1, and the late page-3 items are not
                // appended to the new list.
                if (!refresh && isRefresh) {
                    return;
                }
                List<MessageBean> listBeanList = (List) entity.getData();
                if (refresh) {
                    mList = listBeanList != null ? listBeanList : new ArrayList<>();
                    setRefreshData();
                } else {
                    if (null != listBeanList) {
                        mAdapter.addData(listBeanList);
                    }
                    // The threshold matches the size of 10 sent above. Example: 10 items keeps
                    // paging open, while 7 or null ends it.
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
                    // Rolls the counter back so the next load-more asks for the same page again.
                    // Example: page 2 fails, page returns to 1, and the retry requests 2.
                    page--;
                    mAdapter.loadMoreFail();
                }
                checkListDate();
            }
        });
    }

    public void readMessage(MessageBean messageBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("operate", 1);
        params.put("userMessageId", messageBean.getId());
        ApiHelper.getInstance().readMessage(params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // The result is applied only while the fragment is resumed. If the call fails,
                // nothing opens and the row stays unread.
                if (isResumed()) {
                    messageBean.setReadStatus(1);
                    mAdapter.notifyDataSetChanged();
                    openMessageDetails(messageBean);
                }
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    private void openMessageDetails(MessageBean messageBean) {
        // Only type 1 messages with a non-empty redirect URL open in the web view. Every other
        // case goes to MessageDetailsActivity with the message and type as extras.
        if (StringUtil.isNotEmpty(messageBean.getMessageRedirectUrl()) && mType == 1) {
            startWebView(messageBean.getMessageRedirectUrl(),messageBean.getMessageTitle());
        } else {
            Intent intent = new Intent(mContext, MessageDetailsActivity.class);
            intent.putExtra("message", messageBean);
            intent.putExtra("type", mType);
            startActivity(intent);
        }
    }
}
