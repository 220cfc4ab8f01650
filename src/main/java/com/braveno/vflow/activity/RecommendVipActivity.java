/*
 * Shows a window-sized dialog listing recommended products, each of which can be ticked, plus a
 * notice checkbox, and submits the ticked products as a batch application. The initial list comes
 * from the intent in getLayoutResId, and onCreate marks every item selected. The "update" button
 * replaces the list with up to three products fetched at random. "Apply" checks the notice
 * checkbox and the user's certification state before batchApply posts the ticked products.
 * mRecommendRv is shown while each request runs and hidden when it ends. A touch outside the
 * window or the close button finishes the activity.
 */
package com.braveno.vflow.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.widget.ToastUtil;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.RecommendDialogAdapter;
import com.braveno.vflow.bean.BatchBean;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.IndexBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.view.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendVipActivity extends BaseActivity {
    @BindView(R.id.recommend_recycle)
    RecyclerView mRecycle;
    @BindView(R.id.suggest_img)
    ImageView mSuggestImg;
    @BindView(R.id.recommend_rv)
    ConstraintLayout mRecommendRv;

    private RecommendDialogAdapter mAdapter;
    /**
     * Holds the rows shown by the adapter and is indexed by position in the item child click
     * handler, so every reassignment is followed by setNewData with the same list.
     */
    private List<IndexBean> mNewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);

        mRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        if (null == mAdapter) {
            mAdapter = new RecommendDialogAdapter(getContext());
            mRecycle.setAdapter(mAdapter);
        }

        // Tapping a row's child view flips that product's selection on both the bean and the view,
        // so batchApply later reads the choice from the bean.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                IndexBean indexBean = mNewList.get(position);
                if (indexBean.isSelect()) {
                    view.setSelected(false);
                    indexBean.setSelect(false);
                } else {
                    view.setSelected(true);
                    indexBean.setSelect(true);
                }
            }
        });

        // The notice checkbox starts ticked and every incoming product starts selected, so an
        // immediate "apply" submits them all.
        mSuggestImg.setSelected(true);
        if (ListUtils.isNotEmpty(mNewList)) {
            for (IndexBean indexBean : mNewList) {
                indexBean.setSelect(true);
            }
        }
        mAdapter.setNewData(mNewList);
    }

    @Override
    protected int getLayoutResId() {
        // Also loads mNewList from the "indexList" parcelable extra. A type extra of 0, or no
        // extra at all, picks recommend_list_dialog; any other value picks the VIP layout.
        int type = getIntent().getIntExtra("type", 0);
        mNewList = getIntent().getParcelableArrayListExtra("indexList");
        if (type == 0) {
            return R.layout.recommend_list_dialog;
        } else {
            return R.layout.vip_recommend_list_dialog;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the window closes the dialog unless it comes right after another click.
        if (isOutOfBounds(this, event)) {
            if (!DoubleClickUtils.isFastDoubleClick()) {
                finish();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Touch coordinates are compared with the decor view's size widened by the window touch slop
     * on each side. For example, with a slop of 16 and a width of 900, x = 920 counts as outside
     * but x = 910 does not.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @OnClick({R.id.close_but, R.id.update, R.id.apply, R.id.suggest_text, R.id.suggest_img})
    public void onClick(View view) {
        // A fast repeat click is still reported to analytics but performs no action.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.close_but:
                finish();
                break;
            case R.id.update:
                getIndexDataList();
                break;
            case R.id.suggest_text:
            case R.id.suggest_img:
                mSuggestImg.setSelected(!mSuggestImg.isSelected());
                break;
            case R.id.apply:
                // Submitting needs the notice checkbox ticked, then card status 1, then base
                // status 1. The first check that fails opens the matching web page to finish
                // verification.
                if (mSuggestImg.isSelected()) {
                    // 提交批量申请
                    // 认证状态，1-通过
                    CertificationDetailRespDtoBean userModel = User.getInstance().getUsersBean().getCertificationDetailRespDto();
                    // With no certification details on the user, the apply tap does nothing.
                    if (null != userModel) {
                        if (userModel.getCardStatus() != 1) {
                            ToastMaker.show("帐号未认证!");
                            RemindWebViewActivity.loadWeb(getContext(),
                                    URLConfig.CARD_INFO, "身份认证", true);
                        } else if (userModel.getBaseStatus() != 1) {
                            ToastMaker.show("帐号未认证!");
                            RemindWebViewActivity.loadWeb(getContext(),
                                    URLConfig.USER_INFO, "基础资料", true);
                        } else {
                            batchApply();
                        }
                    }
                } else {
                    ToastUtil.showToast(getContext(), "请勾选下方通知");
                }
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void getIndexDataList() {
        mRecommendRv.setVisibility(View.VISIBLE);
        ApiHelper.getInstance().randomAd(RecommendVipActivity.this, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                try {
                    List<IndexBean> indexPageBean = (List<IndexBean>) entity.getData();
                    if (ListUtils.isEmpty(indexPageBean)) {
                        mRecommendRv.setVisibility(View.GONE);
                        return;
                    }
                    // Only the first three products are kept and pre-selected. For example, 5
                    // returned items give rows 0, 1 and 2. The fresh list replaces the old one, so
                    // earlier selections are dropped.
                    mNewList = new ArrayList<>();
                    if (ListUtils.isNotEmpty(indexPageBean)) {
                        for (int i = 0; i < indexPageBean.size(); i++) {
                            if (i < 3) {
                                indexPageBean.get(i).setSelect(true);
                                mNewList.add(indexPageBean.get(i));
                            }
                        }
                    }

                    mAdapter.setNewData(mNewList);
                } catch (Exception e) {

                }

                // Reached after a normal update and after any caught exception alike, so the
                // loading layout is hidden in both cases.
                mRecommendRv.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String code, String msg) {
                mRecommendRv.setVisibility(View.GONE);
            }
        });
    }

    private void batchApply() {
        List<BatchBean> batchBeans = new ArrayList<>();
        // Only products still ticked become BatchBean entries, each carrying the product id and
        // number.
        if (ListUtils.isNotEmpty(mNewList)) {
            for (IndexBean indexBean : mNewList) {
                if (indexBean.isSelect()) {
                    BatchBean batchBean = new BatchBean();
                    batchBean.setProductId(indexBean.getProductId());
                    batchBean.setProductNo(indexBean.getProductNo());
                    batchBeans.add(batchBean);
                }
            }
        }
        // With nothing ticked, no request is sent.
        if (ListUtils.isEmpty(batchBeans)) {
            ToastUtil.showToast(getContext(), "请勾选产品");
            return;
        }


        Map<String, Object> params = new HashMap<>();
        // The server receives the list under the key "item".
        params.put("item", batchBeans);
        mRecommendRv.setVisibility(View.VISIBLE);
        ApiHelper.getInstance().batchApply(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                mRecommendRv.setVisibility(View.GONE);

                ToastUtil.showToast(getContext(), "提交成功");
                // The dialog closes only on success; on failure it stays open with the selections
                // kept.
                finish();
            }

            @Override
            public void onFail(String code, String msg) {
                mRecommendRv.setVisibility(View.GONE);
            }
        });
    }
}
