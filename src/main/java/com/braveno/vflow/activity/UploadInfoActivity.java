/*
 * Shows the user's identity and basic-profile verification state and, once both are complete,
 * routes the confirm button through an authorization check and an agreement check before a web
 * page opens. onCreate reads the target url, title, product id and title flag from the launching
 * intent. onResume calls getUserInfo each time the screen returns, which caches the server's user
 * and certification records in mUsersBean and mUserModel and paints both status labels. uploadInfo
 * works from that cached mUserModel, asks the server for the product's authorization config, may
 * show NoticeSelfDialog through operateSelf, and then reaches operateUrl, which may show
 * NoticeDialog for unsigned agreements before calling startWebView with the saved url. isResult
 * lets an OK activity result keep the profile label showing verified across later refreshes.
 */
package com.braveno.vflow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.Agreement;
import com.braveno.vflow.bean.AuthorizeConfigRespDto;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.ServiceAgreement;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.dialog.NoticeDialog;
import com.braveno.vflow.dialog.NoticeSelfDialog;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.smslogin.SmsLoginManager;
import com.braveno.vflow.view.ToastMaker;

import java.util.List;

/**
 * 上传资料
 */
public class UploadInfoActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.id_card_certification_status)
    TextView mIdCardCertificationStatus;
    @BindView(R.id.user_id_card_info)
    RelativeLayout mUserIdCardInfo;
    @BindView(R.id.info_certification_status)
    TextView mInfoCertificationStatus;
    @BindView(R.id.user_info)
    RelativeLayout mUserInfo;

    /**
     * Latest user record from getUserInfo; stays null until the first successful fetch.
     */
    private UserBean mUsersBean;
    /**
     * Certification part of that record. uploadInfo checks only this cached copy, so the confirm
     * button does nothing until getUserInfo has succeeded at least once.
     */
    private CertificationDetailRespDtoBean mUserModel;
    /**
     * Target page from the launching intent, passed unchanged to startWebView together with mTitle
     * and mShowTitle.
     */
    private String mUrl;
    private String mTitle;
    private int mShowTitle;
    /**
     * Product id sent to queryDataAuthorizeConfig to fetch that product's authorization config.
     */
    private String mId;
    /**
     * Starts true so getUserInfo paints the basic-profile label from the server; onActivityResult
     * sets it false so later refreshes leave that label alone.
     */
    private boolean isResult = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        mId = getIntent().getStringExtra("product_id");
        // getIntExtra falls back to 0 when "showTitle" is absent, while each missing string extra
        // reads as null.
        mShowTitle = getIntent().getIntExtra("showTitle", 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_upload_info;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.upload_info);
    }

    @OnClick({R.id.iv_left, R.id.user_id_card_info, R.id.user_info, R.id.tv_ok})
    public void onClick(View v) {
        // A fast repeat click is still reported to the analytics tracker but triggers no action.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.user_id_card_info:
                // Reads the User singleton rather than the cached mUserModel. Without a
                // certification record or a login this starts SMS login; card status 1 opens
                // IDCardActivity, and any other status opens the identity web page.
                UserBean usersBean = User.getInstance().getUsersBean();
                CertificationDetailRespDtoBean userModel = usersBean.getCertificationDetailRespDto();
                if (userModel != null) {
                    if (User.getInstance().isLogin()) {
                        if (userModel.getCardStatus() == 1) {
                            Intent intent = new Intent(mContext, IDCardActivity.class);
                            startActivity(intent);
                        } else {
                            RemindWebViewActivity.loadWeb(this, URLConfig.CARD_INFO, "身份认证", true);
                        }
                    } else {
                        SmsLoginManager.getInstance().login(this);
                    }
                } else {
                    SmsLoginManager.getInstance().login(this);
                }
                break;
            case R.id.user_info:
                // The basic profile is reachable only after identity verification: a logged-in
                // user whose record is missing or whose card status is not 1 gets a toast, and
                // logged-out users go to SMS login.
                if (User.getInstance().isLogin()) {
                    UserBean bean = User.getInstance().getUsersBean();
                    if (bean == null || bean.getCertificationDetailRespDto() == null || bean.getCertificationDetailRespDto().getCardStatus() != 1) {
                        ToastMaker.show("请先进行身份认证");
                    } else {
                        RemindWebViewActivity.loadWeb(getContext(), URLConfig.USER_INFO, "基础资料", true);
                    }
                } else {
                    SmsLoginManager.getInstance().login(this);
                }
                break;
            case R.id.tv_ok:
                uploadInfo();
                break;
        }
        // Each non-repeat click is reported once, after its action has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 上传信息
     */
    private void uploadInfo() {
        // Needs both card and base status 1 in the cached record; with a null record the click is
        // ignored without a message.
        if (null != mUserModel) {
            if (mUserModel.getCardStatus() == 1 && mUserModel.getBaseStatus() == 1) {
                // A failed request, a null config and a non-synchronizing config all fall through
                // to operateUrl, so the agreement check and web page still run.
                ApiHelper.getInstance().queryDataAuthorizeConfig(mId, new ApiCallBack() {
                    @Override
                    public void onSuccess(BaseEntity entity) {
                        JLog.d("获取用户授权配置 ----- " + new Gson().toJson(entity));
                        AuthorizeConfigRespDto config = (AuthorizeConfigRespDto) entity.getData();
                        if (null != config) {
                            // When synchronizing, both statuses are rechecked on the User
                            // singleton's record; if that record is missing or not fully verified,
                            // nothing further happens.
                            if (config.isSynchronize()) {
                                //同步资料
                                UserBean usersBean = User.getInstance().getUsersBean();
                                if (null != usersBean) {
                                    CertificationDetailRespDtoBean userModel = usersBean.getCertificationDetailRespDto();
                                    if (userModel.getBaseStatus() == 1 && userModel.getCardStatus() == 1) {
                                        // isSignAgreement decides whether the extra authorization
                                        // dialog is shown before operateUrl.
                                        if (config.isSignAgreement()) {
                                            operateSelf(config, UploadInfoActivity.this);
                                        } else {
                                            operateUrl();
                                        }
                                    }
                                }

                            } else {
                                operateUrl();
                            }
                        } else {
                            operateUrl();
                        }
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        operateUrl();
                    }
                });
            } else {
                ToastMaker.show("请先完成用户认证");
            }

        }

    }

    /**
     * 显示授权协议弹窗，确认后继续
     *
     * @param config  授权配置
     * @param context 弹窗所在页面
     */
    public void operateSelf(AuthorizeConfigRespDto config, Activity context) {
        // Rechecks both statuses, then shows NoticeSelfDialog with the config and registers
        // operateUrl as its callback, so the agreement check and web page follow only when the
        // dialog invokes it.
        UserBean usersBean = User.getInstance().getUsersBean();
        if (null != usersBean) {
            CertificationDetailRespDtoBean userModel = usersBean.getCertificationDetailRespDto();
            if (userModel.getBaseStatus() == 1 && userModel.getCardStatus() == 1) {
                NoticeSelfDialog dialog = new NoticeSelfDialog(context, config);
                dialog.show();
                dialog.setCallBack(UploadInfoActivity.this::operateUrl);
            }
        }
    }

    /**
     * 有未签协议时先弹窗，再打开网页
     */
    private void operateUrl() {
        // Fetches the agreements the user has not signed. Only a non-empty list shows
        // NoticeDialog, which opens the page from its callback; a null payload, an empty list or a
        // failed request opens the page directly.
        ApiHelper.getInstance().getNoAgreementList(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                ServiceAgreement serviceAgreement = (ServiceAgreement) entity.getData();
                if (serviceAgreement != null) {
                    List<Agreement> userAgreementRespDtoList = serviceAgreement.getUserAgreementRespDtoList();
                    if (ListUtils.isNotEmpty(userAgreementRespDtoList)) {
                        NoticeDialog noticeDialog = new NoticeDialog(mContext, serviceAgreement);
                        noticeDialog.show();
                        noticeDialog.setCallBack(() -> startWebView(mUrl, mTitle, mShowTitle));
                    } else {
                        startWebView(mUrl, mTitle, mShowTitle);
                    }
                } else {
                    startWebView(mUrl, mTitle, mShowTitle);
                }

            }

            @Override
            public void onFail(String errCode, String errMsg) {
                startWebView(mUrl, mTitle, mShowTitle);
            }
        });
    }

    //获取用户信息
    private void getUserInfo() {
        // Logged-out users skip the request, leaving the labels and cached fields as they were.
        if (!User.getInstance().isLogin()) return;
        ApiHelper.getInstance().getUserInfo(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                JLog.d("获取用户信息 ---- " + new Gson().toJson(entity));
                // Overwrites the cache that uploadInfo reads; a null payload returns early and
                // leaves the previous mUserModel in place.
                mUsersBean = (UserBean) entity.getData();
                if (mUsersBean == null) {
                    return;
                }
                mUserModel = mUsersBean.getCertificationDetailRespDto();
                if (null != mUserModel) {
                    if (mUserModel.getCardStatus() == 1) {
                        mIdCardCertificationStatus.setText("已认证");
                        mIdCardCertificationStatus.setTextColor(getResources().getColor(R.color.tab_select));
                    } else {
                        mIdCardCertificationStatus.setText("未认证");
                        mIdCardCertificationStatus.setTextColor(getResources().getColor(R.color.grey_333));
                    }
                    // Skipped after an OK activity result so the verified label set by
                    // onActivityResult is not overwritten.
                    if (isResult) {
                        if (mUserModel.getBaseStatus() == 1) {
                            mInfoCertificationStatus.setText("已认证");
                            mInfoCertificationStatus.setTextColor(getResources().getColor(R.color.tab_select));
                        } else {
                            mInfoCertificationStatus.setText("未认证");
                            mInfoCertificationStatus.setTextColor(getResources().getColor(R.color.grey_333));
                        }
                    }
                }

            }

            @Override
            public void onFail(String errCode, String errMsg) {
                // On failure only the loading dialog is hidden; the labels keep their previous
                // text.
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever the request code, marks the basic profile as verified on this
        // screen.
        if (resultCode == Activity.RESULT_OK) {
            isResult = false;
            mInfoCertificationStatus.setText("已认证");
            mInfoCertificationStatus.setTextColor(getResources().getColor(R.color.tab_select));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after a web page closes, so the labels
        // and mUserModel follow the server's state.
        getUserInfo();
    }
}
