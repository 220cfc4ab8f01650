/*
 * Builds the settings screen, whose items lead to the about, account, privacy, shipping-address
 * and update flows, plus a logout action. onCreate may hide the shipping-address item based on the
 * menu list and shows the app version. onResume reloads the pending update from UpdateManager into
 * mUpdateVersion, which showUpdateDialog and downloadApk later read. One click handler drops fast
 * repeats and sends logged-out users to SMS login for the about, account, privacy and update
 * items. Storage permission is requested through EasyPermissions under
 * REQUEST_CODE_STORAGE_PERMISSION before a download-complete receiver is registered on the
 * application.
 */
package com.braveno.vflow.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.DownloadReceiver;
import com.braveno.app.kits.UpdateVersion;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.base.JLApplication;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.dialog.CommonDialog;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.smslogin.SmsLoginManager;
import com.braveno.vflow.util.AppUtils;
import com.braveno.vflow.util.UpdateManager;
import com.braveno.vflow.view.SettingItemCradView;
import com.braveno.vflow.view.ToastMaker;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1102;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_title)
    TextView mTxtTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.view)
    View mView;
    @BindView(R.id.about_me_view)
    SettingItemCradView mAboutMeView;
    @BindView(R.id.update_view)
    SettingItemCradView mUpdateView;
    @BindView(R.id.privacy_agreement)
    SettingItemCradView mPrivacyAgreement;
    @BindView(R.id.account_settings)
    SettingItemCradView mAccountSettings;
    @BindView(R.id.shipping_address)
    SettingItemCradView shippingAddress;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.view_head_line)
    View mViewHeadLine;
    @BindView(R.id.quit_user)
    SettingItemCradView mQuitUser;

    private CommonDialog mDialog;
    private UpdateVersion mUpdateVersion;
    private File mApkFile;//下载File

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 根据菜单model判断是否隐藏收货地址
        if (ListUtils.isNotEmpty(URLConfig.menuModelList) && URLConfig.menuModelList.size() <= 3) {
            // Hidden only when ListUtils.isNotEmpty passes and the menu list has at most three
            // entries; for example, a size of 3 hides the item and a size of 4 keeps it visible.
            shippingAddress.setVisibility(View.GONE);
        }
        tv_version.setText("版本号:V" + AppUtils.getVersionName(mContext));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the label follows the latest result held by UpdateManager
        // after returning from another screen; the click handlers use this cached value rather
        // than asking UpdateManager again.
        this.mUpdateVersion = UpdateManager.getInstance().getUpdateVersion();
        mUpdateView.setRightVisible(true);
        if (mUpdateVersion != null) {
            // A non-empty client version means an update is pending; a null object and an empty
            // version both give the up-to-date text.
            mUpdateView.setRightText(!TextUtils.isEmpty(mUpdateVersion.getClientVersion()) ? "有版本可更新" : "已是最新版本");
        } else {
            mUpdateView.setRightText("已是最新版本");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTxtTitle.setText(R.string.setting);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @OnClick({R.id.iv_left, R.id.about_me_view, R.id.account_settings, R.id.privacy_agreement, R.id.shipping_address, R.id.update_view, R.id.quit_user})
    public void onClick(View v) {
        // A rapid repeat tap is dropped but still reported to Sensors tracking, so every way out
        // of this method, including the early returns, calls trackViewOnClick.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

            return;
        }
        switch (v.getId()) {
            case R.id.about_me_view:

                // Logged-out users go to SMS login instead of the page; account settings, privacy
                // and update use the same guard.
                if (User.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, AboutUsActivity.class);
                    startActivity(intent);
                } else {
                    SmsLoginManager.getInstance().login(this);

                }

                break;

            case R.id.account_settings:
                if (User.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, AccountSettingsActivity.class);
                    startActivity(intent);
                } else {
                    SmsLoginManager.getInstance().login(this);

                }

                break;

            case R.id.iv_left:
                finish();
                break;

            case R.id.privacy_agreement:
                if (User.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, PrivacyAgreementActivity.class);
                    startActivity(intent);
                } else {
                    SmsLoginManager.getInstance().login(this);

                }

                break;

            //退出登录
            case R.id.quit_user:
                // Logout needs a logged-in user; this branch tracks the click itself because its
                // return skips the tracking call at the end of the method.
                if (!User.getInstance().isLogin()) {
                    ToastMaker.show("当前用户暂未登录");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    return;
                }

                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setMessage(getString(R.string.logout_tips));
                commonDialog.setTitle(getString(R.string.user_logout));
                commonDialog.setClickListener(getString(R.string.exit), new CommonDialog.OnClickClickListener() {
                    @Override
                    public void sure() {
                        // The loading dialog shown here is hidden by both callbacks in logout,
                        // whether the request succeeds or fails.
                        showLoadingDialog();

                        logout();
                        commonDialog.dismiss();
                    }

                    @Override
                    public void close() {
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
                break;
            // 收货地址
            case R.id.shipping_address:
                // The address list opens without a login check, unlike the neighbouring items, and
                // is given type 0 as its extra.
                Intent intent = new Intent(mContext, AddressListActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.update_view:
                if (User.getInstance().isLogin()) {
                    showUpdateDialog();
                } else {
                    SmsLoginManager.getInstance().login(this);

                }

                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Calls the logout API. On success it clears the local user, opens MainActivity with
     * "startIndex" and closes this screen. On failure it only hides the loading dialog, and the
     * user stays logged in.
     */
    public void logout() {
        ApiHelper.getInstance().loginOut(this, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                hideLoadingDialog();

                User.getInstance().resetUserBean();
                MainActivity.openMain(getContext(), "startIndex");
                finish();
            }

            @Override
            public void onFail(String code, String msg) {
                hideLoadingDialog();
            }
        });
    }


    /**
     * mUpdateVersion comes from onResume; when it is null or names no version, only the "already
     * latest" toast is shown.
     */
    private void showUpdateDialog() {
        if(mUpdateVersion != null && !TextUtils.isEmpty(mUpdateVersion.getClientVersion())){
            // Replaces the status label with the version string itself, then builds the dialog
            // from the same cached mUpdateVersion.
            mUpdateView.setRightText(mUpdateVersion.getClientVersion());
            mDialog = new CommonDialog(mContext,mUpdateVersion);
            mDialog.setTitle(getString(R.string.update_version));
            mDialog.setUpdateMessage(mUpdateVersion.getClientVersion());
            mDialog.setClickListener(getString(R.string.update), getString(R.string.cancel), new CommonDialog.OnClickClickListener() {
                @Override
                public void sure() {
                    mDialog.dismiss();
                }

                @Override
                public void close() {
                    mDialog.dismiss();
                    // The permission request runs only after the dialog is dismissed; the download
                    // itself starts from requestStoragePermission.
                    requestStoragePermission();
                }
            });
            mDialog.show();
        }else{
            ToastMaker.show(getString(R.string.this_is_new_version));
        }
    }

    /**
     * EasyPermissions runs this method again once every permission for this request code is
     * granted, so a grant in the system prompt leads to downloadApk even though
     * onPermissionsGranted is empty.
     */
    @AfterPermissionGranted(REQUEST_CODE_STORAGE_PERMISSION)
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            downloadApk();
        }else{
            EasyPermissions.requestPermissions(this, "更新App需要存储权限", REQUEST_CODE_STORAGE_PERMISSION, perms);
        }
    }


    private void downloadApk() {
        DownloadReceiver receiver = DownloadReceiver.getInstance();
        // Registered on the application context rather than this activity, so it keeps listening
        // for DownloadManager's completion broadcast after this screen finishes;
        // startDownloadReceiver receives the cached mUpdateVersion.
        JLApplication.getInstance().registerReceiver(receiver.startDownloadReceiver(JLApplication.getInstance(),mUpdateVersion), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted, onPermissionsDenied
        // and the re-run of the annotated requestStoragePermission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Pass results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the storage request code shows the denial toast.
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            ToastMaker.show("权限被拒绝");
        }
    }
}
