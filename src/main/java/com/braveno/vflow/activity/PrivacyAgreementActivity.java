/*
 * Shows the user's agreements as a list under two fixed rows, the privacy policy and the user
 * agreement, and opens whichever one is tapped in an in-app web view by dispatching a
 * createWebView URI. initView sets up the list and the click handling, then starts a two-step
 * load. getData fetches the agreement list and hands the same list to the adapter. getSelfData
 * then appends the delegated authorisation agreements to that list. Because the second request
 * always follows the first, whether it succeeds or fails, list positions line up with adapter rows
 * only after both steps have run.
 */
package com.braveno.vflow.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.utils.ListUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.PolicyListAdapter;
import com.braveno.vflow.bean.Agreement;
import com.braveno.vflow.bean.SelfAgreement;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 隐私协议
 */
public class PrivacyAgreementActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.privacy_agreement)
    RelativeLayout mPrivacyAgreement;
    @BindView(R.id.user_agreement)
    RelativeLayout mUserAgreement;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;

    private PolicyListAdapter mAdapter;
    /**
     * Backs the adapter rows and is indexed by position on item click, so it must stay the same
     * list object that was last passed to setNewData; getData replaces it and getSelfData appends
     * to it.
     */
    private List<Agreement> mAgreementList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_privacy_agreement;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.user_privacy_agreement);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is created and attached once; a repeated initView keeps it but still
        // re-registers the listener and reloads the data.
        if (mAdapter == null) {
            mAdapter = new PolicyListAdapter(mContext);
            mAdapter.isFirstOnly(false);
            mAdapter.setHasStableIds(true);
            mRecycleView.setAdapter(mAdapter);
        }

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Agreement agreement = mAgreementList.get(position);
                // URLs containing "pdf" are taken as relative and prefixed with
                // URLConfig.APP_VIP_PDF, then UTF-8 encoded. For example, "doc/a.pdf" becomes the
                // url parameter encode(APP_VIP_PDF + "doc/a.pdf"). A null name becomes the title
                // "null" through String.valueOf.
                if (!TextUtils.isEmpty(agreement.getUrl()) && agreement.getUrl().contains("pdf")) {
                    try {
                        String protocol = "braveno://createWebView?type=&title=" + URLEncoder.encode(String.valueOf(agreement.getName()), "utf-8") + "&url=" + URLEncoder.encode(URLConfig.APP_VIP_PDF + agreement.getUrl(), "utf-8");
                        UriWraper uriProtocol = UriWraper.from(protocol, PrivacyAgreementActivity.this);
                        UriDispatcher.dispatcher(uriProtocol);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (agreement.getUrl() != null) {
                    String protocol = "braveno://createWebView?type=&title=" + URLEncoder.encode(String.valueOf(agreement.getName())) + "&url=" + URLEncoder.encode(agreement.getUrl());
                    UriWraper uriProtocol = UriWraper.from(protocol, PrivacyAgreementActivity.this);
                    UriDispatcher.dispatcher(uriProtocol);
                }
            }
        });

        getData();
    }

    /**
     * 获取协议
     */
    private void getData() {
        // Both callbacks go on to getSelfData, so the delegated agreements still load when this
        // request fails; in that case they are appended to the initial empty list.
        ApiHelper.getInstance().getAgreementList(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                JLog.d("获取同意协议列表 ----- " + new Gson().toJson(entity));
                // The unchecked cast depends on the API layer having already turned the payload
                // into a list of Agreement.
                mAgreementList = (List<Agreement>) entity.getData();
                mAdapter.setNewData(mAgreementList);
                getSelfData();
            }

            @Override
            public void onFail(String code, String msg) {
                getSelfData();
            }
        });
    }

    /**
     * 获取委托协议
     */
    private void getSelfData() {
        ApiHelper.getInstance().getSelfAgreementList(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                JLog.d("获取同意协议列表 ----- " + new Gson().toJson(entity));
                List<SelfAgreement> list = (List<SelfAgreement>) entity.getData();
                if (ListUtils.isNotEmpty(list)) {
                    for (SelfAgreement selfAgreement : list) {
                        List<Agreement> mList = new ArrayList<>();
                        // Each entry carries its agreements as a JSON array string, which Gson
                        // parses into Agreement objects through a TypeToken for the generic list
                        // type.
                        String listJson = selfAgreement.getDataAuthorizeAgreement();
                        if (!TextUtils.isEmpty(listJson)) {
                            try {
                                Type type = new TypeToken<List<Agreement>>() {
                                }.getType();
                                mList = new Gson().fromJson(listJson, type);
                                // A parse failure only skips that entry. For example, with 3 rows
                                // from getData and two entries holding 2 and 1 agreements, the
                                // list ends with 6 rows.
                                mAgreementList.addAll(mList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The adapter is refreshed only when this response has entries; otherwise it
                    // keeps showing what getData set.
                    mAdapter.setNewData(mAgreementList);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                JLog.d("获取同意协议列表 ----- " + msg);
            }
        });
    }

    /**
     * Paging is not used, so load-more requests are ignored.
     */
    @Override
    public void onLoadMoreRequested() {

    }

    @OnClick({R.id.iv_left, R.id.privacy_agreement, R.id.user_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // In both fixed rows the title constant is put into the URI unencoded, while the
            // target URL is encoded.
            case R.id.privacy_agreement: {
                // 隐私政策
                String privacy = "braveno://createWebView?type=&title=" + URLConfig.PRIVACY_TITLE + "&url=" + URLEncoder.encode(URLConfig.PRIVACY);
                UriWraper uriPrivacy = UriWraper.from(privacy, this);
                UriDispatcher.dispatcher(uriPrivacy);
                break;
            }
            case R.id.user_agreement: {
                // 用户协议
                String protocol = "braveno://createWebView?type=&title=" + URLConfig.USER_PROTOCOL_TITLE + "&url=" + URLEncoder.encode(URLConfig.USER_PROTOCOL);
                UriWraper uriProtocol = UriWraper.from(protocol, this);
                UriDispatcher.dispatcher(uriProtocol);
                break;
            }
            default:
                break;
        }

        // The click is reported to analytics after every branch, including unknown ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
