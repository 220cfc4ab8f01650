/*
 * Shows a paged list of orders for one business type, 10 per request, and gives each row pay,
 * cancel and view-code actions. The first load is lazy: lazyLoad fetches only once the view is
 * prepared, the fragment is visible and no data has been loaded. Pull-to-refresh and the
 * "success_pay" event reload page 1, and load-more requests the next page. Both paths share page
 * and isRefresh, and their responses meet in the same callback, which replaces or appends rows and
 * then calls checkListDate. Row actions call the API and then show a dialog, start the payment
 * screen, or change one row in place.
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
import com.google.gson.Gson;
import com.braveno.utils.ListUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.activity.BuyVipDialogActivity;
import com.braveno.vflow.adapter.OrderListAdapter;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.bean.Order;
import com.braveno.vflow.bean.OrderListBean;
import com.braveno.vflow.bean.WelfareCodeBean;
import com.braveno.vflow.dialog.CommonDialog;
import com.braveno.vflow.dialog.LookOrderDialog;
import com.braveno.vflow.helper.EventBusHelper;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.view.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;

    private OrderListAdapter mAdapter;
    private int mType;
    private int page = 1;
    private boolean isRefresh = true;
    private List<OrderListBean> mList = new ArrayList<>();

    public static OrderListFragment newInstance(int type) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // All three base-class flags must allow it. setRefreshData clears isHasLoadOnce when the
        // result is empty, so an empty list is fetched again the next time lazyLoad runs.
        if (!isPrepare || isHasLoadOnce || !isVisible) {
            return;
        }
        showLoadingDialog();
        getDataServer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getInt("type");
        EventBusHelper.register(this);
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
        if (null == mAdapter) {
            mAdapter = new OrderListAdapter(mContext, mType);
            mAdapter.setOnLoadMoreListener(this, mRecycleView);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.getItemAnimator().setChangeDuration(0);
        }
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
        // The bounds check guards against a position that no longer exists in mList. The clicked
        // view's id then picks which action runs.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (ListUtils.isEmpty(mList) || position >= mList.size()) {
                return;
            }
            OrderListBean orderListBean = mList.get(position);
            switch (view.getId()) {
                case R.id.layout_go_pay:
                    payOrder(orderListBean);
                    break;
                case R.id.tv_cancel_order:
                    // Cancelling needs confirmation. Only "sure" calls the API, and both buttons
                    // dismiss the dialog.
                    CommonDialog commonDialog = new CommonDialog(mContext);
                    commonDialog.setMessage(getString(R.string.cancel_order_tips));
                    commonDialog.setTitle(getString(R.string.cancel_order));
                    commonDialog.setClickListener(getString(R.string.close), getString(R.string.sure),
                            new CommonDialog.OnClickClickListener() {
                                @Override
                                public void sure() {
                                    showLoadingDialog();
                                    cancelOrder(orderListBean, position);
                                    commonDialog.dismiss();
                                }

                                @Override
                                public void close() {
                                    commonDialog.dismiss();
                                }
                            });
                    commonDialog.show();
                    break;
                case R.id.tv_look_order:
                    lookWelfareCode(orderListBean);
                    break;
            }
        });
        // Called here as well as by the base class, so a tab that is already visible when its
        // views are set up loads at once.
        lazyLoad();
    }

    public void lookWelfareCode(OrderListBean orderListBean) {
        showLoadingDialog(false);
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderListBean.getOrderNo());
        // The raw pay status is sent here, while cancelOrder sends it as a string.
        params.put("status", orderListBean.getPayStatus());
        params.put("welfareOrderId", String.valueOf(orderListBean.getId()));
        ApiHelper.getInstance().getWelfareCode(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // Any exception while casting the response or building the dialog is caught, and
                // the loading dialog is hidden either way.
                try {
                    JLog.d("查看券码 ----- " + new Gson().toJson(entity));
                    WelfareCodeBean order = (WelfareCodeBean) entity.getData();
                    if (null != order) {
                        // The code response is given the row's goods name and icon before the
                        // dialog shows it.
                        order.setName(orderListBean.getGoodsName());
                        order.setIcon(orderListBean.getIconUrl());
                        LookOrderDialog lookOrderDialog = new LookOrderDialog(getActivity(), order);
                        lookOrderDialog.show();
                    }
                } catch (Exception e) {
                }
                hideLoadingDialog();
            }

            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
            }
        });
    }

    private void payOrder(OrderListBean orderListBean) {
        showLoadingDialog(false);
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderListBean.getOrderNo());
        params.put("payChannel", "WX");
        // Business type 1 is paid as a VIP order. Every other type is paid as a welfare order.
        if (orderListBean.getBusinessType() == 1) {
            params.put("createCode", "CREATE_VIP_ORDER");
        } else {
            params.put("createCode", "CREATE_WELFARE_ORDER");
        }
        ApiHelper.getInstance().payOrder(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                try {
                    JLog.d("微信支付 ----- " + new Gson().toJson(entity));
                    Order order = (Order) entity.getData();
                    // A non-null order opens BuyVipDialogActivity with the business type, the
                    // close countdown in seconds and the returned order. A null order only shows
                    // the failure toast.
                    if (null != order) {
                        Intent intent = new Intent(getActivity(), BuyVipDialogActivity.class);
                        intent.putExtra("buy_vip_type", orderListBean.getBusinessType());
                        intent.putExtra("buy_vip_count_time", orderListBean.getCloseSecond());
                        intent.putExtra("buy_vip_order", order);
                        getActivity().startActivity(intent);
                    } else {
                        ToastMaker.show("订单支付失败");
                    }
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    ToastMaker.show("订单支付失败");
                }
                hideLoadingDialog();
            }

            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
            }
        });
    }

    private void cancelOrder(OrderListBean orderListBean, int position) {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderListBean.getOrderNo());
        params.put("status", String.valueOf(orderListBean.getPayStatus()));
        params.put("welfareOrderId", String.valueOf(orderListBean.getId()));
        ApiHelper.getInstance().cancelOrder(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                hideLoadingDialog();
                // The row is updated locally with no reload. The pay status becomes 0 and only the
                // row at the captured position rebinds, through the payload form of
                // notifyItemChanged.
                orderListBean.setPayStatus(0);
                mAdapter.notifyItemChanged(position, orderListBean);
            }

            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
            }
        });
    }


    public void getDataServer() {
        Map<String, Object> params = new HashMap<>();
        params.put("businessType", String.valueOf(mType));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(10));
        // The kind of request is fixed when it is sent, so the callback can tell whether a refresh
        // has started since.
        final boolean refresh = isRefresh;
        ApiHelper.getInstance().getOrderList(this, params, new ApiListCallBack() {
            @Override
            public void onSuccess(BaseListEntity entity) {
                // Discards a load-more reply that arrives after a refresh began, so old pages are
                // not appended to the new first page.
                if (!refresh && isRefresh) {
                    return;
                }
                List<OrderListBean> listBeanList = (List) entity.getData();

                if (refresh) {
                    mList = listBeanList != null ? listBeanList : new ArrayList<>();
                    setRefreshData();
                } else {
                    if (null != listBeanList) {
                        mAdapter.addData(listBeanList);
                    }
                    // 10 matches the requested size: a full page keeps load-more open, and fewer
                    // items or null mark the end.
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
                    // Undoes the increment from onLoadMoreRequested. Example: page 4 fails, page
                    // returns to 3, and the next scroll retries 4.
                    page--;
                    mAdapter.loadMoreFail();
                }
                checkListDate();
            }
        });
    }


    /**
     * Of the three outcomes, only an empty result leaves isHasLoadOnce false and disables
     * load-more, which lets lazyLoad try again.
     */
    private void setRefreshData() {
        // A short first page ends paging at once, so no page 2 is requested.
        if (mList.isEmpty()) {
            mAdapter.setEnableLoadMore(false);
            mAdapter.setNewData(mList);
            mAdapter.notifyDataSetChanged();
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

    private void checkListDate() {
        // Called on success and failure, so the spinner stops and the loading dialog hides for
        // every reply not dropped as stale.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (ListUtils.isEmpty(mList)) {
            View emptyView = View.inflate(mContext, R.layout.no_data, null);
            TextView tvNoData = emptyView.findViewById(R.id.tv_no_data);
            tvNoData.setText(R.string.no_order_history);
            mAdapter.setEmptyView(emptyView);
        }
        hideLoadingDialog();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's timers are stopped before unregistering from the event bus.
        mAdapter.cancelAllTimers();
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
        // A "success_pay" event reloads page 1 so paid orders show their new state. Other codes
        // are ignored.
        switch (event.getCode()) {
            case "success_pay":
                onRefresh();
                break;
        }
    }
}
