package com.braveno.vflow.adapter;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.utils.ListUtils;
import com.braveno.utils.UrlUtil;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.activity.UploadInfoActivity;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.Agreement;
import com.braveno.vflow.bean.AuthorizeConfigRespDto;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.ServiceAgreement;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.dialog.NoticeDialog;
import com.braveno.vflow.dialog.NoticeSelfDialog;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.StringUtil;

import java.net.URLEncoder;
import java.util.List;

public class RecommendManager {

    /**
     * Builds the web-view URI. The target gets a scheme if needed plus the user token, then is
     * URL-encoded so its own ? and & stay inside the url parameter instead of splitting the outer
     * URI.
     */
    public String getDetailUrl(String url, String tittle) {
        String targetUrl = "";
        try {
            String target = url;
            if (!target.startsWith("http") && !target.startsWith("HTTP") && !target.startsWith("https")
                    && !target.startsWith("HTTPS")) {
                target = "http://" + target;
            }
            if (UrlUtil.checkUrl(target)) {
                target = target + "&token=" + User.getInstance().getUserToken();
            } else {
                target = target + "?token=" + User.getInstance().getUserToken();
            }
            targetUrl = URLEncoder.encode(target);
        } catch (Exception e) {
            // A null url throws inside the try and lands here, leaving targetUrl empty, so the
            // returned URI carries an empty url parameter.
            e.printStackTrace();
        }
        // String.valueOf turns a null title into the text "null" before encoding.
        return "braveno://createWebView?type=&title=" + URLEncoder.encode(String.valueOf(tittle)) + "&url=" + targetUrl;
    }

    /**
     * Opens the page directly with no authorization check. A login requirement, or a blank or
     * whitespace-only URL, ends the call without opening anything.
     */
    public void startWebView(Activity mContext, String title, String url, int showTitle) {
        if (User.getInstance().needToLogin(mContext)) {
            return;
        }

        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(url.trim())) {
            return;
        }

