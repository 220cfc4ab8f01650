/*
 * Lets the logged-in user view and edit their own details: avatar, a masked phone number shown in
 * the name row, and two certification statuses. Every onResume refetches the user info and
 * repaints the ID-card status, so returning from the web pages or the name screen shows current
 * values. Changing the avatar is a chain of steps: storage permission, image picker, compression,
 * file upload, then a second request that sets the returned URL as the avatar. One loading dialog
 * spans both requests. onActivityResult and getUserInfo share the isResult flag.
 */
package com.braveno.vflow.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.sdk.utils.BitmapUtil;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.ImageUrlBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.manager.SelectImageManager;
import com.braveno.vflow.smslogin.SmsLoginManager;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.RoundedImageView;
import com.braveno.vflow.view.ToastMaker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PersonalInformationActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.user_head_img)
    RoundedImageView mUserHeadImg;
    @BindView(R.id.user_head_layout)
    RelativeLayout mUserHeadLayout;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_name_layout)
    RelativeLayout mUserNameLogoutLayout;
    @BindView(R.id.user_id_card_info)
    RelativeLayout mUserIdCardInfo;
    @BindView(R.id.id_card_certification_status)
    TextView mIdCardCertificationStatus;
    @BindView(R.id.info_certification_status)
    TextView mInfoCertificationStatus;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.user_info)
    RelativeLayout mUserInfo;

    /**
     * Starts true. A RESULT_OK in onActivityResult sets it to false, and from then on getUserInfo
     * shows the ID-card row as "未认证" whatever the server returns.
     */
    private boolean isResult = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here, and not only once in initView, updates the statuses after returning
        // from any screen opened from this one.
        getUserInfo();
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.personal_info);
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @OnClick({R.id.iv_left, R.id.user_info, R.id.user_id_card_info, R.id.user_head_layout, R.id.user_name_layout})
    public void onClick(View view) {
        // A fast repeat click is dropped but still tracked, so tracking runs once per click either
        // way.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.user_head_layout:
                // The picker opens only once storage permission is held.
                requestStoragePermission();
                break;
            case R.id.user_name_layout:
                // The current nickname is passed under the "name" extra for the edit screen.
                startActivity(new Intent(getContext(), SetUserNameActivity.class)
                        .putExtra("name", User.getInstance().getUsersBean().getNickname()));
                break;
            case R.id.user_id_card_info:
                RemindWebViewActivity.loadWeb(getContext(), URLConfig.AUTH, "认证信息", true);
                break;

            case R.id.user_info:
                // Not logged in leads to SMS login. Logged in, the basic-info web page opens only
                // when the ID-card status is 1. Otherwise a toast asks for ID verification first.
                if (User.getInstance().isLogin()) {
                    UserBean usersBean = User.getInstance().getUsersBean();
                    //先完成身份证认证
                    if (usersBean != null && usersBean.getCertificationDetailRespDto() != null && usersBean.getCertificationDetailRespDto().getCardStatus() == 1) {
                        RemindWebViewActivity.loadWeb(getContext(), URLConfig.USER_INFO, "基础资料", true);
                    } else {
                        ToastMaker.show("请先进行身份认证");
                    }
                } else {
                    SmsLoginManager.getInstance().login(this);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Opens the image picker. On a chosen path it compresses the image and uploads the compressed
     * file. Failure and cancel do nothing.
     */
    private void selectImg() {
        SelectImageManager.getInstance().showSelectImgDialog(this, new SelectImageManager.SelectPhotoListener() {
            @Override
            public void onSuccess(String path) {
                File file = null;
                try {
                    // A compression exception is only printed. The file then stays null and
                    // nothing is uploaded.
                    file = BitmapUtil.zipImageFileToFile(new File(path), 480, 640);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                if (file != null) {
                    updateImage(file.getPath());
                }
            }

            @Override
            public void onFaild() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void getUserInfo() {
        // Without login no request is sent, and the rows keep their layout text.
        if (!User.getInstance().isLogin()) {
            return;
        }
        ApiHelper.getInstance().getUserInfo(new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                JLog.d("获取用户信息 ---- " + new Gson().toJson(entity));
                UserBean usersBean = (UserBean) entity.getData();
                // When the certification object is null, neither the ID-card status nor the phone
                // number is updated.
                CertificationDetailRespDtoBean userModel = usersBean.getCertificationDetailRespDto();
                if (null != userModel) {
                    if (isResult) {
                        // Both statuses must be 1. For example, base 1 and card 0 shows "未认证".
                        if (userModel.getBaseStatus() == 1 && userModel.getCardStatus() == 1) {
                            mIdCardCertificationStatus.setText("已认证");
                            mIdCardCertificationStatus.setTextColor(getResources().getColor(R.color.tab_select));
                        } else {
                            mIdCardCertificationStatus.setText("未认证");
                            mIdCardCertificationStatus.setTextColor(getResources().getColor(R.color.grey_333));
                        }
                    } else {
                        mIdCardCertificationStatus.setText("未认证");
                        mIdCardCertificationStatus.setTextColor(getResources().getColor(R.color.grey_333));
                    }


                    if (!TextUtils.isEmpty(usersBean.getMobile())) {
                        // Masks the middle four digits of the first run of 11 digits:
                        // "12345678901" becomes "123****8901". Numbers with fewer than 11
                        // consecutive digits are shown unchanged.
                        String s = usersBean.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        JLog.d("当前手机号 ---- " + s);
                        mUserName.setText(s);
                    }
                }

            }

            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, whatever the request code, marks the info row "已认证" and clears
        // isResult. onResume runs after this, so the following refresh already sees isResult as
        // false.
        if (resultCode == RESULT_OK) {
            isResult = false;
            mInfoCertificationStatus.setText("已认证");
            mInfoCertificationStatus.setTextColor(getResources().getColor(R.color.tab_select));
        }
    }


    /**
     * Uploads the local image file under the "img" key. The server's file URL is then handed to
     * updateUserNickname.
     */
    private void updateImage(String filePaht) {
        Map<String, String> map = new HashMap<>();
        map.put("img", filePaht);
        // The dialog is hidden by this request's onFail, on an empty returned URL, or by the
        // callbacks of the follow-up avatar update.
        showLoadingDialog(false);
        ApiHelper.getInstance().avatarImg(this, map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                ImageUrlBean imgUrl = (ImageUrlBean) baseEntity.getData();
                // Only a non-empty URL moves on to the avatar update. Otherwise this step ends the
                // chain itself by hiding the dialog.
                if (StringUtil.isNotEmpty(imgUrl.getFileUrl())) {
                    updateUserNickname(imgUrl.getFileUrl());
                } else {
                    hideLoadingDialog();
                    ToastMaker.show("图片上传失败");
                }
            }

            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * 修改头像
     */
    public void updateUserNickname(String imgPath) {
        // Sends imgPath as the "avatar" field.
        Map<String, Object> map = new HashMap<>();
        if (StringUtil.isEmpty(imgPath)) {
            ToastMaker.show("图片地址不能为空");
        }
        map.put("avatar", imgPath);
        ApiHelper.getInstance().updateUserAvatar(map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                ToastMaker.show("头像修改成功");
                // Once the avatar is set, the login prompt hides and the image view shows the
                // uploaded URL.
                tvLogin.setVisibility(View.GONE);
                GlideUtils.getInstance().loadImage(getContext(), mUserHeadImg, imgPath);
                mUserHeadImg.setVisibility(View.VISIBLE);
                // Closes the loading dialog opened in updateImage.
                hideLoadingDialog();
            }

            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * The annotation ties this method to REQUEST_CODE_STORAGE_PERMISSION, so EasyPermissions can
     * run it again after the user grants storage access. The hasPermissions check then passes and
     * the picker opens.
     */
    @AfterPermissionGranted(REQUEST_CODE_STORAGE_PERMISSION)
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            selectImg();
        } else {
            EasyPermissions.requestPermissions(this, "需要获取存储权限",
                    REQUEST_CODE_STORAGE_PERMISSION, perms);
        }
    }

    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1102;
}