        UriWraper uriWraper = UriWraper.from(getDetailUrl(url, title), mContext);
        uriWraper.addParameter("_webviewHead_", "" + showTitle);
        UriDispatcher.dispatcher(uriWraper);
    }

    /**
     * Runs the same entry checks as the overload above. Then the product's authorization config,
     * fetched asynchronously by item id, decides the route. A failed request falls back to
     * operateUrl, so the user still reaches the page.
     */
    public void startWebView(ADBean item, Activity mContext, String title, String url, int showTitle) {
        if (User.getInstance().needToLogin(mContext)) {
            return;
        }

        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(url.trim())) {
            return;
        }

        //查询产品是否需要授权,通过后请求h5url
        ApiHelper.getInstance().queryDataAuthorizeConfig(item.getId(), new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                JLog.d("获取用户授权配置 ----- " + new Gson().toJson(baseEntity));
                // A null config means no sync or signing step applies, so the request goes
                // straight to operateUrl.
                AuthorizeConfigRespDto authorizeConfigRespDto = (AuthorizeConfigRespDto) baseEntity.getData();
                //没有授权，不需要同步和远程认证，直接调h5
                if (authorizeConfigRespDto != null) {
                    //需要同步
                    if (authorizeConfigRespDto.isSynchronize()) {
                        UserBean usersBean = User.getInstance().getUsersBean();
                        // When sync is required but no user bean is cached, the callback returns
                        // without opening anything.
                        if (usersBean == null) {
                            return;
                        }
                        CertificationDetailRespDtoBean userModel = usersBean.getCertificationDetailRespDto();
                        // A base or card status other than 1 sends the user to UploadInfoActivity
                        // instead of the web view. The intent carries the product's external page,
                        // id, name and title flag.
                        if (userModel.getBaseStatus() != 1 || userModel.getCardStatus() != 1) {
                            Intent intentInfo = new Intent(mContext, UploadInfoActivity.class);
                            intentInfo.putExtra("url", item.getExternalPage());
                            intentInfo.putExtra("product_id", item.getId());
                            intentInfo.putExtra("title", item.getAdName());
                            intentInfo.putExtra("showTitle", item.getShowH5Title());
                            mContext.startActivity(intentInfo);
                            return;
                        }
                        //需要授权
                        if (authorizeConfigRespDto.isSignAgreement()) {
                            // The signing flow passes the config's H5Url, not the url given to
                            // startWebView. operateSelf repeats the status check, which has
                            // already passed on this path, so it goes straight to the agreement
                            // dialog.
                            operateSelf(item, authorizeConfigRespDto, mContext, title, authorizeConfigRespDto.getH5Url(), showTitle);
                        } else {
                            operateUrl(item, mContext, title, url, showTitle);
                        }
                    } else {
                        operateUrl(item, mContext, title, url, showTitle);
                    }
                } else {
                    operateUrl(item, mContext, title, url, showTitle);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                operateUrl(item, mContext, title, url, showTitle);
            }
        });
    }

    /**
     * When both certification statuses are 1, shows NoticeSelfDialog for the config and opens the
     * page from its callback; otherwise it opens UploadInfoActivity. A missing user bean ends the
     * call silently.
     */
    public void operateSelf(ADBean item, AuthorizeConfigRespDto
            authorizeConfigRespDto, Activity mContext, String title, String url, int showTitle) {
        UserBean usersBean = User.getInstance().getUsersBean();
        if (usersBean == null) {
            return;
        }
        CertificationDetailRespDtoBean userModel = usersBean.getCertificationDetailRespDto();
        if (userModel.getBaseStatus() == 1 && userModel.getCardStatus() == 1) {
            NoticeSelfDialog noticeDialog = new NoticeSelfDialog(mContext, authorizeConfigRespDto);
            noticeDialog.show();
            // The web page opens only when the dialog invokes this callback.
            noticeDialog.setCallBack(() -> {
                operateUrl(item, mContext, title, url, showTitle);
            });
        } else {
            Intent intentInfo = new Intent(mContext, UploadInfoActivity.class);
            intentInfo.putExtra("url", item.getExternalPage());
            intentInfo.putExtra("product_id", item.getId());
            intentInfo.putExtra("title", item.getAdName());
            intentInfo.putExtra("showTitle", item.getShowH5Title());
            mContext.startActivity(intentInfo);
        }
    }

    /**
     * Agent products (agent == 1) with a cached user go through the certification check and an
     * unsigned-agreement lookup. Every other case opens the page immediately at the end.
     */
    private void operateUrl(ADBean item, Activity mContext, String title, String url, int showTitle) {
        if (item.getAgent() == 1) {//协议型产品代理流程
            //开启协议型
            UserBean usersBean = User.getInstance().getUsersBean();
            if (usersBean != null) {
                CertificationDetailRespDtoBean userModel = usersBean.getCertificationDetailRespDto();
                if (userModel.getBaseStatus() != 1 || userModel.getCardStatus() != 1) {
                    Intent intentInfo = new Intent(mContext, UploadInfoActivity.class);
                    intentInfo.putExtra("url", item.getExternalPage());
                    intentInfo.putExtra("product_id", item.getId());
                    intentInfo.putExtra("title", item.getAdName());
                    intentInfo.putExtra("showTitle", item.getShowH5Title());
                    mContext.startActivity(intentInfo);
                    return;
                }
                // The agreement list is fetched asynchronously. A non-empty list shows
                // NoticeDialog and opens the page from its callback; an empty or null list, or a
                // failed request, opens the page directly.
                ApiHelper.getInstance().getNoAgreementList(new ApiCallBack() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        ServiceAgreement serviceAgreement = (ServiceAgreement) baseEntity.getData();
                        if (serviceAgreement != null) {
                            List<Agreement> userAgreementRespDtoList = serviceAgreement.getUserAgreementRespDtoList();
                            if (ListUtils.isNotEmpty(userAgreementRespDtoList)) {
                                //未授权的公告弹窗
                                NoticeDialog noticeDialog = new NoticeDialog(mContext, serviceAgreement);
                                noticeDialog.show();
                                noticeDialog.setCallBack(() -> {
                                    UriWraper uriWraper1 = UriWraper.from(getDetailUrl(url, title), mContext);
                                    uriWraper1.addParameter("_webviewHead_", "" + showTitle);
                                    UriDispatcher.dispatcher(uriWraper1);
                                });
                            } else {
                                UriWraper uriWraper = UriWraper.from(getDetailUrl(url, title), mContext);
                                uriWraper.addParameter("_webviewHead_", "" + showTitle);
                                UriDispatcher.dispatcher(uriWraper);
                            }
                        } else {
                            UriWraper uriWraper = UriWraper.from(getDetailUrl(url, title), mContext);
                            uriWraper.addParameter("_webviewHead_", "" + showTitle);
                            UriDispatcher.dispatcher(uriWraper);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        UriWraper uriWraper = UriWraper.from(getDetailUrl(url, title), mContext);
                        uriWraper.addParameter("_webviewHead_", "" + showTitle);
                        UriDispatcher.dispatcher(uriWraper);
                    }
                });
                // Returning here keeps the immediate open below from running, so the page opens
                // once, after the agreement result arrives.
                return;
            }
        }
        // Reached for non-agent products, and for agent products when no user bean is cached.
        UriWraper uriWraper = UriWraper.from(getDetailUrl(url, title), mContext);
        uriWraper.addParameter("_webviewHead_", "" + showTitle);
        UriDispatcher.dispatcher(uriWraper);
    }
}
